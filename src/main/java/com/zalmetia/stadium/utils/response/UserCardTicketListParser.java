/*
 * Parses a list of user card tickets, building one UserCard per entry of data.records and
 * appending it to a caller-supplied list. The list is then returned under mList alongside the
 * status and either the error message or the total. Record fields are read with optString and
 * default to empty strings, and amount and balance are passed through
 * DecimalCalculator.trimDecimalZero before each card is built. A failure while reading the
 * envelope or a record leaves earlier cards in the list but omits mList.
 */
package com.zalmetia.stadium.utils.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.UserCard;
import com.zalmetia.stadium.utils.DecimalCalculator;

public class UserCardTicketListParser extends BaseParser<Object> {

    /**
     * Appended to but never cleared here, so the caller decides when to reset it.
     */
    ArrayList<UserCard> cardTicketList;

    public UserCardTicketListParser(ArrayList<UserCard> cardTicketList) {
        this.cardTicketList = cardTicketList;
    }

    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        HashMap<String, Object> map = null;
        String status;
        try {
            status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            // The error statuses handled are 400, 401 and 403, each storing the data message.
            if (status.equals("400")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("403")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("200")) {

                JSONObject dataJa = jsonObject.getJSONObject("data");
                // optInt yields 0 when total is absent or not numeric.
                int total = dataJa.optInt("total");
                map.put("total", total);
                // getJSONArray throws when records is missing, which skips mList for this
                // response.
                JSONArray records = dataJa.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject recordsJso = records.getJSONObject(i);
                    String user_card_ticket_id = recordsJso.optString("user_card_ticket_id");
                    String card_ticket_id = recordsJso.optString("card_ticket_id");
                    String card_ticket_batch_id = recordsJso.optString("card_ticket_batch_id");
                    String uid = recordsJso.optString("uid");
                    String type = recordsJso.optString("type");
                    String serial_number = recordsJso.optString("serial_number");
                    String password = recordsJso.optString("password");
                    String amount = recordsJso.optString("amount");
                    String balance = recordsJso.optString("balance");
                    String start_time = recordsJso.optString("start_time");
                    String end_time = recordsJso.optString("end_time");
                    String is_activation = recordsJso.optString("is_activation");
                    String activation_time = recordsJso.optString("activation_time");
                    String is_enabled = recordsJso.optString("is_enabled");
                    String price_id = recordsJso.optString("price_id");
                    String name = recordsJso.optString("name");
                    // Named cardStatus because status is already the local holding the response
                    // status.
                    String cardStatus = recordsJso.optString("status");
                    // Both money strings go through the shared DecimalCalculator instance before
                    // the card is built.
                    amount = DecimalCalculator.getInstance().trimDecimalZero(amount);
                    balance = DecimalCalculator.getInstance().trimDecimalZero(balance);
                    // Seventeen values are passed by position, so their order must match
                    // UserCard's constructor.
                    UserCard mUserCard = new UserCard(user_card_ticket_id, card_ticket_id, card_ticket_batch_id, uid, type, serial_number, password, amount, balance, start_time, end_time, is_activation, activation_time, is_enabled, price_id, name, cardStatus);
                    cardTicketList.add(mUserCard);
                }
            }
            map.put("mList", cardTicketList);
        } catch (Exception e) {

        }
        return map;
    }
}
