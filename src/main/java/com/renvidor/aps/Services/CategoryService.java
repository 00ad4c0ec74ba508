/*
 * Fetches the category list as a JSON array with a GET to WEB_API + "categories" on the shared
 * Volley queue and turns each element into a Category. It hands the list, or the VolleyError, to
 * an IS_CatList callback. getCategories returns at once, and the callback runs later, when Volley
 * delivers the response.
 */
package com.renvidor.aps.Services;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.renvidor.aps.CalbackInterface.IS_CatList;
import com.renvidor.aps.Common.StaticClass;
import com.renvidor.aps.Model.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CategoryService
{
    private Context context;

    public CategoryService(Context context)
    {
        this.context = context;
    }

    public void getCategories(final IS_CatList callback)
    {
        // The URL is built on each call from the static WEB_API, so changing that value affects
        // only requests made afterwards.
        StaticClass.getRequestQueue(context).add(new JsonArrayRequest(StaticClass.WEB_API + "categories",
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        ArrayList<Category> categoryArrayList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++)
                        {
                            JSONObject object = response.optJSONObject(i);
                            Category category = new Category();
                            // Missing keys give defaults rather than failing: from
                            // {"id":2,"catName":"Electrician"} the Category gets id 2, catName
                            // "Electrician", and empty catDesc and filepath.
                            category.id = object.optInt("id");
                            category.catName = object.optString("catName");
                            category.catDesc = object.optString("catDesc");
                            category.filepath = object.optString("filepath");
                            categoryArrayList.add(category);
                        }
                        // The list keeps the array's order, and an empty array still reaches
                        // onSuccess with an empty list.
                        callback.onSuccess(categoryArrayList);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        callback.onError(error);
                    }
                }));
    }
}
