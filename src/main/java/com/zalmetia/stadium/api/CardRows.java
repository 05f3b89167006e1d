/*
 * Lists the user's cards, posting as soon as the object is built and choosing between two
 * endpoints by the calling page. The caller's cards list is kept by reference and handed to the
 * response parser, while params is replaced by AesCipher's encryptMap result before
 * CardRowsRequest is queued.
 */
package com.zalmetia.stadium.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.model.UserCard;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class CardRows {

    Context context;
    HashMap<String, String> params;
    String fromPage;

    public interface Callback {
        void onResult(HashMap<String, Object> result);
    }

    /**
     * Same list object the caller passed in; CardRowsResponseListener hands it to
     * UserCardTicketListParser.
     */
    ArrayList<UserCard> cards;

    public CardRows(Context context, HashMap<String, String> params,
                    ArrayList<UserCard> cards, String fromPage, Callback callback) {
        this.callback = callback;
        this.params = params;
        this.cards = cards;
        this.context = context;
        this.fromPage = fromPage;
        sendRequest();
    }

    Callback callback;

    private void sendRequest() {
        // A null or empty fromPage is caught by TextUtils.isEmpty and falls through to the rows
        // endpoint; only a value equal to AppConfig's creatOrderActivityName selects
        // getUserBindVenueCard.
        String url;
        // When opened from order creation, only cards bound to the venue are listed
        if (!TextUtils.isEmpty(fromPage)
                && fromPage.equals(AppConfig.getInstance().creatOrderActivityName)) {
            url = "https://api.venues.example/1.4.0/user/card/getUserBindVenueCard";
        } else {
            url = "https://api.venues.example/1.4.0/user/card/rows";
        }
        params = AesCipher.getInstance().encryptMap(params);

        ActivityCollector.addToRequestQueue(new CardRowsRequest(
                this,
                Method.POST,
                url,
                new CardRowsResponseListener(this),
                new CardRowsErrorListener(this)
        ), context);

    }

}
