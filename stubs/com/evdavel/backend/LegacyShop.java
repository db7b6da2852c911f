/*
 * Stand-in for the app's own backend (not available here): the older shop's routes (product
 * detail, cart, checkout, order detail, addresses; the order list and cancel/confirm are LegacyMisc's) under CommonUris.API_URL, DES form: each value
 * DES-encoded, answer the bean's JSON, result "0" ok, else "1" with the message. uid is the member
 * id. Business rules: ShopData.
 */
package com.evdavel.backend;

import com.google.gson.JsonObject;

final class LegacyShop {

    private LegacyShop() {
    }

    static void register(LegacyApi api) {
        api.form("productDetails", LegacyApi.Form.DES, (s, p) -> {
            Store.Member member = s.memberById(LegacyApi.str(p, "uid"));
            return s.shop().productDetail(member == null ? "" : member.memberId, LegacyApi.str(p, "productId"));
        });
        api.form("addShopcar", LegacyApi.Form.DES, (s, p) ->
                s.shop().addToCart(LegacyApi.uid(s, p).memberId, LegacyApi.str(p, "sku"), LegacyApi.str(p, "storeId"), LegacyApi.str(p, "num")));
        api.form("shopcarInfo", LegacyApi.Form.DES, (s, p) -> s.shop().cart(LegacyApi.uid(s, p).memberId));
        api.form("editShopcar", LegacyApi.Form.DES, (s, p) -> s.shop().editCart(LegacyApi.uid(s, p).memberId,
                LegacyApi.str(p, "id"), LegacyApi.str(p, "type"), LegacyApi.str(p, "sku"), LegacyApi.str(p, "num")));
        api.form("defaultAddress", LegacyApi.Form.DES, (s, p) -> s.shop().defaultAddress(LegacyApi.uid(s, p).memberId));
        api.form("addressList", LegacyApi.Form.DES, (s, p) -> s.shop().addressList(LegacyApi.uid(s, p).memberId));
        api.form("oprateAddress", LegacyApi.Form.DES, (s, p) -> {
            String addressId = s.shop().saveAddress(LegacyApi.uid(s, p).memberId, p);
            JsonObject bean = LegacyApi.result0();
            bean.addProperty("message", "保存成功");
            bean.addProperty("addressId", addressId);
            return bean;
        });
        api.form("deleteAddress", LegacyApi.Form.DES, (s, p) -> {
            s.shop().changeAddress(LegacyApi.uid(s, p).memberId, LegacyApi.str(p, "addressId"), LegacyApi.str(p, "type"));
            JsonObject bean = LegacyApi.result0();
            bean.addProperty("message", "1".equals(LegacyApi.str(p, "type")) ? "设置成功" : "删除成功");
            return bean;
        });
        api.form("submitOrder", LegacyApi.Form.DES, (s, p) -> {
            Store.Member member = LegacyApi.uid(s, p);
            JsonObject order = s.shop().submitOrder(member.memberId, member.mobileNo, p, s.now());
            s.addShopOrder(order);
            JsonObject bean = LegacyApi.result0();
            bean.addProperty("message", "下单成功");
            bean.addProperty("orderId", LegacyApi.str(order, "orderId"));
            return bean;
        });
        api.form("isAttentionstore", LegacyApi.Form.DES, (s, p) -> {
            JsonObject bean = LegacyApi.result0();
            bean.addProperty("isAttentionStore", s.isFollowing(LegacyApi.uid(s, p), LegacyApi.str(p, "storeId")) ? "1" : "0");
            return bean;
        });
        api.form("orderDetails", LegacyApi.Form.DES, (s, p) -> {
            JsonObject bean = LegacyApi.result0();
            bean.add("orderInfo", s.shopOrder(LegacyApi.str(p, "orderId")));
            return bean;
        });
    }
}
