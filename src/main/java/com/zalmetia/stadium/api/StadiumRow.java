/*
 * Fetches one stadium's details by posting to the stadium row endpoint as soon as it is built.
 * Fields are assigned before sendRequest runs, since StadiumRowRequest and the listeners read
 * params and callback from this instance.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class StadiumRow {

   Context context;
   HashMap<String, String> params;

   public interface Callback {
      void onResult(HashMap<String, Object> result);
   }

   public StadiumRow(Context context, HashMap<String, String> params,
                     Callback callback) {
      this.callback = callback;
      this.params = params;
      this.context = context;
      sendRequest();
   }

   Callback callback;

   private void sendRequest() {

      // The request body is this replaced encryptMap result, not the caller's original map.
      params = AesCipher.getInstance().encryptMap(params);

      ActivityCollector.addToRequestQueue(new StadiumRowRequest(this,
          Method.POST,
          "https://api.venues.example/1.4.0/stadium/row",
          new StadiumRowResponseListener(this),
          new StadiumRowErrorListener(this)), context);

   }

}
