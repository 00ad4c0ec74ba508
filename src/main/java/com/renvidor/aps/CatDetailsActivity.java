/*
 * Shows one Category received in the launching Intent and offers two actions: opening the enquiry
 * form, or placing a phone call. On Android 6 and later, the call path first makes sure CALL_PHONE
 * is granted, requesting it if needed and resuming in onRequestPermissionsResult. It then fetches
 * the number through EnquiryService and starts an ACTION_CALL intent. A non-cancelable progress
 * dialog covers the network fetch and is dismissed on both success and error.
 */
package com.renvidor.aps;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.aps.CalbackInterface.IS_GetEnquiry;
import com.renvidor.aps.Model.Category;
import com.renvidor.aps.Services.EnquiryService;
import com.squareup.picasso.Picasso;

public class CatDetailsActivity extends AppCompatActivity
{
    private Context context = this;
    private Category category;
    private ProgressDialog progressDialog;
    private ImageView ivIcon;
    private TextView tvTitle, tvDisc;
    private Button btnCall, btnEnquiry;
    /**
     * Request code sent with the CALL_PHONE prompt and matched when the answer comes back, so
     * other permission results are ignored.
     */
    private static int CALL_PHONE_CODE = 123, CALL_PRIVILEGED_CODE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_details);
        try
        {
            // The category must have been put in the intent as a Serializable under the "category"
            // key. A failed cast is only logged, and category stays null.
            category = (Category) getIntent().getSerializableExtra("category");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so only the service callbacks can close it once the number fetch has
        // started.
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.tbCatDetailsActivity);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Category ");


        ivIcon = findViewById(R.id.iv_catDetails_icon);
        tvTitle = findViewById(R.id.tv_catDetails_catName);
        tvDisc = findViewById(R.id.tv_catDetails_catDisc);
        btnCall = findViewById(R.id.btn_catDetails_callButton);
        btnEnquiry = findViewById(R.id.btn_catDetails_enquiryButton);

        Picasso.with(context).load(category.filepath).into(ivIcon);
        tvTitle.setText(category.catName);
       tvDisc.setText(category.catDesc);

        btnEnquiry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The enquiry form opens without the category; it collects its own details.
                startActivity(new Intent(context, EnquiryActivity.class));
            }
        });


        btnCall.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Runtime permission checks exist only from API 23 (M). On older versions the
                // install-time grant applies and the call goes ahead at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // The prompt is asynchronous: the call continues only in
                        // onRequestPermissionsResult, and only if the user grants.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
                    } else if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    {
                        callFunction();
                    }
                } else
                {
                    callFunction();
                }
            }

        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves like Back, returning to whichever screen launched this one.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading index 0. A denial does nothing.
        if (requestCode == CALL_PHONE_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            callFunction();
        }
    }

    private void callFunction()
    {
        // Shown before the request starts, so the user cannot press the button again while the
        // number is loading.
        progressDialog.show();

        new EnquiryService(context).getEnquiry(new IS_GetEnquiry()
        {
            @Override
            public void onSuccess(String response)
            {
                progressDialog.dismiss();
                // The response body is taken as the number's digits, with a fixed prefix put in
                // front. For example, "1234567890" dials "tel:+911234567890".
                String phone = "+91" + response;

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));

                // Checks again because the grant can change between the button press and the
                // network reply, and ACTION_CALL needs CALL_PHONE.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 18979);
                        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                        {
                            startActivity(intent);
                        }
                    } else
                    {
                        startActivity(intent);
                    }


                    // Returns so the unconditional startActivity below is not reached on this
                    // branch.
                    return;
                }

                // Reached only when CALL_PHONE is granted.
                startActivity(intent);
            }

            @Override
            public void onError(VolleyError error)
            {
                // The dialog is closed on failure too; otherwise it would stay on screen, since
                // the user cannot cancel it.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
