/*
 * Stand-in for the app's own backend (not available here): the takeout (快维) routes the older
 * takeout screens call (CommonUris.TAKEOUT_* under the takeout base), raw form: plain values, answer
 * {"state","msg","data"}; state "10000" ok. Every request is signed: timestamp (seconds) and
 * sign = BCrypt(sign code + timestamp) (shopping.utils.sign.SignUtils, ApiConstants.SIGN_PREFIX =
 * the sign code); a stale timestamp or a wrong sign is refused with "10001". Business rules: TakeoutData.
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.mindrot.jbcrypt.BCrypt;

final class LegacyTakeout {

    static final String WX_APP_ID = "wx0000000000000000";

    private LegacyTakeout() {
    }

    static void register(LegacyApi api) {
        String code = api.signCode();
        api.form("store/attention", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().followedStores(member(s, p).memberId);
        });
        api.form("store/nearest", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().nearestStores(number(p, "coord_x"), number(p, "coord_y"), 5.0);
        });
        api.form("store/find", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().findStores(LegacyApi.str(p, "keyword"));
        });
        api.form("store/book_dinner", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().bookDinner(LegacyApi.str(p, "store_id"));
        });
        // params: {"b": merchant_id, "c": store_id, "d": [{size_id, number}]} (the app's own keys)
        api.form("store/count_goods", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            JsonObject cart = TakeoutData.parse(LegacyApi.str(p, "params")).getAsJsonObject();
            return s.takeout().countGoods(LegacyApi.str(cart, "c"), cart.has("d") ? cart.getAsJsonArray("d") : null);
        });
        api.form("address/info", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().defaultAddress(member(s, p).memberId);
        });
        api.form("address/do_add", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return new JsonPrimitive(s.takeout().addAddress(member(s, p).memberId, LegacyApi.str(p, "contact_name"),
                    LegacyApi.str(p, "phone_number"), LegacyApi.str(p, "address")));
        });
        api.form("address/do_edit", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return new JsonPrimitive(s.takeout().editAddress(LegacyApi.str(p, "address_id"), LegacyApi.str(p, "contact_name"),
                    LegacyApi.str(p, "phone_number"), LegacyApi.str(p, "address")));
        });
        api.form("order/get_deliver_time", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().deliverTimes(s.now());
        });
        api.form("order/do_add", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            JsonObject form = TakeoutData.parse(LegacyApi.str(p, "params")).getAsJsonObject();
            return s.takeout().addOrder(member(s, form).memberId, form, s.now());
        });
        api.form("order/order_list", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().orderList(member(s, p).memberId);
        });
        api.form("order/order_flow", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().orderFlow(LegacyApi.str(p, "order_no"));
        });
        api.form("order/order_detail", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().orderDetail(LegacyApi.str(p, "order_no"));
        });
        api.form("order/cancel_order", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return new JsonPrimitive(s.takeout().cancelOrder(LegacyApi.str(p, "order_id"), s.now()));
        });
        api.form("order/do_signed", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return new JsonPrimitive(s.takeout().signOrder(LegacyApi.str(p, "order_id"), s.now()));
        });
        api.form("comment/order_assess", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().assessGoods(LegacyApi.str(p, "order_no"));
        });
        // params: {"b": order_no, "c": [{"b": size_id}]} (the app's own keys)
        api.form("comment/praise_goods", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            JsonObject form = TakeoutData.parse(LegacyApi.str(p, "params")).getAsJsonObject();
            return new JsonPrimitive(s.takeout().praiseGoods(LegacyApi.str(form, "b"),
                    form.has("c") ? form.getAsJsonArray("c") : new JsonArray()));
        });
        // WeChat: member_id, order_id, payment_type "3"; Alipay: store_id only
        api.form("order/do_pay", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            if (!LegacyApi.str(p, "order_id").isEmpty()) {
                return s.takeout().wxPay(member(s, p).memberId, LegacyApi.str(p, "order_id"), WX_APP_ID,
                        Long.toHexString(Double.doubleToLongBits(Math.random())));
            }
            return s.takeout().alipayInfo(LegacyApi.str(p, "store_id"));
        });
        api.form("order/confirm_pay", LegacyApi.Form.RAW, (s, p) -> {
            check(s, p, code);
            return s.takeout().payState(LegacyApi.str(p, "order_id"));
        });
    }

    /** The signed-in member the app names by member_id. */
    private static Store.Member member(Store store, JsonObject params) {
        Store.Member member = store.memberById(LegacyApi.str(params, "member_id"));
        if (member == null) throw new Store.Fail(Store.PARAM_ERROR, "会员不存在，请重新登录");
        return member;
    }

    private static double number(JsonObject params, String key) {
        try {
            return Double.parseDouble(LegacyApi.str(params, key));
        } catch (NumberFormatException e) {
            throw new Store.Fail(Store.PARAM_ERROR, "请求参数错误");
        }
    }

    /** timestamp within the window and sign = BCrypt(sign code + timestamp). */
    static void check(Store store, JsonObject params, String signCode) {
        try {
            long ts = Long.parseLong(LegacyApi.str(params, "timestamp"));
            if (Math.abs(store.now() / 1000 - ts) <= LegacyApi.SIGN_WINDOW_SECONDS && BCrypt.checkpw(signCode + ts, LegacyApi.str(params, "sign"))) {
                return;
            }
        } catch (RuntimeException e) {
            // not a number, or not a BCrypt hash
        }
        throw new Store.Fail(LegacyApi.PHP_CHECK_FAILED, "请求校验失败");
    }
}
