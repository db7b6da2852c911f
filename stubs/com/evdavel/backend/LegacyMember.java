/*
 * Stand-in for the app's own backend (not available here): the older member screens' operations
 * over the same Store: the pay password (set, check, change, the SMS identity
 * check), the login devices, the head picture, the level cards and rights, the VIP renewal order.
 *
 * Member API (OkGo + MemberChecker, plain fields, plain JSON): respCode "00" ok; F1/F2/F3/F4 pay
 * password answers, T6/J8 token. Web service (arg0): the device list and removal. Level forms
 * (app/member/grade_map, right_detail): key or right_id with sign = BCrypt(sign code + timestamp),
 * answer {"state","msg","data"}, state "10000" ok, "10001" the sign does not check, "10002" no data.
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.mindrot.jbcrypt.BCrypt;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.evdavel.backend.LegacyApi.RESP_OK;
import static com.evdavel.backend.LegacyApi.resp;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyMember {

    private LegacyMember() {
    }

    static void register(LegacyApi api) {
        // ---- pay password (member API)
        api.service("member/setPayPwd", (s, r) -> {
            s.setPayPassword(member(s, r), str(r, "password1"), str(r, "password2"));
            return resp(RESP_OK, "支付密码设置成功");
        });
        api.service("member/modifyPayPwd", (s, r) -> {
            s.changePayPassword(member(s, r), str(r, "oldPassword"), str(r, "newPassword1"), str(r, "newPassword2"));
            return resp(RESP_OK, "支付密码修改成功");
        });
        api.service("member/checkPayPwd", (s, r) -> {
            s.checkPayPassword(member(s, r), str(r, "oldPassword"));
            return resp(RESP_OK, "验证成功");
        });
        api.service("member/getVerifyCode", (s, r) -> {
            String[] code = s.payIdentityCode(member(s, r));
            JsonObject out = resp(RESP_OK, "成功");
            out.addProperty("verifyCode", code[0]);
            out.addProperty("upToNumber", code[1]);
            out.addProperty("smsContent", "请用本机发送短信“" + code[0] + "”至 " + code[1] + " 完成身份验证");
            return out;
        });
        // ---- head picture (member API)
        api.service("member/uploadMemberImage", (s, r) -> {
            JsonObject out = resp(RESP_OK, "上传成功");
            out.addProperty("imageUrl", s.saveHeadImage(member(s, r), str(r, "imageName"), str(r, "imageContent")));
            return out;
        });
        // ---- login devices (web service, arg0)
        api.service("member/getBindDeviceList", (s, r) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject row : s.memberDevices(member(s, r), str(r, "deviceId"), str(r, "deviceType"))) rows.add(row);
            JsonObject out = resp(RESP_OK, "成功");
            out.add("deviceList", rows);
            return out;
        });
        api.service("member/removeBindDevice", (s, r) -> {
            List<String> ids = new ArrayList<>();
            JsonElement sent = r.get("ids");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement id : sent.getAsJsonArray()) ids.add(id.getAsString());
            }
            s.removeDevices(member(s, r), ids, str(r, "deviceId"));
            return resp(RESP_OK, "删除成功");
        });
        // ---- VIP renewal and its order (member API)
        api.service("member/getMemberRenewInfo", (s, r) -> ok(s.renewInfo(member(s, r), str(r, "brandId"))));
        api.service("pay/createOrder", (s, r) -> ok(s.vipOrder(member(s, r), str(r, "orderType"), str(r, "transAmount"),
                str(r, "totalAmount"), str(r, "goodsName"))));
        api.service("pay/payResultCallBack", (s, r) -> {
            // The pay result page (PayResultActivity, AppPayInfo) shows respMsg.
            try {
                s.vipOrderResult(member(s, r), str(r, "orderNo"));
            } catch (Store.Fail f) {
                if (Store.TOKEN_INVALID.equals(f.status)) throw f;
                JsonObject out = resp(f.status, f.getMessage());
                out.addProperty("respMsg", f.getMessage());
                return out;
            }
            JsonObject out = resp(RESP_OK, "支付成功");
            out.addProperty("respMsg", "支付成功");
            return out;
        });
        // ---- level cards and rights (signed forms)
        api.form("app/member/grade_map", LegacyApi.Form.PLAIN, (s, p) -> {
            if (!signed(s, p)) return state("10001", "请求校验失败", null);
            JsonArray pairs;
            try {
                pairs = JsonParser.parseString(str(p, "key")).getAsJsonArray();
            } catch (RuntimeException e) {
                return state("10002", "参数错误", null);
            }
            return state(LegacyApi.PHP_OK, "成功", s.levelCards(pairs));
        });
        api.form("app/member/right_detail", LegacyApi.Form.PLAIN, (s, p) -> {
            if (!signed(s, p)) return state("10001", "请求校验失败", null);
            JsonObject right = s.rightDetail(str(p, "right_id"));
            return right == null ? state("10002", "特权不存在", null) : state(LegacyApi.PHP_OK, "成功", right);
        });
    }

    private static Store.Member member(Store store, JsonObject request) {
        return store.legacyMember(str(request, "token"), str(request, "memberId"));
    }

    /** sign = BCrypt(sign code + timestamp), the timestamp within the window (MemberRight URL-encodes both once more). */
    static boolean signed(Store store, JsonObject params) {
        try {
            long ts = Long.parseLong(URLDecoder.decode(str(params, "timestamp"), StandardCharsets.UTF_8));
            String sign = URLDecoder.decode(str(params, "sign"), StandardCharsets.UTF_8);
            String code = System.getProperty(BackendServer.SIGN_CODE_PROPERTY, "");
            return Math.abs(store.now() / 1000 - ts) <= LegacyApi.SIGN_WINDOW_SECONDS && BCrypt.checkpw(code + ts, sign);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static JsonObject state(String state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject out = resp(RESP_OK, "成功");
        for (Map.Entry<String, JsonElement> e : data.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }
}
