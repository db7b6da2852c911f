/*
 * Stand-in for the app's own backend (not available here): the transports of the older app
 * versions, over the same Store as the current JSON API (JsonApi).
 *
 * Web service (HttpConnectorBase / HttpRequest / HttpDataUtil): POST /APPWebService/services/<op>
 * with one form field arg0, the request JSON either as is or as {"data": HEX(Base64(3DES(json))),
 * "index": "<111111..999998>"}. The 3DES key is TripDesKeyLibrary.getKey(getKeyIndex(index)), the
 * CBC vector getKey(0): the key library the app's salf.TripDesUtil uses. The answer is a SOAP-like
 * envelope holding <ns:return>JSON</ns:return> (OkGo's MemberChecker posts the fields plainly, without
 * arg0, and gets the JSON plainly); an encrypted request gets its answer encrypted the
 * same way under its own index. respCode "00" ok, "T5" the message fails its check (does not
 * decrypt under the index given), "T6" unknown token, "J8" expired token, "27" member data error.
 *
 * Forms (Volley: CommonNetHelper / ApiRequest / StringRequest), one route table, each route in the
 * form its callers send:
 *  - "PHP" form: one field data = Base64(RSA(public key, JSON of the params + timestamp +
 *    sign = BCrypt(sign code + timestamp))); answer {"state","msg","data"}, state "10000" ok,
 *    "10001" the data does not decrypt or the sign/timestamp does not check, "12005" no token.
 *  - DES form: each value DES-encoded (shopping.salf.DESUtil); answer the bean's JSON (CommonBean:
 *    result "0" ok, message).
 *  - plain form (HttpDataUtil): plain values; answer the bean's JSON (result "0" ok).
 *  - raw form: plain values; answer {"state","msg"} (+ "data", the route's answer, when it has one).
 * The RSA key pair and the sign code are made when the server starts; BackendServer hands the public
 * key and the sign code to the app through the settings app.backend.rsaPublicKey / app.backend.signCode.
 */
package com.evdavel.backend;

import com.evdavel.android.salf.TripDesKeyLibrary;
import com.evdavel.android.shopping.salf.DESUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.mindrot.jbcrypt.BCrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class LegacyApi {

    static final String SERVICES = "/APPWebService/services/";
    static final String PHP_OK = "10000", PHP_CHECK_FAILED = "10001", PHP_TOKEN_NOT_NULL = "12005";
    static final String RESP_OK = "00", RESP_CHECK_FAILED = "T5", RESP_TOKEN_ERROR = "T6", RESP_TOKEN_EXPIRE = "J8",
            RESP_MEMBER_DATA_ERROR = "27", RESP_SYSTEM_ERROR = "A0";
    static final long SIGN_WINDOW_SECONDS = 300;

    enum Form { PHP, DES, PLAIN, RAW }

    interface ServiceRoute {
        JsonObject handle(Store store, JsonObject request);
    }

    interface FormRoute {
        JsonElement handle(Store store, JsonObject params);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final KeyPair keys;
    private final String signCode;
    private final Map<String, ServiceRoute> services = new HashMap<>();
    private final java.util.Set<String> plainAnswers = new java.util.HashSet<>();
    private final Map<String, Form> formTypes = new HashMap<>();
    private final Map<String, FormRoute> forms = new HashMap<>();

    LegacyApi(KeyPair keys, String signCode) {
        this.keys = keys;
        this.signCode = signCode;
        // ---- web service (arg0) ----
        services.put("member/initAllData", (s, r) -> {
            Store.Member member = s.member(URLDecoder.decode(str(r, "token"), StandardCharsets.UTF_8));
            if (!str(r, "phoneNo").isEmpty() && !str(r, "phoneNo").equals(member.mobileNo)) {
                return resp(RESP_MEMBER_DATA_ERROR, "会员数据异常");
            }
            JsonObject out = resp(RESP_OK, "成功");
            for (Map.Entry<String, JsonElement> e : s.memberData(member).entrySet()) out.add(e.getKey(), e.getValue());
            return out;
        });
        services.put("member/authorizeOffLinePay", (s, r) -> {
            s.member(str(r, "token"));
            JsonObject out = resp(RESP_OK, "授权成功");
            out.addProperty("authStatus", "A");
            return out;
        });
        services.put("member/getGlobalConfig", (s, r) -> {
            JsonObject out = resp(RESP_OK, "成功");
            for (Map.Entry<String, JsonElement> e : s.appConfig().entrySet()) out.add(e.getKey(), e.getValue());
            out.addProperty("kfUrl", URLEncoder.encode(str(out, "kfUrl").replace("{host}/", BackendServer.baseUrl()), StandardCharsets.UTF_8));
            return out;
        });
        services.put("statistics/statAppOperateInfo", (s, r) -> {
            s.addStatistics(r);
            return resp(RESP_OK, "成功");
        });
        // ---- forms (Volley) ----
        form("app/version/check", Form.PHP, (s, p) -> {
            JsonObject v = s.versionCheck(str(p, "app_version"));
            int status = v.get("status").getAsInt();
            JsonObject data = new JsonObject();
            // Y/N as shopping.utils.DialogUtils reads them: an update is offered (status 1 or 2), it is forced (2)
            data.addProperty("update_option", status > 0 ? "Y" : "N");
            data.addProperty("force_up", status == 2 ? "Y" : "N");
            data.addProperty("tips", str(v, "msg"));
            data.addProperty("file_url", str(v, "url"));
            return data;
        });
        form("message/stats/unread_total", Form.PHP, (s, p) -> new JsonPrimitive(s.unreadMessages(tokenMember(s, p))));
        form("app/device/synch", Form.PHP, (s, p) -> {
            s.syncDevice(s.memberOrNull(str(p, "token")), p);
            return null;
        });
        form("app/member/synch", Form.PHP, (s, p) -> {
            s.syncMember(tokenMember(s, p), str(p, "member_no"), str(p, "name"), str(p, "gender"), str(p, "birthday"));
            return null;
        });
        form("attentionStore", Form.DES, (s, p) -> {
            JsonObject bean = new JsonObject();
            boolean followed = s.followStore(uid(s, p), str(p, "storeId"), str(p, "type"));
            bean.addProperty("result", "0");
            bean.addProperty("message", followed ? "关注成功" : "已取消关注");
            bean.addProperty("isAttentionStore", followed ? "1" : "0");
            return bean;
        });
        // the member centre's count of followed stores (uid = the member id)
        form("attentionStoreNum", Form.DES, (s, p) -> {
            JsonObject out = result0();
            out.addProperty("num", String.valueOf(s.followedStores(uid(s, p)).size()));
            return out;
        });
        // message center (HttpDataUtil forms, each value DES-encoded by SystemMessageBussinessImpl; uid is the member id; types 2, 4, 5, 7, 8)
        form("systemMessageListByType", Form.DES, (s, p) -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : s.messages(uid(s, p), str(p, "type"), Integer.parseInt(str(p, "page")), Integer.parseInt(str(p, "size")))) {
                JsonObject o = new JsonObject();
                o.addProperty("messageId", str(m, "messageId"));
                o.addProperty("messageTitle", str(m, "title"));
                o.addProperty("messageDetail", str(m, "content"));
                o.addProperty("messageTime", str(m, "time"));
                o.addProperty("messageType", m.has("storeId") ? "1" : str(m, "type")); // "1": a store's message
                withStore(m, o);
                list.add(o);
            }
            JsonObject out = result0();
            out.addProperty("type", str(p, "type"));
            out.add("systemMessageList", list);
            return out;
        });
        form("systemMessageUnread", Form.DES, (s, p) -> {
            JsonObject out = result0();
            int all = 0;
            for (Map.Entry<String, JsonObject[]> e : s.unreadByType(uid(s, p), "2", "4", "5", "7", "8").entrySet()) {
                int n = e.getValue()[0].get("count").getAsInt();
                all += n;
                out.addProperty("num" + e.getKey(), String.valueOf(n));
                if (e.getValue()[1] != null) {
                    out.addProperty("Fcontent" + e.getKey(), str(e.getValue()[1], "title"));
                    out.addProperty("Fcreated" + e.getKey(), str(e.getValue()[1], "time"));
                }
            }
            out.addProperty("unread", String.valueOf(all));
            return out;
        });
        // without messageId the lists mark a type read; with it, MessageDetailsActivity opens one message (uid = the login token)
        form("systemMessageDetail", Form.DES, (s, p) -> {
            if (!p.has("messageId")) {
                s.readMessages(uid(s, p), str(p, "type"));
                return result0();
            }
            JsonObject m = s.readMessage(uid(s, p), str(p, "messageId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("messageTitle", str(m, "title"));
            detail.addProperty("messageTime", Store.secondsText(str(m, "time")));
            detail.addProperty("messageDetail", str(m, "content"));
            withStore(m, detail);
            JsonObject out = result0();
            out.add("systemMessageDetail", detail);
            return out;
        });
        form("systemMessageDelete", Form.DES, (s, p) -> {
            s.deleteMessage(uid(s, p), str(p, "messageId"));
            return result0();
        });
        form("checkin/completeBrowseTask", Form.RAW, (s, p) -> {
            s.completeBrowseTask(tokenMember(s, p), str(p, "taskId"));
            return null;
        });
        // ---- the older screens' routes, one file per area ----
        LegacyLogin.register(this);
        LegacyStoreDetails.register(this);
        LegacyStoreLists.register(this);
        LegacyActs.register(this);
        LegacyMisc.register(this);
        LegacyCards.register(this);
        LegacyMember.register(this);
        LegacyCoupons.register(this);
        LegacyTakeout.register(this);
        LegacyShop.register(this);
    }

    /** The member of the form's token; no token at all is its own state (12005). */
    static Store.Member tokenMember(Store store, JsonObject params) {
        if (str(params, "token").isEmpty()) throw new Store.Fail(PHP_TOKEN_NOT_NULL, "token不能为空");
        return store.member(str(params, "token"));
    }

    static Store.Member uid(Store store, JsonObject params) {
        Store.Member member = store.memberById(str(params, "uid"));
        // the follow screens (BrandStoreListAdapter, GuanzhuStoreAdapter, ShopFragment) send the login token as uid
        if (member == null) member = store.memberOrNull(str(params, "uid"));
        if (member == null) throw new Store.Fail(Store.PARAM_ERROR, "会员不存在，请重新登录");
        return member;
    }

    /** A store's message carries its store (id and name) into the list row or the detail. */
    private static void withStore(JsonObject message, JsonObject out) {
        if (message.has("storeId")) {
            out.addProperty("storeId", str(message, "storeId"));
            out.addProperty("storeName", str(message, "storeName"));
        }
    }

    static JsonObject result0() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        return o;
    }

    /** The sign code handed to the app (app.backend.signCode). */
    String signCode() {
        return signCode;
    }

    void service(String op, ServiceRoute route) {
        services.put(op, route);
    }

    /** A web-service route whose callers read <ns:return> as is (HttpDataUtil + a bussiness Impl): answered unsealed. */
    void plainService(String op, ServiceRoute route) {
        services.put(op, route);
        plainAnswers.add(op);
    }

    void form(String path, Form type, FormRoute route) {
        formTypes.put(path, type);
        forms.put(path, route);
    }

    // ---------------------------------------------------------------- web service (arg0)

    HttpHandler webService() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path registered as a form (plain JSON endpoint under the services prefix) is served as a form.
            if (formTypes.containsKey(path.substring(1))) { forms().handle(exchange); return; }
            String op = path.startsWith(SERVICES) ? path.substring(SERVICES.length()) : path.substring(1);
            Store store = BackendServer.store();
            ServiceRoute route = services.get(op);
            if (store.isUnavailable(op) || route == null) {
                BackendServer.send(exchange, route == null ? 404 : 503, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            Map<String, String> fields = formFields(exchange);
            if (!fields.containsKey("arg0") && !fields.isEmpty()) {
                // The member API through OkGo (lwy.callback.MemberChecker): plain form fields, a plain JSON answer.
                JsonObject request = new JsonObject();
                fields.forEach(request::addProperty);
                BackendServer.send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(serve(store, route, request)).replace("{host}/", BackendServer.baseUrl()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String arg0 = fields.getOrDefault("arg0", "");
            int index = -1;
            JsonObject answer;
            try {
                JsonObject request = JsonParser.parseString(arg0).getAsJsonObject();
                if (request.has("data") && request.has("index")) {
                    index = Integer.parseInt(str(request, "index"));
                    if (index < 111111 || index > 999998) throw new IllegalArgumentException("index " + index);
                    request = JsonParser.parseString(decrypt3Des(str(request, "data"), index)).getAsJsonObject();
                }
                answer = serve(store, route, request);
            } catch (Exception e) {
                // Not JSON, a bad index, or data that does not decrypt under the index given.
                index = -1;
                answer = resp(RESP_CHECK_FAILED, "报文校验失败");
            }
            String json = GSON.toJson(answer).replace("{host}/", BackendServer.baseUrl());
            if (index > 0 && !plainAnswers.contains(op)) {
                JsonObject sealed = new JsonObject();
                sealed.addProperty("index", String.valueOf(index));
                sealed.addProperty("data", encrypt3Des(json, index));
                json = GSON.toJson(sealed);
            }
            String name = op.substring(op.lastIndexOf('/') + 1);
            String xml = "<?xml version='1.0' encoding='UTF-8'?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soapenv:Body><ns:" + name + "Response xmlns:ns=\"http://services.evdavel.com\"><ns:return>" + json
                    + "</ns:return></ns:" + name + "Response></soapenv:Body></soapenv:Envelope>";
            BackendServer.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        };
    }

    private static JsonObject serve(Store store, ServiceRoute route, JsonObject request) {
        try {
            return route.handle(store, request);
        } catch (Store.Fail f) {
            if (Store.TOKEN_INVALID.equals(f.status)) {
                boolean expired = store.tokenExpired(URLDecoder.decode(str(request, "token"), StandardCharsets.UTF_8));
                return resp(expired ? RESP_TOKEN_EXPIRE : RESP_TOKEN_ERROR, expired ? "登录已过期，请重新登录" : "登录信息无效，请重新登录");
            }
            JsonObject out = resp(f.status, f.getMessage());
            if (f.data != null && f.data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : f.data.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
            }
            return out;
        } catch (RuntimeException e) {
            return resp(RESP_SYSTEM_ERROR, "系统错误");
        }
    }

    static JsonObject resp(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", code);
        o.addProperty("respDesc", desc);
        return o;
    }

    // ---------------------------------------------------------------- forms (Volley)

    HttpHandler forms() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            Store store = BackendServer.store();
            Form type = formTypes.get(path);
            if (type == null && services.containsKey(path)) {
                // arg0 web-service requests the app sends to a path outside /APPWebService/services/
                webService().handle(exchange);
                return;
            }
            if (store.isUnavailable(path) || type == null) {
                BackendServer.send(exchange, type == null ? 404 : 503, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            Map<String, String> fields = formFields(exchange);
            JsonObject answer;
            if (type == Form.PHP) {
                answer = php(store, forms.get(path), fields.get("data"));
            } else {
                JsonObject params = new JsonObject();
                try {
                    for (Map.Entry<String, String> e : fields.entrySet()) {
                        params.addProperty(e.getKey(), type == Form.DES ? new DESUtil().decode(e.getValue()) : e.getValue());
                    }
                } catch (Exception e) {
                    params = null;
                }
                try {
                    answer = type == Form.RAW ? raw(store, forms.get(path), params) : bean(store, forms.get(path), params);
                } catch (Store.Fail f) {
                    // a raw-form answer with its own HTTP status (e.g. 402, an order not paid)
                    BackendServer.send(exchange, f.http, "application/json; charset=utf-8",
                            GSON.toJson(state(f.status, f.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            BackendServer.send(exchange, 200, "application/json; charset=utf-8",
                    GSON.toJson(answer).replace("{host}/", BackendServer.baseUrl()).getBytes(StandardCharsets.UTF_8));
        };
    }

    private JsonObject php(Store store, FormRoute route, String data) {
        JsonObject params;
        try {
            params = JsonParser.parseString(decryptRsa(data)).getAsJsonObject();
            long ts = Long.parseLong(str(params, "timestamp"));
            if (Math.abs(store.now() / 1000 - ts) > SIGN_WINDOW_SECONDS || !BCrypt.checkpw(signCode + ts, str(params, "sign"))) {
                throw new SecurityException("sign");
            }
        } catch (Exception e) {
            return state(PHP_CHECK_FAILED, "请求校验失败", null);
        }
        try {
            JsonElement out = route.handle(store, params);
            return state(PHP_OK, "成功", out == null ? null : GSON.toJson(out));
        } catch (Store.Fail f) {
            return state(f.status, f.getMessage(), null);
        }
    }

    private static JsonObject raw(Store store, FormRoute route, JsonObject params) {
        try {
            JsonElement out = route.handle(store, params);
            JsonObject answer = state(PHP_OK, "成功", null);
            if (out != null) answer.add("data", out);
            return answer;
        } catch (Store.Fail f) {
            if (f.http != 200) throw f;
            return state(f.status, f.getMessage(), null);
        }
    }

    /** DES and plain forms answer a bean: result "0" ok, else "1" with the message. */
    private static JsonObject bean(Store store, FormRoute route, JsonObject params) {
        JsonObject bean = new JsonObject();
        if (params == null) {
            bean.addProperty("result", "1");
            bean.addProperty("message", "参数解密失败");
            return bean;
        }
        try {
            return route.handle(store, params).getAsJsonObject();
        } catch (Store.Fail f) {
            bean.addProperty("result", "1");
            bean.addProperty("message", f.getMessage());
            return bean;
        } catch (NumberFormatException e) {
            bean.addProperty("result", "1");
            bean.addProperty("message", "请求参数错误");
            return bean;
        }
    }

    private static JsonObject state(String state, String msg, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        if (data != null) o.addProperty("data", data);
        return o;
    }

    // ---------------------------------------------------------------- crypto and forms

    /** HEX(Base64(3DES)) → text, with the request key of this index (TripDesKeyLibrary). */
    static String decrypt3Des(String hex, int index) throws Exception {
        String base64 = new String(hexDecode(hex), StandardCharsets.UTF_8);
        return new String(tripDes(Cipher.DECRYPT_MODE, index).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** text → HEX(Base64(3DES)), with the request key of this index (TripDesKeyLibrary). */
    static String encrypt3Des(String text, int index) {
        return hexEncode(seal(text, index).getBytes(StandardCharsets.UTF_8));
    }

    /** text → Base64(3DES) with the key of this index, as TripDesUtil.Decode(text, index) opens it. */
    static String seal(String text, int index) {
        try {
            return Base64.getEncoder().encodeToString(tripDes(Cipher.ENCRYPT_MODE, index).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher tripDes(int mode, int index) throws Exception {
        byte[] key = hexDecode(TripDesKeyLibrary.getKey(TripDesKeyLibrary.getKeyIndex(index)));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                new IvParameterSpec(hexDecode(TripDesKeyLibrary.getKey(0))));
        return cipher;
    }

    private String decryptRsa(String base64) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        int block = ((java.security.interfaces.RSAKey) keys.getPrivate()).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += block) {
            out.write(cipher.doFinal(in, off, Math.min(block, in.length - off)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static byte[] hexDecode(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static String hexEncode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static Map<String, String> formFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String str(JsonObject o, String key) {
        return Store.str(o, key);
    }
}
