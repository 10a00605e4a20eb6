/*
 * A Volley StringRequest whose form parameters are supplied through setRequestParams before
 * queuing. getParams hands that map to Volley; when none was set it returns null, so no body is
 * encoded.
 */
package com.torrimex.photographyvendors.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class CustomStringRequest extends StringRequest {

    private Map<String, String> requestParams;

    public CustomStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    protected Map<String, String> getParams() {
        return requestParams;
    }
}
