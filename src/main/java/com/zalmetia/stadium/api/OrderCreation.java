/*
 * Creates a booking order by posting encrypted parameters to an endpoint chosen from the order
 * type string. The constructor stores the type, params, callback and context, then calls send,
 * which encrypts params, picks the URL and queues an OrderRequest. OrderResponseListener or
 * OrderErrorListener then delivers a parsed map or null to the callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class OrderCreation {
    Context context;

    /**
     * Compared with equals against five fixed values in send, so matching is case sensitive.
     */
    String orderType;
    HashMap<String, String> params;
    OrderCreationCallback callback;

    public OrderCreation(Context context, String type, HashMap<String, String> requests, OrderCreationCallback inCallback) {

        callback = inCallback;
        orderType = type;
        params = requests;
        this.context = context;

        send();
    }

    private void send() {
        String url = null;
        params = AesCipher.getInstance().encryptMap(params);
        // The endpoint depends on the kind of venue being booked.
        if(orderType.equals("golfrange")){
            url = "https://api.sportsbooking.example/1.4.0/orders/createGolfPracticeOrders";
        }else if(orderType.equals("golf")){
            url = "https://api.sportsbooking.example/1.4.0/orders/createGolfOrders";
        }else if(orderType.equals("swimorfitiness")){
            url = "https://api.sportsbooking.example/1.4.0/orders/createSwimAndBodybuildingOrder";
        }else if(orderType.equals("tuangou")){
            url = "https://api.sportsbooking.example/1.4.0/orders/createPeriodicOrder";
        }else if(orderType.equals("pylw")){
            url = "https://api.sportsbooking.example/1.4.0/orders/createTennisAndBasketballAndTabletennisAndBadmintonOrder";
        }
        OrderRequest orderRequest = new OrderRequest(this, Request.Method.POST, url, new OrderResponseListener(this), new OrderErrorListener(this));
        ActivityCollector.addToRequestQueue(orderRequest, context);
    }


    public interface OrderCreationCallback { void onResult(HashMap<String, Object> response); }
}
