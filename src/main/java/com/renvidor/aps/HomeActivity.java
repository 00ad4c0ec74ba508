/*
 * Shows the category list: it titles the toolbar, asks CategoryService for the categories and
 * fills the list with a CategoryAdapter when they arrive, or shows the errorTag toast if the
 * request fails. Tapping a row starts CatDetailsActivity with that row's Category in the
 * "category" extra. The click listener is set before the fetch, but the list has no rows until the
 * success callback sets the adapter.
 */
package com.renvidor.aps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.aps.Adapter.CategoryAdapter;
import com.renvidor.aps.CalbackInterface.IS_CatList;
import com.renvidor.aps.Model.Category;
import com.renvidor.aps.Services.CategoryService;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity
{
    /**
     * Holds the activity itself, because inside the anonymous listeners below this would name the
     * listener, not a Context.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.tbHomeActivity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Categories");

        final ListView lvCategories = findViewById(R.id.lv_home_categories);
        lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(context, CatDetailsActivity.class);
                // The cast relies on the adapter's items being the Category objects it was built
                // from.
                intent.putExtra("category", (Category) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });

        new CategoryService(context).getCategories(new IS_CatList()
        {
            @Override
            public void onSuccess(ArrayList<Category> categoryArrayList)
            {
                lvCategories.setAdapter(new CategoryAdapter(categoryArrayList, context));
            }

            @Override
            public void onError(VolleyError error)
            {
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
