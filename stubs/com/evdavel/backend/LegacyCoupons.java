/*
 * Stand-in for the app's own backend (not available here): the routes of the older coupon screens:
 * lucky draw, daily check-in with its awards and reminder, shared awards, the member's
 * coupon codes by state, the member's campaign (interest) coupons and the transactions that used coupons. All are arg0 web-service routes
 * (HttpRequest / HttpDataUtil); the check-in pair is sent to checkin/… outside /APPWebService/services/. The
 * coupon lists are read by MemberStringCodeBussinessImpl without decrypting, so they are answered unsealed.
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.evdavel.backend.LegacyApi.resp;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyCoupons {

    private LegacyCoupons() {
    }

    static void register(LegacyApi api) {
        // ---- lucky draw (scratch card) ----
        api.service("member/scratchDrawChance", (s, r) -> {
            JsonObject out = ok();
            out.add("drawChanceArea", s.drawChanceArea(s.member(str(r, "token"))));
            return out;
        });
        api.service("member/scratchCardLottery", (s, r) -> {
            JsonObject out = ok();
            out.add("drawAwardArea", s.draw(s.member(str(r, "token")), str(r, "cardNo")));
            return out;
        });
        api.service("member/memberLuckyUsedDeatil", (s, r) -> {
            JsonObject out = ok();
            out.add("luckyUsedDetList", array(s.drawHistory(s.member(str(r, "token")))));
            return out;
        });
        // ---- daily check-in ----
        api.service("checkin/initCheckinInfo", (s, r) -> checkinInfo(s.checkin(s.member(str(r, "token")), false)));
        api.service("checkin/doCheckin", (s, r) -> checkinInfo(s.checkin(s.member(str(r, "token")), "1".equals(str(r, "checkinSign")))));
        api.service("checkinCard/appSetRemind", (s, r) -> {
            s.setSignRemind(s.member(str(r, "token")), str(r, "checkinId"), str(r, "setTime"), str(r, "remindStatus"));
            return resp(LegacyApi.RESP_OK, "设置成功");
        });
        api.service("checkinCard/appMyAwards", (s, r) -> {
            List<JsonObject> awards = s.signAwards(s.member(str(r, "token")));
            JsonObject out = ok();
            out.addProperty("myAwardTotal", String.valueOf(awards.size()));
            out.add("myAwards", page(awards, number(str(r, "pageNo"), 1), 10));
            return out;
        });
        // ---- shared awards ----
        api.service("member/memberShareReward", (s, r) -> {
            List<JsonObject> rewards = s.shareRewards(s.member(str(r, "token")));
            long points = 0;
            int coupons = 0;
            Set<String> friends = new HashSet<>();
            for (JsonObject reward : rewards) {
                friends.add(str(reward, "rewphoneNo"));
                if ("积分".equals(str(reward, "rewAwardName"))) points += Long.parseLong(str(reward, "rewardQty"));
                else coupons += Integer.parseInt(str(reward, "rewardQty"));
                reward.remove("mobileNo");
            }
            JsonObject out = ok();
            out.addProperty("totalNo", String.valueOf(rewards.size()));
            out.addProperty("shaRewInteQty", String.valueOf(points));
            out.addProperty("shaRewCoupQty", String.valueOf(coupons));
            out.addProperty("shaRewPeoNum", String.valueOf(friends.size()));
            out.add("shaRewList", page(rewards, number(str(r, "pageNum"), 1), number(str(r, "pagSize"), 10)));
            return out;
        });
        // ---- coupons ----
        api.plainService("barcode/searchBarcodes", (s, r) -> {
            List<JsonObject> vouchers = s.memberVouchers(s.member(str(r, "token")), str(r, "voucherState"));
            for (JsonObject v : vouchers) v.remove("mobileNo");
            JsonObject out = ok();
            out.add("datas", page(vouchers, number(str(r, "pageIndex"), 1), number(str(r, "pageSize"), 10)));
            return out;
        });
        // a code of type 4 or 5 used from the list or the older home: the card and what it gave,
        // else respCode with the reason as description
        api.plainService("barcode/useBarcode", (s, r) -> {
            JsonObject used;
            try {
                used = s.useListCode(s.member(str(r, "token")), str(r, "voucherCode"));
            } catch (Store.Fail f) {
                JsonObject out = resp(f.status, f.getMessage());
                out.addProperty("description", f.getMessage());
                return out;
            }
            JsonObject out = ok();
            out.add("cardNo", used.get("cardNo"));
            out.add("exchangeProduct", used.get("exchangeProduct"));
            return out;
        });
        api.plainService("member/campaignCustomer", (s, r) -> {
            JsonObject out = ok();
            out.add("campCustList", array(s.campaignCoupons(s.member(str(r, "token")))));
            return out;
        });
        api.plainService("member/appGetTradeRecord", (s, r) -> {
            List<JsonObject> trades = s.couponTrades(s.member(str(r, "token")));
            for (JsonObject t : trades) t.remove("mobileNo");
            JsonObject out = ok();
            out.add("txnArea", page(trades, number(str(r, "pageIndex"), 1), number(str(r, "pageSize"), 10)));
            return out;
        });
    }

    private static JsonObject ok() {
        return resp(LegacyApi.RESP_OK, "成功");
    }

    private static JsonObject checkinInfo(JsonObject info) {
        JsonObject out = ok();
        out.add("checkinInfo", info);
        return out;
    }

    private static int number(String value, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) out.add(items.get(i));
        return out;
    }
}
