/*
 * Maps every Volley error on a CancelFavorite call to a null result, so callers must null-check
 * before reading the map.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CancelFavoriteErrorListener implements ErrorListener {

   final CancelFavorite owner;

   CancelFavoriteErrorListener(CancelFavorite owner) {
      this.owner = owner;
   }

   @Override
   public void onErrorResponse(VolleyError error) {

      owner.callback.onResult(null);

   }

}
