package com.fensadex.cricketbangladeshbplbanglalivescore.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A form POST (the params map as fields) whose answer is the body as a String.
 */
public class CustomStringRequest extends StringRequest {

    private final Map<String, String> params;

    public CustomStringRequest(int method, String url, Map<String, String> params,
                               Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
