/*
 * Turns any Volley failure for FavoriteRow into a null result for the owner's callback, without
 * passing the error on.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavoriteRowErrorListener implements ErrorListener {

   final FavoriteRow owner;

   FavoriteRowErrorListener(FavoriteRow owner) {
      this.owner = owner;
   }

   @Override
   public void onErrorResponse(VolleyError error) {

      owner.callback.onResult(null);

   }

}
