/*
 * Volley string request that carries caller-set headers and form parameters and decodes the body
 * by the response's charset. Headers are added with addHeader and params set with setParams before
 * the request is queued; Volley then reads them through getHeaders and getParams when it builds
 * the call.
 */
package com.veltera.common.https.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest with added headers and form parameters.
 */
public class StrRequest extends StringRequest {
    /**
     * Filled by addHeader, where a repeated key replaces the earlier value; getHeaders hands this
     * same map to Volley.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    private Map<String, String> mParams;

    public StrRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    // Decodes by the response charset, UTF-8 when none is given.
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset when the named one is not supported, so
            // an unknown charset in the header still yields a body.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
