/*
 * Callback that delivers a raw string response or a Volley error.
 */
package com.renvidor.aps.CalbackInterface;

import com.android.volley.VolleyError;

public interface IS_GetEnquiry
{
    void onSuccess(String response);
    void onError(VolleyError error);
}
