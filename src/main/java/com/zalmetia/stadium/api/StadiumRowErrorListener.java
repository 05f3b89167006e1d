/*
 * Passes null to the owner's callback for any Volley failure on the stadium detail request,
 * discarding the error.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class StadiumRowErrorListener implements ErrorListener {

   final StadiumRow owner;

   StadiumRowErrorListener(StadiumRow owner) {
      this.owner = owner;
   }

   @Override
   public void onErrorResponse(VolleyError error) {

      owner.callback.onResult(null);

   }

}
