/*
 * Handles a successful stadium detail reply by decrypting it with AesCipher, logging it, parsing
 * it to JSON through ActivityCollector and converting it with StadiumDetailParser.parseResponse.
 * The owner's callback then receives that map.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import java.util.HashMap;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.StadiumDetailParser;

class StadiumRowResponseListener implements Listener<String> {

   final StadiumRow owner;

   StadiumRowResponseListener(StadiumRow owner) {
      this.owner = owner;
   }

   @Override
   public void onResponse(String response) {

      String decrypted = AesCipher.getInstance().decrypt(response);

      Log.e("JsonObjectRequest----", decrypted);

      HashMap<String, Object> dataResult = new HashMap<>();

      StadiumDetailParser parser =
          new StadiumDetailParser();

      dataResult = parser.parseResponse(ActivityCollector.parseJson(decrypted));

      // Whatever parseResponse returns is passed through unchanged.
      owner.callback.onResult(dataResult);

   }
}
