/*
 * Stand-in for the app's own backend (not available here): the web-service operations of the older
 * sign-in, registration, password, phone and card-binding screens, over the same Store.
 */
package com.evdavel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.evdavel.backend.LegacyApi.RESP_OK;
import static com.evdavel.backend.LegacyApi.resp;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyLogin {

    private LegacyLogin() {
    }

    static void register(LegacyApi api) {
        api.service("registers/getImageCode", (s, r) -> {
            String[] code = s.newImageCode();
            JsonObject out = resp(RESP_OK, "成功");
            out.addProperty("vImgId", code[0]);
            out.addProperty("vImgStr", BackendServer.pngBase64(code[1], 120, 48));
            return out;
        });
        api.service("member/appVerifyPhoneNew", (s, r) -> resp(s.phoneState(str(r, "verifyPhoneNo")), ""));
        api.service("registers/sendSMSCode", (s, r) -> {
            JsonObject out = resp(RESP_OK, "验证码已发送");
            out.addProperty("vSMSId", s.sendLegacySmsCode(str(r, "phoneNo"), str(r, "vImgId"), str(r, "vImgCode")));
            return out;
        });
        api.service("registers/appRegist", (s, r) -> ok(s.register(str(r, "phoneNo"), str(r, "password"), str(r, "vSMSCode"),
                r.has("personalArea") ? r.getAsJsonObject("personalArea") : new JsonObject())));
        api.service("member/login", (s, r) -> ok(s.passwordLogin(str(r, "phoneNo"), str(r, "password"), str(r, "vImgId"), str(r, "vImgCode"))));
        api.service("member/fastLogin", (s, r) -> ok(s.fastLogin(str(r, "phoneNo"), token(r))));
        api.service("member/changeMemPassword", (s, r) -> {
            s.changePassword(str(r, "phoneNo"), str(r, "password"), str(r, "newPassword"));
            return resp(RESP_OK, "密码修改成功");
        });
        api.service("member/resetMemPassword", (s, r) -> {
            s.resetPassword(str(r, "phoneNo"), str(r, "vSMSCode"), str(r, "newPassword"));
            return resp(RESP_OK, "密码重置成功");
        });
        api.service("member/changePhoneNo", (s, r) -> {
            s.changePhone(s.member(token(r)), str(r, "ovSMSCode"), str(r, "newPhoneNo"), str(r, "vSMSCode"));
            return resp(RESP_OK, "手机号修改成功");
        });
        api.service("member/changeMemInfo", (s, r) -> {
            s.changeMemberInfo(s.member(token(r)), r.has("personalArea") ? r.getAsJsonObject("personalArea") : new JsonObject(),
                    r.has("personalOptArea") ? r.getAsJsonObject("personalOptArea") : new JsonObject());
            return resp(RESP_OK, "资料修改成功");
        });
        api.form("rules", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            out.addProperty("content", s.memberRules());
            return out;
        });
        api.form("more/aboutUs", LegacyApi.Form.PHP, (s, p) -> s.aboutUs());
        api.service("registers/judgeCardStatus", (s, r) -> {
            JsonObject out = resp(RESP_OK, "成功");
            out.add("extraInfo", s.cardState(str(r, "cardNo"), str(r, "pin"), str(r, "vImgId"), str(r, "vImgCode")));
            return out;
        });
        api.service("registers/appBindCard", (s, r) -> ok(s.bindCard(s.member(token(r)), str(r, "cardNo"), str(r, "pin"),
                str(r, "vImgId"), str(r, "vImgCode"))));
    }

    private static String token(JsonObject request) {
        return URLDecoder.decode(str(request, "token"), StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject out = resp(RESP_OK, "成功");
        for (Map.Entry<String, JsonElement> e : data.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }
}
