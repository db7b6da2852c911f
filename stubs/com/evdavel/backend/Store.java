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
import java.util.Collections;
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
    public static final String STORE_NOT_FOUND = "700001";
    public static final String STORE_FOLLOWED = "700002";
    public static final String STORE_NOT_FOLLOWED = "700003";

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
        long points, expiringPoints; // expiringPoints: of the points, those that lapse at the end of this year
        boolean isDefault, isActive;
        final List<JsonObject> coupons = new ArrayList<>(); // coupons held on the card (bonusId 7…)
    }

    static final class Member {
        String mobileNo, memberId, nickName, custType;
        String gender = "", birthday = "";
        String password = ""; // the login password as the older screens send it (SHA-1, upper hex); "" none set
        int passwordErrors;
        final JsonObject profile = new JsonObject(); // the fields the older profile screen saved (member/changeMemInfo)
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
            member.password = str(m, "password");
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
        for (JsonElement e : seed.getAsJsonArray("looseCards")) looseCards.put(str(e.getAsJsonObject(), "cardNo"), e.getAsJsonObject().deepCopy());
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
     * balance area — points (bonusId 33…, active cards only) and the coupons on the card (7…) — and
     * its key (KeyIndex, keyData: the card's key sealed under the key of that index, as salf.TripDesUtil
     * opens it); the points of the active cards and those of them that lapse this year, the pay
     * password flag, the levels, the personal data.
     */
    public synchronized JsonObject memberData(Member member) {
        JsonArray area = new JsonArray();
        String yearEnd = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(now())) + "1231";
        long total = 0, expiring = 0;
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
                total += c.points;
                expiring += Math.min(c.expiringPoints, c.points);
            }
            int keyIndex = Integer.parseInt(c.cardNo.substring(c.cardNo.length() - 6));
            o.addProperty("KeyIndex", String.valueOf(keyIndex));
            o.addProperty("keyData", LegacyApi.seal(cardKey(c.cardNo), keyIndex));
            legacyCardFields(c, o, balance);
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
        out.addProperty("keyVer", CARD_KEY_VERSION);
        out.addProperty("totalPoint", String.valueOf(total));
        out.addProperty("expirePoint", String.valueOf(expiring));
        out.addProperty("expirePointStr", expiring == 0 ? "" : yearEnd.substring(0, 4) + "年12月31日到期积分:" + expiring);
        out.addProperty("isExistPayPwd", hasPayPassword(member) ? "Y" : "N");
        out.add("levelProfile", levelProfile(member));
        JsonObject personal = member.profile.deepCopy();
        personal.addProperty("nickName", member.nickName);
        personal.addProperty("gender", member.gender);
        personal.addProperty("birthday", member.birthday);
        out.add("personalArea", personal);
        // modifyFlag: name, birthday, sex, each "0" (may still be changed) until the profile screen has saved it
        JsonObject opt = member.profile.deepCopy();
        opt.addProperty("status", "1");
        opt.addProperty("modifyFlag", (member.profile.has("firstName") ? "1" : "0") + (member.profile.has("birthday") ? "1" : "0")
                + (member.profile.has("gender") ? "1" : "0"));
        out.add("personalOptArea", opt);
        return out;
    }

    /** The version of the card keys (keyVer): 1, after the leading digit. */
    static final String CARD_KEY_VERSION = "11";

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

    /**
     * Follows (type "0", as the older screens send it) or stops following (type "1", with the
     * reason the member picked) a store; returns whether it is followed now. Following a store
     * twice, or leaving one that is not followed, is refused.
     */
    public synchronized boolean followStore(Member member, String storeId, String type) {
        if (storeId == null || storeId.isEmpty()) throw new Fail(PARAM_ERROR, "门店不能为空");
        Set<String> set = follows.computeIfAbsent(member.memberId, k -> new HashSet<>());
        if ("0".equals(type)) {
            if (!set.add(storeId)) throw new Fail(STORE_FOLLOWED, "您已关注该门店");
        } else if (!set.remove(storeId)) {
            throw new Fail(STORE_NOT_FOLLOWED, "您未关注该门店");
        }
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

    // ---- the older pay code screens' codes at the till (PaySocket): each card has a key, sealed into the
    // ---- card data the app keeps (memberData); a code is key version (2) + HMAC-SHA1 digits (8) + card number end (8),
    // ---- over "cardNo|bonusId|30 s window" for the card's own code or one of its coupons.

    private final Map<String, String> cardKeys = new HashMap<>();          // cardNo -> pay code key

    /** The key a card's pay codes are made with; made on first use. */
    public synchronized String cardKey(String cardNo) {
        return cardKeys.computeIfAbsent(cardNo, k -> digits(32));
    }

    /**
     * The till charges a shown pay code. The card's own code (bonus CARD_CODE_ID): the card's stored value pays,
     * and each whole yuan earns a point; returns memberId, cardNo, amount, points, pointBalance and overage (the
     * balances after). A coupon's code: useCoupon.
     */
    public synchronized JsonObject charge(String code, String amount) {
        java.math.BigDecimal amt;
        try {
            amt = new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.UNNECESSARY);
        } catch (RuntimeException e) {
            throw new Fail(PARAM_ERROR, "金额有误");
        }
        if (amt.signum() <= 0) throw new Fail(PARAM_ERROR, "金额有误");
        for (Member m : code.matches(CARD_KEY_VERSION + "\\d{16}") ? members.values() : new ArrayList<Member>()) {
            for (Card c : m.cards) {
                String bonusId = c.isActive && c.cardNo.endsWith(code.substring(10)) ? codeBonus(c, code) : null;
                if (bonusId == null) continue;
                if (!CARD_CODE_ID.equals(bonusId)) return useCoupon(m, c, bonusId, amt);
                CardAccount a = account(c.cardNo);
                if (a.overage < amt.doubleValue()) throw new Fail("P5", "储值余额不足");
                long points = amt.longValue();
                a.overage = java.math.BigDecimal.valueOf(a.overage).subtract(amt).doubleValue();
                c.points += points;
                String at = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now()));
                JsonObject txn = new JsonObject();
                txn.addProperty("txnDate", at.substring(0, 8));
                txn.addProperty("txnTime", at.substring(8));
                txn.addProperty("procCode", "7206");
                txn.addProperty("txnStatus", "0");
                txn.addProperty("lmsInvoiceNo", "L" + digits(9));
                txn.addProperty("txnAmt", amt.toPlainString());
                txn.addProperty("merchName", "收银台");
                txn.addProperty("settleDate", at.substring(0, 8));
                txn.addProperty("txnName", "储值消费");
                JsonArray lines = new JsonArray();
                lines.add(txnLine("3100000001", "储值", amt.toPlainString(), "8206"));
                lines.add(txnLine("3300000999", "积分", String.valueOf(points), "8836"));
                txn.add("txnDtlArea", lines);
                a.txns.add(0, txn);
                JsonObject out = new JsonObject();
                out.addProperty("memberId", m.memberId);
                out.addProperty("cardNo", c.cardNo);
                out.addProperty("amount", amt.toPlainString());
                out.addProperty("points", String.valueOf(points));
                out.addProperty("pointBalance", String.valueOf(c.points));
                out.addProperty("overage", String.format(Locale.ROOT, "%.2f", a.overage));
                return out;
            }
        }
        throw new Fail("P4", "付款码无效或已过期");
    }

    private static JsonObject txnLine(String bonusId, String bonusName, String qty, String txnCode) {
        JsonObject line = new JsonObject();
        line.addProperty("bonusId", bonusId);
        line.addProperty("bonusName", bonusName);
        line.addProperty("qty", qty);
        line.addProperty("txnCode", txnCode);
        return line;
    }

    /** The bonus of the card's own pay code (the app's ApiConstants.CARD_CODE_ID). */
    static final String CARD_CODE_ID = "3099999999";

    /** The bonus whose code the digits are in this 30 s window or the one before: the card's own, or one of its coupons'; else null. */
    private String codeBonus(Card c, String code) {
        long window = now() / 30_000L;
        List<String> bonusIds = new ArrayList<>(Collections.singletonList(CARD_CODE_ID));
        for (JsonObject coupon : c.coupons) bonusIds.add(str(coupon, "bonusId"));
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(cardKey(c.cardNo).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            for (String bonusId : bonusIds) {
                for (long w = window - 1; w <= window; w++) {
                    byte[] h = mac.doFinal((c.cardNo + "|" + bonusId + "|" + w).getBytes(StandardCharsets.UTF_8));
                    int o = h[h.length - 1] & 0x0f;
                    int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
                    if (String.format("%08d", bin % 100000000).equals(code.substring(2, 10))) return bonusId;
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * A coupon's code at the till uses the coupon once; a used-up one is refused. A cash coupon (C) takes its
     * faceValue off the amount. Returns memberId, cardNo, bonusName and amount (what the till still asks).
     */
    private JsonObject useCoupon(Member m, Card c, String bonusId, java.math.BigDecimal amt) {
        JsonObject coupon = null;
        for (JsonObject k : c.coupons) if (str(k, "bonusId").equals(bonusId)) coupon = k;
        int qty = Integer.parseInt(str(coupon, "qty"));
        if (qty < 1) throw new Fail(COUPON_USED, "优惠券已用完");
        coupon.addProperty("qty", String.valueOf(qty - 1));
        if ("C".equals(str(coupon, "couponType"))) amt = amt.subtract(new java.math.BigDecimal(str(coupon, "faceValue"))).max(java.math.BigDecimal.ZERO);
        JsonObject out = new JsonObject();
        out.addProperty("memberId", m.memberId);
        out.addProperty("cardNo", c.cardNo);
        out.addProperty("bonusName", str(coupon, "bonusName"));
        out.addProperty("amount", amt.setScale(2).toPlainString());
        return out;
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

    // ---- older screens: image codes, password sign-in, registration, passwords, phone, binding ----

    static final int LOGIN_ERROR_LIMIT = 5;
    private final Map<String, JsonObject> looseCards = new HashMap<>(); // cardNo -> card not yet bound (with its pin)

    /** A new image code under a new id (registers/getImageCode); returns {id, code}. */
    public synchronized String[] newImageCode() {
        String id = digits(12);
        return new String[]{id, newCaptcha("img:" + id)};
    }

    private void checkImageCode(String imgId, String imgCode, boolean use) {
        String expected = use ? captchas.remove("img:" + imgId) : captchas.get("img:" + imgId);
        if (expected == null || !expected.equalsIgnoreCase(imgCode == null ? "" : imgCode.trim())) {
            throw new Fail("T3", "图片验证码有误");
        }
    }

    /** Sends an SMS code after the image code checks; the id the screens send back is the phone's. */
    public synchronized String sendLegacySmsCode(String mobileNo, String imgId, String imgCode) {
        checkImageCode(imgId, imgCode, false);
        try {
            sendSmsCode(mobileNo, "img:" + imgId, imgCode);
        } catch (Fail f) {
            throw new Fail(SMS_TOO_OFTEN.equals(f.status) ? "R9" : PARAM_ERROR.equals(f.status) ? "B8" : "T3", f.getMessage());
        }
        return mobileNo;
    }

    private void checkSms(String mobileNo, String code) {
        checkSms(mobileNo, code, true);
    }

    private void checkSms(String mobileNo, String code, boolean use) {
        Expiring sms = smsCodes.get(mobileNo);
        if (sms == null || sms.expiresAt <= now() || !sms.value.equals(code)) throw new Fail("T1", "短信验证码有误");
        if (use) smsCodes.remove(mobileNo);
    }

    /** The phone check before sign-in: R5 has a password, J9 signs in by SMS, 28 not registered. */
    public synchronized String phoneState(String mobileNo) {
        checkMobile(mobileNo);
        Member m = members.get(mobileNo);
        return m == null ? "28" : m.password.isEmpty() ? "J9" : "R5";
    }

    /** Password sign-in; from the third failure on the image code is needed, the fifth locks (J2). */
    public synchronized JsonObject passwordLogin(String mobileNo, String password, String imgId, String imgCode) {
        Member m = members.get(mobileNo);
        if (m == null || m.password.isEmpty()) throw new Fail("T4", "该手机号不是会员");
        if (m.passwordErrors >= LOGIN_ERROR_LIMIT) throw new Fail("J2", "登录错误次数超限，帐户已锁定");
        if (m.passwordErrors >= 3) checkImageCode(imgId, imgCode, true);
        if (!m.password.equals(password)) {
            m.passwordErrors++;
            JsonObject data = new JsonObject();
            data.addProperty("errorCount", String.valueOf(m.passwordErrors));
            throw new Fail(m.passwordErrors >= LOGIN_ERROR_LIMIT ? "J2" : "T2", "密码错误", 200, data);
        }
        m.passwordErrors = 0;
        return signedIn(m);
    }

    private JsonObject signedIn(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Expiring(m.mobileNo, null, now() + TOKEN_TTL));
        JsonObject out = memberData(m);
        out.addProperty("token", token);
        out.addProperty("memberId", m.memberId);
        return out;
    }

    /** Gesture quick login with the token of an earlier sign-in (member/fastLogin): its member signs in afresh. */
    public synchronized JsonObject fastLogin(String mobileNo, String token) {
        Member m = member(token);
        if (!m.mobileNo.equals(mobileNo)) throw new Fail("27", "会员资料错误");
        return signedIn(m);
    }

    /** Registration with the SMS code: a new member with a new card, signed in. */
    public synchronized JsonObject register(String mobileNo, String password, String smsCode, JsonObject personal) {
        checkMobile(mobileNo);
        if (members.containsKey(mobileNo)) throw new Fail("R1", "该手机号已注册");
        checkSms(mobileNo, smsCode);
        Member m = new Member();
        m.mobileNo = mobileNo;
        m.memberId = "M" + digits(7);
        m.nickName = str(personal, "nickName").isEmpty() ? "会员" + mobileNo.substring(7) : str(personal, "nickName");
        m.gender = str(personal, "gender");
        m.birthday = str(personal, "birthday");
        m.custType = "1";
        m.password = password;
        Card card = card(seed.getAsJsonObject("newMemberCard"), "9100" + digits(15));
        card.isDefault = card.isActive = true;
        m.cards.add(card);
        members.put(mobileNo, m);
        return signedIn(m);
    }

    /** A member changes the password; the old one must match. */
    public synchronized void changePassword(String mobileNo, String oldPassword, String newPassword) {
        Member m = members.get(mobileNo);
        if (m == null) throw new Fail("27", "会员资料错误");
        if (!m.password.equals(oldPassword)) throw new Fail("T2", "原密码错误");
        m.password = newPassword;
    }

    /** A forgotten password is reset with the SMS code. */
    public synchronized void resetPassword(String mobileNo, String smsCode, String newPassword) {
        Member m = members.get(mobileNo);
        if (m == null) throw new Fail("27", "会员资料错误");
        checkSms(mobileNo, smsCode);
        m.password = newPassword;
        m.passwordErrors = 0;
    }

    /** The phone change needs the codes sent to the old and the new phone. */
    public synchronized void changePhone(Member m, String oldCode, String newMobileNo, String newCode) {
        checkMobile(newMobileNo);
        if (members.containsKey(newMobileNo)) throw new Fail("R1", "该手机号已注册");
        checkSms(m.mobileNo, oldCode, false);
        checkSms(newMobileNo, newCode);
        checkSms(m.mobileNo, oldCode);
        members.remove(m.mobileNo);
        for (Expiring t : new ArrayList<>(tokens.values())) {
            if (t.value.equals(m.mobileNo)) tokens.values().remove(t);
        }
        m.mobileNo = newMobileNo;
        members.put(newMobileNo, m);
    }

    private JsonObject looseCard(String cardNo, String pin) {
        for (Member m : members.values()) {
            for (Card c : m.cards) if (c.cardNo.equals(cardNo)) return null;
        }
        JsonObject card = looseCards.get(cardNo);
        if (card == null) throw new Fail("J1", "卡不存在");
        if (!str(card, "pin").equals(pin)) throw new Fail("21", "卡密码错误");
        return card;
    }

    /** The card state before binding: status 2 usable, regFlag 1 when a member already holds it. */
    public synchronized JsonObject cardState(String cardNo, String pin, String imgId, String imgCode) {
        checkImageCode(imgId, imgCode, false);
        JsonObject card = looseCard(cardNo, pin);
        JsonObject info = new JsonObject();
        info.addProperty("cardStatus", "2");
        info.addProperty("regFlag", card == null ? "1" : "0");
        return info;
    }

    /** Binds a card that no member holds to the member. */
    public synchronized JsonObject bindCard(Member m, String cardNo, String pin, String imgId, String imgCode) {
        checkImageCode(imgId, imgCode, true);
        JsonObject loose = looseCard(cardNo, pin);
        if (loose == null) throw new Fail("25", "该卡已被绑定");
        Card card = card(loose, cardNo);
        card.isActive = true;
        m.cards.add(card);
        looseCards.remove(cardNo);
        JsonObject out = new JsonObject();
        out.addProperty("cardNo", card.cardNo);
        out.addProperty("cardProduct", card.cardProduct);
        out.addProperty("memberId", m.memberId);
        return out;
    }

    /** The profile save: every field sent is kept; a nickname, gender or birthday sent replaces the member's own. */
    public synchronized void changeMemberInfo(Member m, JsonObject personal, JsonObject optional) {
        for (Map.Entry<String, JsonElement> e : personal.entrySet()) m.profile.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : optional.entrySet()) m.profile.add(e.getKey(), e.getValue());
        if (!str(personal, "nickName").isEmpty()) m.nickName = str(personal, "nickName");
        if (!str(personal, "gender").isEmpty()) m.gender = str(personal, "gender");
        if (!str(personal, "birthday").isEmpty()) m.birthday = str(personal, "birthday");
    }

    /** The profile fields saved for the member with this phone. */
    public synchronized JsonObject profileOf(String mobileNo) {
        Member m = members.get(mobileNo);
        if (m == null) throw new Fail("27", "会员资料错误");
        return m.profile.deepCopy();
    }

    /** The member rules page (HTML) of the older rules screen. */
    public synchronized String memberRules() {
        return str(seed, "memberRules");
    }

    /** The older "about us" screen's text and logo. */
    public synchronized JsonObject aboutUs() {
        return seed.getAsJsonObject("aboutUs").deepCopy();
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
        card.expiringPoints = o.has("expiringPoints") ? o.get("expiringPoints").getAsLong() : 0;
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

    // ---- store lists by distance, followed stores, merchants (the older store screens; LegacyStoreLists).
    // The stores themselves are the seed's "stores" (LegacyStoreDetails' store details read the same list). ----

    private List<JsonObject> seedStores() {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has("stores")) {
            for (JsonElement e : seed.getAsJsonArray("stores")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * The stores of a brand (every brand when brandId is empty; only those selling products when
     * withProducts), nearest to (latitude, longitude) first, each with its distance in metres under
     * "distanceMeters" and whether the member (null: nobody) follows it.
     */
    public synchronized List<JsonObject> storesNear(String brandId, boolean withProducts, double latitude, double longitude, Member member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : seedStores()) {
            if (!brandId.isEmpty() && !brandId.equals(str(s, "brandId"))) continue;
            if (withProducts && !"1".equals(str(s, "isSale"))) continue;
            JsonObject o = s.deepCopy();
            o.addProperty("distanceMeters", distanceMeters(latitude, longitude,
                    Double.parseDouble(str(s, "latitude")), Double.parseDouble(str(s, "longitude"))));
            o.addProperty("hasAttention", member != null && follows.getOrDefault(member.memberId, new HashSet<>()).contains(str(s, "storeId")) ? "1" : "0");
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(a.get("distanceMeters").getAsLong(), b.get("distanceMeters").getAsLong()));
        return out;
    }

    /** The stores the member follows, in store order. */
    public synchronized List<JsonObject> followedStores(Member member) {
        Set<String> ids = follows.getOrDefault(member.memberId, new HashSet<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : seedStores()) {
            if (ids.contains(str(s, "storeId"))) out.add(s.deepCopy());
        }
        return out;
    }

    /** The merchants behind the stores, once each: id, name (the brand) and whether they sell virtual cards. */
    public synchronized List<JsonObject> storeMerchants() {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject s : seedStores()) {
            if (str(s, "merchantId").isEmpty() || out.containsKey(str(s, "merchantId"))) continue;
            JsonObject m = new JsonObject();
            m.addProperty("merchantId", str(s, "merchantId"));
            m.addProperty("merchantName", str(s, "brandName"));
            m.addProperty("surpportVC", "1".equals(str(s, "canBindVirCard")) ? "SVC" : "NSVC");
            out.put(str(s, "merchantId"), m);
        }
        return new ArrayList<>(out.values());
    }

    /** Great-circle distance in whole metres. */
    static long distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    // ---- store details, merchant (brand) details, store comments and their image uploads
    // (the older store screens; LegacyStoreDetails) ----

    private final List<JsonObject> storeComments = new ArrayList<>();  // newest last; filled from the seed on first use
    private final Map<String, byte[]> uploads = new HashMap<>();        // image name -> JPEG bytes
    private boolean storeCommentsLoaded;

    private JsonObject storeOf(String storeId) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            if (str(e.getAsJsonObject(), "storeId").equals(storeId)) return e.getAsJsonObject();
        }
        throw new Fail(STORE_NOT_FOUND, "门店不存在");
    }

    private List<JsonObject> commentsOf(String storeId) {
        if (!storeCommentsLoaded) {
            for (JsonElement e : seed.getAsJsonArray("storeComments")) storeComments.add(e.getAsJsonObject().deepCopy());
            storeCommentsLoaded = true;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : storeComments) if (str(c, "storeId").equals(storeId)) out.add(c);
        return out;
    }

    /** Whether the member follows the store (a member of null follows nothing). */
    public synchronized boolean follows(Member member, String storeId) {
        return member != null && follows.getOrDefault(member.memberId, Collections.emptySet()).contains(storeId);
    }

    /** One store with its comment count, rounded mean rating and whether the member follows it. */
    public synchronized JsonObject storeDetail(String storeId, Member member) {
        JsonObject store = storeOf(storeId).deepCopy();
        List<JsonObject> comments = commentsOf(storeId);
        int sum = 0;
        for (JsonObject c : comments) sum += Math.round(Float.parseFloat(str(c, "appraiseValue")));
        store.addProperty("storeAppraiseCount", String.valueOf(comments.size()));
        store.addProperty("storeAppraiseValue", comments.isEmpty() ? "0" : String.valueOf(Math.round((float) sum / comments.size())));
        store.addProperty("hasAttention", follows(member, storeId) ? "1" : "0");
        store.remove("merchantId");
        store.remove("canBindVirCard");
        return store;
    }

    /** Whether members can take the virtual card of the store's merchant: {canBindVirCard, merchantId}. */
    public synchronized JsonObject storeVirtualCard(String storeNo) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "store_no").equals(storeNo)) {
                JsonObject out = new JsonObject();
                out.addProperty("canBindVirCard", str(s, "canBindVirCard"));
                out.addProperty("merchantId", str(s, "merchantId"));
                return out;
            }
        }
        throw new Fail(STORE_NOT_FOUND, "门店不存在");
    }

    /** The reasons a member may give for no longer following a store. */
    public synchronized JsonArray unfollowReasons() {
        return seed.getAsJsonArray("cancelReasons").deepCopy();
    }

    /** A brand with its images and rules; hasCard "1" when it sells virtual card products. */
    public synchronized JsonObject brandDetail(String brandId) {
        for (JsonElement e : seed.getAsJsonArray("brandDetails")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "brandId").equals(brandId)) {
                JsonObject out = b.deepCopy();
                out.addProperty("hasCard", b.getAsJsonArray("cardProducts").size() > 0 ? "1" : "0");
                return out;
            }
        }
        throw new Fail(PARAM_ERROR, "品牌不存在");
    }

    /** The store brands as the older shop tab lists them: the first image as brandImage, with hasCard. */
    public synchronized JsonArray storeBrands() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("brandDetails")) {
            JsonObject b = brandDetail(str(e.getAsJsonObject(), "brandId"));
            JsonObject o = new JsonObject();
            for (String k : new String[] {"brandId", "brandName", "brandInfo", "hasCard"}) o.addProperty(k, str(b, k));
            o.addProperty("brandImage", b.getAsJsonArray("brandImages").get(0).getAsString());
            out.add(o);
        }
        return out;
    }

    /** One page (1-based) of a store's comments, newest first; the commenter is shown by mobile number. */
    public synchronized List<JsonObject> storeComments(String storeId, int pageNo, int pageSize) {
        storeOf(storeId);
        if (pageNo < 1 || pageSize < 1) throw new Fail(PARAM_ERROR, "分页参数错误");
        List<JsonObject> all = commentsOf(storeId);
        List<JsonObject> page = new ArrayList<>();
        for (int i = all.size() - 1 - (pageNo - 1) * pageSize; i >= 0 && page.size() < pageSize; i--) page.add(all.get(i).deepCopy());
        return page;
    }

    /** Adds a member's comment: rating 1 to 5, some text, up to three images uploaded before. */
    public synchronized void addStoreComment(Member member, String storeId, String value, String content, String images) {
        storeOf(storeId);
        float rating;
        try {
            rating = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new Fail(PARAM_ERROR, "请给门店评分");
        }
        if (rating < 1 || rating > 5) throw new Fail(PARAM_ERROR, "请给门店评分");
        if (content == null || content.trim().isEmpty()) throw new Fail(PARAM_ERROR, "请输入评价内容");
        JsonArray urls = new JsonArray();
        for (String url : images == null ? new String[0] : images.split("\\|")) {
            if (url.isEmpty()) continue;
            if (!uploads.containsKey(url.substring(url.lastIndexOf('/') + 1))) throw new Fail(PARAM_ERROR, "图片不存在，请重新上传");
            urls.add(url);
        }
        if (urls.size() > 3) throw new Fail(PARAM_ERROR, "最多上传3张图片");
        commentsOf(storeId);
        JsonObject c = new JsonObject();
        c.addProperty("storeId", storeId);
        c.addProperty("mobileNo", member.mobileNo);
        c.addProperty("appraiseValue", String.valueOf(Math.round(rating)));
        c.addProperty("appraiseContent", content);
        c.addProperty("appraiseTime", now() / 1000);
        c.add("images", urls);
        storeComments.add(c);
    }

    /** Keeps an uploaded image (JPEG or PNG) and returns its name. */
    public synchronized String saveUpload(byte[] image) {
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xFF && (image[1] & 0xff) == 0xD8;
        boolean png = image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) throw new Fail(PARAM_ERROR, "请上传图片");
        String name = "upload_" + digits(12) + (jpeg ? ".jpg" : ".png");
        uploads.put(name, image);
        return name;
    }

    /** An uploaded image by name, or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- acts: activities list, filter conditions, city list, activity details (LegacyActs) ----

    /** The cities activities run in, by first letter then name: id, cityName, firstLetter. */
    public synchronized JsonArray actCities() {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("actCities")) cities.add(e.getAsJsonObject());
        cities.sort((a, b) -> (str(a, "firstLetter") + str(a, "cityName")).compareTo(str(b, "firstLetter") + str(b, "cityName")));
        JsonArray out = new JsonArray();
        for (JsonObject c : cities) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("cityName", str(c, "cityName"));
            o.addProperty("firstLetter", str(c, "firstLetter"));
            out.add(o);
        }
        return out;
    }

    /** The filter conditions: activity types, card (currency) types, points types. */
    public synchronized JsonObject actFilters() {
        return seed.getAsJsonObject("actFilters").deepCopy();
    }

    /**
     * The running activities (not yet ended) of one page. The city is the one given ("0": 全国, all
     * cities), else the city nearest the position given, else all; an activity with no cities runs
     * in all of them. Each other condition given must match; hot ones first. Times in seconds.
     */
    public synchronized JsonObject activities(String cityId, String isHot, double longitude, double latitude,
                                              String activityType, String currencyType, String integralType,
                                              String brandId, int pageSize, int pageNo) {
        if (pageSize < 1 || pageNo < 1) throw new Fail(PARAM_ERROR, "分页参数错误");
        JsonObject city = null;
        if (!cityId.isEmpty() && !"0".equals(cityId)) {
            for (JsonElement e : seed.getAsJsonArray("actCities")) {
                if (str(e.getAsJsonObject(), "id").equals(cityId)) city = e.getAsJsonObject();
            }
            if (city == null) throw new Fail(PARAM_ERROR, "城市不存在");
        } else if (cityId.isEmpty() && (longitude != 0d || latitude != 0d)) {
            double best = Double.MAX_VALUE;
            for (JsonElement e : seed.getAsJsonArray("actCities")) {
                JsonObject c = e.getAsJsonObject();
                double dx = c.get("lon").getAsDouble() - longitude, dy = c.get("lat").getAsDouble() - latitude;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    city = c;
                }
            }
        }
        long nowSeconds = now() / 1000;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (actSeconds(str(a, "endTime")) < nowSeconds) continue;
            JsonArray cities = a.getAsJsonArray("cityIds");
            if (city != null && cities.size() > 0 && !cities.contains(city.get("id"))) continue;
            if ("1".equals(isHot) && !"1".equals(str(a, "isHot"))) continue;
            if (!actMatches(activityType, str(a, "activityType")) || !actMatches(currencyType, str(a, "currencyType"))
                    || !actMatches(integralType, str(a, "integralType")) || !actMatches(brandId, str(a, "brandId"))) continue;
            hits.add(a);
        }
        hits.sort((x, y) -> Boolean.compare("1".equals(str(y, "isHot")), "1".equals(str(x, "isHot"))));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(hits.size(), pageNo * pageSize); i++) {
            JsonObject a = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(a, "id"));
            o.addProperty("imageUrl", str(a, "imageUrl"));
            o.addProperty("activityName", str(a, "activityName"));
            o.addProperty("activityStartTime", String.valueOf(actSeconds(str(a, "startTime"))));
            o.addProperty("activityEndTime", String.valueOf(actSeconds(str(a, "endTime"))));
            o.addProperty("groupNames", str(a, "groupNames"));
            o.addProperty("isHot", str(a, "isHot"));
            page.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("cityName", city == null ? "" : str(city, "cityName"));
        out.addProperty("totalCount", String.valueOf(hits.size()));
        out.add("activitysList", page);
        return out;
    }

    /** One activity's details: name, HTML body, images, action button. */
    public synchronized JsonObject activity(String activityId) {
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "id").equals(activityId)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("activityName", str(a, "activityName"));
            info.addProperty("activityMessage", str(a, "activityMessage"));
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.addProperty("url", str(a, "imageUrl"));
            images.add(image);
            info.add("activityImageList", images);
            info.addProperty("btnType", str(a, "btnType"));
            info.addProperty("btnValue", str(a, "btnValue"));
            info.addProperty("btnName", str(a, "btnName"));
            return info;
        }
        throw new Fail(PARAM_ERROR, "活动不存在或已下线");
    }

    private static boolean actMatches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static long actSeconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("seed time " + time, e);
        }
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
    static String secondsText(String time) {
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
    /** What the registration success page recommends next (page_id / page_value open it). */
    public synchronized JsonArray registerRecommend() {
        return seed.getAsJsonArray("registerRecommend").deepCopy();
    }

    /** The older home page's sections (slider, grid), as the seed gives them. */
    public synchronized JsonObject oldHome() {
        return seed.getAsJsonObject("oldHome").deepCopy();
    }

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

    // ---- older card screens (LegacyCards): stored value, card PINs, loss reports, transactions,
    // ---- trade records, invalid cards, pay results. State per card number, made from the seed on first use.

    /** Transaction codes that add to the balance (procCode, stored value) or to the points (txnCode). */
    static final Set<String> INCOME_PROC = new HashSet<>(java.util.Arrays.asList("7646", "7707", "9757"));
    static final Set<String> INCOME_TXN = new HashSet<>(java.util.Arrays.asList("8806", "8836", "8207", "8208", "8708"));

    static final class CardAccount {
        String pin = "", cardType = "E", bindTime = "", status = "";   // status "9": reported lost
        double overage, giftOverage;
        final List<JsonObject> txns = new ArrayList<>();               // newest first
    }

    private Map<String, CardAccount> cardAccounts;

    private CardAccount account(String cardNo) {
        if (cardAccounts == null) {
            cardAccounts = new HashMap<>();
            JsonObject seeded = seed.has("cardAccounts") ? seed.getAsJsonObject("cardAccounts") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                CardAccount a = new CardAccount();
                a.pin = str(o, "pin");
                a.cardType = str(o, "cardType");
                a.bindTime = str(o, "bindTime");
                a.overage = o.get("overage").getAsDouble();
                a.giftOverage = o.get("giftOverage").getAsDouble();
                for (JsonElement t : o.getAsJsonArray("txns")) a.txns.add(t.getAsJsonObject().deepCopy());
                cardAccounts.put(e.getKey(), a);
            }
        }
        return cardAccounts.computeIfAbsent(cardNo, k -> new CardAccount());
    }

    /** The member's card; a card of another member is S3, an unknown one J1. */
    private Card ownCard(Member m, String cardNo) {
        for (Card c : m.cards) if (c.cardNo.equals(cardNo)) return c;
        for (Member other : members.values()) {
            for (Card c : other.cards) if (c.cardNo.equals(cardNo)) throw new Fail("S3", "该卡不是您的卡");
        }
        throw new Fail("J1", "卡号不存在");
    }

    private void checkPhone(Member m, String phoneNo) {
        if (phoneNo != null && !phoneNo.isEmpty() && !phoneNo.equals(m.mobileNo)) throw new Fail("J3", "手机号码有误");
    }

    /** The old screens' fields of a card in a card area: stored value (31/32), status, PIN card type. */
    void legacyCardFields(Card c, JsonObject o, JsonArray balance) {
        CardAccount a = account(c.cardNo);
        if ("9".equals(a.status)) o.addProperty("cardStatus", "9");
        o.addProperty("bindTime", a.bindTime);
        o.addProperty("SSV", a.cardType.equals("E") ? "1" : "0");
        o.addProperty("allowRedeem", c.isActive && !"9".equals(a.status) ? "Y" : "N");
        o.addProperty("surpportVC", "SVC");
        if (c.isActive) {
            balance.add(bonus("3100000001", "储值", a.overage));
            balance.add(bonus("3200000001", "赠送储值", a.giftOverage));
        }
    }

    private JsonObject bonus(String id, String name, double qty) {
        JsonObject b = new JsonObject();
        b.addProperty("bonusId", id);
        b.addProperty("bonusName", name);
        b.addProperty("qty", String.format(Locale.ROOT, "%.2f", qty));
        b.addProperty("endDate", new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(now())) + "1231");
        return b;
    }

    /** One card's detail and balance (member/appGetOverage). */
    public synchronized JsonObject cardOverage(Member m, String phoneNo, String cardNo) {
        checkPhone(m, phoneNo);
        Card c = ownCard(m, cardNo);
        JsonObject o = new JsonObject();
        JsonArray balance = new JsonArray();
        o.addProperty("cardName", c.cardProduct);
        o.addProperty("cardStatus", c.isActive ? "Activated" : "PreActivated");
        o.addProperty("cardImg", c.cardIcon.replace("{host}/", ""));
        legacyCardFields(c, o, balance);
        if (c.isActive) {
            balance.add(bonus("3300000999", "积分", c.points));
        }
        o.add("balanceArea", balance);
        return o;
    }

    /** The default pay card (member/setDefaultPayCard): an active card that is not reported lost. */
    public synchronized void setDefaultPayCard(Member m, String phoneNo, String cardNo) {
        checkPhone(m, phoneNo);
        Card c = ownCard(m, cardNo);
        if (!c.isActive || "9".equals(account(cardNo).status)) throw new Fail("35", "该卡不可用");
        for (Card other : m.cards) other.isDefault = other == c;
    }

    /** Card type and kind (member/judgeCardType): type E cards have a PIN. */
    public synchronized JsonObject cardType(Member m, String phoneNo, String cardNo) {
        checkPhone(m, phoneNo);
        ownCard(m, cardNo);
        JsonObject o = new JsonObject();
        o.addProperty("cardType", account(cardNo).cardType);
        o.addProperty("cardKind", account(cardNo).cardType.equals("E") ? "实体卡" : "电子卡");
        return o;
    }

    /** Reports a card lost (member/appChangeCardStatus, cardStatus 9); a PIN card needs its PIN. */
    public synchronized void reportLoss(Member m, String phoneNo, String cardNo, String pin, String cardStatus) {
        checkPhone(m, phoneNo);
        ownCard(m, cardNo);
        CardAccount a = account(cardNo);
        if (!"9".equals(cardStatus)) throw new Fail("B8", "参数错误");
        if ("9".equals(a.status)) throw new Fail("35", "该卡已挂失");
        if (a.cardType.equals("E") && !a.pin.equals(pin)) throw new Fail("21", "卡密码错误");
        a.status = "9";
    }

    /** Changes a card PIN (member/appChangeCardPassword); the old PIN must match, the new one is 6 digits. */
    public synchronized void changeCardPin(Member m, String phoneNo, String cardNo, String pin, String newPin) {
        checkPhone(m, phoneNo);
        ownCard(m, cardNo);
        CardAccount a = account(cardNo);
        if (!a.pin.equals(pin)) throw new Fail("21", "卡密码错误");
        if (newPin == null || !newPin.matches("\\d{6}")) throw new Fail("B8", "新密码须为6位数字");
        a.pin = newPin;
    }

    /** Resets a card PIN with the SMS code sent to the member's phone (member/appResetCardPassword). */
    public synchronized void resetCardPin(Member m, String phoneNo, String cardNo, String smsCode, String newPin) {
        checkPhone(m, phoneNo);
        ownCard(m, cardNo);
        if (newPin == null || !newPin.matches("\\d{6}")) throw new Fail("B8", "新密码须为6位数字");
        checkSms(m.mobileNo, smsCode);
        account(cardNo).pin = newPin;
    }

    /** The card's last transactions, newest first (member/appGetTradeInfo); none is D3. */
    public synchronized JsonArray cardTransactions(Member m, String phoneNo, String cardNo, int count) {
        checkPhone(m, phoneNo);
        ownCard(m, cardNo);
        List<JsonObject> txns = account(cardNo).txns;
        if (txns.isEmpty()) throw new Fail("D3", "暂无交易记录");
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(count, txns.size()); i++) out.add(txns.get(i).deepCopy());
        return out;
    }

    /** The member's trade records over all cards (member/appTradeDetail): P points lines, M money lines. */
    public synchronized JsonArray tradeRecords(Member m, String type) {
        if (!"P".equals(type) && !"M".equals(type)) throw new Fail("B8", "参数错误");
        JsonArray out = new JsonArray();
        for (Card c : m.cards) {
            for (JsonObject t : account(c.cardNo).txns) {
                double qty = 0;
                for (JsonElement d : t.getAsJsonArray("txnDtlArea")) {
                    JsonObject line = d.getAsJsonObject();
                    String id = str(line, "bonusId");
                    double q = Double.parseDouble(str(line, "qty"));
                    if ("P".equals(type) && id.startsWith("33")) {
                        qty += INCOME_TXN.contains(str(line, "txnCode")) ? q : -q;
                    } else if ("M".equals(type) && (id.startsWith("31") || id.startsWith("32"))) {
                        qty += INCOME_PROC.contains(str(t, "procCode")) ? q : -q;
                    }
                }
                if (qty == 0) continue;
                String date = str(t, "txnDate"), tm = str(t, "txnTime");
                JsonObject r = new JsonObject();
                r.addProperty("tradeTime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8)
                        + " " + tm.substring(0, 2) + ":" + tm.substring(2, 4) + ":" + tm.substring(4, 6));
                r.addProperty("storeName", str(t, "merchName"));
                r.addProperty("tradeName", str(t, "txnName"));
                r.addProperty("amount", (qty > 0 ? "+" : "") + ("P".equals(type) ? String.valueOf((long) qty)
                        : String.format(Locale.ROOT, "%.2f", qty)));
                r.addProperty("tradeNo", str(t, "lmsInvoiceNo"));
                out.add(r);
            }
        }
        return out;
    }

    /** The member's invalid cards (member/getInvalidCards): cancelled ones from the seed and those reported lost. */
    public synchronized JsonArray invalidCards(Member m, String phoneNo) {
        checkPhone(m, phoneNo);
        JsonArray out = new JsonArray();
        if (seed.has("invalidCards")) {
            for (JsonElement e : seed.getAsJsonArray("invalidCards")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "mobileNo").equals(m.mobileNo)) {
                    JsonObject card = o.deepCopy();
                    card.remove("mobileNo");
                    out.add(card);
                }
            }
        }
        for (Card c : m.cards) {
            if (!"9".equals(account(c.cardNo).status)) continue;
            JsonObject o = new JsonObject();
            JsonArray balance = new JsonArray();
            o.addProperty("cardNo", c.cardNo);
            o.addProperty("cardProduct", c.cardProduct);
            o.addProperty("cardUrl", c.cardIcon.replace("{host}/", ""));
            legacyCardFields(c, o, balance);
            balance.add(bonus("3300000999", "积分", c.points));
            o.add("balanceArea", balance);
            out.add(o);
        }
        return out;
    }

    /** Activates one of the member's cards (member/activateCard); already active is S2. */
    public synchronized JsonObject activateLegacyCard(Member m, String phoneNo, String cardNo) {
        checkPhone(m, phoneNo);
        Card c = ownCard(m, cardNo);
        if (c.isActive) throw new Fail("S2", "该卡已激活");
        c.isActive = true;
        return memberData(m);
    }

    /** The virtual card products of a merchant that issues them (member/getVirCardProduct): those of the brand behind its stores. */
    public synchronized JsonArray virtualCardProducts(String merchantId) {
        JsonArray out = new JsonArray();
        String brandId = null;
        for (JsonObject s : seedStores()) {
            if (str(s, "merchantId").equals(merchantId) && "1".equals(str(s, "canBindVirCard"))) brandId = str(s, "brandId");
        }
        if (brandId == null || !seed.has("brandDetails")) return out;
        for (JsonElement e : seed.getAsJsonArray("brandDetails")) {
            if (!str(e.getAsJsonObject(), "brandId").equals(brandId)) continue;
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("cardProducts")) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                if (!o.has("businessType")) o.addProperty("businessType", "0");
                out.add(o);
            }
        }
        return out;
    }

    /** Issues the member a virtual card of the merchant's product (registers/appBindVirtCardNew): one card per
     *  product (25), PIN 888888 until the member sets one. Answers the new card number. */
    public synchronized String bindVirtualCard(Member m, String merchantId, String cardProductId) {
        JsonObject product = null;
        for (JsonElement e : virtualCardProducts(merchantId)) {
            if (str(e.getAsJsonObject(), "cardProductId").equals(cardProductId)) product = e.getAsJsonObject();
        }
        if (product == null) throw new Fail("C0", "该电子卡不存在");
        for (Card c : m.cards) {
            if (c.cardProduct.equals(str(product, "cardProductName"))) throw new Fail("25", "您已领取过该电子卡");
        }
        Card card = card(seed.getAsJsonObject("newMemberCard"), "9100" + digits(15));
        card.cardProduct = str(product, "cardProductName");
        card.isActive = true;
        card.isDefault = false;
        m.cards.add(card);
        CardAccount a = account(card.cardNo);
        a.pin = "888888";
        a.cardType = "V";
        a.bindTime = time(now());
        return card.cardNo;
    }

    // ---- member: pay password and its SMS identity check, device rows, head picture,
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
        if (!memberId.equals(m.memberId)) throw new Fail("27", "会员资料错误");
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

    /** Whether the member's identity SMS came in and no pay password was set with it yet. */
    public synchronized boolean payIdentityVerified(String memberId) {
        return payIdentityVerified.contains(memberId);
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

    /** The member's level at each brand of the level table: the VIP grade (renewal_support "Y") for a VIP member, else the first. */
    private JsonObject levelProfile(Member m) {
        Map<String, JsonObject> byBrand = new LinkedHashMap<>();
        for (JsonElement e : memberArea().getAsJsonArray("levels")) {
            JsonObject level = e.getAsJsonObject();
            boolean vipGrade = "Y".equals(str(level, "renewal_support"));
            if (vipGrade ? vipMembers.contains(m.memberId) : !byBrand.containsKey(str(level, "merchant_id"))) {
                byBrand.put(str(level, "merchant_id"), level);
            }
        }
        JsonArray current = new JsonArray();
        for (JsonObject level : byBrand.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("brandId", str(level, "merchant_id"));
            o.addProperty("brandName", str(level, "merchant_name"));
            o.addProperty("levelId", str(level, "grade_id"));
            o.addProperty("levelName", str(level, "grade_name"));
            current.add(o);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("custId", m.memberId);
        profile.add("currentLevel", current);
        return profile;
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

    /** The member's pay password as stored (SHA-1), null when none is set (tests). */
    public synchronized String payPasswordOf(String memberId) {
        memberArea();
        return payPasswords.get(memberId);
    }

    /** The device ids of the member's rows (tests). */
    public synchronized List<String> deviceIdsOf(String memberId) {
        memberArea();
        List<String> ids = new ArrayList<>();
        for (JsonObject r : memberDevices.getOrDefault(memberId, new ArrayList<>())) ids.add(str(r, "deviceId"));
        return ids;
    }

    public synchronized boolean isVip(String memberId) {
        memberArea();
        return vipMembers.contains(memberId);
    }

    // ---- coupons area (LegacyCoupons): lucky draw, daily check-in and its awards, shared awards, member coupon codes ----

    public static final String DRAW_NO_CHANCE = "L1", NO_DRAW_ACTIVITY = "L2", NO_CHECKIN_ACTIVITY = "CNT";

    private final Map<String, Integer> drawChances = new HashMap<>();          // mobileNo -> draws left
    private final Map<String, List<JsonObject>> draws = new HashMap<>();       // mobileNo -> draws made, newest first
    private final Map<String, List<String>> checkinDays = new HashMap<>();     // mobileNo -> days checked in (yyyy-MM-dd)
    private final Map<String, String[]> signReminds = new HashMap<>();         // mobileNo -> {remindStatus, remindDate}
    private final Map<String, List<JsonObject>> signAwardsWon = new HashMap<>(); // mobileNo -> check-in awards, newest first

    /** Draws left for the member: the seed's starting number until the member draws or earns one. */
    public synchronized int drawChances(Member member) {
        if (!seed.has("luckyDraw")) throw new Fail(NO_DRAW_ACTIVITY, "暂无抽奖活动");
        return drawChances.computeIfAbsent(member.mobileNo, k -> {
            JsonObject start = seed.getAsJsonObject("luckyDraw").getAsJsonObject("chances");
            return start.has(k) ? start.get(k).getAsInt() : 0;
        });
    }

    /** The draw page: picture, rule, status 1 (chances left) or 0, and the number left. */
    public synchronized JsonObject drawChanceArea(Member member) {
        int left = drawChances(member);
        JsonObject draw = seed.getAsJsonObject("luckyDraw");
        JsonObject out = new JsonObject();
        out.addProperty("imgAddress", str(draw, "imgAddress"));
        out.addProperty("activityRule", str(draw, "activityRule"));
        out.addProperty("status", left > 0 ? "1" : "0");
        out.addProperty("drawChances", String.valueOf(left));
        return out;
    }

    /** One draw from the prizes (weighted); points prizes go onto the card (the given one, else the default). */
    public synchronized JsonObject draw(Member member, String cardNo) {
        int left = drawChances(member);
        if (left <= 0) throw new Fail(DRAW_NO_CHANCE, "您的抽奖机会已用完");
        JsonArray prizes = seed.getAsJsonObject("luckyDraw").getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) total += e.getAsJsonObject().get("weight").getAsInt();
        int pick = random.nextInt(total);
        JsonObject prize = null;
        for (JsonElement e : prizes) {
            prize = e.getAsJsonObject();
            pick -= prize.get("weight").getAsInt();
            if (pick < 0) break;
        }
        if ("1".equals(str(prize, "awardType"))) {
            Card card = cardNo == null || cardNo.isEmpty() ? defaultCard(member) : card(member, cardNo);
            if (card == null) throw new Fail(CARD_NOT_FOUND, "暂无可用会员卡");
            card.points += Long.parseLong(str(prize, "awardQty"));
        }
        drawChances.put(member.mobileNo, left - 1);
        JsonObject record = new JsonObject();
        for (String key : new String[]{"awardType", "awardName", "awardQty"}) record.addProperty(key, str(prize, key));
        record.addProperty("usedTime", time(now()));
        draws.computeIfAbsent(member.mobileNo, k -> new ArrayList<>()).add(0, record);
        JsonObject out = record.deepCopy();
        out.remove("usedTime");
        out.addProperty("goType", str(prize, "goType"));
        out.addProperty("goValue", str(prize, "goValue"));
        out.addProperty("luckyCounts", String.valueOf(left - 1));
        return out;
    }

    public synchronized List<JsonObject> drawHistory(Member member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : draws.getOrDefault(member.mobileNo, new ArrayList<>())) out.add(d.deepCopy());
        return out;
    }

    /**
     * The check-in page; with checkIn the member checks in first. A day counts once: a second check-in
     * on the same day changes nothing. Each check-in adds sendIntegral points to the default card; the
     * day of the period that reaches an award's checkinTimes wins it (type 103: one more lucky draw).
     */
    public synchronized JsonObject checkin(Member member, boolean checkIn) {
        if (!seed.has("checkin")) throw new Fail(NO_CHECKIN_ACTIVITY, "暂无签到活动");
        JsonObject config = seed.getAsJsonObject("checkin");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now()));
        List<String> days = checkinDays.computeIfAbsent(member.mobileNo, k -> new ArrayList<>());
        int period = Integer.parseInt(str(config, "period"));
        if (checkIn && !days.contains(today)) {
            days.add(today);
            Card card = defaultCard(member);
            if (card != null) card.points += Long.parseLong(str(config, "sendIntegral"));
            int day = (days.size() - 1) % period + 1;
            for (JsonElement e : config.getAsJsonArray("winAwards")) {
                JsonObject award = e.getAsJsonObject();
                if (Integer.parseInt(str(award, "checkinTimes")) != day) continue;
                JsonObject won = new JsonObject();
                for (String key : new String[]{"checkinCardId", "checkinTimes", "awardImages", "awardType", "awardName", "description"}) {
                    won.addProperty(key, str(award, key));
                }
                won.addProperty("awardId", str(award, "checkinCardId") + "-" + days.size());
                won.addProperty("getTicketDate", today);
                signAwardsWon.computeIfAbsent(member.mobileNo, k -> new ArrayList<>()).add(0, won);
                if ("103".equals(str(award, "awardType"))) drawChances.put(member.mobileNo, drawChances(member) + 1);
            }
        }
        int day = days.isEmpty() ? 0 : (days.size() - 1) % period + 1;
        String[] remind = signReminds.getOrDefault(member.mobileNo, new String[]{"0", ""});
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "activityName", "period", "description", "sendIntegral", "backgroundImg", "bgTitleImg"}) {
            info.addProperty(key, str(config, key));
        }
        info.addProperty("checkinDay", String.valueOf(day));
        info.addProperty("isCheckin", days.contains(today));
        info.addProperty("checkinDate", today);
        info.addProperty("remindStatus", remind[0]);
        info.addProperty("remindDate", remind[1]);
        JsonArray winAwards = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("winAwards")) {
            JsonObject award = new JsonObject();
            for (String key : new String[]{"checkinCardId", "checkinTimes", "awardImages"}) award.addProperty(key, str(e.getAsJsonObject(), key));
            award.addProperty("isGetStatus", day >= Integer.parseInt(str(e.getAsJsonObject(), "checkinTimes")) ? "1" : "0");
            winAwards.add(award);
        }
        info.add("winAwards", winAwards);
        info.add("recommends", new JsonArray());
        return info;
    }

    /** The daily check-in reminder: status 1 on / 0 off at time HH:mm, for the running check-in activity. */
    public synchronized void setSignRemind(Member member, String checkinId, String time, String status) {
        if (!seed.has("checkin") || !str(seed.getAsJsonObject("checkin"), "id").equals(checkinId)) {
            throw new Fail(NO_CHECKIN_ACTIVITY, "暂无签到活动");
        }
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d") || !("0".equals(status) || "1".equals(status))) {
            throw new Fail(PARAM_ERROR, "提醒时间错误");
        }
        signReminds.put(member.mobileNo, new String[]{status, time});
    }

    public synchronized List<JsonObject> signAwards(Member member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : signAwardsWon.getOrDefault(member.mobileNo, new ArrayList<>())) out.add(a.deepCopy());
        return out;
    }

    /** Rewards for friends the member brought in by sharing, newest first. */
    public synchronized List<JsonObject> shareRewards(Member member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("shareRewards")) {
            if (member.mobileNo.equals(str(e.getAsJsonObject(), "mobileNo"))) out.add(e.getAsJsonObject().deepCopy());
        }
        out.sort((a, b) -> str(b, "rewTime").compareTo(str(a, "rewTime")));
        return out;
    }

    /**
     * The member's coupon codes in one state: 1 unused, 2 used (redeemed), 3 expired. A code that the
     * redeem route knows takes its state from there.
     */
    public synchronized List<JsonObject> memberVouchers(Member member, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("memberVouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (!member.mobileNo.equals(str(v, "mobileNo"))) continue;
            Coupon known = coupons.get(str(v, "voucher_code"));
            String s = known != null && known.expired ? "3" : known != null && known.redeemedBy != null ? "2" : "1";
            if (s.equals(state)) out.add(v.deepCopy());
        }
        return out;
    }

    /**
     * Uses one of the member's list codes (barcode/useBarcode): marks it used, and a points code (type 4) adds
     * its product_amt points to the default card. Returns the card and what the code gave.
     */
    public synchronized JsonObject useListCode(Member member, String voucherCode) {
        JsonObject voucher = null;
        for (JsonObject v : memberVouchers(member, "1")) if (str(v, "voucher_code").equals(voucherCode)) voucher = v;
        redeem(member, voucherCode);
        Card card = defaultCard(member);
        if (voucher != null && card != null && "4".equals(str(voucher, "voucher_type")) && voucher.get("products").isJsonArray()) {
            card.points += Long.parseLong(str(voucher.getAsJsonArray("products").get(0).getAsJsonObject(), "product_amt"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("cardNo", card == null ? "" : card.cardNo);
        out.addProperty("exchangeProduct", voucher == null ? "" : str(voucher, "voucher_custom_desc"));
        return out;
    }

    /** The campaign (interest) coupons the member holds now: those not yet ended. */
    public synchronized List<JsonObject> campaignCoupons(Member member) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("campaignCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (member.mobileNo.equals(str(c, "mobileNo")) && str(c, "endDate").compareTo(today) >= 0) {
                JsonObject coupon = c.deepCopy();
                coupon.remove("mobileNo");
                out.add(coupon);
            }
        }
        return out;
    }

    /** The member's transactions that used coupons (newest first). */
    public synchronized List<JsonObject> couponTrades(Member member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("couponTrades")) {
            if (member.mobileNo.equals(str(e.getAsJsonObject(), "mobileNo"))) out.add(e.getAsJsonObject().deepCopy());
        }
        out.sort((a, b) -> str(b, "txnDate").compareTo(str(a, "txnDate")));
        return out;
    }

    /** Points on a card now (tests read what a draw or check-in added). */
    public synchronized long points(String mobileNo, String cardNo) {
        return card(members.get(mobileNo), cardNo).points;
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

    /** Seconds since the epoch of a store time "yyyy-MM-dd HH:mm:ss" (the older screens show seconds). */
    static String seconds(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(f.parse(time).getTime() / 1000);
        } catch (Exception e) {
            return "";
        }
    }
}
