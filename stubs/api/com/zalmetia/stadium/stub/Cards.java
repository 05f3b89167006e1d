// Part of the API server stand-in (see ApiServer): cards and tickets. It serves user/card/activateCard,
// user/card/row, user/card/rows, user/card/getUserBindVenueCard, user/card/getDefaultCard and
// user/card/getUserCardTicketPrice. The cards that can be activated (their passwords, amounts, valid
// dates and the venues where they pay) are the "cards" of apidata.json; type "1" is a money card (its
// "rate" is the share of the price it charges), any other type a count ticket (one count a unit). A
// card's status: 204 usable, 205 not yet valid, 206 expired, 207 disabled, 208 already activated,
// 209 not found. Activated cards and their balances live in memory; Orders charges and refunds them.
package com.zalmetia.stadium.stub;

import com.zalmetia.stadium.stub.ApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cards {

    private final ApiServer server;
    /** The data file's cards by card_ticket_id. */
    private final Map<String, JSONObject> tickets = new LinkedHashMap<>();
    /** Activated cards by user_card_ticket_id: user_card_ticket_id, card_ticket_id, uid, balance, activation_time. */
    private final Map<String, JSONObject> userCards = new LinkedHashMap<>();
    private int nextId = 70001;

    Cards(ApiServer server) throws Exception {
        this.server = server;
        JSONArray list = server.data.optJSONArray("cards");
        for (int i = 0; list != null && i < list.length(); i++) {
            tickets.put(list.getJSONObject(i).getString("card_ticket_id"), list.getJSONObject(i));
        }
        server.on("user/card/activateCard", this::activate);
        server.on("user/card/row", this::row);
        server.on("user/card/rows", form -> rows(form, false));
        server.on("user/card/getUserBindVenueCard", form -> rows(form, true));
        server.on("user/card/getDefaultCard", form -> price(form, false));
        server.on("user/card/getUserCardTicketPrice", form -> price(form, true));
    }

    // ---- for tests ----

    /**
     * Activates for the user the data file's card with this password, as user/card/activateCard
     * does (a card the user got and activated elsewhere); returns its user_card_ticket_id, or ""
     * when the card is not activated.
     */
    public String activate(String uid, String password) throws Exception {
        synchronized (server) {
            Map<String, String> form = new java.util.HashMap<>();
            form.put("uid", uid);
            form.put("password", password);
            Reply reply = activate(form);
            return reply.data instanceof JSONObject ? ((JSONObject) reply.data).optString("user_card_ticket_id") : "";
        }
    }

    // ---- for the other areas ----

    /** The user's activated card if it can pay at the venue now (usable, balance left), else null. */
    JSONObject usable(String uid, String userCardId, String venueId) {
        JSONObject card = userCards.get(userCardId);
        if (card == null || !card.optString("uid").equals(uid)) {
            return null;
        }
        JSONObject ticket = tickets.get(card.optString("card_ticket_id"));
        JSONArray venues = ticket.optJSONArray("venues");
        boolean here = false;
        for (int i = 0; venues != null && i < venues.length(); i++) {
            here |= venues.optString(i).equals(venueId);
        }
        return here && status(ticket).equals("204") && ApiServer.money(card.optString("balance")).signum() > 0
                ? card : null;
    }

    boolean hasUsable(String uid, String venueId) {
        for (String id : userCards.keySet()) {
            if (usable(uid, id, venueId) != null) {
                return true;
            }
        }
        return false;
    }

    boolean isMoneyCard(JSONObject card) {
        return ticket(card).optString("type").equals("1");
    }

    /** What the card charges for a price: the money card's rate of it; a ticket takes the price whole. */
    BigDecimal cardPrice(JSONObject card, BigDecimal price) {
        JSONObject ticket = ticket(card);
        if (!ticket.optString("type").equals("1")) {
            return price;
        }
        return price.multiply(ApiServer.money(ticket.optString("rate", "1"))).setScale(2, RoundingMode.HALF_UP);
    }

    /** Adds to (refund) or takes from (negative) a card's balance. */
    void adjust(String userCardId, BigDecimal amount) throws Exception {
        JSONObject card = userCards.get(userCardId);
        if (card != null) {
            card.put("balance", ApiServer.money(ApiServer.money(card.optString("balance")).add(amount)));
        }
    }

    private JSONObject ticket(JSONObject card) {
        return tickets.get(card.optString("card_ticket_id"));
    }

    // ---- endpoints ----

    // user/card/activateCard {uid, password}: the data file's card with that password becomes the
    // user's (204/205); 206/207 are answered without binding; 208 already activated; 209 not found.
    private Reply activate(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        String password = ApiServer.text(form, "password");
        JSONObject ticket = null;
        for (JSONObject t : tickets.values()) {
            if (!password.isEmpty() && t.optString("password").equalsIgnoreCase(password)) {
                ticket = t;
            }
        }
        if (ticket == null) {
            JSONObject none = record(new JSONObject(), null);
            none.put("status", "209");
            return Reply.ok(none);
        }
        for (JSONObject card : userCards.values()) {
            if (card.optString("card_ticket_id").equals(ticket.optString("card_ticket_id"))) {
                JSONObject answer = record(ticket, card);
                answer.put("status", "208");
                return Reply.ok(answer);
            }
        }
        String status = status(ticket);
        if (status.equals("206") || status.equals("207")) {
            return Reply.ok(record(ticket, null));
        }
        JSONObject card = new JSONObject();
        card.put("user_card_ticket_id", String.valueOf(nextId++));
        card.put("card_ticket_id", ticket.optString("card_ticket_id"));
        card.put("uid", user.optString("uid"));
        card.put("balance", ticket.optString("amount"));
        card.put("activation_time", LocalDateTime.now().format(ApiServer.TIME));
        userCards.put(card.getString("user_card_ticket_id"), card);
        return Reply.ok(record(ticket, card));
    }

    // user/card/row {uid, user_card_ticket_id}: one of the user's cards.
    private Reply row(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        JSONObject card = userCards.get(ApiServer.text(form, "user_card_ticket_id"));
        if (card == null || !card.optString("uid").equals(user.optString("uid"))) {
            return ApiServer.fail("400", "卡券不存在");
        }
        return Reply.ok(record(ticket(card), card));
    }

    // user/card/rows and getUserBindVenueCard {uid, type, venue_id, page, pageSize}: the user's cards,
    // newest first; type "1" (or the cards tab's "3") money cards, "2" count tickets, else all; from
    // order creation only those that can pay at venue_id now.
    private Reply rows(Map<String, String> form, boolean atVenue) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        String type = ApiServer.text(form, "type");
        String venueId = ApiServer.text(form, "venue_id");
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject card : userCards.values()) {
            boolean money = isMoneyCard(card);
            if (card.optString("uid").equals(user.optString("uid"))
                    && (type.equals("1") || type.equals("3") ? money : !type.equals("2") || !money)
                    && (!atVenue || usable(user.optString("uid"), card.optString("user_card_ticket_id"), venueId) != null)) {
                JSONObject record = record(ticket(card), card);
                record.remove("category");
                records.add(record);
            }
        }
        Collections.reverse(records);
        return Reply.ok(ApiServer.page(records, form, "records"));
    }

    // user/card/getDefaultCard {uid, venue_id, day, play_time, payment_method} and
    // getUserCardTicketPrice (+ user_card_ticket_id): the booking's price with the card, and the card
    // (the first usable one by default; null when the user has none for the venue).
    private Reply price(Map<String, String> form, boolean chosen) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        JSONObject venue = server.venues.venue(ApiServer.text(form, "venue_id"));
        if (venue == null) {
            return ApiServer.fail("400", "场地不存在");
        }
        BigDecimal price = server.orders.priceOf(venue, ApiServer.text(form, "play_time"));
        if (price == null) {
            return ApiServer.fail("400", "该时段不可预订");
        }
        String uid = user.optString("uid");
        JSONObject card = null;
        if (chosen) {
            card = usable(uid, ApiServer.text(form, "user_card_ticket_id"), venue.optString("stadium_venue_id"));
            if (card == null) {
                return ApiServer.fail("400", "该卡券不能用于此场地");
            }
        } else {
            for (String id : userCards.keySet()) {
                if (card == null) {
                    card = usable(uid, id, venue.optString("stadium_venue_id"));
                }
            }
        }
        JSONObject data = new JSONObject();
        if (card == null) {
            data.put("price", ApiServer.money(price));
            data.put("card", JSONObject.NULL);
            return Reply.ok(data);
        }
        JSONObject ticket = ticket(card);
        JSONObject c = new JSONObject();
        c.put("user_card_ticket_id", card.optString("user_card_ticket_id"));
        c.put("price_id", ticket.optString("price_id"));
        c.put("serial_number", ticket.optString("serial_number"));
        c.put("name", ticket.optString("name"));
        c.put("balance", card.optString("balance"));
        c.put("type", ticket.optString("type"));
        data.put("price", ApiServer.money(cardPrice(card, price)));
        data.put("card", c);
        return Reply.ok(data);
    }

    // ---- helpers ----

    private static String status(JSONObject ticket) {
        String today = LocalDate.now().format(ApiServer.DAY);
        if (!ticket.optString("is_enabled").equals("1")) {
            return "207";
        }
        if (ticket.optString("end_time").compareTo(today) < 0) {
            return "206";
        }
        if (ticket.optString("start_time").compareTo(today) > 0) {
            return "205";
        }
        return "204";
    }

    /** The card as the parsers read it (card may be null: the card not bound to anyone). */
    private JSONObject record(JSONObject ticket, JSONObject card) throws Exception {
        JSONObject r = new JSONObject();
        r.put("user_card_ticket_id", card == null ? "" : card.optString("user_card_ticket_id"));
        for (String key : new String[] {"card_ticket_id", "card_ticket_batch_id", "type", "serial_number",
                "password", "amount", "start_time", "end_time", "is_enabled", "price_id", "category", "name"}) {
            r.put(key, ticket.optString(key));
        }
        r.put("uid", card == null ? "" : card.optString("uid"));
        r.put("balance", card == null ? ticket.optString("amount") : card.optString("balance"));
        r.put("is_activation", card == null ? "0" : "1");
        r.put("activation_time", card == null ? "" : card.optString("activation_time"));
        r.put("status", ticket.has("card_ticket_id") ? status(ticket) : "209");
        return r;
    }
}
