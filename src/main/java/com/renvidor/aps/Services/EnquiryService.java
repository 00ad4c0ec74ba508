/*
 * Sends the enquiry calls to the web API on the shared Volley queue: getEnquiry does a GET on
 * WEB_API + "phone", and saveEnquiry POSTs an Enquiry's five fields as form parameters to WEB_API
 * + "enquiry". Both go through send, which wraps a StringRequest and passes either the raw
 * response text or the VolleyError to the IS_GetEnquiry callback.
 */
package com.renvidor.aps.Services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renvidor.aps.CalbackInterface.IS_GetEnquiry;
import com.renvidor.aps.Common.StaticClass;
import com.renvidor.aps.Model.Enquiry;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnquiryService
{
    private Context context;

    public EnquiryService(Context context)
    {
        this.context = context;
    }

    public void getEnquiry(IS_GetEnquiry callback)
    {
        // There are no parameters, so getParams returns null and this GET carries no body.
        send(Request.Method.GET, "phone", null, callback);
    }

    public void saveEnquiry(Enquiry enquiry, IS_GetEnquiry callback)
    {
        // LinkedHashMap keeps insertion order, so the form body lists name, mobileNo, email,
        // address and detail in that order, and the tests check that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", enquiry.name);
        params.put("mobileNo", enquiry.mobileNo);
        params.put("email", enquiry.email);
        params.put("address", enquiry.address);
        params.put("detail", enquiry.detail);
        send(Request.Method.POST, "enquiry", params, callback);
    }

    private void send(int method, String path, final Map<String, String> params, final IS_GetEnquiry callback)
    {
        StaticClass.getRequestQueue(context).add(new StringRequest(method, StaticClass.WEB_API + path,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        callback.onError(error);
                    }
                })
        {
            // Volley encodes this map as a form body only for methods that carry one, such as the
            // POST from saveEnquiry.
            @Override
            protected Map<String, String> getParams()
            {
                return params;
            }
        });
    }
}
