/*
 * Volley POST for the default card call. It pulls headers from AppHelper and form fields from the
 * owning DefaultCardLookup at the moment Volley asks for them.
 */
package com.zalmetia.stadium.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

class DefaultCardRequest extends StringRequest {
    final DefaultCardLookup owner;
    DefaultCardRequest(DefaultCardLookup _this, int method, String url, Response.Listener<String> listener, Response.ErrorListener volleyErrorListener) {
        super(method,url,listener,volleyErrorListener);
        owner = _this;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        return buildHeaders();
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        return buildFormFields();
    }

    /**
     * Hands Volley the owner's params map directly, already encrypted by send.
     */
    protected HashMap<String, String> buildFormFields(){
        return owner.params;
    }

    /**
     * The same common header set every request in this package sends.
     */
    public HashMap<String, String> buildHeaders() {
        return AppHelper.getInstance().getCommonHeaders();
    }
}
