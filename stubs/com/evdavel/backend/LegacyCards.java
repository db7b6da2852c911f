/*
 * Stand-in for the app's own backend (not available here): the web-service operations of the older
 * card screens (card detail and balance, default pay card, card type, loss report, card PIN change
 * and reset, transactions, trade records, invalid cards, card activation, virtual card products of a
 * merchant and taking one), over the same Store.
 */
package com.evdavel.backend;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.evdavel.backend.LegacyApi.RESP_OK;
import static com.evdavel.backend.LegacyApi.resp;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyCards {

    private LegacyCards() {
    }

    static void register(LegacyApi api) {
        api.service("member/appGetOverage", (s, r) ->
                ok(s.cardOverage(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"))));
        api.service("member/setDefaultPayCard", (s, r) -> {
            s.setDefaultPayCard(s.member(token(r)), str(r, "phoneNo"), str(r, "defCardNo"));
            return resp(RESP_OK, "设置成功");
        });
        api.service("member/judgeCardType", (s, r) ->
                ok(s.cardType(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"))));
        api.service("member/appChangeCardStatus", (s, r) -> {
            s.reportLoss(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"), str(r, "pin"), str(r, "cardStatus"));
            return resp(RESP_OK, "挂失成功");
        });
        api.service("member/appChangeCardPassword", (s, r) -> {
            s.changeCardPin(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"), str(r, "pin"), str(r, "newPin"));
            return resp(RESP_OK, "密码修改成功");
        });
        api.service("member/appResetCardPassword", (s, r) -> {
            s.resetCardPin(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"), str(r, "vSMSCode"), str(r, "newPin"));
            return resp(RESP_OK, "密码重置成功");
        });
        api.service("member/appGetTradeInfo", (s, r) -> {
            int count = str(r, "inqTxnNum").isEmpty() ? 10 : Integer.parseInt(str(r, "inqTxnNum"));
            JsonObject out = resp(RESP_OK, "成功");
            out.add("txnArea", s.cardTransactions(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"), count));
            return out;
        });
        api.service("member/appTradeDetail", (s, r) -> {
            Store.Member m = s.legacyMember(token(r), str(r, "memberId"));
            JsonObject out = resp(RESP_OK, "成功");
            out.add("tradeList", s.tradeRecords(m, str(r, "type")));
            return out;
        });
        api.plainService("member/getInvalidCards", (s, r) -> {
            JsonObject out = resp(RESP_OK, "成功");
            out.add("cardArea", s.invalidCards(s.member(token(r)), str(r, "phoneNo")));
            return out;
        });
        api.plainService("member/activateCard", (s, r) ->
                ok(s.activateLegacyCard(s.member(token(r)), str(r, "phoneNo"), str(r, "cardNo"))));
        api.plainService("member/getVirCardProduct", (s, r) -> {
            JsonObject out = resp(RESP_OK, "成功");
            out.add("virCardProductArea", s.virtualCardProducts(str(r, "merchantId")));
            return out;
        });
        api.plainService("registers/appBindVirtCardNew", (s, r) -> {
            JsonObject out = resp(RESP_OK, "领取成功");
            out.addProperty("cardNo", s.bindVirtualCard(s.member(token(r)), str(r, "merchantId"), str(r, "cardProductId")));
            return out;
        });
    }

    private static String token(JsonObject request) {
        return URLDecoder.decode(str(request, "token"), StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject out = resp(RESP_OK, "成功");
        for (Map.Entry<String, com.google.gson.JsonElement> e : data.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }
}
