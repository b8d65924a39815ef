/*
 * A Volley JSON request that sends Basic authorization from ApiHelper.authHeader and starts with a
 * 30-second, no-retry policy, which ApiHelper may replace.
 */
package com.torravel.tian.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonRequest extends JsonObjectRequest {

    public AuthJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() {
        // These headers replace Volley's defaults. authHeader is read when the request is sent, so
        // the credentials current at that moment are used.
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json");
        params.put("Authorization", "Basic " + ApiHelper.authHeader);
        params.put("Content-Type", "application/json; charset=UTF-8");
        return params;
    }
}
