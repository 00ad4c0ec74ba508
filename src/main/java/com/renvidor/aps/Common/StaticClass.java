/*
 * Holds the backend API base address and a single, lazily created Volley RequestQueue shared by
 * every caller.
 */
package com.renvidor.aps.Common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class StaticClass
{
    public static String WEB_API =
            "https://api.appbackend.example/api/";

    private static RequestQueue requestQueue;

    /**
     * The queue is created on the first call with that call's context and returned unchanged on
     * later calls, whatever context they pass.
     */
    public static RequestQueue getRequestQueue(Context context)
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
