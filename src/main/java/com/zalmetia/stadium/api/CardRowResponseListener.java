/*
 * Handles a successful CardRow reply from either the activate or the row endpoint, since both
 * share this listener. The body is decrypted with AesCipher, parsed to JSON by ActivityCollector
 * and converted by UserCardTicketParser.parseResponse before the owner's callback receives the
 * map.
 */
package com.zalmetia.stadium.api;

import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.UserCardTicketParser;

class CardRowResponseListener implements Listener<String> {

    final CardRow owner;

    CardRowResponseListener(CardRow owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {

        JSONObject jsonResponse = ActivityCollector
                .parseJson(AesCipher
                        .getInstance()
                        .decrypt(response));

        HashMap<String, Object> dataResult = new HashMap<>();

        UserCardTicketParser parser
                = new UserCardTicketParser();

        dataResult = parser.parseResponse(jsonResponse);

        owner.callback.onResult(dataResult);

    }
}
