/*
 * Volley string request whose headers come from the shared app helper and whose form fields are
 * read from the owning CancelOrder's params field when Volley asks for them.
 */
package com.zalmetia.stadium.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

class CancelOrderQueryRequest extends StringRequest {
    final CancelOrder owner;
    CancelOrderQueryRequest(CancelOrder _this, int method, String url, Response.Listener<String> listener, Response.ErrorListener volleyErrorListener) {
        super(method,url,listener,volleyErrorListener);
        owner = _this;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        return getCommonHeaders();
    }

    @Override
    protected Map getParams() throws AuthFailureError {
           return getRequestParams();
        }

    /**
     * Reads owner.params at call time, so the body holds whatever that field contains when Volley
     * builds the request, not what it held when this object was made.
     */
    protected HashMap<String, String> getRequestParams(){
            return owner.params;
        }

    public HashMap<String, String> getCommonHeaders() {
        return AppHelper.getInstance().getCommonHeaders();
    }
}
