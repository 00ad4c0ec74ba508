/*
 * Collects an enquiry form, validates it and submits it through EnquiryService. The save button
 * and the Go action on the details field both submit, and both run validationCheck first. A reply
 * containing "success" opens HomeActivity and closes this form. Any other reply, or a network
 * error, shows the generic error toast and leaves the form as it was for another try.
 */
package com.renvidor.aps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.aps.CalbackInterface.IS_GetEnquiry;
import com.renvidor.aps.Model.Enquiry;
import com.renvidor.aps.Services.EnquiryService;

public class EnquiryActivity extends AppCompatActivity
{
    private Context context = this;
    private EditText etName, etMobileNo, etEmail, etAddress, etDetails;
    private Button btnSave;
    /**
     * A single Enquiry is reused for every submit; saveEnquiry overwrites its five form fields
     * each time, and phone is never set here.
     */
    private Enquiry enquiry = new Enquiry();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.tbEnquiryActivity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Enquiry");

        etName = findViewById(R.id.et_enquiry_name);
        etMobileNo = findViewById(R.id.et_enquiry_mobileNo);
        etEmail = findViewById(R.id.et_enquiry_email);
        etAddress = findViewById(R.id.et_enquiry_address);
        etDetails = findViewById(R.id.et_enquiry_details);
        btnSave = findViewById(R.id.btn_enquiry_saveButton);

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // validationCheck marks every bad field, not just the first, so all errors appear
                // at once.
                if (validationCheck())
                {
                    saveEnquiry();
                }
            }
        });

        etDetails.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Go key submits. Returning false still lets the keyboard carry out its
                // own default handling.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    if (validationCheck())
                    {
                        saveEnquiry();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void saveEnquiry()
    {
        // Field values are read only at submit time, after validation has passed.
        enquiry.name = etName.getText().toString();
        enquiry.mobileNo = etMobileNo.getText().toString();
        enquiry.email = etEmail.getText().toString();
        enquiry.address = etAddress.getText().toString();
        enquiry.detail = etDetails.getText().toString();

        progressDialog.show();

        new EnquiryService(context).saveEnquiry(enquiry, new IS_GetEnquiry()
        {
            @Override
            public void onSuccess(String response)
            {
                progressDialog.dismiss();
                // Success is judged by a substring match, so a reply such as {"status":"success"}
                // counts, and so would any text containing that word.
                if (response.contains("success"))
                {
                    Toast.makeText(context, "Your Enquiry has been saved", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, HomeActivity.class);
                    // NO_HISTORY keeps the new HomeActivity out of the back stack once the user
                    // leaves it, and finish removes this form so Back does not return to it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    finish();
                    startActivity(i);
                } else
                {
                    // The form is kept filled in, so the user can resubmit without retyping.
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean validationCheck()
    {
        // The checks are length-only minimums on the raw, untrimmed text: name at least 3, mobile
        // at least 10, address at least 5 characters. Email and details are not checked. For
        // example, mobile "98765" has length 5 and gets an error.
        boolean flag = true;
        if (etName.getText().toString().length() < 3)
        {
            etName.setError("Please enter correct name");
            flag = false;
        }
        if (etMobileNo.getText().toString().length() < 10)
        {
            etMobileNo.setError("Please enter correct mobile no");
            flag = false;
        }
        if (etAddress.getText().toString().length() < 5)
        {
            etAddress.setError("Please enter correct Address");
            flag = false;
        }
        return flag;
    }
}
