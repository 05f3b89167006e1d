package com.zalmetia.stadium.api;

import android.util.Log;

import java.util.HashMap;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.StatusDataParser2;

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

      StatusDataParser2 parser =
          new StatusDataParser2();

      dataResult = parser.parseResponse(ActivityCollector.parseJson(decrypted));

      owner.callback.onResult(dataResult);

   }
}
