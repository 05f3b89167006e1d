/*
 * Reports any Volley failure for an AddFavorite call by handing null to the owner's callback,
 * without passing the VolleyError on.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class AddFavoriteErrorListener implements ErrorListener {

   final AddFavorite owner;

   AddFavoriteErrorListener(AddFavorite owner) {
      this.owner = owner;
   }

   @Override
   public void onErrorResponse(VolleyError error) {

      owner.callback.onResult(null);

   }

}
