/*
 * Fetches a favorite record by posting to the favorite row endpoint the moment it is constructed.
 * The constructor assigns callback, params and context before sendRequest, because
 * FavoriteRowRequest and its listeners read those fields back from this object.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class FavoriteRow {

   Context context;
   HashMap<String, String> params;

   public interface Callback {
      void onResult(HashMap<String, Object> result);
   }

   public FavoriteRow(Context context, HashMap<String, String> params,
                      Callback callback) {
      this.callback = callback;
      this.params = params;
      this.context = context;
      sendRequest();
   }

   Callback callback;

   private void sendRequest() {

      // Overwrites params with the encryptMap result, which is what the request body will carry.
      params = AesCipher.getInstance().encryptMap(params);

      ActivityCollector.addToRequestQueue(new FavoriteRowRequest(this,
          Method.POST,
          "https://api.venues.example/1.4.0/user/favorite/row",
          new FavoriteRowResponseListener(this),
          new FavoriteRowErrorListener(this)), context);

   }

}
