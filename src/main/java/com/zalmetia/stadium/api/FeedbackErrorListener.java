/*
 * Reports a failed feedback submission as a null result on the owner's callback and ignores the
 * VolleyError details.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {

    final FeedbackSubmission owner;

    FeedbackErrorListener(FeedbackSubmission _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
