// Part of the API server stand-in (see ApiServer): orders and payment. It serves the five
// orders/create* endpoints, user/orders/stadiums, user/orders/row, user/orders/cancel,
// user/orders/ordersMessage, payment/alipay/getTradeNo (with the Alipay pages it points at, served
// through ApiServer.serveFile) and payment/wxpay/unifiedorder. Orders live in memory. An order waits
// for payment 15 minutes (wait_pay, then order_cancel); paying is billing, which is not to be had here:
// an order is paid only when nothing is left to pay after its card, or when a test calls markPaid.
// A paid order reads confirming where the stadium confirms by hand (is_manual_confirm "1"), else
// list_wait_play with its verification codes.
package com.zalmetia.stadium.stub;

import com.zalmetia.stadium.stub.ApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Orders {

    /**
     * Real Alipay payment pages are served by Alipay. Here payUrl, successUrl and failUrl point at
     * this fixed host, and payPage renders them locally, so no payment is ever taken.
     */
    private static final String PAY_HOST = "https://pay.sportsbooking.example";

    private static class Item {
        String day;
        int start;
        int end;
        String playTime;
        String pieceId;
        String name;
        int number;
        BigDecimal prepay;
        BigDecimal cash;
        final List<String> codes = new ArrayList<>();
    }

    private static class Order {
        String oid;
        String uid;
        String kind;
        String status;
        String paymentMethod;
        String remind;
        String note;
        String players;
        String userCardId = "";
        BigDecimal cardUse = BigDecimal.ZERO;
        BigDecimal orderMoney;
        BigDecimal payMoney;
        BigDecimal cashMoney;
        BigDecimal reduceMoney;
        JSONObject stadium;
        JSONObject venue;
        final List<Item> items = new ArrayList<>();
        LocalDateTime created;
        LocalDateTime expire;
    }

    private final ApiServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1;

    Orders(ApiServer server) {
        this.server = server;
        server.on("orders/createGolfPracticeOrders", form -> create("golfrange", form));
        server.on("orders/createGolfOrders", form -> create("golf", form));
        server.on("orders/createSwimAndBodybuildingOrder", form -> create("swimorfitiness", form));
        server.on("orders/createPeriodicOrder", form -> create("tuangou", form));
        server.on("orders/createTennisAndBasketballAndTabletennisAndBadmintonOrder", form -> create("pylw", form));
        server.on("user/orders/stadiums", this::list);
        server.on("user/orders/row", this::row);
        server.on("user/orders/cancel", this::cancel);
        server.on("user/orders/ordersMessage", this::message);
        server.on("payment/alipay/getTradeNo", this::alipay);
        server.on("payment/wxpay/unifiedorder", this::wxpay);
    }

    // ---- for tests ----

    /**
     * Marks a wait_pay order paid, as the payment provider's notice would; returns its new status
     * (confirming or list_wait_play). Throws IllegalStateException for an unknown or unpayable order.
     */
    public String markPaid(String oid) {
        synchronized (server) {
            Order o = orders.get(oid);
            if (o == null || !status(o).equals("wait_pay")) {
                throw new IllegalStateException("no order waiting for payment: " + oid);
            }
            paid(o);
            return o.status;
        }
    }

    /** Moves an order's expire_time to some seconds from now, as if its 15 minutes were nearly over. */
    public void expireIn(String oid, int seconds) {
        synchronized (server) {
            orders.get(oid).expire = LocalDateTime.now().plusSeconds(seconds);
        }
    }

    /** Marks a paid order unsubscribing, as the venue does when its user asks to unsubscribe. */
    public void markUnsubscribing(String oid) {
        synchronized (server) {
            orders.get(oid).status = "unsubscribing";
        }
    }

    // ---- for the other areas ----

    /** Units sold of a venue on a day (all days when day is null), by orders not cancelled. */
    int sold(String venueId, String day) {
        int n = 0;
        for (Order o : orders.values()) {
            if (!released(o) && o.venue.optString("stadium_venue_id").equals(venueId)) {
                for (Item item : o.items) {
                    n += day == null || day.equals(item.day) ? item.number : 0;
                }
            }
        }
        return n;
    }

    /** Whether a court piece is taken at an hour of a day by an order not cancelled. */
    boolean taken(String pieceId, String day, int hour) {
        for (Order o : orders.values()) {
            if (!released(o)) {
                for (Item item : o.items) {
                    if (pieceId.equals(item.pieceId) && day.equals(item.day) && item.start == hour) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A booking's price at a venue: court pieces summed over the comma-joined start times. */
    BigDecimal priceOf(JSONObject venue, String playTimes) {
        if (venue.has("pieces")) {
            BigDecimal sum = null;
            for (String t : playTimes.split(",")) {
                JSONObject slot = server.venues.pieceSlot(venue, hour(t));
                if (slot == null) {
                    return null;
                }
                sum = sum == null ? Venues.price(slot) : sum.add(Venues.price(slot));
            }
            return sum;
        }
        JSONObject slot = server.venues.slot(venue, anyHour(venue) ? -1 : hour(playTimes));
        return slot == null ? null : Venues.price(slot);
    }

    /** The Alipay stand-in pages: /alipay/{oid}, its /success and /fail; null for other paths. */
    byte[] payPage(String path) {
        String[] parts = path.split("/");
        if (parts.length < 3 || !parts[1].equals("alipay") || !orders.containsKey(parts[2])) {
            return null;
        }
        Order o = orders.get(parts[2]);
        String base = PAY_HOST + "/alipay/" + o.oid;
        String body;
        if (parts.length == 3) {
            body = "<h1>支付宝</h1><p>订单号 " + o.oid + "</p><p>应付金额 ￥" + ApiServer.money(o.payMoney) + "</p>"
                    + "<p><a href=\"" + base + "/success\">确认付款</a></p><p><a href=\"" + base + "/fail\">取消付款</a></p>";
        } else if (parts[3].equals("success")) {
            body = "<h1>支付宝</h1><p>订单 " + o.oid + " 付款已提交</p>";
        } else if (parts[3].equals("fail")) {
            body = "<h1>支付宝</h1><p>订单 " + o.oid + " 未完成付款</p>";
        } else {
            return null;
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- endpoints ----

    // orders/create*: one order for the venue's booking (see api.md #26 for each kind's fields).
    private Reply create(String kind, Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        JSONObject venue = server.venues.venue(ApiServer.text(form, "venue_id"));
        if (venue == null) {
            return ApiServer.fail("400", "场地不存在");
        }
        JSONObject stadium = server.venues.stadiumOf(venue.getString("stadium_venue_id"));
        String cid = stadium.optString("cid");
        boolean period = venue.optString("set_stock_type").equals("3");
        boolean fits = kind.equals("pylw") ? venue.has("pieces")
                : kind.equals("tuangou") ? period
                : !period && venue.has("prices") && (kind.equals("golfrange") ? cid.equals("20")
                        : kind.equals("golf") ? cid.equals("8") : cid.equals("21") || cid.equals("22"));
        if (!fits) {
            return ApiServer.fail("400", "订单类型与场地不符");
        }
        if (!server.venues.bookable(venue)) {
            return ApiServer.fail("400", "该场地暂不支持网上预订，请电话预订");
        }
        Order o = new Order();
        o.uid = user.optString("uid");
        o.kind = kind;
        o.stadium = stadium;
        o.venue = venue;
        o.remind = ApiServer.text(form, "remind");
        o.note = ApiServer.text(form, "note");
        o.players = ApiServer.text(form, "player");
        if (!o.remind.matches("1\\d{10}")) {
            return ApiServer.fail("400", "请填写正确的手机号");
        }
        String error = kind.equals("pylw") ? pieceItems(o, ApiServer.text(form, "items")) : timedItem(o, form);
        if (error != null) {
            return ApiServer.fail("400", error);
        }
        o.paymentMethod = ApiServer.text(form, "payment_method");
        o.orderMoney = BigDecimal.ZERO;
        o.payMoney = BigDecimal.ZERO;
        o.cashMoney = BigDecimal.ZERO;
        List<BigDecimal> units = new ArrayList<>();
        for (Item item : o.items) {
            BigDecimal n = BigDecimal.valueOf(item.number);
            o.orderMoney = o.orderMoney.add(item.prepay.add(item.cash).multiply(n));
            o.payMoney = o.payMoney.add(item.prepay.multiply(n));
            o.cashMoney = o.cashMoney.add(item.cash.multiply(n));
            for (int i = 0; i < item.number; i++) {
                units.add(item.prepay);
            }
        }
        BigDecimal toPay = o.payMoney;
        String cardId = ApiServer.text(form, "user_card_ticket_id");
        if (!cardId.isEmpty() && !cardId.equals("0")) {
            JSONObject card = server.cards.usable(o.uid, cardId, venue.getString("stadium_venue_id"));
            if (card == null) {
                return ApiServer.fail("400", "该卡券不能用于此场地");
            }
            BigDecimal balance = ApiServer.money(card.optString("balance"));
            if (server.cards.isMoneyCard(card)) {
                BigDecimal charge = server.cards.cardPrice(card, o.payMoney);
                o.cardUse = charge.min(balance);
                toPay = charge.subtract(o.cardUse);
            } else {
                int covered = Math.min(balance.intValue(), units.size());
                o.cardUse = BigDecimal.valueOf(covered);
                for (int i = 0; i < covered; i++) {
                    toPay = toPay.subtract(units.get(i));
                }
            }
            o.userCardId = cardId;
            server.cards.adjust(cardId, o.cardUse.negate());
        }
        o.reduceMoney = o.payMoney.subtract(toPay);
        o.payMoney = toPay;
        o.created = LocalDateTime.now();
        o.expire = o.created.plusMinutes(15);
        o.oid = o.created.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", seq++);
        o.status = "wait_pay";
        if (o.payMoney.signum() <= 0) {
            paid(o);
        }
        orders.put(o.oid, o);
        return Reply.ok(view(o));
    }

    // Court pieces: items "yyyy-MM-dd_HH:mm_pieceId", comma-joined; each piece free at that hour.
    private String pieceItems(Order o, String items) {
        Set<String> seen = new HashSet<>();
        for (String entry : items.split(",")) {
            String[] f = entry.trim().split("_");
            if (f.length != 3 || !seen.add(entry.trim())) {
                return "场地信息有误";
            }
            LocalDate day = date(f[0]);
            JSONObject piece = server.venues.piece(f[2]);
            JSONObject slot = server.venues.pieceSlot(o.venue, hour(f[1]));
            if (day == null || piece == null || slot == null
                    || !o.venue.optString("stadium_venue_id").equals(server.venues.venueOfPiece(f[2]))) {
                return "场地信息有误";
            }
            Item item = new Item();
            item.day = day.format(ApiServer.DAY);
            item.start = hour(f[1]);
            item.end = ApiServer.number(slot.optString("end_hour"), item.start + 1);
            item.playTime = String.format("%02d:00", item.start);
            item.pieceId = f[2];
            item.name = o.venue.optString("name") + " " + piece.optString("name");
            item.number = 1;
            item.prepay = ApiServer.money(slot.optString("prepay_price"));
            item.cash = ApiServer.money(slot.optString("cash_price"));
            if (taken(item.pieceId, item.day, item.start)) {
                return piece.optString("name") + " " + item.playTime + " 已被预订";
            }
            o.items.add(item);
        }
        return null;
    }

    // Timed and period venues: one item for the day (period: today) and the number of people.
    private String timedItem(Order o, Map<String, String> form) {
        LocalDate day = o.kind.equals("tuangou") ? LocalDate.now() : date(ApiServer.text(form, "day"));
        if (day == null) {
            return "请选择正确的日期";
        }
        int number = ApiServer.number(ApiServer.text(form, "number"), 0);
        if (o.kind.equals("golf")) {
            number = 0;
            for (String name : o.players.split(",")) {
                number += name.trim().isEmpty() ? 0 : 1;
            }
        }
        if (number < 1) {
            return o.kind.equals("golf") ? "请填写打球人姓名" : "请选择人数";
        }
        boolean anyHour = anyHour(o.venue);
        String playTime = ApiServer.text(form, "play_time");
        JSONObject slot = server.venues.slot(o.venue, anyHour ? -1 : hour(playTime));
        if (slot == null) {
            return "该时段不可预订";
        }
        Item item = new Item();
        item.day = day.format(ApiServer.DAY);
        if (server.venues.stockLeft(o.venue, item.day) < number) {
            return "余量不足";
        }
        item.start = anyHour ? ApiServer.number(slot.optString("start_hour"), 0) : hour(playTime);
        item.end = ApiServer.number(slot.optString("end_hour"), item.start + 1);
        item.playTime = anyHour ? "" : playTime;
        item.name = o.venue.optString("name");
        item.number = number;
        item.prepay = ApiServer.money(slot.optString("prepay_price"));
        item.cash = ApiServer.money(slot.optString("cash_price"));
        o.items.add(item);
        return null;
    }

    // user/orders/stadiums {uid, status, cid, page, pageSize}: newest first; status "" = all,
    // index_wait_play = list_wait_play; cid "" = all.
    private Reply list(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        String status = ApiServer.text(form, "status");
        status = status.equals("index_wait_play") ? "list_wait_play" : status;
        String cid = ApiServer.text(form, "cid");
        List<JSONObject> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid.equals(user.optString("uid")) && (status.isEmpty() || status.equals(status(o)))
                    && (cid.isEmpty() || cid.equals(o.stadium.optString("cid")))) {
                rows.add(0, view(o));
            }
        }
        return Reply.ok(ApiServer.page(rows, form, "records"));
    }

    private Reply row(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        Order o = mine(user, form);
        return o == null ? ApiServer.fail("400", "订单不存在") : Reply.ok(view(o));
    }

    private Reply cancel(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        Order o = mine(user, form);
        if (o == null) {
            return ApiServer.fail("400", "订单不存在");
        }
        if (!status(o).equals("wait_pay")) {
            return ApiServer.fail("400", "该订单当前状态不能取消");
        }
        cancel(o);
        return Reply.ok("订单已取消");
    }

    private Reply message(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        int unpaid = 0;
        int toPlay = 0;
        for (Order o : orders.values()) {
            if (o.uid.equals(user.optString("uid"))) {
                String s = status(o);
                unpaid += s.equals("wait_pay") ? 1 : 0;
                toPlay += s.equals("list_wait_play") ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject();
        data.put("nonPaymentTotal", String.valueOf(unpaid));
        data.put("stayOffTotal", String.valueOf(toPlay));
        return Reply.ok(data);
    }

    private Reply alipay(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        Order o = mine(user, form);
        if (o == null || !status(o).equals("wait_pay")) {
            return ApiServer.fail("400", o == null ? "订单不存在" : "该订单不是待付款状态");
        }
        String base = PAY_HOST + "/alipay/" + o.oid;
        JSONObject data = new JSONObject();
        data.put("payUrl", base);
        data.put("successUrl", base + "/success");
        data.put("failUrl", base + "/fail");
        return Reply.ok(data);
    }

    private Reply wxpay(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        Order o = mine(user, form);
        if (o == null || !status(o).equals("wait_pay")) {
            return ApiServer.fail("400", o == null ? "订单不存在" : "该订单不是待付款状态");
        }
        // WeChat Pay's app payment takes its prepayid from WeChat's own unified order call and its
        // sign from the merchant's key. Here the prepayid is made up locally, the appid and
        // partnerid are fixed, and the MD5 sign uses a fixed key, so WeChat would not accept these
        // parameters.
        Map<String, String> pay = new java.util.TreeMap<>();
        pay.put("appid", "wx0000000000stadium");
        pay.put("partnerid", "1900000109");
        pay.put("prepayid", "wx" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("ddHHmmss"))
                + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        pay.put("noncestr", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=stand-in");
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        JSONObject data = new JSONObject(pay);
        data.put("sign", sign.toString());
        return Reply.ok(data);
    }

    // ---- helpers ----

    private Order mine(JSONObject user, Map<String, String> form) {
        Order o = orders.get(ApiServer.text(form, "oid"));
        return o != null && o.uid.equals(user.optString("uid")) ? o : null;
    }

    /** The order's status, an unpaid order past its expire_time becoming order_cancel. */
    private String status(Order o) {
        if (o.status.equals("wait_pay") && LocalDateTime.now().isAfter(o.expire)) {
            cancel(o);
        }
        return o.status;
    }

    private boolean released(Order o) {
        String s = status(o);
        return s.equals("order_cancel") || s.equals("unsubscribed");
    }

    private void cancel(Order o) {
        o.status = "order_cancel";
        if (!o.userCardId.isEmpty()) {
            try {
                server.cards.adjust(o.userCardId, o.cardUse);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            o.cardUse = BigDecimal.ZERO;
        }
    }

    private void paid(Order o) {
        o.status = o.stadium.optString("is_manual_confirm").equals("1") ? "confirming" : "list_wait_play";
        if (o.status.equals("list_wait_play")) {
            for (Item item : o.items) {
                for (int i = 0; i < item.number; i++) {
                    item.codes.add(String.format("%08d", random.nextInt(100000000)));
                }
            }
        }
    }

    /** The order as user/orders/row (D20) and the order list (D21) give it. */
    private JSONObject view(Order o) throws Exception {
        JSONObject v = new JSONObject();
        JSONObject s = o.stadium;
        v.put("oid", o.oid);
        v.put("uid", o.uid);
        v.put("type", o.kind);
        v.put("status", status(o));
        v.put("cid", s.optString("cid"));
        v.put("stadium_id", s.optString("stadium_id"));
        // item_id is what the app opens the stadium detail page with (book again, the venue row).
        v.put("item_id", s.optString("stadium_id"));
        v.put("item_name", o.venue.optString("name"));
        v.put("contain", o.venue.optString("contain"));
        v.put("set_stock_type", o.venue.optString("set_stock_type"));
        v.put("expiration_time", o.venue.optString("expiration_time"));
        v.put("is_manual_confirm", s.optString("is_manual_confirm", "0"));
        v.put("is_note", s.optString("is_note", "0"));
        v.put("abbreviation", s.optString("name"));
        v.put("address", s.optString("address"));
        v.put("phone", s.optString("phone"));
        v.put("latitude", s.optString("latitude"));
        v.put("longitude", s.optString("longitude"));
        v.put("min_price", server.venues.minPrice(s));
        v.put("recommend_reason", "");
        v.put("services", s.optJSONArray("services"));
        int number = 0;
        JSONArray items = new JSONArray();
        for (Item item : o.items) {
            JSONObject i = new JSONObject();
            i.put("day", item.day);
            i.put("cid", s.optString("cid"));
            i.put("number", String.valueOf(item.number));
            i.put("play_time", item.playTime);
            i.put("start_time", String.format("%02d:00", item.start));
            i.put("end_time", String.format("%02d:00", item.end));
            i.put("item_name", item.name);
            JSONArray details = new JSONArray();
            for (String code : item.codes) {
                details.put(new JSONObject().put("code", code));
            }
            i.put("details", details);
            items.put(i);
            number += item.number;
        }
        v.put("items", items);
        v.put("number", String.valueOf(number));
        v.put("player", new JSONObject().put("players", o.players).put("note", o.note));
        v.put("remind", o.remind);
        v.put("payment_method", o.paymentMethod);
        v.put("order_money", ApiServer.money(o.orderMoney));
        v.put("pay_money", ApiServer.money(o.payMoney));
        v.put("cash_money", ApiServer.money(o.cashMoney));
        v.put("reduce_money", ApiServer.money(o.reduceMoney));
        v.put("create_time", o.created.format(ApiServer.TIME));
        v.put("expire_time", o.expire.format(ApiServer.TIME));
        v.put("current_time", LocalDateTime.now().format(ApiServer.TIME));
        return v;
    }

    /** Period venues and swimming/fitness take any hour of their day. */
    private boolean anyHour(JSONObject venue) {
        String cid = server.venues.stadiumOf(venue.optString("stadium_venue_id")).optString("cid");
        return venue.optString("set_stock_type").equals("3") || cid.equals("21") || cid.equals("22");
    }

    private static int hour(String time) {
        return ApiServer.number(time.trim().split(":")[0], -1);
    }

    /** A yyyy-MM-dd day not before today, or null. */
    private static LocalDate date(String text) {
        try {
            LocalDate d = LocalDate.parse(text.trim(), ApiServer.DAY);
            return d.isBefore(LocalDate.now()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }
}
