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

      String eResoponse = AesCipher.getInstance().decrypt(response);

      Log.e("JsonObjectRequest----", eResoponse.toString());

      HashMap<String, Object> dataResult = new HashMap<>();

      FavoriteRowParser DetailParser =
          new FavoriteRowParser();

      dataResult = DetailParser.parseResponse(ActivityCollector.parseJson(eResoponse));

      owner.callback.onResult(dataResult);

   }
}
