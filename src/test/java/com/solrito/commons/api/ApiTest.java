/*
 * Runs the app's ApiService, taken from Api.getDefault, against an in-process BackendServer whose
 * Store holds the seeded members, cards, coupons and a clock the tests can move. Before each test
 * the server state is reset and the saved token is cleared. Tests that need a member call signIn,
 * which goes captcha → SMS code → login and writes the token into the preferences the app's
 * requests read. Most calls block with blockingFirst, while ADRequest results go through await,
 * which runs Robolectric's main looper until they arrive. httpError turns an HTTP failure back
 * into the same BaseRespose shape that successful calls return.
 */
package com.solrito.commons.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evdavel.android.ad.ADRequest;
import com.evdavel.android.api.RxSubscriber;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.Gson;
import com.solrito.commons.base.BaseApplication;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.ADBeanList;
import com.solrito.commons.bean.CardArea;
import com.solrito.commons.bean.CardBalance;
import com.solrito.commons.bean.DynamicCode;
import com.solrito.commons.bean.FloorsData;
import com.solrito.commons.bean.LoginUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/** Each call path of Api.getDefault(1), answered by the backend stand-in, and the error statuses the app handles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiTest {

    static {
        BackendServer.start(); // sets app.backend.url before ApiConstants loads
    }

    /**
     * PHONE is the seeded member; logging in with it yields member id M0000001.
     */
    private static final String PHONE = "13800000001";
    /**
     * CARD1 starts active and holds the counted balance, while CARD2 starts inactive, which
     * cardsDefaultAndActivation relies on.
     */
    private static final String CARD1 = "9100000000000000011", CARD2 = "9100000000000000029";
    /**
     * JUnit makes a new instance per test, so this field is built after the static block has set
     * the backend URL.
     */
    private final ApiService api = Api.getDefault(HostType.TYPE_JAVA);

    @Before
    public void reset() {
        // Clears captchas, SMS throttling, redeemed coupons, card activations and signings, so no
        // test sees another's effects.
        BackendServer.reset();
        // Every test starts signed out; missingOrExpiredTokenGets32_8010 depends on the empty
        // token.
        saveToken("");
    }

    @Test
    public void hostComesFromTheSetting() {
        assertEquals(BackendServer.baseUrl(), ApiConstants.BASE_URL);
        assertEquals(BackendServer.baseUrl() + "h5/", ApiConstants.H5_URL);
        assertTrue(ApiConstants.BASE_URL.startsWith("http://127.0.0.1:"));
        // CommonUris builds its service path from the same HOST, so both request paths reach the
        // one local server.
        assertEquals(ApiConstants.HOST + "/APPWebService/services/", com.evdavel.android.net.CommonUris.SERVICE_URI);
    }

    @Test
    public void brandsCmsAndSkus() {
        BaseRespose<ArrayList<com.solrito.commons.bean.Brand>> brands = api.getBrands(json("{}")).blockingFirst();
        assertEquals(Store.OK, brands.getStatus());
        assertEquals("jxlm-home", brands.getData().get(0).getCmsCode());
        FloorsData page = api.getCMS(json("{\"code\":\"jxlm-home\",\"preview\":false}")).blockingFirst().getData();
        List<Integer> types = new ArrayList<>();
        page.getFloors().forEach(f -> types.add(f.getType()));
        assertEquals(java.util.Arrays.asList(0, 2, 17, 3), types); // the ended floor is left out
        assertTrue(page.getFloors().get(0).getBanners().get(0).getImage().startsWith(ApiConstants.BASE_URL));
        // With preview true the ended floor is included, giving five floors instead of the four
        // above.
        assertEquals(5, api.getCMS(json("{\"code\":\"jxlm-home\",\"preview\":true}")).blockingFirst().getData().getFloors().size());
        assertEquals(Store.CMS_NOT_FOUND, api.getCMS(json("{\"code\":\"none\"}")).blockingFirst().getStatus());
        // The first item is SKU1003, the first one requested, so results follow request order
        // rather than SKU order.
        assertEquals("SKU1003", api.getMultiSku(json("{\"skus\":[\"SKU1003\",\"X\",\"SKU1001\"]}"))
                .blockingFirst().getData().getItems().get(0).getSkuNo());
    }

    @Test
    public void splashAndNavAdsThroughADRequest() {
        // ADRequest delivers on the main thread, so await is used instead of blockingFirst.
        BaseRespose<ADBeanList> splash = await(new ADRequest().getAD("3"));
        assertEquals(Store.OK, splash.getStatus());
        assertEquals("3", splash.getData().getItems().get(0).getShowSeconds());
        assertEquals("6", await(new ADRequest().getAD("6")).getData().getItems().get(0).getSite());
    }

    @Test
    public void versionCheck() {
        // The status grows as the app version falls: 1.0.0 gives 0, 0.9.5 gives 1 and 0.8 gives 2.
        assertEquals(0, (int) api.getVersion(json("{\"source\":\"jxlm\",\"appVersion\":\"1.0.0\"}")).blockingFirst().getData().getStatus());
        assertEquals(1, (int) api.getVersion(json("{\"source\":\"jxlm\",\"appVersion\":\"0.9.5\"}")).blockingFirst().getData().getStatus());
        assertEquals(2, (int) api.getVersion(json("{\"source\":\"jxlm\",\"appVersion\":\"0.8\"}")).blockingFirst().getData().getStatus());
    }

    @Test
    public void captchaAndSmsCode() {
        String img = api.getCaptchaImage(json("{\"deviceId\":\"d1\"}")).blockingFirst().getData().getCaptchaImg();
        byte[] png = Base64.decode(img, Base64.DEFAULT);
        // Decoding the Base64 captcha into a bitmap proves the bytes form a real image, not just a
        // non-empty string.
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertEquals(Store.CAPTCHA_WRONG, smsCode("d1", "0000x").getStatus());
        // A fresh captcha is fetched before each attempt, and captchaOf reads the current one from
        // the server store.
        api.getCaptchaImage(json("{\"deviceId\":\"d1\"}")).blockingFirst();
        assertEquals(Store.OK, smsCode("d1", BackendServer.store().captchaOf("d1")).getStatus());
        api.getCaptchaImage(json("{\"deviceId\":\"d1\"}")).blockingFirst();
        // A second SMS request for the same phone right after a successful one is throttled even
        // with a correct captcha.
        assertEquals(Store.SMS_TOO_OFTEN, smsCode("d1", BackendServer.store().captchaOf("d1")).getStatus());
    }

    @Test
    public void codeLoginAndOneKeyLogin() {
        api.getCaptchaImage(json("{\"deviceId\":\"d2\"}")).blockingFirst();
        // An SMS must be sent first so that lastSmsCode has a code for PHONE.
        smsCode("d2", BackendServer.store().captchaOf("d2"));
        assertEquals(Store.SMS_WRONG, login(PHONE, "000000x").getStatus());
        BaseRespose<LoginUserInfo> ok = login(PHONE, BackendServer.store().lastSmsCode(PHONE));
        assertEquals(Store.OK, ok.getStatus());
        assertEquals("M0000001", ok.getData().getMemberDetail().getMemberId());
        assertNotEquals("", ok.getData().getToken());
        // An operator token here always ends in ONE_KEY_FAIL, so one-key login can only be checked
        // for its failure status.
        assertEquals(Store.ONE_KEY_FAIL, api.loginOneKey(json("{\"loginToken\":\"op-token\",\"mobileNo\":\"\",\"verificationCode\":\"\"}")).blockingFirst().getStatus());
    }

    @Test
    public void cardsDefaultAndActivation() {
        signIn();
        CardBalance balance = api.getCardAndBalance(json("{}")).blockingFirst().getData();
        assertEquals("12800", balance.getBalance()); // the inactive card's points don't count
        // A card that is not active cannot become the default.
        assertEquals(Store.CARD_NOT_ACTIVE, api.setDefaultCard(json("{\"cardNo\":\"" + CARD2 + "\"}")).blockingFirst().getStatus());
        assertEquals(Store.OK, api.activeCard(json("{\"cardNo\":\"" + CARD2 + "\"}")).blockingFirst().getStatus());
        // Activating the same card twice gives a distinct status rather than OK.
        assertEquals(Store.CARD_ALREADY_ACTIVE, api.activeCard(json("{\"cardNo\":\"" + CARD2 + "\"}")).blockingFirst().getStatus());
        assertEquals(Store.OK, api.setDefaultCard(json("{\"cardNo\":\"" + CARD2 + "\"}")).blockingFirst().getStatus());
        List<CardArea> cards = api.getCardAndBalance(json("{}")).blockingFirst().getData().getCardArea();
        // isDefault is an Integer, 0 or 1; after CARD2 becomes default, CARD1 at index 0 loses the
        // flag.
        assertEquals(Integer.valueOf(0), cards.get(0).isDefault());
        assertEquals(Integer.valueOf(1), cards.get(1).isDefault());
        assertEquals(Store.CARD_NOT_FOUND, api.setDefaultCard(json("{\"cardNo\":\"123\"}")).blockingFirst().getStatus());
    }

    @Test
    public void dynamicCodeAndCmbSigning() throws Exception {
        signIn();
        // Two requests give different codes even though the second one names no card.
        DynamicCode first = dynCode("1", CARD1).getData(), second = dynCode("1", "").getData();
        assertNotEquals(first.getMemberDyCode(), second.getMemberDyCode());
        assertEquals(CARD1, BackendServer.store().cardOfCode(first.getMemberDyCode()));
        // Moves only the store's clock; 61 seconds is enough to expire a code issued just before.
        BackendServer.store().advanceClock(61_000);
        assertNull(BackendServer.store().cardOfCode(first.getMemberDyCode())); // expired
        BaseRespose<DynamicCode> closed = dynCode("3", CARD1);
        assertEquals(Store.PROTOCOL_CLOSED, closed.getStatus());
        assertNotNull(closed.getData()); // the app only reads 380003 with data
        // Index 1 of the status list is the entry that type 3 signing changes from "0" to "1".
        assertEquals("0", api.getCmbStatus(json("{}")).blockingFirst().getData().get(1).getStatus());
        String url = api.cmbSign(json("{\"type\":\"3\"}")).blockingFirst().getData();
        assertTrue(url.startsWith(ApiConstants.H5_URL));
        // A plain OkHttpClient with no token opens the sign page, and that request alone flips the
        // status read next.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close(); // the bank's sign page
        assertEquals("1", api.getCmbStatus(json("{}")).blockingFirst().getData().get(1).getStatus());
        assertEquals(Store.OK, dynCode("3", CARD1).getStatus());
        // A type 2 signing URL carries a signId parameter.
        assertTrue(api.cmbSign(json("{\"type\":\"2\"}")).blockingFirst().getData().contains("signId"));
        assertEquals(Store.CARD_NOT_FOUND, dynCode("1", "123").getStatus());
    }

    @Test
    public void memberAdsByCode() {
        // queryByCode takes the code as a plain string, not a JSON body.
        assertEquals("会员码广告", api.queryByCode("OwboSbgT0G").blockingFirst().getData().get(0).getName());
        // An unknown code gives an empty list rather than an error status.
        assertTrue(api.queryByCode("nothing").blockingFirst().getData().isEmpty());
    }

    @Test
    public void couponRedeemsOnce() {
        signIn();
        BaseRespose<com.solrito.commons.bean.DisCode> ok = api.getDisCode(json("{\"voucherCode\":\"JX20250002\"}")).blockingFirst();
        assertEquals("2", ok.getData().getVoucherType());
        // A voucher can be redeemed only once; the first call above used it up.
        assertEquals(Store.COUPON_USED, api.getDisCode(json("{\"voucherCode\":\"JX20250002\"}")).blockingFirst().getStatus());
        assertEquals(Store.COUPON_NOT_FOUND, api.getDisCode(json("{\"voucherCode\":\"NOPE\"}")).blockingFirst().getStatus());
        assertEquals(Store.COUPON_EXPIRED, api.getDisCode(json("{\"voucherCode\":\"JX20190009\"}")).blockingFirst().getStatus());
    }

    @Test
    public void missingOrExpiredTokenGets32_8010() throws Exception {
        // With no token the server answers HTTP 401, and the body carries TOKEN_INVALID.
        assertEquals(Store.TOKEN_INVALID, httpError(api.getCardAndBalance(json("{}"))).getStatus());
        saveToken("expired-token-0001");
        assertEquals(Store.TOKEN_INVALID, httpError(dynCodeCall("1", CARD1)).getStatus());
        // RxSubscriber hands it to tipExitUser
        List<String> exit = new ArrayList<>();
        // The RxSubscriber gets a null context; the test fails if the 401 reaches _onError instead
        // of tipExitUser.
        api.getCmbStatus(json("{}")).subscribe(new RxSubscriber<Object>(null, "", false) {
            @Override protected void _onNext(Object o) { }
            @Override protected void _onError(String message) { fail(message); }
            @Override public void tipExitUser(String message) { exit.add(message); }
        });
        // This is checked straight after subscribe, so the call must finish before subscribe
        // returns.
        assertEquals(1, exit.size());
    }

    // ---- helpers ----

    private static RequestBody json(String s) {
        // JSON bodies are sent as UTF-8, so the non-ASCII text in replies and requests keeps its
        // bytes.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    private BaseRespose<?> smsCode(String deviceId, String captcha) {
        // Values are joined into the JSON without escaping, so a deviceId or captcha must not
        // contain quotes or backslashes.
        return api.getLoginCode(json("{\"verifyChannel\":1,\"mobileNo\":\"" + PHONE + "\",\"deviceId\":\"" + deviceId
                + "\",\"captchaCode\":\"" + captcha + "\"}")).blockingFirst();
    }

    private BaseRespose<LoginUserInfo> login(String phone, String code) {
        return api.requestLoginCodeRegister(json("{\"mobileNo\":\"" + phone + "\",\"verificationCode\":\"" + code + "\",\"loginToken\":\"\"}")).blockingFirst();
    }

    /** Signs in as the seeded member and keeps the token where the app keeps it. */
    private void signIn() {
        // Uses its own deviceId so it does not touch the captcha state of d1 or d2.
        api.getCaptchaImage(json("{\"deviceId\":\"t\"}")).blockingFirst();
        smsCode("t", BackendServer.store().captchaOf("t"));
        // If login fails, getData() is null and signIn throws, stopping the test before any
        // signed-in call.
        saveToken(login(PHONE, BackendServer.store().lastSmsCode(PHONE)).getData().getToken());
    }

    private Observable<BaseRespose<DynamicCode>> dynCodeCall(String type, String cardNo) {
        // couponId is always empty here; only the code type and card vary.
        return api.getDynamicCode(json("{\"cardNo\":\"" + cardNo + "\",\"codeType\":\"" + type + "\",\"couponId\":\"\"}"));
    }

    private BaseRespose<DynamicCode> dynCode(String type, String cardNo) {
        return dynCodeCall(type, cardNo).blockingFirst();
    }

    private static void saveToken(String token) {
        // commit() writes at once rather than in the background, so the very next request already
        // sees the new token.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", 0).edit().putString("inhon2token", token).commit();
    }

    /** The error body of a failed call, parsed the way DynCodeGenerateUtil does. */
    private static BaseRespose<?> httpError(Observable<?> call) throws Exception {
        try {
            call.blockingFirst();
        } catch (HttpException e) {
            assertEquals(401, e.code());
            // The error body is read once and parsed as a raw BaseRespose, keeping status and
            // message but not typed data.
            return new Gson().fromJson(e.response().errorBody().string(), BaseRespose.class);
        }
        // Reached when the call succeeds; any non-401 HTTP error has already failed the assertion
        // above.
        throw new AssertionError("no HTTP error");
    }

    /** Waits for a call composed with RxSchedulers.io_main, running the main looper meanwhile. */
    private static <T> T await(Observable<T> call) {
        List<T> out = new ArrayList<>();
        List<Throwable> err = new ArrayList<>();
        call.subscribe(out::add, err::add);
        // Idles the main looper about every 5 ms until a value or an error arrives, giving up
        // after 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; out.isEmpty() && err.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(5); } catch (InterruptedException ignored) { }
        }
        // The first error is rethrown as an assertion failure, with the original as its cause.
        if (!err.isEmpty()) throw new AssertionError(err.get(0));
        // After a timeout with nothing received, out is empty and this throws
        // IndexOutOfBoundsException.
        return out.get(0);
    }
}
