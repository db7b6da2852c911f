/*
 * Stand-in for the app's own backend (not available here): the takeout (快维) business — stores
 * and their goods, delivery addresses, orders with their state flow, payment (nothing is ever
 * paid here: the payment stand-ins answer unpaid) and evaluations (likes per goods size).
 * Seeded from the "takeout" part of seed.json; one instance per Store (reset with it).
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TakeoutData {

    static final String UNPAY = "unpay", PAYED = "payed", ACCEPTED = "accepted", DELIVERED = "delivered",
            SIGNED = "signed", AUTO_SIGNED = "auto_signed", SUCCESS = "success", CANCELLED = "cancelled";
    private static final Map<String, String> STATUS_NAMES = new HashMap<>();

    static {
        STATUS_NAMES.put(UNPAY, "待支付");
        STATUS_NAMES.put(PAYED, "已支付");
        STATUS_NAMES.put(ACCEPTED, "商家已接单");
        STATUS_NAMES.put(DELIVERED, "配送中");
        STATUS_NAMES.put(SIGNED, "已签收");
        STATUS_NAMES.put(AUTO_SIGNED, "已自动签收");
        STATUS_NAMES.put(SUCCESS, "交易成功");
        STATUS_NAMES.put(CANCELLED, "已取消");
    }

    private final Map<String, JsonObject> stores = new LinkedHashMap<>();         // store_id -> store (with categories)
    private final Map<String, JsonObject> goodsBySize = new HashMap<>();          // size_id -> goods
    private final Map<String, String> storeOfSize = new HashMap<>();              // size_id -> store_id
    private final Map<String, Integer> likes = new HashMap<>();                   // size_id -> likes
    private final Map<String, Set<String>> follows = new HashMap<>();             // member_id -> store_ids
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();      // member_id -> addresses, newest last
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();         // order_no -> order
    private int seq = 100;

    TakeoutData(JsonObject seed) {
        if (seed == null) return;
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject().deepCopy();
            String storeId = Store.str(store, "store_id");
            stores.put(storeId, store);
            for (JsonElement c : store.getAsJsonArray("categories")) {
                for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goods")) {
                    JsonObject goods = g.getAsJsonObject();
                    goodsBySize.put(Store.str(goods, "size_id"), goods);
                    storeOfSize.put(Store.str(goods, "size_id"), storeId);
                    likes.put(Store.str(goods, "size_id"), goods.has("like_number") ? goods.get("like_number").getAsInt() : 0);
                }
            }
            if (store.has("followedBy")) {
                for (JsonElement m : store.getAsJsonArray("followedBy")) {
                    follows.computeIfAbsent(m.getAsString(), k -> new HashSet<>()).add(storeId);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String memberId = Store.str(a, "member_id");
            a.remove("member_id");
            addresses.computeIfAbsent(memberId, k -> new ArrayList<>()).add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            orders.put(Store.str(o, "order_no"), o);
        }
    }

    // ------------------------------------------------------------------ stores and goods

    /** The list view of a store: no categories, no followers. */
    private static JsonObject storeInfo(JsonObject store) {
        JsonObject o = store.deepCopy();
        o.remove("categories");
        o.remove("followedBy");
        return o;
    }

    synchronized JsonArray followedStores(String memberId) {
        JsonArray out = new JsonArray();
        Set<String> ids = follows.getOrDefault(memberId, new HashSet<>());
        for (JsonObject store : stores.values()) {
            if (ids.contains(Store.str(store, "store_id"))) out.add(storeInfo(store));
        }
        return out;
    }

    /** Stores within radiusKm of the point (x longitude, y latitude), nearest first. */
    synchronized JsonArray nearestStores(double x, double y, double radiusKm) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject store : stores.values()) {
            if (distanceKm(x, y, store) <= radiusKm) near.add(store);
        }
        near.sort((a, b) -> Double.compare(distanceKm(x, y, a), distanceKm(x, y, b)));
        JsonArray out = new JsonArray();
        for (JsonObject store : near) out.add(storeInfo(store));
        return out;
    }

    private static double distanceKm(double x, double y, JsonObject store) {
        double sx = Double.parseDouble(Store.str(store, "coord_x")), sy = Double.parseDouble(Store.str(store, "coord_y"));
        double r = 6371.0, dLat = Math.toRadians(sy - y), dLon = Math.toRadians(sx - x);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(y)) * Math.cos(Math.toRadians(sy)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    synchronized JsonArray findStores(String keyword) {
        JsonArray out = new JsonArray();
        for (JsonObject store : stores.values()) {
            if (keyword != null && !keyword.trim().isEmpty() && Store.str(store, "store_name").contains(keyword.trim())) {
                out.add(storeInfo(store));
            }
        }
        return out;
    }

    private JsonObject store(String storeId) {
        JsonObject store = stores.get(storeId);
        if (store == null) throw new Store.Fail(Store.PARAM_ERROR, "门店不存在");
        return store;
    }

    /** The ordering page: the store and its goods by category (likes as they are now). */
    synchronized JsonObject bookDinner(String storeId) {
        JsonObject store = store(storeId);
        JsonObject out = new JsonObject();
        out.add("store_info", storeInfo(store));
        JsonArray categories = new JsonArray();
        for (JsonElement c : store.getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            category.addProperty("cate_name", Store.str(c.getAsJsonObject(), "cate_name"));
            JsonArray goods = new JsonArray();
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goods")) goods.add(goods(g.getAsJsonObject()));
            category.add("goods_info", goods);
            categories.add(category);
        }
        out.add("category_goods", categories);
        return out;
    }

    private JsonObject goods(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("like_number", String.valueOf(likes.getOrDefault(Store.str(g, "size_id"), 0)));
        return o;
    }

    /**
     * Prices a cart of one store: goods_amount, the member discount, sale_fee (what the discount
     * takes off), amount (what is paid: goods less discount plus delivery fee). Lines are
     * [{size_id, number}]; every size must belong to the store.
     */
    synchronized JsonObject countGoods(String storeId, JsonArray lines) {
        JsonObject setting = store(storeId).getAsJsonObject("setting");
        if (lines == null || lines.size() == 0) throw new Store.Fail(Store.PARAM_ERROR, "请选择商品");
        BigDecimal goodsAmount = BigDecimal.ZERO;
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            String sizeId = Store.str(line, "size_id");
            if (!storeId.equals(storeOfSize.get(sizeId))) throw new Store.Fail(Store.PARAM_ERROR, "商品不存在");
            int number = Integer.parseInt(Store.str(line, "number"));
            if (number <= 0) throw new Store.Fail(Store.PARAM_ERROR, "商品数量不正确");
            goodsAmount = goodsAmount.add(new BigDecimal(Store.str(goodsBySize.get(sizeId), "price")).multiply(BigDecimal.valueOf(number)));
        }
        BigDecimal discount = new BigDecimal(Store.str(setting, "discount"));
        BigDecimal saleFee = discount.signum() == 0 || discount.compareTo(BigDecimal.ONE) == 0 ? BigDecimal.ZERO
                : goodsAmount.multiply(BigDecimal.ONE.subtract(discount)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal amount = goodsAmount.subtract(saleFee).add(new BigDecimal(Store.str(setting, "deliver_fee")));
        JsonObject out = new JsonObject();
        out.addProperty("goods_amount", money(goodsAmount));
        out.addProperty("discount", Store.str(setting, "discount"));
        out.addProperty("sale_fee", money(saleFee));
        out.addProperty("amount", money(amount));
        return out;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ addresses

    /** The member's delivery address last added or edited, or "" when there is none. */
    synchronized JsonElement defaultAddress(String memberId) {
        List<JsonObject> list = addresses.getOrDefault(memberId, new ArrayList<>());
        return list.isEmpty() ? new JsonPrimitive("") : list.get(list.size() - 1).deepCopy();
    }

    synchronized String addAddress(String memberId, String contactName, String phone, String address) {
        checkAddress(contactName, phone, address);
        JsonObject a = new JsonObject();
        a.addProperty("address_id", String.valueOf(++seq));
        a.addProperty("contact_name", contactName);
        a.addProperty("phone_number", phone);
        a.addProperty("address", address);
        addresses.computeIfAbsent(memberId, k -> new ArrayList<>()).add(a);
        return Store.str(a, "address_id");
    }

    synchronized String editAddress(String addressId, String contactName, String phone, String address) {
        checkAddress(contactName, phone, address);
        for (List<JsonObject> list : addresses.values()) {
            for (JsonObject a : list) {
                if (Store.str(a, "address_id").equals(addressId)) {
                    a.addProperty("contact_name", contactName);
                    a.addProperty("phone_number", phone);
                    a.addProperty("address", address);
                    list.remove(a);
                    list.add(a);
                    return addressId;
                }
            }
        }
        throw new Store.Fail(Store.PARAM_ERROR, "地址不存在");
    }

    private static void checkAddress(String contactName, String phone, String address) {
        if (contactName.isEmpty() || address.isEmpty()) throw new Store.Fail(Store.PARAM_ERROR, "请填写完整的送货信息");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Store.Fail(Store.PARAM_ERROR, "请输入正确的手机号码");
    }

    private JsonObject address(String memberId, String addressId) {
        for (JsonObject a : addresses.getOrDefault(memberId, new ArrayList<>())) {
            if (Store.str(a, "address_id").equals(addressId)) return a;
        }
        throw new Store.Fail(Store.PARAM_ERROR, "请选择送货地址");
    }

    // ------------------------------------------------------------------ orders

    /** Delivery times on offer: the next half hours from now on, up to six. */
    synchronized JsonArray deliverTimes(long now) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(now);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, 30 + (30 - c.get(Calendar.MINUTE) % 30) % 30);
        JsonArray out = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
        for (int i = 0; i < 6; i++) {
            out.add(f.format(c.getTime()));
            c.add(Calendar.MINUTE, 30);
        }
        return out;
    }

    /**
     * Places an order (unpaid) from the commit form: the goods are priced here again; the
     * address must be the member's and the goods must reach the store's minimum.
     */
    synchronized JsonObject addOrder(String memberId, JsonObject form, long now) {
        JsonObject store = store(Store.str(form, "store_id"));
        JsonObject setting = store.getAsJsonObject("setting");
        JsonObject address = address(memberId, Store.str(form, "address_id"));
        JsonArray lines = form.has("goods_info") ? form.getAsJsonArray("goods_info") : null;
        JsonObject count = countGoods(Store.str(store, "store_id"), lines);
        if (new BigDecimal(Store.str(count, "goods_amount")).compareTo(new BigDecimal(Store.str(setting, "deliver_amount"))) < 0) {
            throw new Store.Fail(Store.PARAM_ERROR, "未达到起送金额");
        }
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(++seq);
        String orderNo = "TO" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + orderId;
        order.addProperty("order_id", orderId);
        order.addProperty("order_no", orderNo);
        order.addProperty("member_id", memberId);
        order.addProperty("store_id", Store.str(store, "store_id"));
        order.addProperty("status", UNPAY);
        order.addProperty("has_comment", "N");
        order.addProperty("create_time", time(now));
        order.addProperty("hope_time", Store.str(form, "hope_time"));
        order.addProperty("remarks", Store.str(form, "notes"));
        order.addProperty("payment_type", Store.str(form, "payment_type"));
        order.addProperty("address", Store.str(address, "contact_name") + " " + Store.str(address, "phone_number") + " " + Store.str(address, "address"));
        JsonObject invoice = form.has("invoice_info") && form.get("invoice_info").isJsonObject() ? form.getAsJsonObject("invoice_info") : new JsonObject();
        order.addProperty("invoice_title", Store.str(invoice, "title"));
        order.addProperty("original_amount", Store.str(count, "goods_amount"));
        order.addProperty("sale_fee", Store.str(count, "sale_fee"));
        order.addProperty("amount", Store.str(count, "amount"));
        JsonArray goods = new JsonArray();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            goods.add(line.deepCopy());
        }
        order.add("goods", goods);
        JsonArray flow = new JsonArray();
        order.add("flow", flow);
        step(order, UNPAY, now);
        orders.put(orderNo, order);
        JsonObject out = new JsonObject();
        out.addProperty("order_id", orderId);
        out.addProperty("order_no", orderNo);
        return out;
    }

    private static void step(JsonObject order, String status, long now) {
        order.addProperty("status", status);
        JsonObject s = new JsonObject();
        s.addProperty("status", status);
        s.addProperty("status_name", STATUS_NAMES.get(status));
        s.addProperty("time", time(now));
        order.getAsJsonArray("flow").add(s);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The member's orders, newest first. */
    synchronized JsonArray orderList(String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) if (Store.str(o, "member_id").equals(memberId)) mine.add(o);
        mine.sort((a, b) -> Store.str(b, "create_time").compareTo(Store.str(a, "create_time")));
        JsonArray out = new JsonArray();
        for (JsonObject o : mine) {
            JsonObject store = stores.get(Store.str(o, "store_id"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", Store.str(o, "order_id"));
            row.addProperty("order_no", Store.str(o, "order_no"));
            row.addProperty("store_name", Store.str(store, "store_name"));
            row.addProperty("store_tel", Store.str(store, "store_tel"));
            StringBuilder names = new StringBuilder();
            for (JsonElement g : o.getAsJsonArray("goods")) {
                JsonObject goods = goodsBySize.get(Store.str(g.getAsJsonObject(), "size_id"));
                if (names.length() > 0) names.append("、");
                names.append(Store.str(goods, "goods_name")).append("×").append(Store.str(g.getAsJsonObject(), "number"));
            }
            row.addProperty("goods_name", names.toString());
            row.addProperty("amount", Store.str(o, "amount"));
            row.addProperty("create_time", Store.str(o, "create_time"));
            row.addProperty("status", Store.str(o, "status"));
            row.addProperty("comment", STATUS_NAMES.get(Store.str(o, "status")));
            row.addProperty("has_comment", Store.str(o, "has_comment"));
            out.add(row);
        }
        return out;
    }

    private JsonObject order(String orderNo) {
        JsonObject o = orders.get(orderNo);
        if (o == null) throw new Store.Fail(Store.PARAM_ERROR, "订单不存在");
        return o;
    }

    private JsonObject orderById(String orderId) {
        for (JsonObject o : orders.values()) if (Store.str(o, "order_id").equals(orderId)) return o;
        throw new Store.Fail(Store.PARAM_ERROR, "订单不存在");
    }

    synchronized JsonArray orderFlow(String orderNo) {
        return order(orderNo).getAsJsonArray("flow").deepCopy();
    }

    synchronized JsonObject orderDetail(String orderNo) {
        JsonObject o = order(orderNo);
        JsonObject store = stores.get(Store.str(o, "store_id"));
        JsonObject setting = store.getAsJsonObject("setting");
        JsonObject info = new JsonObject();
        for (String k : new String[] { "order_no", "original_amount", "amount", "sale_fee", "hope_time", "address", "remarks" }) {
            info.addProperty(k, Store.str(o, k));
        }
        info.addProperty("store_name", Store.str(store, "store_name"));
        info.addProperty("merchant_id", Store.str(store, "merchant_id"));
        info.addProperty("payment_name", "3".equals(Store.str(o, "payment_type")) ? "在线支付" : "货到付款");
        JsonObject settingInfo = new JsonObject();
        settingInfo.addProperty("store_id", Store.str(store, "store_id"));
        settingInfo.addProperty("merchant_id", Store.str(store, "merchant_id"));
        for (String k : new String[] { "discount", "deliver_fee", "sale_end_time" }) settingInfo.addProperty(k, Store.str(setting, k));
        JsonObject out = new JsonObject();
        out.add("order_info", info);
        out.add("setting_info", settingInfo);
        out.add("order_goods", orderGoods(o));
        JsonObject invoice = new JsonObject();
        invoice.addProperty("title", Store.str(o, "invoice_title"));
        out.add("invoice_info", invoice);
        return out;
    }

    private JsonArray orderGoods(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("goods")) {
            JsonObject goods = goods(goodsBySize.get(Store.str(g.getAsJsonObject(), "size_id")));
            goods.addProperty("number", Store.str(g.getAsJsonObject(), "number"));
            out.add(goods);
        }
        return out;
    }

    /** Unpaid or paid orders (not yet taken by the store) can be cancelled. */
    synchronized String cancelOrder(String orderId, long now) {
        JsonObject o = orderById(orderId);
        String status = Store.str(o, "status");
        if (!UNPAY.equals(status) && !PAYED.equals(status)) throw new Store.Fail(Store.PARAM_ERROR, "商家已接单，订单不能取消");
        step(o, CANCELLED, now);
        return orderId;
    }

    /** Receipt is confirmed while the order is on its way. */
    synchronized String signOrder(String orderId, long now) {
        JsonObject o = orderById(orderId);
        if (!DELIVERED.equals(Store.str(o, "status"))) throw new Store.Fail(Store.PARAM_ERROR, "订单尚未配送，不能确认收货");
        step(o, SIGNED, now);
        return orderId;
    }

    /** The goods of a received order, to be liked; an order is evaluated once. */
    synchronized JsonArray assessGoods(String orderNo) {
        JsonObject o = order(orderNo);
        String status = Store.str(o, "status");
        if (!SIGNED.equals(status) && !AUTO_SIGNED.equals(status) && !SUCCESS.equals(status)) {
            throw new Store.Fail(Store.PARAM_ERROR, "订单未完成，暂不能评价");
        }
        if ("Y".equals(Store.str(o, "has_comment"))) throw new Store.Fail(Store.PARAM_ERROR, "该订单已评价");
        JsonArray out = orderGoods(o);
        for (JsonElement g : out) g.getAsJsonObject().addProperty("liked", false);
        return out;
    }

    /** Likes the sizes given (each once, only sizes of the order) and marks the order evaluated. */
    synchronized String praiseGoods(String orderNo, JsonArray sizes) {
        JsonObject o = order(orderNo);
        assessGoods(orderNo);
        Set<String> ofOrder = new HashSet<>();
        for (JsonElement g : o.getAsJsonArray("goods")) ofOrder.add(Store.str(g.getAsJsonObject(), "size_id"));
        Set<String> liked = new HashSet<>();
        for (JsonElement s : sizes) {
            String sizeId = Store.str(s.getAsJsonObject(), "b");
            if (!ofOrder.contains(sizeId)) throw new Store.Fail(Store.PARAM_ERROR, "商品不属于该订单");
            liked.add(sizeId);
        }
        for (String sizeId : liked) likes.merge(sizeId, 1, Integer::sum);
        o.addProperty("has_comment", "Y");
        return orderNo;
    }

    synchronized int likesOf(String sizeId) {
        return likes.getOrDefault(sizeId, 0);
    }

    /**
     * WeChat pay order for an unpaid order of the member: the prepay parameters. The order stays
     * unpaid until a payment is confirmed, which no stand-in ever does.
     */
    synchronized JsonObject wxPay(String memberId, String orderId, String appId, String nonce) {
        JsonObject o = orderById(orderId);
        if (!Store.str(o, "member_id").equals(memberId)) throw new Store.Fail(Store.PARAM_ERROR, "订单不存在");
        if (!UNPAY.equals(Store.str(o, "status"))) throw new Store.Fail(Store.PARAM_ERROR, "订单状态已变更，无需支付");
        JsonObject out = new JsonObject();
        out.addProperty("appId", appId);
        out.addProperty("partnerId", "1900000109");
        out.addProperty("prepayId", "wx" + Store.str(o, "order_no"));
        out.addProperty("nonceStr", nonce);
        out.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.addProperty("packageValue", "Sign=WXPay");
        out.addProperty("sign", Integer.toHexString((Store.str(o, "order_no") + nonce).hashCode()));
        return out;
    }

    /** Alipay order string for a store (the app asks with the store only). */
    synchronized JsonObject alipayInfo(String storeId) {
        JsonObject store = store(storeId);
        JsonObject out = new JsonObject();
        out.addProperty("orderInfo", "partner=\"" + Store.str(store, "merchant_id") + "\"&subject=\"" + Store.str(store, "store_name")
                + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"");
        return out;
    }

    /** A paid order's payment state; an order not paid is answered 402 (the pay result screen's failure path). */
    synchronized JsonObject payState(String orderId) {
        JsonObject o = orderById(orderId);
        if (UNPAY.equals(Store.str(o, "status")) || CANCELLED.equals(Store.str(o, "status"))) {
            throw new Store.Fail(Store.ORDER_STATE, "订单未支付", 402, null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("order_id", orderId);
        out.addProperty("status", Store.str(o, "status"));
        out.addProperty("paid", true);
        return out;
    }

    synchronized String statusOf(String orderNo) {
        return Store.str(order(orderNo), "status");
    }

    static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw new Store.Fail(Store.PARAM_ERROR, "请求参数错误");
        }
    }
}
