/*
 * Handles a successful FavoriteRow reply: the body is decrypted with AesCipher, logged, turned
 * into JSON by ActivityCollector and converted by FavoriteRowParser.parseResponse, and the
 * resulting map goes to the owner's callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import java.util.HashMap;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.FavoriteRowParser;

class FavoriteRowResponseListener implements Listener<String> {

   final FavoriteRow owner;

   FavoriteRowResponseListener(FavoriteRow owner) {
      this.owner = owner;
   }

   @Override
   public void onResponse(String response) {

      String decrypted = AesCipher.getInstance().decrypt(response);

      Log.e("JsonObjectRequest----", decrypted);

      HashMap<String, Object> dataResult = new HashMap<>();

      FavoriteRowParser parser =
          new FavoriteRowParser();

      dataResult = parser.parseResponse(ActivityCollector.parseJson(decrypted));

      // This map is the only value this listener gives the callback; failures come through
      // FavoriteRowErrorListener as null.
      owner.callback.onResult(dataResult);

   }
}
