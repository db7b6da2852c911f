/*
 * Stand-in for the app's own backend (not available here): the older shop — product detail with
 * colours and sizes (SKUs; the products themselves are the seed's "products"), each member's cart
 * (lines added, edited, removed, totalled per store), checkout (a store's cart lines become an
 * order with its address and delivery time; the order joins the member's orders in Store, state
 * "1" 待确认), and delivery addresses. Seeded from "products", "stores" and the "shop" part of
 * seed.json; one instance per Store (reset with it).
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopData {

    private final Map<String, String> storeNames = new HashMap<>();                  // storeId -> name
    private final Map<String, JsonObject> products = new LinkedHashMap<>();          // productId -> product with its colours
    private final Map<String, JsonObject> skus = new HashMap<>();                    // sku -> {sku, skuName, price, color, colorName, productId}
    private final Map<String, List<JsonObject>> carts = new HashMap<>();             // uid -> lines {id, sku, storeId, num}
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();         // uid -> addresses
    private int seq = 1000;

    ShopData(JsonObject seed) {
        if (seed.has("stores")) {
            for (JsonElement e : seed.getAsJsonArray("stores")) {
                storeNames.put(Store.str(e.getAsJsonObject(), "storeId"), Store.str(e.getAsJsonObject(), "storeName"));
            }
        }
        JsonObject shop = seed.getAsJsonObject("shop");
        Map<String, JsonObject> details = new HashMap<>();
        for (JsonElement e : shop.getAsJsonArray("productDetails")) details.put(Store.str(e.getAsJsonObject(), "productId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject d = details.get(Store.str(p, "productId"));
            if (d == null) continue;
            p.addProperty("pDestail", Store.str(d, "pDestail"));
            p.add("colors", d.getAsJsonArray("colors").deepCopy());
            products.put(Store.str(p, "productId"), p);
            for (JsonElement c : p.getAsJsonArray("colors")) {
                JsonObject color = c.getAsJsonObject();
                for (JsonElement k : color.getAsJsonArray("skus")) {
                    JsonObject sku = k.getAsJsonObject().deepCopy();
                    sku.addProperty("color", Store.str(color, "colorId"));
                    sku.addProperty("colorName", Store.str(color, "colorName"));
                    sku.addProperty("productId", Store.str(p, "productId"));
                    skus.put(Store.str(sku, "sku"), sku);
                }
            }
        }
        for (JsonElement e : shop.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String uid = Store.str(a, "uid");
            a.remove("uid");
            addresses.computeIfAbsent(uid, k -> new ArrayList<>()).add(a);
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        return o;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ products and cart

    private JsonObject product(String productId) {
        JsonObject p = products.get(productId);
        if (p == null) throw new Store.Fail(Store.PARAM_ERROR, "商品不存在或已下架");
        return p;
    }

    /** Product detail with its colours (images, sizes) and the member's cart count. */
    synchronized JsonObject productDetail(String uid, String productId) {
        JsonObject p = product(productId);
        JsonObject detail = new JsonObject();
        detail.addProperty("productName", Store.str(p, "productName"));
        detail.addProperty("productPrice", Store.str(p, "productPrice"));
        detail.addProperty("pDestail", Store.str(p, "pDestail"));
        detail.addProperty("shopcarNum", String.valueOf(cartCount(uid)));
        detail.add("colors", p.getAsJsonArray("colors").deepCopy());
        JsonObject out = ok();
        out.add("productDetail", detail);
        return out;
    }

    private int cartCount(String uid) {
        int n = 0;
        for (JsonObject line : carts.getOrDefault(uid, new ArrayList<>())) n += line.get("num").getAsInt();
        return n;
    }

    private JsonObject sku(String sku) {
        JsonObject s = skus.get(sku);
        if (s == null) throw new Store.Fail(Store.PARAM_ERROR, "请选择商品规格");
        return s;
    }

    private static int quantity(String num) {
        int n;
        try {
            n = Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail(Store.PARAM_ERROR, "请输入正确的数量");
        }
        if (n <= 0) throw new Store.Fail(Store.PARAM_ERROR, "请输入正确的数量");
        return n;
    }

    /** Adds num of a size to the cart (the same size adds up on one line); answers the cart count. */
    synchronized JsonObject addToCart(String uid, String sku, String storeId, String num) {
        sku(sku);
        int n = quantity(num);
        List<JsonObject> cart = carts.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonObject line = null;
        for (JsonObject l : cart) if (Store.str(l, "sku").equals(sku)) line = l;
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", String.valueOf(++seq));
            line.addProperty("sku", sku);
            line.addProperty("storeId", storeId);
            line.addProperty("num", 0);
            cart.add(line);
        }
        line.addProperty("num", line.get("num").getAsInt() + n);
        JsonObject out = ok();
        out.addProperty("num", String.valueOf(cartCount(uid)));
        return out;
    }

    /** The cart by store: each line with its product, size and colour, and each store's total. */
    synchronized JsonObject cart(String uid) {
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (JsonObject line : carts.getOrDefault(uid, new ArrayList<>())) {
            JsonObject sku = skus.get(Store.str(line, "sku"));
            JsonObject p = products.get(Store.str(sku, "productId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(line, "id"));
            row.addProperty("productId", Store.str(p, "productId"));
            row.addProperty("productName", Store.str(p, "productName"));
            row.addProperty("productPrice", Store.str(sku, "price"));
            row.addProperty("productImage", Store.str(p, "productImage"));
            row.addProperty("sku", Store.str(sku, "sku"));
            row.addProperty("skuName", Store.str(sku, "skuName"));
            row.addProperty("color", Store.str(sku, "color"));
            row.addProperty("colorName", Store.str(sku, "colorName"));
            row.addProperty("num", Store.str(line, "num"));
            byStore.computeIfAbsent(Store.str(line, "storeId"), k -> new ArrayList<>()).add(row);
        }
        JsonArray stores = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
            JsonObject store = new JsonObject();
            store.addProperty("storeId", e.getKey());
            store.addProperty("storeName", storeNames.getOrDefault(e.getKey(), ""));
            JsonArray lines = new JsonArray();
            for (JsonObject row : e.getValue()) lines.add(row);
            store.addProperty("totalPrice", money(total(e.getValue())));
            store.add("skuList", lines);
            stores.add(store);
        }
        JsonObject out = ok();
        out.add("shopcarInfo", stores);
        return out;
    }

    private static BigDecimal total(List<JsonObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            sum = sum.add(new BigDecimal(Store.str(row, "productPrice")).multiply(new BigDecimal(Store.str(row, "num"))));
        }
        return sum;
    }

    /** type "0" removes the line; type "1" sets its size (of the same product) and quantity. Answers the cart. */
    synchronized JsonObject editCart(String uid, String id, String type, String sku, String num) {
        List<JsonObject> cart = carts.getOrDefault(uid, new ArrayList<>());
        JsonObject line = null;
        for (JsonObject l : cart) if (Store.str(l, "id").equals(id)) line = l;
        if (line == null) throw new Store.Fail(Store.PARAM_ERROR, "购物车中没有该商品");
        if ("0".equals(type)) {
            cart.remove(line);
        } else if ("1".equals(type)) {
            JsonObject now = skus.get(Store.str(line, "sku"));
            if (!Store.str(sku(sku), "productId").equals(Store.str(now, "productId"))) {
                throw new Store.Fail(Store.PARAM_ERROR, "请选择商品规格");
            }
            line.addProperty("num", quantity(num));
            line.addProperty("sku", sku);
        } else {
            throw new Store.Fail(Store.PARAM_ERROR, "请求参数错误");
        }
        return cart(uid);
    }

    // ------------------------------------------------------------------ addresses

    private List<JsonObject> addressesOf(String uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    synchronized JsonObject addressList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject a : addressesOf(uid)) list.add(a.deepCopy());
        JsonObject out = ok();
        out.add("addressList", list);
        return out;
    }

    synchronized JsonObject defaultAddress(String uid) {
        JsonObject out = ok();
        for (JsonObject a : addressesOf(uid)) {
            if ("1".equals(Store.str(a, "isDefault"))) out.add("address", a.deepCopy());
        }
        return out;
    }

    /** Adds (no addressId) or edits an address; the first address is the default. Answers the id. */
    synchronized String saveAddress(String uid, JsonObject form) {
        String name = Store.str(form, "name").trim(), phone = Store.str(form, "phone").trim(), detail = Store.str(form, "detail").trim();
        if (name.isEmpty()) throw new Store.Fail(Store.PARAM_ERROR, "请输入收货人姓名");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Store.Fail(Store.PARAM_ERROR, "手机号码格式不正确");
        if (Store.str(form, "areaId").isEmpty() || detail.isEmpty()) throw new Store.Fail(Store.PARAM_ERROR, "请填写完整的收货地址");
        List<JsonObject> list = addressesOf(uid);
        JsonObject a = null;
        String addressId = Store.str(form, "addressId");
        if (!addressId.isEmpty()) {
            a = address(uid, addressId);
        } else {
            a = new JsonObject();
            a.addProperty("addressId", "A" + (++seq));
            a.addProperty("isDefault", list.isEmpty() ? "1" : "0");
            list.add(a);
        }
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        for (String k : new String[] { "provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName" }) {
            a.addProperty(k, Store.str(form, k));
        }
        a.addProperty("detail", detail);
        return Store.str(a, "addressId");
    }

    private JsonObject address(String uid, String addressId) {
        for (JsonObject a : addressesOf(uid)) if (Store.str(a, "addressId").equals(addressId)) return a;
        throw new Store.Fail(Store.PARAM_ERROR, "收货地址不存在");
    }

    /** type "1" makes the address the default; type "0" deletes it (the next one becomes the default). */
    synchronized void changeAddress(String uid, String addressId, String type) {
        JsonObject a = address(uid, addressId);
        List<JsonObject> list = addressesOf(uid);
        if ("1".equals(type)) {
            for (JsonObject o : list) o.addProperty("isDefault", o == a ? "1" : "0");
        } else if ("0".equals(type)) {
            list.remove(a);
            if ("1".equals(Store.str(a, "isDefault")) && !list.isEmpty()) list.get(0).addProperty("isDefault", "1");
        } else {
            throw new Store.Fail(Store.PARAM_ERROR, "请求参数错误");
        }
    }

    // ------------------------------------------------------------------ checkout

    /**
     * Checkout: the member's cart lines of the store become one order (state "1" 待确认; the caller
     * adds it to the member's orders); home delivery (deliverType "0") needs one of the member's
     * addresses and a time. The lines leave the cart.
     */
    synchronized JsonObject submitOrder(String uid, String mobileNo, JsonObject form, long now) {
        String storeId = Store.str(form, "storeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement s : cart(uid).getAsJsonArray("shopcarInfo")) {
            if (Store.str(s.getAsJsonObject(), "storeId").equals(storeId)) {
                for (JsonElement r : s.getAsJsonObject().getAsJsonArray("skuList")) rows.add(r.getAsJsonObject());
            }
        }
        if (rows.isEmpty()) throw new Store.Fail(Store.PARAM_ERROR, "购物车中没有该门店的商品");
        String deliverType = Store.str(form, "deliverType");
        JsonObject address = new JsonObject();
        if ("0".equals(deliverType)) {
            JsonObject a = address(uid, Store.str(form, "addressId"));
            if (Store.str(form, "sendTime").isEmpty()) throw new Store.Fail(Store.PARAM_ERROR, "请选择送货时间");
            address.addProperty("name", Store.str(a, "name"));
            address.addProperty("phone", Store.str(a, "phone"));
            address.addProperty("addressDetail", Store.str(a, "provinceName") + Store.str(a, "cityName") + Store.str(a, "areaName") + Store.str(a, "detail"));
        }
        JsonObject order = new JsonObject();
        String orderId = "O" + (++seq);
        order.addProperty("orderId", orderId);
        order.addProperty("ordernum", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + seq);
        order.addProperty("mobileNo", mobileNo);
        order.addProperty("orderTime", String.valueOf(now / 1000));
        order.addProperty("orderStatus", "1");
        order.addProperty("deliverType", deliverType);
        order.add("address", address);
        order.addProperty("deliverTime", Store.str(form, "sendTime"));
        order.addProperty("remark", Store.str(form, "remark"));
        order.addProperty("storeId", storeId);
        order.addProperty("storeName", storeNames.getOrDefault(storeId, ""));
        order.addProperty("totalPrice", money(total(rows)));
        JsonArray lines = new JsonArray();
        for (JsonObject r : rows) lines.add(r);
        order.add("skuList", lines);
        Iterator<JsonObject> it = carts.getOrDefault(uid, new ArrayList<>()).iterator();
        while (it.hasNext()) {
            if (storeId.equals(Store.str(it.next(), "storeId"))) it.remove();
        }
        return order;
    }
}
