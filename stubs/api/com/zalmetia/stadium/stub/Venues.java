// Part of the API server stand-in (see ApiServer): the venues and the favourites. It serves
// stadium/search, stadium/row, stadium/getVenuePricePieces, user/favorite/row, add, cancel and
// user/favorite/stadiums. Stadiums, their venues, prices, court pieces and the cities' weather come
// from apidata.json; stock left and pieces taken come from the orders (Orders), the card flag from the
// user's cards (Cards); favourites live in memory.
//
// In the data file a stadium's is_order is "1" for booking by phone only, "2" for not bookable online,
// else "0". A venue's is_order is "1" bookable or "2" not; set_stock_type is "1" for timed venues
// (day stock "stock", price slots "prices" {"1": [...]}: key "1" is full prepayment), "2" for courts
// ("pieces" and the hourly "piece_prices") and "3" for period cards (stock over all days).
package com.zalmetia.stadium.stub;

import com.zalmetia.stadium.stub.ApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class Venues {

    /** Days ahead on sale: up to this many days from today (the app tips a later booking). */
    static final int SALE_DAYS = 7;

    private final ApiServer server;
    private final Map<String, JSONObject> stadiums = new LinkedHashMap<>();
    private final Map<String, JSONObject> venues = new HashMap<>();
    private final Map<String, JSONObject> stadiumOfVenue = new HashMap<>();
    private final Map<String, JSONObject> pieces = new HashMap<>();
    private final Map<String, String> venueOfPiece = new HashMap<>();
    /** Favourite stadium ids by uid, oldest first. */
    private final Map<String, LinkedHashSet<String>> favorites = new HashMap<>();

    Venues(ApiServer server) throws Exception {
        this.server = server;
        JSONArray list = server.data.getJSONArray("stadiums");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            stadiums.put(s.getString("stadium_id"), s);
            JSONArray vs = s.getJSONArray("venues");
            for (int j = 0; j < vs.length(); j++) {
                JSONObject v = vs.getJSONObject(j);
                venues.put(v.getString("stadium_venue_id"), v);
                stadiumOfVenue.put(v.getString("stadium_venue_id"), s);
                JSONArray ps = v.optJSONArray("pieces");
                for (int k = 0; ps != null && k < ps.length(); k++) {
                    pieces.put(ps.getJSONObject(k).getString("stadium_venue_piece_id"), ps.getJSONObject(k));
                    venueOfPiece.put(ps.getJSONObject(k).getString("stadium_venue_piece_id"), v.getString("stadium_venue_id"));
                }
            }
        }
        server.on("stadium/search", this::search);
        server.on("stadium/row", this::row);
        server.on("stadium/getVenuePricePieces", this::venuePricePieces);
        server.on("user/favorite/row", form -> favorite(form, "row"));
        server.on("user/favorite/add", form -> favorite(form, "add"));
        server.on("user/favorite/cancel", form -> favorite(form, "cancel"));
        server.on("user/favorite/stadiums", this::favoriteStadiums);
    }

    // ---- for tests ----

    /** The stadium ids that the user holds as favourites, oldest first. */
    public List<String> favorites(String uid) {
        synchronized (server) {
            return new ArrayList<>(favorites.getOrDefault(uid, new LinkedHashSet<>()));
        }
    }

    // ---- for the other areas ----

    JSONObject venue(String venueId) {
        return venueId == null ? null : venues.get(venueId);
    }

    JSONObject stadiumOf(String venueId) {
        return stadiumOfVenue.get(venueId);
    }

    JSONObject piece(String pieceId) {
        return pieces.get(pieceId);
    }

    String venueOfPiece(String pieceId) {
        return venueOfPiece.get(pieceId);
    }

    /** Whether the venue takes orders online: the stadium is not phone-only or closed, the venue open. */
    boolean bookable(JSONObject venue) {
        String stadiumOrder = stadiumOf(venue.optString("stadium_venue_id")).optString("is_order");
        return !stadiumOrder.equals("1") && !stadiumOrder.equals("2") && venue.optString("is_order").equals("1");
    }

    /** The timed price slot of a venue that covers the hour (the first slot when hour < 0), or null. */
    JSONObject slot(JSONObject venue, int hour) {
        JSONObject prices = venue.optJSONObject("prices");
        JSONArray slots = prices == null ? null : prices.optJSONArray("1");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject s = slots.optJSONObject(i);
            if (hour < 0 || (hour >= ApiServer.number(s.optString("start_hour"), 0)
                    && hour < ApiServer.number(s.optString("end_hour"), 0))) {
                return s;
            }
        }
        return null;
    }

    /** The court price slot of a venue that starts at the hour, or null. */
    JSONObject pieceSlot(JSONObject venue, int hour) {
        JSONArray slots = venue.optJSONArray("piece_prices");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            if (ApiServer.number(slots.optJSONObject(i).optString("start_hour"), -1) == hour) {
                return slots.optJSONObject(i);
            }
        }
        return null;
    }

    /** A slot's price: the prepaid and the at-the-venue parts together. */
    static BigDecimal price(JSONObject slot) {
        return ApiServer.money(slot.optString("prepay_price")).add(ApiServer.money(slot.optString("cash_price")));
    }

    /** Stock left of a timed or period venue on a day (period venues count all days). */
    int stockLeft(JSONObject venue, String day) {
        String d = venue.optString("set_stock_type").equals("3") ? null : day;
        return venue.optInt("stock") - server.orders.sold(venue.optString("stadium_venue_id"), d);
    }

    // ---- endpoints ----

    // stadium/search: filters by city_id, cid, q, is_book "1", min_price/max_price ("0" = no bound) and
    // radius (km, "0" = any) around lng/lat (a stadium without coordinates has no distance: outside any
// radius, last by distance); order "min_price" or "radius" (distance), sort asc/desc;
    // paged by page/pagesize unless map is "ismap" (the map shows them all).
    private Reply search(Map<String, String> form) throws Exception {
        String city = ApiServer.text(form, "city_id");
        String cid = ApiServer.text(form, "cid");
        String q = ApiServer.text(form, "q").toLowerCase();
        boolean bookOnly = ApiServer.text(form, "is_book").equals("1");
        BigDecimal min = ApiServer.money(ApiServer.text(form, "min_price"));
        BigDecimal max = ApiServer.money(ApiServer.text(form, "max_price"));
        double radius = ApiServer.money(ApiServer.text(form, "radius")).doubleValue();
        double[] from = point(form);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : stadiums.values()) {
            BigDecimal price = ApiServer.money(minPrice(s, false));
            double distance = from == null ? -1 : distance(from, s);
            if ((city.isEmpty() || city.equals(s.optString("city_id")))
                    && (cid.isEmpty() || cid.equals(s.optString("cid")))
                    && (q.isEmpty() || (s.optString("name") + " " + s.optString("abbreviation") + " "
                            + s.optString("address")).toLowerCase().contains(q))
                    && (!bookOnly || isBook(s).equals("1"))
                    && (min.signum() <= 0 || price.compareTo(min) >= 0)
                    && (max.signum() <= 0 || price.compareTo(max) <= 0)
                    && (radius <= 0 || (distance >= 0 && distance <= radius))) {
                JSONObject row = listRow(s, distance);
                row.put("property", s.optString("property"));
                row.put("normal_min", minPrice(s, true));
                rows.add(row);
            }
        }
        boolean byPrice = ApiServer.text(form, "order").equals("min_price");
        Comparator<JSONObject> order = byPrice
                ? Comparator.comparing(r -> ApiServer.money(r.optString("min_price")))
                : Comparator.comparingDouble(r -> r.optString("geodist").isEmpty() ? Double.MAX_VALUE
                        : ApiServer.money(r.optString("geodist")).doubleValue());
        if (byPrice || from != null) {
            rows.sort(ApiServer.text(form, "sort").equals("desc") ? order.reversed() : order);
        }
        if (ApiServer.text(form, "map").equals("ismap")) {
            JSONObject all = new JSONObject();
            all.put("total", rows.size());
            all.put("stadiums", new JSONArray(rows));
            return Reply.ok(all);
        }
        return Reply.ok(ApiServer.page(rows, form, "stadiums"));
    }

    // stadium/row: the stadium's detail for a date (default tomorrow), its venues with the prices and
    // stock left of seven days from that date; is_favorite from the given user's favourites; the
    // weather of the city, dated with the last day on sale.
    private Reply row(Map<String, String> form) throws Exception {
        JSONObject s = stadiums.get(ApiServer.text(form, "stadium_id"));
        if (s == null) {
            return ApiServer.fail("400", "场馆不存在");
        }
        LocalDate date = day(ApiServer.text(form, "date"));
        JSONObject user = server.user(form);
        JSONObject st = new JSONObject();
        for (String key : new String[] {"is_order", "cid", "stadium_id", "name", "abbreviation", "address",
                "latitude", "longitude", "phone", "trade_time", "thumb", "description", "services",
                "stadiumAlbum", "ball_nearly"}) {
            st.put(key, s.get(key));
        }
        st.put("min_price", minPrice(s, false));
        boolean favourite = user != null && favorites.getOrDefault(user.optString("uid"), new LinkedHashSet<>())
                .contains(s.optString("stadium_id"));
        st.put("is_favorite", favourite ? "1" : "0");
        JSONArray display = new JSONArray();
        JSONArray props = s.getJSONArray("properties");
        for (int i = 0; i < props.length(); i++) {
            if (!props.getJSONObject(i).optString("value").isEmpty()) {
                display.put(props.getJSONObject(i));
            }
        }
        st.put("displayStadiumProperties", display);
        st.put("stadiumProperties", props);
        JSONArray vs = new JSONArray();
        JSONArray list = s.getJSONArray("venues");
        for (int i = 0; i < list.length(); i++) {
            vs.put(venueDetail(s, list.getJSONObject(i), date));
        }
        st.put("venues", vs);
        JSONObject weathers = server.data.optJSONObject("weather");
        JSONObject cityWeather = weathers == null ? null : weathers.optJSONObject(s.optString("city_id"));
        JSONObject weather = new JSONObject(cityWeather == null ? "{}" : cityWeather.toString());
        // the weather's date is the last day on sale, which the app reads as its booking limit
        weather.put("date", LocalDate.now().plusDays(SALE_DAYS).format(ApiServer.DAY));
        JSONObject data = new JSONObject();
        data.put("is_note", s.optString("is_note", "0"));
        data.put("date", date.format(ApiServer.DAY));
        data.put("weather", weather);
        data.put("stadium", st);
        return Reply.ok(data);
    }

    private JSONObject venueDetail(JSONObject s, JSONObject v, LocalDate date) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"stadium_venue_id", "name", "expiration_time", "contain", "is_order",
                "set_stock_type", "used_stadium_manage"}) {
            out.put(key, v.optString(key));
        }
        out.put("stadium_id", s.optString("stadium_id"));
        out.put("cid", s.optString("cid"));
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = date.plusDays(i);
            String day = d.format(ApiServer.DAY);
            int total;
            int left;
            List<JSONObject> slots = new ArrayList<>();
            if (v.has("pieces")) {
                JSONArray ps = v.getJSONArray("pieces");
                JSONArray hours = v.getJSONArray("piece_prices");
                total = ps.length() * hours.length();
                left = total;
                for (int p = 0; p < ps.length(); p++) {
                    for (int h = 0; h < hours.length(); h++) {
                        int hour = ApiServer.number(hours.getJSONObject(h).optString("start_hour"), -1);
                        if (server.orders.taken(ps.getJSONObject(p).optString("stadium_venue_piece_id"), day, hour)) {
                            left--;
                        }
                    }
                }
                for (int h = 0; h < hours.length(); h++) {
                    slots.add(hours.getJSONObject(h));
                }
            } else {
                total = v.optInt("stock");
                left = Math.max(0, stockLeft(v, day));
                JSONArray ps = v.getJSONObject("prices").getJSONArray("1");
                for (int k = 0; k < ps.length(); k++) {
                    slots.add(ps.getJSONObject(k));
                }
            }
            BigDecimal lo = null;
            BigDecimal hi = null;
            BigDecimal normal = null;
            for (JSONObject slot : slots) {
                BigDecimal p = price(slot);
                BigDecimal n = ApiServer.money(slot.optString("normal_price"));
                lo = lo == null || p.compareTo(lo) < 0 ? p : lo;
                hi = hi == null || p.compareTo(hi) > 0 ? p : hi;
                normal = normal == null || n.compareTo(normal) < 0 ? n : normal;
            }
            JSONObject entry = new JSONObject();
            entry.put("day", day);
            entry.put("week", String.valueOf(d.getDayOfWeek().getValue()));
            // nothing left that day: no price, so the app shows the day as not bookable
            entry.put("min_price", left > 0 && lo != null ? ApiServer.money(lo) : "");
            entry.put("max_price", left > 0 && hi != null ? ApiServer.money(hi) : "");
            entry.put("stock_total", String.valueOf(total));
            entry.put("stock_surplus", String.valueOf(left));
            entry.put("normal_price", normal == null ? "" : ApiServer.money(normal));
            days.put(entry);
        }
        out.put("venuePrices", days);
        if (v.has("prices")) {
            JSONObject prices = new JSONObject();
            JSONArray slots = new JSONArray();
            if (stockLeft(v, date.format(ApiServer.DAY)) > 0) {
                JSONArray ps = v.getJSONObject("prices").getJSONArray("1");
                for (int k = 0; k < ps.length(); k++) {
                    slots.put(ps.getJSONObject(k));
                }
            }
            prices.put("1", slots);
            out.put("stadium_venue_prices", prices);
        }
        return out;
    }

    // stadium/getVenuePricePieces: a court venue's pieces and hourly prices on a date; is_book "1" for
    // a piece taken by an order (or a venue not bookable), is_card "1" when the user holds a card that
    // can pay at the venue.
    private Reply venuePricePieces(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null && !ApiServer.text(form, "uid").isEmpty()) {
            return ApiServer.noUser("403");
        }
        JSONObject v = venue(ApiServer.text(form, "venue_id"));
        if (v == null || !v.has("pieces")) {
            return ApiServer.fail("400", "场地不存在");
        }
        LocalDate date = day(ApiServer.text(form, "date"));
        String day = date.format(ApiServer.DAY);
        boolean open = bookable(v);
        JSONArray count = new JSONArray();
        JSONArray ps = v.getJSONArray("pieces");
        JSONArray hours = v.getJSONArray("piece_prices");
        for (int p = 0; p < ps.length(); p++) {
            String pieceId = ps.getJSONObject(p).getString("stadium_venue_piece_id");
            JSONArray prices = new JSONArray();
            for (int h = 0; h < hours.length(); h++) {
                JSONObject slot = hours.getJSONObject(h);
                int hour = ApiServer.number(slot.optString("start_hour"), -1);
                JSONObject price = new JSONObject();
                for (String key : new String[] {"start_hour", "end_hour", "payment_method", "prepay_price",
                        "cash_price", "normal_price"}) {
                    price.put(key, slot.optString(key));
                }
                price.put("price_tennis_detail_id", pieceId + String.format("%02d", hour));
                price.put("is_book", !open || server.orders.taken(pieceId, day, hour) ? "1" : "0");
                prices.put(price);
            }
            JSONObject piece = new JSONObject();
            piece.put("stadium_venue_piece_id", pieceId);
            piece.put("name", ps.getJSONObject(p).optString("name"));
            piece.put("prices", prices);
            count.put(piece);
        }
        JSONObject data = new JSONObject();
        data.put("day", day);
        data.put("week", String.valueOf(date.getDayOfWeek().getValue()));
        data.put("is_card", user != null && server.cards.hasUsable(user.optString("uid"), v.optString("stadium_venue_id"))
                ? "1" : "0");
        data.put("count", count);
        return Reply.ok(data);
    }

    // user/favorite/row, add, cancel: object "1" (a stadium) with object_id.
    private Reply favorite(Map<String, String> form, String action) {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        String object = ApiServer.text(form, "object");
        String id = ApiServer.text(form, "object_id");
        if (!object.isEmpty() && !object.equals("1")) {
            return ApiServer.fail("400", "不支持的收藏类型");
        }
        if (!stadiums.containsKey(id)) {
            return ApiServer.fail("400", "场馆不存在");
        }
        LinkedHashSet<String> mine = favorites.computeIfAbsent(user.optString("uid"), k -> new LinkedHashSet<>());
        if (action.equals("row")) {
            return Reply.ok(mine.contains(id) ? "on" : "off");
        }
        if (action.equals("add")) {
            return mine.add(id) ? Reply.ok("收藏成功") : ApiServer.fail("400", "您已收藏过该场馆");
        }
        return mine.remove(id) ? Reply.ok("已取消收藏") : ApiServer.fail("400", "您尚未收藏该场馆");
    }

    // user/favorite/stadiums: the user's favourite stadiums of a sport (cid "" = all), newest first.
    private Reply favoriteStadiums(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("403");
        }
        String cid = ApiServer.text(form, "cid");
        List<String> ids = new ArrayList<>(favorites.getOrDefault(user.optString("uid"), new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        double[] from = point(form);
        List<JSONObject> records = new ArrayList<>();
        for (String id : ids) {
            JSONObject s = stadiums.get(id);
            if (cid.isEmpty() || cid.equals(s.optString("cid"))) {
                JSONObject stadium = listRow(s, from == null ? -1 : distance(from, s));
                stadium.put("normal_price", minPrice(s, true));
                JSONObject record = new JSONObject();
                record.put("property", s.optString("property"));
                record.put("stadium", stadium);
                records.add(record);
            }
        }
        return Reply.ok(ApiServer.page(records, form, "records"));
    }

    // ---- helpers ----

    private JSONObject listRow(JSONObject s, double distance) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"stadium_id", "name", "thumb", "address", "region", "abbreviation",
                "latitude", "longitude", "trade_time"}) {
            row.put(key, s.optString(key));
        }
        row.put("min_price", minPrice(s, false));
        row.put("is_book", isBook(s));
        row.put("geodist", distance < 0 ? "" : String.format(java.util.Locale.ROOT, "%.2f", distance));
        return row;
    }

    /** "1" when the stadium takes orders online and has an open venue. */
    private String isBook(JSONObject s) {
        JSONArray vs = s.optJSONArray("venues");
        for (int i = 0; vs != null && i < vs.length(); i++) {
            if (bookable(vs.optJSONObject(i))) {
                return "1";
            }
        }
        return "0";
    }

    String minPrice(JSONObject s) {
        return minPrice(s, false);
    }

    /** The lowest price (or normal price) of the stadium's open venues, or of all when none is open. */
    private String minPrice(JSONObject s, boolean normal) {
        BigDecimal lo = null;
        JSONArray vs = s.optJSONArray("venues");
        boolean anyOpen = isBook(s).equals("1");
        for (int i = 0; vs != null && i < vs.length(); i++) {
            JSONObject v = vs.optJSONObject(i);
            if (anyOpen && !bookable(v)) {
                continue;
            }
            JSONArray slots = v.has("piece_prices") ? v.optJSONArray("piece_prices")
                    : v.optJSONObject("prices").optJSONArray("1");
            for (int k = 0; slots != null && k < slots.length(); k++) {
                JSONObject slot = slots.optJSONObject(k);
                BigDecimal p = normal ? ApiServer.money(slot.optString("normal_price")) : price(slot);
                lo = lo == null || p.compareTo(lo) < 0 ? p : lo;
            }
        }
        return lo == null ? "" : ApiServer.money(lo);
    }

    /** The form's lat/lng, or null when absent (or 0, as an app without a position sends). */
    private static double[] point(Map<String, String> form) {
        double lat = ApiServer.money(ApiServer.text(form, "lat", "latitude")).doubleValue();
        double lng = ApiServer.money(ApiServer.text(form, "lng", "longitude")).doubleValue();
        return lat == 0 && lng == 0 ? null : new double[] {lat, lng};
    }

    /** Great-circle distance in km from a point to the stadium; -1 for a stadium without coordinates. */
    private static double distance(double[] from, JSONObject s) {
        if (s.optString("latitude").isEmpty() || s.optString("longitude").isEmpty()) {
            return -1;
        }
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(ApiServer.money(s.optString("latitude")).doubleValue());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(ApiServer.money(s.optString("longitude")).doubleValue() - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A yyyy-MM-dd date, or tomorrow when absent or malformed. */
    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), ApiServer.DAY);
        } catch (Exception e) {
            return LocalDate.now().plusDays(1);
        }
    }
}
