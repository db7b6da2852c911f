/*
 * Stand-in for the app's own backend (not available here): the in-memory store and the business
 * rules behind every endpoint. Transport-neutral: JsonApi (the current Retrofit JSON API) and
 * LegacyApi (the older versions' transports) call it. Seeded from src/main/resources/backend/seed.json.
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    // Statuses the app checks (status "000000" is success; the rest are shown as the message).
    public static final String OK = "000000";
    public static final String TOKEN_INVALID = "32:8010";   // 登录失效（HTTP 401）
    public static final String PROTOCOL_CLOSED = "380003";  // 支付协议未签约或已关闭
    public static final String PARAM_ERROR = "100001";
    public static final String CAPTCHA_WRONG = "100002";
    public static final String SMS_WRONG = "100003";
    public static final String SMS_TOO_OFTEN = "100004";
    public static final String ONE_KEY_FAIL = "100005";
    public static final String CMS_NOT_FOUND = "200001";
    public static final String CARD_NOT_FOUND = "300001";
    public static final String CARD_NOT_ACTIVE = "300002";
    public static final String CARD_ALREADY_ACTIVE = "300003";
    public static final String COUPON_NOT_FOUND = "400001";
    public static final String COUPON_USED = "400002";
    public static final String COUPON_EXPIRED = "400003";
    public static final String TASK_DONE = "500001";
    public static final String MESSAGE_NOT_FOUND = "600001";

    static final long SMS_TTL = 5 * 60_000L, SMS_INTERVAL = 60_000L, TOKEN_TTL = 7 * 24 * 3600_000L, CODE_TTL = 60_000L;

    /** A rule broken by a request: the status and message the caller gets (HTTP 200 unless set). */
    public static final class Fail extends RuntimeException {
        public final String status;
        public final int http;
        public final JsonElement data;

        Fail(String status, String message) {
            this(status, message, 200, null);
        }

        Fail(String status, String message, int http, JsonElement data) {
            super(message);
            this.status = status;
            this.http = http;
            this.data = data;
        }
    }

    static final class Card {
        String cardNo, cardProduct, cardIcon, link; // link: the card's CMS page (linkType 2), may be empty
        long points;
        boolean isDefault, isActive;
        final List<JsonObject> coupons = new ArrayList<>(); // coupons held on the card (bonusId 7…)
    }

    static final class Member {
        String mobileNo, memberId, nickName, custType;
        String gender = "", birthday = "";
        final List<Card> cards = new ArrayList<>();
        final Map<String, String> cmbStatus = new HashMap<>(); // pay type -> "1" signed
    }

    static final class Expiring {
        final String value, owner;
        final long expiresAt;

        Expiring(String value, String owner, long expiresAt) {
            this.value = value;
            this.owner = owner;
            this.expiresAt = expiresAt;
        }
    }

    static final class Coupon {
        String voucherCode, voucherType, redeemedBy;
        boolean expired;
    }

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private final Map<String, Member> members = new LinkedHashMap<>();     // by mobileNo
    private final Map<String, Expiring> tokens = new HashMap<>();          // token -> mobileNo
    private final Map<String, String> captchas = new HashMap<>();          // deviceId -> code
    private final Map<String, Expiring> smsCodes = new HashMap<>();        // mobileNo -> code
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Map<String, Expiring> dynCodes = new HashMap<>();        // code -> cardNo
    private final Map<String, String[]> cmbSigns = new HashMap<>();        // signId -> {mobileNo, type}
    private final Map<String, Coupon> coupons = new HashMap<>();
    private final Set<String> unavailable = new HashSet<>();               // routes that answer HTTP 503
    private final Map<String, Set<String>> follows = new HashMap<>();      // memberId -> followed storeIds
    private final Set<String> browseTasksDone = new HashSet<>();           // memberId + "/" + taskId
    private final List<JsonObject> statistics = new ArrayList<>();         // app operation reports
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();      // device_no -> last report

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            Member member = new Member();
            member.mobileNo = str(m, "mobileNo");
            member.memberId = str(m, "memberId");
            member.nickName = str(m, "nickName");
            member.custType = str(m, "custType");
            for (JsonElement c : m.getAsJsonArray("cards")) {
                member.cards.add(card(c.getAsJsonObject(), str(c.getAsJsonObject(), "cardNo")));
            }
            members.put(member.mobileNo, member);
        }
        for (JsonElement e : seed.getAsJsonArray("tokens")) {
            JsonObject t = e.getAsJsonObject();
            tokens.put(str(t, "token"), new Expiring(str(t, "mobileNo"), null, t.get("expiresAt").getAsLong()));
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) messages.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("cardCoupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            String cardNo = str(coupon, "cardNo");
            coupon.remove("cardNo");
            for (Member m : members.values()) {
                for (Card c : m.cards) if (c.cardNo.equals(cardNo)) c.coupons.add(coupon);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            Coupon coupon = new Coupon();
            coupon.voucherCode = str(c, "voucherCode");
            coupon.voucherType = str(c, "voucherType");
            coupon.expired = c.has("expired") && c.get("expired").getAsBoolean();
            coupons.put(coupon.voucherCode, coupon);
        }
    }

    /** A fresh store from the seed file on the class path. */
    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backend seed /backend/seed.json", e);
        }
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the store's clock on (for expiry). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Makes a route (e.g. "ad/site", "member/initAllData") answer HTTP 503 as if the service were down, until reset. */
    public synchronized void setUnavailable(String route, boolean down) {
        if (down) unavailable.add(route);
        else unavailable.remove(route);
    }

    public synchronized boolean isUnavailable(String route) {
        return unavailable.contains(route);
    }

    // ---- content: brands, CMS, SKUs, ads, version ----

    public synchronized JsonArray brands() {
        return seed.getAsJsonArray("brands").deepCopy();
    }

    /**
     * The CMS page; floors outside their start/end time are left out unless previewing. With a
     * signed-in member (else null) the member floors (type 17) show that member's points, cards
     * and level (custType "2": 尊享会员).
     */
    public synchronized JsonObject cmsPage(String code, boolean preview, Member member) {
        for (JsonElement e : seed.getAsJsonArray("cms")) {
            JsonObject page = e.getAsJsonObject();
            if (!page.get("code").getAsString().equals(code)) continue;
            JsonObject out = page.deepCopy();
            JsonArray floors = new JsonArray();
            String now = time(now());
            for (JsonElement f : page.getAsJsonArray("floors")) {
                if (preview || inTime(f.getAsJsonObject(), now)) {
                    JsonObject floor = f.deepCopy().getAsJsonObject();
                    if (member != null && floor.get("type").getAsInt() == 17) personalise(floor, member);
                    floors.add(floor);
                }
            }
            out.add("floors", floors);
            return out;
        }
        throw new Fail(CMS_NOT_FOUND, "页面不存在");
    }

    private static boolean inTime(JsonObject o, String now) {
        String start = str(o, "startTime"), end = str(o, "endTime");
        return (start.isEmpty() || start.compareTo(now) <= 0) && (end.isEmpty() || end.compareTo(now) > 0);
    }

    private static void personalise(JsonObject floor, Member member) {
        long points = 0;
        JsonArray cards = new JsonArray();
        for (Card c : member.cards) {
            if (c.isActive) points += c.points;
            JsonObject o = new JsonObject();
            o.addProperty("icon", c.cardIcon);
            o.addProperty("name", c.cardProduct);
            cards.add(o);
        }
        floor.addProperty("usualPoint", String.valueOf(points));
        floor.add("cards", cards);
        floor.addProperty("vip", "2".equals(member.custType));
    }

    /** The SKUs asked for, in the order asked; unknown codes are left out. */
    public synchronized JsonObject skus(List<String> codes) {
        JsonArray items = new JsonArray();
        for (String code : codes) {
            for (JsonElement e : seed.getAsJsonArray("skus")) {
                if (code.equals(str(e.getAsJsonObject(), "skuNo"))) items.add(e.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    public synchronized JsonObject ads(String site) {
        if (site == null || site.isEmpty()) throw new Fail(PARAM_ERROR, "广告位不能为空");
        JsonArray items = new JsonArray();
        String now = time(now());
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            if (site.equals(str(e.getAsJsonObject(), "site")) && inTime(e.getAsJsonObject(), now)) items.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    public synchronized JsonArray memberAds(String code) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("memberAds")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                JsonObject ad = e.deepCopy().getAsJsonObject();
                ad.remove("code");
                out.add(ad);
            }
        }
        return out;
    }

    /** The app-wide settings of the older versions (coupon expiry notice days, customer service link, image host). */
    public synchronized JsonObject appConfig() {
        return seed.getAsJsonObject("appConfig").deepCopy();
    }

    /** status 0: up to date, 1: update offered, 2: update required (below the minimum). */
    public synchronized JsonObject versionCheck(String appVersion) {
        if (appVersion == null || !appVersion.matches("\\d+(\\.\\d+)*")) throw new Fail(PARAM_ERROR, "版本号格式错误");
        JsonObject v = seed.getAsJsonObject("version");
        int status = compareVersion(appVersion, str(v, "minimum")) < 0 ? 2
                : compareVersion(appVersion, str(v, "latest")) < 0 ? 1 : 0;
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", status == 0 ? "已是最新版本" : str(v, "msg"));
        out.addProperty("url", status == 0 ? "" : str(v, "url"));
        return out;
    }

    public synchronized String latestVersion() {
        return str(seed.getAsJsonObject("version"), "latest");
    }

    /** A new release goes out: later checks offer it, and require it below minimum. */
    public synchronized void publishVersion(String latest, String minimum) {
        seed.getAsJsonObject("version").addProperty("latest", latest);
        seed.getAsJsonObject("version").addProperty("minimum", minimum);
    }

    // ---- sign-in ----

    /** A new captcha for the device (the previous one stops working). */
    public synchronized String newCaptcha(String deviceId) {
        String code = digits(4);
        captchas.put(deviceId == null ? "" : deviceId, code);
        return code;
    }

    /** The captcha last drawn for a device (what the user reads off the image), or null. */
    public synchronized String captchaOf(String deviceId) {
        return captchas.get(deviceId == null ? "" : deviceId);
    }

    /** Checks the captcha (one use) and sends a 6-digit SMS code to the phone; returns the code. */
    public synchronized String sendSmsCode(String mobileNo, String deviceId, String captchaCode) {
        checkMobile(mobileNo);
        String expected = captchas.remove(deviceId == null ? "" : deviceId);
        if (expected == null || !expected.equalsIgnoreCase(captchaCode == null ? "" : captchaCode.trim())) {
            throw new Fail(CAPTCHA_WRONG, "图形验证码错误，请重新输入");
        }
        Long last = smsSentAt.get(mobileNo);
        if (last != null && now() - last < SMS_INTERVAL) throw new Fail(SMS_TOO_OFTEN, "验证码已发送，请稍后再试");
        String code = digits(6);
        smsCodes.put(mobileNo, new Expiring(code, mobileNo, now() + SMS_TTL));
        smsSentAt.put(mobileNo, now());
        System.out.println("[backend] 短信验证码 " + mobileNo + ": " + code);
        return code;
    }

    /** The SMS code last sent to a phone (what the user reads on the phone), or null. */
    public synchronized String lastSmsCode(String mobileNo) {
        Expiring e = smsCodes.get(mobileNo);
        return e == null ? null : e.value;
    }

    /** Login by SMS code; an unknown phone is registered with a new card. */
    public synchronized JsonObject loginByCode(String mobileNo, String code) {
        checkMobile(mobileNo);
        Expiring sms = smsCodes.get(mobileNo);
        if (sms == null || sms.expiresAt <= now() || !sms.value.equals(code)) {
            throw new Fail(SMS_WRONG, "验证码错误或已失效");
        }
        smsCodes.remove(mobileNo);
        Member member = members.get(mobileNo);
        if (member == null) {
            member = new Member();
            member.mobileNo = mobileNo;
            member.memberId = "M" + digits(7);
            member.nickName = "会员" + mobileNo.substring(7);
            member.custType = "1";
            Card card = card(seed.getAsJsonObject("newMemberCard"), "9100" + digits(15));
            card.isDefault = card.isActive = true;
            member.cards.add(card);
            members.put(mobileNo, member);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Expiring(mobileNo, null, now() + TOKEN_TTL));
        JsonObject detail = new JsonObject();
        detail.addProperty("memberId", member.memberId);
        detail.addProperty("nickName", member.nickName);
        detail.addProperty("avataUrl", "");
        detail.addProperty("cardNo", defaultCard(member) == null ? "" : defaultCard(member).cardNo);
        detail.addProperty("custType", member.custType);
        JsonObject out = new JsonObject();
        out.addProperty("isUserInfoCompleted", "Y");
        out.addProperty("token", token);
        out.addProperty("mobileNo", mobileNo);
        out.add("memberDetail", detail);
        return out;
    }

    /** One-key login needs the operator's verification service, which is not available here. */
    public synchronized JsonObject loginOneKey(String loginToken) {
        if (loginToken == null || loginToken.isEmpty()) throw new Fail(PARAM_ERROR, "一键登录授权信息为空");
        throw new Fail(ONE_KEY_FAIL, "一键登录暂不可用，请使用验证码登录");
    }

    /** The member a token belongs to, or null when the token is missing, unknown or expired. */
    public synchronized Member memberOrNull(String token) {
        Expiring t = token == null ? null : tokens.get(token);
        return t == null || t.expiresAt <= now() ? null : members.get(t.value);
    }

    /** The member a token belongs to; a missing, unknown or expired token fails with 32:8010. */
    public synchronized Member member(String token) {
        Expiring t = token == null ? null : tokens.get(token);
        if (t == null || t.expiresAt <= now()) {
            throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录", 401, null);
        }
        return members.get(t.value);
    }

    /** True when the token was issued but has run out (as opposed to unknown). */
    public synchronized boolean tokenExpired(String token) {
        Expiring t = token == null ? null : tokens.get(token);
        return t != null && t.expiresAt <= now();
    }

    /** The member with this member id (the legacy "uid"), or null. */
    public synchronized Member memberById(String memberId) {
        for (Member m : members.values()) {
            if (m.memberId.equals(memberId)) return m;
        }
        return null;
    }

    /**
     * The legacy member view ("initAllData"): member id and the card area, each card with its
     * balance area — points (bonusId 33…, active cards only) and the coupons on the card (7…).
     */
    public synchronized JsonObject memberData(Member member) {
        JsonArray area = new JsonArray();
        String yearEnd = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(now())) + "1231";
        for (Card c : member.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("cardNo", c.cardNo);
            o.addProperty("cardProduct", c.cardProduct);
            o.addProperty("cardUrl", c.cardIcon.replace("{host}/", ""));
            o.addProperty("cardStatus", c.isActive ? "Activated" : "PreActivated");
            o.addProperty("isDefault", c.isDefault ? 1 : 0);
            o.addProperty("isActive", c.isActive ? 1 : 0);
            JsonArray balance = new JsonArray();
            if (c.isActive) {
                JsonObject points = new JsonObject();
                points.addProperty("bonusId", "3300000999");
                points.addProperty("bonusName", "积分");
                points.addProperty("qty", String.valueOf(c.points));
                points.addProperty("endDate", yearEnd);
                balance.add(points);
                for (JsonObject k : c.coupons) balance.add(k.deepCopy());
            }
            o.add("balanceArea", balance);
            area.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("memId", member.memberId);
        out.addProperty("phoneNo", member.mobileNo);
        out.addProperty("nickName", member.nickName);
        out.addProperty("isMale", member.gender);
        out.addProperty("birthDay", member.birthday);
        out.addProperty("cardArea", area.toString());
        Card def = defaultCard(member);
        out.addProperty("defCardNo", def == null ? "" : def.cardNo);
        return out;
    }

    /** A device reports itself (at each start); a signed-in member is tied to it. */
    public synchronized void syncDevice(Member member, JsonObject info) {
        String deviceNo = str(info, "device_no");
        if (deviceNo.isEmpty()) throw new Fail(PARAM_ERROR, "设备号不能为空");
        JsonObject device = info.deepCopy();
        device.remove("token");
        device.remove("sign");
        device.remove("timestamp");
        if (member != null) device.addProperty("member_no", member.memberId);
        devices.put(deviceNo, device);
    }

    /** The devices reported so far, by device number. */
    public synchronized Map<String, JsonObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    /** The app sends the member's profile; it must be the token's own member. */
    public synchronized void syncMember(Member member, String memberNo, String name, String gender, String birthday) {
        if (!member.memberId.equals(memberNo)) throw new Fail(PARAM_ERROR, "会员信息不一致");
        if (name != null && !name.isEmpty()) member.nickName = name;
        if (gender != null && !gender.isEmpty()) member.gender = gender;
        if (birthday != null && !birthday.isEmpty()) member.birthday = birthday;
    }

    /** The member's unread messages. */
    public synchronized int unreadMessages(Member member) {
        int n = 0;
        for (JsonObject m : messages) {
            if (member.mobileNo.equals(str(m, "mobileNo")) && !m.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    /** The member's messages of one type, newest first, page (from 1) of size. */
    public synchronized List<JsonObject> messages(Member member, String type, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : messages) {
            if (member.mobileNo.equals(str(m, "mobileNo")) && type.equals(str(m, "type"))) all.add(m.deepCopy());
        }
        all.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Unread count and the newest unread message per type. */
    public synchronized Map<String, JsonObject[]> unreadByType(Member member, String... types) {
        Map<String, JsonObject[]> out = new LinkedHashMap<>();
        for (String type : types) {
            int n = 0;
            JsonObject newest = null;
            for (JsonObject m : messages) {
                if (!member.mobileNo.equals(str(m, "mobileNo")) || !type.equals(str(m, "type")) || m.get("read").getAsBoolean()) continue;
                n++;
                if (newest == null || str(m, "time").compareTo(str(newest, "time")) > 0) newest = m;
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", n);
            out.put(type, new JsonObject[]{count, newest == null ? null : newest.deepCopy()});
        }
        return out;
    }

    /** Opening a message type marks its messages read. */
    public synchronized void readMessages(Member member, String type) {
        for (JsonObject m : messages) {
            if (member.mobileNo.equals(str(m, "mobileNo")) && type.equals(str(m, "type"))) m.addProperty("read", true);
        }
    }

    public synchronized void deleteMessage(Member member, String messageId) {
        if (!messages.removeIf(m -> member.mobileNo.equals(str(m, "mobileNo")) && str(m, "messageId").equals(messageId))) {
            throw new Fail(MESSAGE_NOT_FOUND, "消息不存在");
        }
    }

    /** Follows (type "1") or stops following (any other type) a store; returns whether it is followed now. */
    public synchronized boolean followStore(Member member, String storeId, String type) {
        if (storeId == null || storeId.isEmpty()) throw new Fail(PARAM_ERROR, "门店不能为空");
        Set<String> set = follows.computeIfAbsent(member.memberId, k -> new HashSet<>());
        if ("1".equals(type)) set.add(storeId);
        else set.remove(storeId);
        return set.contains(storeId);
    }

    /** A browse task counts once per member. */
    public synchronized void completeBrowseTask(Member member, String taskId) {
        if (taskId == null || taskId.isEmpty()) throw new Fail(PARAM_ERROR, "任务不能为空");
        if (!browseTasksDone.add(member.memberId + "/" + taskId)) throw new Fail(TASK_DONE, "该任务已完成");
    }

    public synchronized void addStatistics(JsonObject report) {
        statistics.add(report.deepCopy());
    }

    /** The operation reports received so far. */
    public synchronized List<JsonObject> statistics() {
        return new ArrayList<>(statistics);
    }

    // ---- cards ----

    /** balance: the points of the member's active cards. */
    public synchronized JsonObject cardBalance(Member member) {
        long points = 0;
        JsonArray area = new JsonArray();
        for (Card c : member.cards) {
            if (c.isActive) points += c.points;
            JsonObject o = new JsonObject();
            o.addProperty("cardNo", c.cardNo);
            o.addProperty("cardProduct", c.cardProduct);
            o.addProperty("totalPointQty", String.valueOf(c.points));
            o.addProperty("cardIcon", c.cardIcon);
            o.addProperty("linkType", c.link.isEmpty() ? 0 : 2);
            o.addProperty("link", c.link);
            o.addProperty("isDefault", c.isDefault ? 1 : 0);
            o.addProperty("isActive", c.isActive ? 1 : 0);
            area.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("balance", String.valueOf(points));
        out.add("cardArea", area);
        return out;
    }

    public synchronized String setDefaultCard(Member member, String cardNo) {
        Card card = card(member, cardNo);
        if (!card.isActive) throw new Fail(CARD_NOT_ACTIVE, "该卡未激活，请先激活");
        for (Card c : member.cards) c.isDefault = c == card;
        return "设置成功";
    }

    public synchronized String activeCard(Member member, String cardNo) {
        Card card = card(member, cardNo);
        if (card.isActive) throw new Fail(CARD_ALREADY_ACTIVE, "该卡已激活");
        card.isActive = true;
        return "激活成功";
    }

    // ---- pay code and CMB ----

    public synchronized JsonArray cmbStatus(Member member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("cmbPayWays")) {
            String type = str(e.getAsJsonObject(), "type");
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("status", member.cmbStatus.getOrDefault(type, "0"));
            o.addProperty("tag", str(e.getAsJsonObject(), "tag"));
            out.add(o);
        }
        return out;
    }

    /** Starts signing a pay way: type 2 gives the sign data for the CMB app, type 3 the H5 page. */
    public synchronized String cmbSign(Member member, String type, String baseUrl) {
        if (!"2".equals(type) && !"3".equals(type)) throw new Fail(PARAM_ERROR, "签约类型错误");
        String signId = UUID.randomUUID().toString().replace("-", "");
        cmbSigns.put(signId, new String[]{member.mobileNo, type});
        return "3".equals(type) ? baseUrl + "h5/cmb/sign?signId=" + signId
                : "{\"signId\":\"" + signId + "\",\"type\":\"2\"}";
    }

    /** The bank confirms a signing; the member's pay way is then open. */
    public synchronized boolean completeCmbSign(String signId) {
        String[] sign = cmbSigns.remove(signId);
        if (sign == null) return false;
        members.get(sign[0]).cmbStatus.put(sign[1], "1");
        return true;
    }

    /** A new pay code each call, valid for a minute. codeType 1: points card; 2/3: CMB (signed only). */
    public synchronized JsonObject dynamicCode(Member member, String cardNo, String codeType) {
        if (!"1".equals(codeType)) {
            if (!"2".equals(codeType) && !"3".equals(codeType)) throw new Fail(PARAM_ERROR, "付款方式错误");
            if (!"1".equals(member.cmbStatus.get(codeType))) {
                throw new Fail(PROTOCOL_CLOSED, "支付协议未开通或已关闭", 200, new JsonObject());
            }
        }
        Card card = cardNo == null || cardNo.isEmpty() ? defaultCard(member) : card(member, cardNo);
        if (card == null) throw new Fail(CARD_NOT_FOUND, "暂无可用会员卡");
        if (!card.isActive) throw new Fail(CARD_NOT_ACTIVE, "该卡未激活，请先激活");
        String code;
        do {
            code = "28" + codeType + digits(15);
        } while (dynCodes.containsKey(code));
        long expiresAt = now() + CODE_TTL;
        dynCodes.put(code, new Expiring(card.cardNo, member.mobileNo, expiresAt));
        JsonObject out = new JsonObject();
        out.addProperty("cardNo", card.cardNo);
        out.addProperty("cardIcon", card.cardIcon);
        out.addProperty("codeType", codeType);
        out.addProperty("expiryTime", time(expiresAt));
        out.addProperty("memberDyCode", code);
        return out;
    }

    /** The card a pay code stands for while it is valid, or null. */
    public synchronized String cardOfCode(String code) {
        Expiring e = dynCodes.get(code);
        return e == null || e.expiresAt <= now() ? null : e.value;
    }

    // ---- coupons ----

    /** Redeems a coupon code once. */
    public synchronized JsonObject redeem(Member member, String voucherCode) {
        if (voucherCode == null || voucherCode.trim().isEmpty()) throw new Fail(PARAM_ERROR, "请输入券码");
        Coupon coupon = coupons.get(voucherCode.trim());
        if (coupon == null) throw new Fail(COUPON_NOT_FOUND, "券码不存在");
        if (coupon.expired) throw new Fail(COUPON_EXPIRED, "券码已过期");
        if (coupon.redeemedBy != null) throw new Fail(COUPON_USED, "券码已核销");
        coupon.redeemedBy = member.memberId;
        JsonObject out = new JsonObject();
        out.addProperty("voucherType", coupon.voucherType);
        return out;
    }

    // ---- helpers ----

    private Card card(Member member, String cardNo) {
        for (Card c : member.cards) {
            if (c.cardNo.equals(cardNo)) return c;
        }
        throw new Fail(CARD_NOT_FOUND, "卡号不存在");
    }

    private static Card defaultCard(Member member) {
        for (Card c : member.cards) {
            if (c.isDefault) return c;
        }
        return member.cards.isEmpty() ? null : member.cards.get(0);
    }

    private static Card card(JsonObject o, String cardNo) {
        Card card = new Card();
        card.cardNo = cardNo;
        card.cardProduct = str(o, "cardProduct");
        card.cardIcon = str(o, "cardIcon");
        card.link = str(o, "link");
        card.points = o.get("points").getAsLong();
        card.isDefault = o.has("isDefault") && o.get("isDefault").getAsInt() == 1;
        card.isActive = o.has("isActive") && o.get("isActive").getAsInt() == 1;
        return card;
    }

    private static void checkMobile(String mobileNo) {
        if (mobileNo == null || !mobileNo.matches("1\\d{10}")) throw new Fail(PARAM_ERROR, "请输入正确的手机号");
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static int compareVersion(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- takeout and shop (older screens)

    private TakeoutData takeout;
    private ShopData shop;

    /** The takeout stores, goods, addresses and orders (seed "takeout"). */
    synchronized TakeoutData takeout() {
        if (takeout == null) takeout = new TakeoutData(seed.getAsJsonObject("takeout"));
        return takeout;
    }

    /** The shop's product details, carts and addresses (seed "products", "stores", "shop"). */
    synchronized ShopData shop() {
        if (shop == null) shop = new ShopData(seed);
        return shop;
    }

    /** A checked-out order joins the member's orders (the order list's). */
    synchronized void addShopOrder(JsonObject order) {
        orders().add(order);
    }

    /** One order by its id, as the order detail shows it. */
    synchronized JsonObject shopOrder(String orderId) {
        for (JsonObject o : orders()) {
            if (str(o, "orderId").equals(orderId)) {
                JsonObject copy = o.deepCopy();
                copy.remove("mobileNo");
                return copy;
            }
        }
        throw new Fail(ORDER_NOT_FOUND, "订单不存在");
    }

    /** A takeout order's status (unpay, payed, accepted, delivered, signed, cancelled ...). */
    public synchronized String takeoutOrderStatus(String orderNo) {
        return takeout().statusOf(orderNo);
    }

    /** The member's takeout orders as the order list shows them, newest first. */
    public synchronized JsonArray takeoutOrders(String memberId) {
        return takeout().orderList(memberId);
    }

    /** How many likes a takeout goods size has. */
    public synchronized int takeoutLikes(String sizeId) {
        return takeout().likesOf(sizeId);
    }

    /** The member's shop cart by store (ShopcarBean form). */
    public synchronized JsonObject shopCart(String memberId) {
        return shop().cart(memberId);
    }

    /** Puts num of a size into the member's cart at the store (as addShopcar does). */
    public synchronized void shopAddToCart(String memberId, String sku, String storeId, int num) {
        shop().addToCart(memberId, sku, storeId, String.valueOf(num));
    }

    /** A shop order's status: 1 待确认, 4 门店已确认, 2 已完成, 3 已取消. */
    public synchronized String shopOrderStatus(String orderId) {
        return str(shopOrder(orderId), "orderStatus");
    }

    /** The member's shop addresses (AddressListBean form). */
    public synchronized JsonObject shopAddresses(String memberId) {
        return shop().addressList(memberId);
    }

    /** Whether the member follows the store (attentionStore keeps the follows). */
    synchronized boolean isFollowing(Member member, String storeId) {
        return follows.getOrDefault(member.memberId, new HashSet<>()).contains(storeId);
    }

    // ---- messages read one by one, announcements, FAQ, the "more" grid, products of a brand, orders
    // (the older message, announcement, FAQ, more, product-list and order-list screens; LegacyMisc) ----

    public static final String ORDER_NOT_FOUND = "800001";
    public static final String ORDER_STATE = "800002";
    public static final String QUESTION_NOT_FOUND = "800003";
    public static final String NOTICE_NOT_FOUND = "800004";

    private final List<JsonObject> orders = new ArrayList<>();   // filled from the seed on first use
    private boolean ordersLoaded;

    /** Seconds since the epoch of a store time "yyyy-MM-dd HH:mm:ss" (the older screens show seconds). */
    static String seconds(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(f.parse(time).getTime() / 1000);
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens one of the member's messages: marks it read and returns it. */
    public synchronized JsonObject readMessage(Member member, String messageId) {
        for (JsonObject m : messages) {
            if (member.mobileNo.equals(str(m, "mobileNo")) && str(m, "messageId").equals(messageId)) {
                m.addProperty("read", true);
                return m.deepCopy();
            }
        }
        throw new Fail(MESSAGE_NOT_FOUND, "消息不存在");
    }

    /** Announcements, newest first. */
    public synchronized List<JsonObject> announcements() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("announcements")) out.add(e.getAsJsonObject().deepCopy());
        out.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        return out;
    }

    public synchronized JsonObject announcement(String noticeId) {
        for (JsonObject a : announcements()) if (str(a, "notice_id").equals(noticeId)) return a;
        throw new Fail(NOTICE_NOT_FOUND, "公告不存在");
    }

    /** FAQ: first categories, each with its second categories and their questions (no answers). */
    public synchronized JsonArray faqCategories() {
        JsonArray out = seed.getAsJsonArray("faq").deepCopy();
        for (JsonElement first : out) {
            for (JsonElement second : first.getAsJsonObject().getAsJsonArray("secondCategoryList")) {
                for (JsonElement q : second.getAsJsonObject().getAsJsonArray("quesstionList")) q.getAsJsonObject().remove("answer");
            }
        }
        return out;
    }

    /** The answer (HTML) of one question. */
    public synchronized String faqAnswer(String questionId) {
        for (JsonElement first : seed.getAsJsonArray("faq")) {
            for (JsonElement second : first.getAsJsonObject().getAsJsonArray("secondCategoryList")) {
                for (JsonElement q : second.getAsJsonObject().getAsJsonArray("quesstionList")) {
                    if (str(q.getAsJsonObject(), "questionId").equals(questionId)) return str(q.getAsJsonObject(), "answer");
                }
            }
        }
        throw new Fail(QUESTION_NOT_FOUND, "问题不存在");
    }

    /** The "more" grid: groups of entries; VIP-only entries (vip "1") only for VIP members. */
    public synchronized JsonArray moreGrid(boolean vip) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("moreGrid")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            JsonArray grid = new JsonArray();
            for (JsonElement g : group.getAsJsonArray("grid")) {
                if (!"1".equals(str(g.getAsJsonObject(), "vip")) || vip) grid.add(g);
            }
            group.add("grid", grid);
            if (grid.size() > 0) out.add(group);
        }
        return out;
    }

    /** A brand's products, page (from 1) of size, and how many there are in all. */
    public synchronized List<JsonObject> brandProducts(String brandId, int page, int size, int[] total) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "brandId").equals(brandId)) all.add(p.deepCopy());
        }
        total[0] = all.size();
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private List<JsonObject> orders() {
        if (!ordersLoaded) {
            for (JsonElement e : seed.getAsJsonArray("orders")) orders.add(e.getAsJsonObject().deepCopy());
            ordersLoaded = true;
        }
        return orders;
    }

    /**
     * The member's orders of one status, newest first: 0 all, 1 waiting for the store, 2 done, 3 cancelled
     * (4, confirmed by the store and waiting for the member's receipt, shows under all only).
     */
    public synchronized List<JsonObject> orders(Member member, String status, int page, int size, int[] total) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : orders()) {
            if (!member.mobileNo.equals(str(o, "mobileNo"))) continue;
            String st = str(o, "orderStatus");
            boolean match = "0".equals(status) || status.isEmpty() || st.equals(status);
            if (match) all.add(o.deepCopy());
        }
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "orderTime")), Long.parseLong(str(a, "orderTime"))));
        total[0] = all.size();
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JsonObject orderOf(Member member, String orderId) {
        for (JsonObject o : orders()) {
            if (member.mobileNo.equals(str(o, "mobileNo")) && str(o, "orderId").equals(orderId)) return o;
        }
        throw new Fail(ORDER_NOT_FOUND, "订单不存在");
    }

    /** Cancels an order still to be confirmed (status 1 → 3). */
    public synchronized void cancelOrder(Member member, String orderId) {
        JsonObject o = orderOf(member, orderId);
        if (!"1".equals(str(o, "orderStatus"))) throw new Fail(ORDER_STATE, "该订单不能取消");
        o.addProperty("orderStatus", "3");
    }

    /** The member confirms receipt of an order the store has confirmed (status 4 → 2, done). */
    public synchronized void confirmOrder(Member member, String orderId) {
        JsonObject o = orderOf(member, orderId);
        if (!"4".equals(str(o, "orderStatus"))) throw new Fail(ORDER_STATE, "该订单不能确认收货");
        o.addProperty("orderStatus", "2");
    }

    // ---- member (issues 10, 11): pay password and its SMS identity check, device rows, head picture,
    // ---- level cards and rights, the VIP renewal and its orders. Seed: "memberArea".

    private boolean memberAreaLoaded;
    private final Map<String, String> payPasswords = new HashMap<>();           // memberId -> pay password (SHA-1, upper hex)
    private final Map<String, String[]> payIdentityCodes = new HashMap<>();     // memberId -> {code, service number}
    private final Set<String> payIdentityVerified = new HashSet<>();            // memberIds whose identity SMS came in
    private final Map<String, List<JsonObject>> memberDevices = new HashMap<>(); // memberId -> device rows
    private final Map<String, byte[]> headImages = new HashMap<>();             // memberId -> uploaded head picture
    private final Set<String> vipMembers = new HashSet<>();                     // memberIds with the VIP (尊享) card
    private final Map<String, JsonObject> vipOrders = new LinkedHashMap<>();    // orderNo -> order

    private JsonObject memberArea() {
        JsonObject area = seed.has("memberArea") ? seed.getAsJsonObject("memberArea") : new JsonObject();
        if (!memberAreaLoaded) {
            memberAreaLoaded = true;
            if (area.has("payPasswords")) {
                for (Map.Entry<String, JsonElement> e : area.getAsJsonObject("payPasswords").entrySet()) {
                    payPasswords.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (area.has("devices")) {
                for (Map.Entry<String, JsonElement> e : area.getAsJsonObject("devices").entrySet()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement d : e.getValue().getAsJsonArray()) rows.add(d.getAsJsonObject().deepCopy());
                    memberDevices.put(e.getKey(), rows);
                }
            }
            if (area.has("vipMembers")) {
                for (JsonElement e : area.getAsJsonArray("vipMembers")) vipMembers.add(e.getAsString());
            }
        }
        return area;
    }

    /** The member of the token; a member id sent along must be that member's. */
    public synchronized Member legacyMember(String token, String memberId) {
        Member m = member(token);
        if (!memberId.isEmpty() && !memberId.equals(m.memberId)) throw new Fail("27", "会员资料错误");
        return m;
    }

    public synchronized boolean hasPayPassword(Member m) {
        memberArea();
        return payPasswords.containsKey(m.memberId);
    }

    /** Sets the pay password: freely the first time, afterwards only after the SMS identity check. */
    public synchronized void setPayPassword(Member m, String password1, String password2) {
        memberArea();
        if (password1.isEmpty() || !password1.equals(password2)) throw new Fail("F1", "两次输入的支付密码不一致");
        if (payPasswords.containsKey(m.memberId) && !payIdentityVerified.remove(m.memberId)) {
            throw new Fail("F4", "请先完成身份验证");
        }
        payPasswords.put(m.memberId, password1);
    }

    /** The current pay password must match (F2 none set, F1 wrong). */
    public synchronized void checkPayPassword(Member m, String password) {
        memberArea();
        String current = payPasswords.get(m.memberId);
        if (current == null) throw new Fail("F2", "您还未设置过支付密码");
        if (!current.equals(password)) throw new Fail("F1", "原支付密码错误");
    }

    /** Changes the pay password: F2 none set, F3 the old one wrong, F1 the new ones differ. */
    public synchronized void changePayPassword(Member m, String oldPassword, String newPassword1, String newPassword2) {
        memberArea();
        String current = payPasswords.get(m.memberId);
        if (current == null) throw new Fail("F2", "您还未设置过支付密码");
        if (!current.equals(oldPassword)) throw new Fail("F3", "原支付密码错误");
        if (newPassword1.isEmpty() || !newPassword1.equals(newPassword2)) throw new Fail("F1", "两次输入的支付密码不一致");
        payPasswords.put(m.memberId, newPassword1);
    }

    /** A code the member sends by SMS from the own phone to the service number; returns {code, number}. */
    public synchronized String[] payIdentityCode(Member m) {
        String[] code = {digits(6), str(memberArea(), "smsUpNumber")};
        payIdentityCodes.put(m.memberId, code);
        return code.clone();
    }

    /** An SMS reaching the service number: the sender is verified when it carries the code given out. */
    public synchronized boolean receiveSms(String fromMobileNo, String toNumber, String content) {
        Member m = members.get(fromMobileNo);
        String[] expected = m == null ? null : payIdentityCodes.get(m.memberId);
        if (expected == null || !expected[1].equals(toNumber) || !expected[0].equals(content.trim())) return false;
        payIdentityCodes.remove(m.memberId);
        payIdentityVerified.add(m.memberId);
        return true;
    }

    /** The member's device rows, the asking device first recorded (or its time refreshed). */
    public synchronized List<JsonObject> memberDevices(Member m, String deviceId, String deviceType) {
        memberArea();
        List<JsonObject> rows = memberDevices.computeIfAbsent(m.memberId, k -> new ArrayList<>());
        if (!deviceId.isEmpty()) {
            JsonObject row = null;
            for (JsonObject r : rows) if (deviceId.equals(str(r, "deviceId"))) row = r;
            if (row == null) {
                row = new JsonObject();
                row.addProperty("deviceId", deviceId);
                rows.add(0, row);
            }
            if (!deviceType.isEmpty()) row.addProperty("deviceName", deviceType.split("&")[0]);
            row.addProperty("loginTime", time(now()));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.deepCopy());
        return out;
    }

    /** Removes device rows; the device asking cannot remove itself (D1), unknown ids remove nothing (D2). */
    public synchronized void removeDevices(Member m, List<String> deviceIds, String currentDeviceId) {
        memberArea();
        if (deviceIds.isEmpty()) throw new Fail("D2", "请选择要删除的设备");
        if (deviceIds.contains(currentDeviceId)) throw new Fail("D1", "不能删除当前使用的设备");
        List<JsonObject> rows = memberDevices.computeIfAbsent(m.memberId, k -> new ArrayList<>());
        if (!rows.removeIf(r -> deviceIds.contains(str(r, "deviceId")))) throw new Fail("D2", "设备不存在");
    }

    /** Keeps an uploaded head picture (Base64); returns the address it is served at. */
    public synchronized String saveHeadImage(Member m, String imageName, String base64) {
        byte[] image;
        try {
            image = java.util.Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) throw new Fail("I1", "图片内容为空");
        headImages.put(m.memberId, image);
        return "{host}/img/head_" + m.memberId + "_" + imageName.replaceAll("[^\\w.]", "");
    }

    public synchronized byte[] headImage(String memberId) {
        return headImages.get(memberId);
    }

    /** The level cards of [["brandId",levelId],...], each with its rights. */
    public synchronized JsonArray levelCards(JsonArray brandLevels) {
        JsonArray out = new JsonArray();
        for (JsonElement pair : brandLevels) {
            String brandId = pair.getAsJsonArray().get(0).getAsString();
            String gradeId = pair.getAsJsonArray().get(1).getAsString();
            for (JsonElement e : memberArea().getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject();
                if (brandId.equals(str(level, "merchant_id")) && gradeId.equals(str(level, "grade_id"))) {
                    JsonObject card = level.deepCopy();
                    JsonArray rights = new JsonArray();
                    for (JsonElement id : level.getAsJsonArray("rights")) rights.add(rightDetail(id.getAsString()));
                    card.add("rights", rights);
                    out.add(card);
                }
            }
        }
        return out;
    }

    /** One right with its description and promotions; null when there is no such right. */
    public synchronized JsonObject rightDetail(String rightId) {
        JsonObject rights = memberArea().getAsJsonObject("rights");
        if (rightId == null || !rights.has(rightId)) return null;
        JsonObject right = rights.getAsJsonObject(rightId).deepCopy();
        right.addProperty("right_id", rightId);
        return right;
    }

    /** Renewal of the VIP card at a brand: type 1 upgrade (not yet VIP) or 2 renew, with the annual fee. */
    public synchronized JsonObject renewInfo(Member m, String brandId) {
        JsonObject area = memberArea();
        boolean known = false;
        for (JsonElement e : area.getAsJsonArray("levels")) known |= brandId.equals(str(e.getAsJsonObject(), "merchant_id"));
        if (!known) throw new Fail("B1", "品牌不存在");
        JsonObject out = new JsonObject();
        out.addProperty("renewType", vipMembers.contains(m.memberId) ? "2" : "1");
        out.addProperty("annulaFee", str(area, "vipFee"));
        return out;
    }

    /** An unpaid VIP order of the annual fee; the amounts must be the fee. Returns {orderNo, payInfo (Base64)}. */
    public synchronized JsonObject vipOrder(Member m, String orderType, String transAmount, String totalAmount, String goodsName) {
        String fee = str(memberArea(), "vipFee");
        if (!fee.equals(transAmount) || !fee.equals(totalAmount)) throw new Fail("P1", "订单金额有误");
        if (!"alipay_app".equals(orderType) && !"wxpay_app".equals(orderType)) throw new Fail("P3", "不支持的支付方式");
        String orderNo = "VIP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now())) + digits(4);
        JsonObject order = new JsonObject();
        order.addProperty("memberId", m.memberId);
        order.addProperty("orderType", orderType);
        order.addProperty("amount", fee);
        order.addProperty("goodsName", goodsName);
        order.addProperty("status", "unpaid");
        vipOrders.put(orderNo, order);
        String payInfo;
        if ("alipay_app".equals(orderType)) {
            payInfo = "out_trade_no=" + orderNo + "&total_amount=" + fee + "&subject=" + goodsName;
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", str(memberArea(), "wxAppId"));
            wx.addProperty("partnerid", str(memberArea(), "wxPartnerId"));
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("noncestr", digits(16));
            wx.addProperty("timestamp", String.valueOf(now() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", digits(32));
            payInfo = wx.toString();
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        out.addProperty("payInfo", java.util.Base64.getEncoder().encodeToString(payInfo.getBytes(StandardCharsets.UTF_8)));
        return out;
    }

    /** A payment notice for an order: it becomes paid and its member holds the VIP card. */
    public synchronized void payVipOrder(String orderNo) {
        JsonObject order = vipOrders.get(orderNo);
        if (order == null) throw new Fail("P4", "订单不存在");
        order.addProperty("status", "paid");
        vipMembers.add(str(order, "memberId"));
    }

    /** The result of a member's order: paid, or P2 not paid (P4 no such order). */
    public synchronized void vipOrderResult(Member m, String orderNo) {
        JsonObject order = vipOrders.get(orderNo);
        if (order == null || !m.memberId.equals(str(order, "memberId"))) throw new Fail("P4", "订单不存在");
        if (!"paid".equals(str(order, "status"))) throw new Fail("P2", "支付未完成");
    }

    public synchronized boolean isVip(String memberId) {
        memberArea();
        return vipMembers.contains(memberId);
    }
}
