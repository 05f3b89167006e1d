/*
 * Handles a successful CancelFavorite reply: decrypts it with AesCipher, logs the text, parses it
 * to JSON via ActivityCollector, converts it with PlainStringDataParser and hands the map to the
 * owner's callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import java.util.HashMap;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.PlainStringDataParser;

class CancelFavoriteResponseListener implements Listener<String> {

   final CancelFavorite owner;

   CancelFavoriteResponseListener(CancelFavorite owner) {
      this.owner = owner;
   }

   @Override
   public void onResponse(String response) {

      String decrypted = AesCipher.getInstance().decrypt(response);

      Log.e("JsonObjectRequest----", decrypted);

      HashMap<String, Object> dataResult = new HashMap<>();

      PlainStringDataParser parser =
          new PlainStringDataParser();

      // AddFavorite uses StringDataParser, but this reply goes through PlainStringDataParser
      // instead.
      dataResult = parser.parse(ActivityCollector.parseJson(decrypted));

      owner.callback.onResult(dataResult);

   }
}
