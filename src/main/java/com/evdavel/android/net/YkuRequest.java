/*
 * Volley string request whose HTTP method and URL come from a ConnectNetHelper, with caching
 * enabled and a 30-second timeout with no retries. getParams encodes each parameter value with
 * DESUtil. When the helper's isTakeout or isPhpNew flag is set, the raw parameters are sent
 * instead. getHeaders passes the helper's headers through and falls back to Volley's defaults when
 * there are none.
 */
package com.evdavel.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.evdavel.android.shopping.salf.DESUtil;

import java.util.HashMap;
import java.util.Map;

public class YkuRequest extends StringRequest {

    private ConnectNetHelper connectNetHelper;

    public YkuRequest(ConnectNetHelper connectNetHelper, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(connectNetHelper.getHttpType(), connectNetHelper.initServerUrl(), listener, errorListener);
        this.connectNetHelper = connectNetHelper;
        setShouldCache(true);
        // 30000 ms timeout, zero retries, backoff multiplier 1.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 1f);
        setRetryPolicy(retryPolicy);
    }

    @Override
    protected Map<String, String> getParams() {
        // Returning null sends no form parameters with the request.
        if (!(connectNetHelper != null && connectNetHelper.getParameters() != null && connectNetHelper.getParameters().size() > 0))
            return null;
        Map<String, String> params = new HashMap<>();
        for (String key : connectNetHelper.getParameters().keySet()) {
            try {
                // A new DESUtil is created for each value; a value whose encoding throws is left
                // out of the map.
                params.put(key, new DESUtil().encode(connectNetHelper.getParameters().get(key)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append("2131493477{");
        for (String key : params.keySet()) {
            sb.append(key + ":" + params.get(key) + "," );
        }
        sb.append("}");

        if(connectNetHelper.isTakeout || connectNetHelper.isPhpNew)
            return connectNetHelper.getParameters();

        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no helper headers, Volley's default header map is used.
        if (!(connectNetHelper != null && connectNetHelper.getHeaders() != null && connectNetHelper.getHeaders().size() > 0))
            return super.getHeaders();
        StringBuffer sb = new StringBuffer();
        sb.append("2131493481{");
        for (String key : connectNetHelper.getHeaders().keySet()) {
            sb.append(key + ":" + connectNetHelper.getHeaders().get(key) + "," );
        }
        sb.append("}");
        return connectNetHelper.getHeaders();
    }


}
