/*
 * Callback that hands back either the parsed list of categories or the Volley error from a failed
 * request.
 */
package com.renvidor.aps.CalbackInterface;

import com.android.volley.VolleyError;
import com.renvidor.aps.Model.Category;

import java.util.ArrayList;

public interface IS_CatList
{
    void onSuccess(ArrayList<Category> categoryArrayList);
    void onError(VolleyError error);
}
