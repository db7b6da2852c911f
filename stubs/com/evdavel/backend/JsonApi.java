/*
 * Stand-in for the app's own backend (not available here): the current Retrofit JSON API
 * (com.solrito.commons.api.ApiService). Each request body is JSON; each answer is
 * {"status","message","data"} with status "000000" on success. The login token comes in the
 * "token" header; without a valid one the member calls answer HTTP 401 with status "32:8010".
 */
package com.evdavel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class JsonApi implements HttpHandler {

    static final String PREFIX = "/app/api/v1.0/";

    private interface Route {
        Object handle(Store store, JsonObject body, HttpExchange exchange);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();

    JsonApi() {
        routes.put("brand/list", (s, b, x) -> s.brands());
        routes.put("cms/page", (s, b, x) -> s.cmsPage(str(b, "code"), b.has("preview") && b.get("preview").getAsBoolean(),
                s.memberOrNull(x.getRequestHeaders().getFirst("token"))));
        routes.put("product/multiSku", (s, b, x) -> {
            List<String> codes = new ArrayList<>();
            if (b.has("skus") && b.get("skus").isJsonArray()) b.getAsJsonArray("skus").forEach(e -> codes.add(e.getAsString()));
            return s.skus(codes);
        });
        routes.put("version/check", (s, b, x) -> s.versionCheck(str(b, "appVersion")));
        routes.put("ad/site", (s, b, x) -> s.ads(str(b, "site")));
        routes.put("ad/member", (s, b, x) -> s.memberAds(query(x, "code")));
        routes.put("login/captchaImage", (s, b, x) -> {
            JsonObject o = new JsonObject();
            o.addProperty("captchaImg", BackendServer.pngBase64(s.newCaptcha(str(b, "deviceId")), 120, 48));
            return o;
        });
        routes.put("login/smsCode", (s, b, x) -> {
            s.sendSmsCode(str(b, "mobileNo"), str(b, "deviceId"), str(b, "captchaCode"));
            return new JsonObject();
        });
        routes.put("login/codeLogin", (s, b, x) -> s.loginByCode(str(b, "mobileNo"), str(b, "verificationCode")));
        routes.put("login/oneKey", (s, b, x) -> s.loginOneKey(str(b, "loginToken")));
        routes.put("card/balance", (s, b, x) -> s.cardBalance(member(s, x)));
        routes.put("card/setDefault", (s, b, x) -> s.setDefaultCard(member(s, x), str(b, "cardNo")));
        routes.put("card/active", (s, b, x) -> s.activeCard(member(s, x), str(b, "cardNo")));
        routes.put("pay/cmb/status", (s, b, x) -> s.cmbStatus(member(s, x)));
        routes.put("pay/cmb/sign", (s, b, x) -> s.cmbSign(member(s, x), str(b, "type"), BackendServer.baseUrl()));
        routes.put("pay/dynamicCode", (s, b, x) -> s.dynamicCode(member(s, x), str(b, "cardNo"), str(b, "codeType")));
        routes.put("coupon/writeOff", (s, b, x) -> s.redeem(member(s, x), str(b, "voucherCode")));
        // the till and the SMS gateway (not the app): a pay code charged, an SMS to the service number (PaySocket)
        routes.put("till/charge", (s, b, x) -> PaySocket.charged(s.charge(str(b, "code"), str(b, "amount"))));
        routes.put("sms/receive", (s, b, x) -> PaySocket.smsReceived(s, str(b, "from"), str(b, "to"), str(b, "content")));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Route route = routes.get(path);
        JsonObject answer = new JsonObject();
        int http = 200;
        if (BackendServer.store().isUnavailable(path)) {
            BackendServer.send(exchange, 503, "text/plain; charset=utf-8", "服务暂不可用".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (route == null) {
            http = 404;
            answer.addProperty("status", "404");
            answer.addProperty("message", "接口不存在");
        } else {
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
                Object data = route.handle(BackendServer.store(), body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), exchange);
                answer.addProperty("status", Store.OK);
                answer.addProperty("message", "成功");
                answer.add("data", GSON.toJsonTree(data));
            } catch (Store.Fail f) {
                http = f.http;
                answer.addProperty("status", f.status);
                answer.addProperty("message", f.getMessage());
                answer.add("data", f.data);
            } catch (RuntimeException e) {
                answer.addProperty("status", Store.PARAM_ERROR);
                answer.addProperty("message", "请求参数错误");
            }
        }
        BackendServer.send(exchange, http, "application/json; charset=utf-8",
                GSON.toJson(answer).replace("{host}/", BackendServer.baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static Store.Member member(Store store, HttpExchange exchange) {
        return store.member(exchange.getRequestHeaders().getFirst("token"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String query(HttpExchange exchange, String name) {
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
