/*
 * Parses a single user card ticket from the data object into a UserCardInfo stored under
 * UserCardsDetailInfo next to the status, while statuses 400, 401 and 403 store the data message
 * instead. Fields are read with optString, so absent ones become empty strings, and amount and
 * balance are passed through DecimalCalculator.trimDecimalZero first. Any exception leaves the map
 * with what was put before it, or null if the status could not be read.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.UserCardInfo;
import com.zalmetia.stadium.utils.DecimalCalculator;

public class UserCardTicketParser extends BaseParser<Object> {
    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        HashMap<String, Object> map = null;
        String status;
        try {
            status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            if (status.equals("400")) {

                map.put("data", jsonObject.getString("data"));
            }else  if (status.equals("403")) {

                map.put("data", jsonObject.getString("data"));
            }else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("200")) {

                // A missing or non-object data field throws here, leaving only the status in the
                // map.
                JSONObject dataJa = jsonObject.getJSONObject("data");
                String user_card_ticket_id=dataJa.optString("user_card_ticket_id");
                String card_ticket_id=dataJa.optString("card_ticket_id");
                String card_ticket_batch_id=dataJa.optString("card_ticket_batch_id");
                String uid=dataJa.optString("uid");
                String type=dataJa.optString("type");
                String serial_number=dataJa.optString("serial_number");
                String password=dataJa.optString("password");
                String amount=dataJa.optString("amount");
                String balance=dataJa.optString("balance");
                String start_time=dataJa.optString("start_time");
                String end_time=dataJa.optString("end_time");
                String is_activation=dataJa.optString("is_activation");
                String activation_time=dataJa.optString("activation_time");
                String is_enabled=dataJa.optString("is_enabled");
                String price_id=dataJa.optString("price_id");
                // category is read here but not by the list parser; it sits between price_id and
                // name in the constructor call.
                String category=dataJa.optString("category");
                String name=dataJa.optString("name");
                String cardStatus=dataJa.optString("status");
                amount= DecimalCalculator.getInstance().trimDecimalZero(amount);
                balance=DecimalCalculator.getInstance().trimDecimalZero(balance);
                // Eighteen values are passed by position, so their order must match UserCardInfo's
                // constructor.
                UserCardInfo mUserCardsDetailInfo=new UserCardInfo(user_card_ticket_id,card_ticket_id,card_ticket_batch_id,uid,type,serial_number,password,amount,balance,start_time,end_time,is_activation,activation_time,is_enabled,price_id,category,name,cardStatus);
                map.put("UserCardsDetailInfo", mUserCardsDetailInfo);
            }
        } catch (Exception e) {

        }
        return map;
    }
}
