/*
 * Turns a successful AddFavorite reply into a result map: the body is decrypted with AesCipher,
 * logged, parsed to JSON by ActivityCollector, mapped by StringDataParser and delivered to the
 * owner's callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import java.util.HashMap;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.StringDataParser;

class AddFavoriteResponseListener implements Listener<String> {

   final AddFavorite owner;

   AddFavoriteResponseListener(AddFavorite owner) {
      this.owner = owner;
   }

   @Override
   public void onResponse(String response) {

      String decrypted = AesCipher.getInstance().decrypt(response);

      Log.e("JsonObjectRequest----", decrypted);

      HashMap<String, Object> dataResult = new HashMap<>();

      StringDataParser parser = new StringDataParser();

      dataResult = parser.parse(ActivityCollector.parseJson(decrypted));

      // Success delivers the parser's map, while failures arrive as null through
      // AddFavoriteErrorListener.
      owner.callback.onResult(dataResult);

   }
}
