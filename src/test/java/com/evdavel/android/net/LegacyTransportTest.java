/*
 * Sends the app's older request forms to the in-process backend and reads the answers with the
 * app's own encoders, DAOs and ApiRequest. These forms are the TripDes-and-hex web-service
 * envelope, a plain arg0 statistics post, the DES-encoded message-center calls, and ApiRequest's
 * signed form and its Volley forms with their listener kinds. Tokens come straight from Store
 * through captcha, SMS code and login by code, without any screen. Store data and its clock are
 * shared, so each test starts and ends at the seed, and a test that moves the clock moves it back.
 */
package com.evdavel.android.net;

import android.app.Activity;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.salf.Hex;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.HttpHandler.APPsetConfigHttpHandler;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.shopping.dao.daoImpl.MessageStatisticsDaoImpl;
import com.evdavel.android.shopping.dao.daoImpl.SystemMessageDaoImpl;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.model.SystemUnreadAndType;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.salf.DESUtil;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The legacy transports against the backend stand-in, sent and read with the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTransportTest {

    static {
        // The static block starts the backend once when the class loads, before any test or
        // @Before.
        AppTestSupport.startBackend();
    }

    private static final String PHONE = "13800000001";

    /** The store is shared with the other test classes of the sandbox: start and leave it at the seed. */
    @Before
    @After
    public void reset() {
        BackendServer.reset();
    }

    private static String login() {
        Store store = BackendServer.store();
        // sendSmsCode returns the code it issued, so the login needs no lookup; the captcha must
        // come from newCaptcha under the same key passed to sendSmsCode.
        String code = store.sendSmsCode(PHONE, "dev", store.newCaptcha("dev"));
        return store.loginByCode(PHONE, code).get("token").getAsString();
    }

    /** arg0 = {"data": HEX(TripDES(json, index)), "index": index}, as HttpConnectorBase sends it; the answer read out of <ns:return>. */
    private static JSONObject webService(String url, JSONObject request, int index, int sentIndex) throws Exception {
        // index picks the TripDes key used to encrypt, while sentIndex is the index declared to
        // the server; passing two different values lets a test check that a mismatch is refused.
        JSONObject arg0 = new JSONObject();
        arg0.put("data", new String(Hex.encode(TripDesUtil.Encode(request.toString(), index).getBytes())));
        arg0.put("index", "" + sentIndex);
        Map<String, String> form = new HashMap<>();
        form.put("arg0", arg0.toString());
        String body = HttpDataUtil.getJSONData(url, form);
        // The answer is the text between the last <ns:return> and </ns:return>; 11 is the length
        // of "<ns:return>". A body without the tag makes lastIndexOf return -1 and the substring
        // throw.
        JSONObject json = new JSONObject(body.substring(body.lastIndexOf("<ns:return>") + 11, body.lastIndexOf("</ns:return>")));
        // Encrypted answers carry both index and data and are decrypted with the index they name.
        // Answers lacking either, such as bare error codes, are returned as they came.
        if (json.has("index") && json.has("data")) {
            // UtilMethod.decryDate
            json = new JSONObject(TripDesUtil.Decode(new String(Hex.decode(json.getString("data"))), json.getInt("index")));
        }
        return json;
    }

    @Test
    public void webServiceAnswersTheMemberCardsPointsAndCouponsEncrypted() throws Exception {
        JSONObject request = new JSONObject().put("token", login()).put("phoneNo", PHONE).put("appKeyVer", "-1");
        JSONObject resp = webService(CommonUris.INIT_DATA_URI, request, 123457, 123457);
        assertEquals("00", resp.getString("respCode"));
        assertEquals("M0000001", resp.getString("memId"));
        // cardArea arrives as a JSON string, not an array, so it is parsed a second time.
        JSONArray cards = new JSONArray(resp.getString("cardArea"));
        assertEquals(2, cards.length());
        Card card = new Card(cards.getJSONObject(0));
        assertEquals(12800f, card.getIntegration(), 0f);
        assertEquals(2, card.getCouponList().size());
        assertEquals(CommonUris.IMAGE_URL + "img/card_jx.png", card.getCardUrl());
    }

    @Test
    public void webServiceRejectsAWrongKeyIndexAndBadTokens() throws Exception {
        JSONObject request = new JSONObject().put("token", login()).put("phoneNo", PHONE);
        // The request is encrypted with 123457 but declared as 123458, giving T5. The expired
        // seeded token gives J8 and an unknown token gives T6, each under a matching index.
        assertEquals("T5", webService(CommonUris.INIT_DATA_URI, request, 123457, 123458).getString("respCode"));
        request.put("token", "expired-token-0001");
        assertEquals("J8", webService(CommonUris.INIT_DATA_URI, request, 555555, 555555).getString("respCode"));
        request.put("token", "no-such-token");
        assertEquals("T6", webService(CommonUris.INIT_DATA_URI, request, 555555, 555555).getString("respCode"));
    }

    @Test
    public void globalConfigKeepsImagesAndServiceLinkOnTheStandIn() throws Exception {
        AbActivity activity = Robolectric.buildActivity(AbActivity.class).setup().get();
        JSONObject resp = webService(CommonUris.GET_GLOBAL_CONFIG_URI, new JSONObject().put("activeType", "1"), 654321, 654321);
        // The handler needs an activity for its preferences; it must move CommonUris.IMAGE_URL to
        // the backend base URL and save the service link under kfUrl.
        new APPsetConfigHttpHandler(activity).httpSucessHandler(resp);
        assertEquals(BackendServer.baseUrl(), CommonUris.IMAGE_URL);
        assertEquals(BackendServer.baseUrl() + "h5/kefu", SharedPreferenceUtil.getInstance(activity).loadStrPrefer("kfUrl"));
    }

    @Test
    public void plainArg0StatisticsReachTheStore() throws Exception {
        // The DAO posts the report as plain arg0 and returns the raw response body; passing the
        // body as the assertion message shows it on failure.
        String body = new MessageStatisticsDaoImpl(RuntimeEnvironment.getApplication()).queryMessageStaticsBymemberThreadToHttp(
                RuntimeEnvironment.getApplication(), "[{\"opeCode\":\"NKB001\",\"counts\":\"2\"}]");
        assertTrue(body, body.contains("<ns:return>{\"respCode\":\"00\""));
        // The store keeps each report as received, so the first one's dataInfo array must hold the
        // posted opeCode.
        JsonObject report = BackendServer.store().statistics().get(0);
        assertEquals("NKB001", report.getAsJsonArray("dataInfo").get(0).getAsJsonObject().get("opeCode").getAsString());
    }

    @Test
    public void desFormMessageCenterCountsReadsAndDeletes() throws Exception {
        SystemMessageDaoImpl dao = new SystemMessageDaoImpl();
        // Every argument is DES-encoded here because the DAO sends values exactly as given. The
        // seeded member has 3 unread messages, 1 of them of type 2.
        SystemUnreadAndType unread = dao.systemMessageSystemUnreadAndType(des("M0000001"));
        assertEquals(3, unread.getSysAllCounts());
        assertEquals(1, unread.getSysNumTwoCount());
        assertEquals("积分到账通知", unread.getMapBean().get("num2").getFtitle());

        // The arguments are member, page 1, page size 10 and type 2, which return the 2 seeded
        // notices of that type.
        List<SystemMessageListCantDetele> notices = dao.getsystemMessages(RuntimeEnvironment.getApplication(), des("M0000001"), des("1"), des("10"), des("2"));
        assertEquals(2, notices.size());
        assertEquals("积分到账通知", notices.get(0).getMessageTitle());
        dao.setSystemUnreadForReadWithType(des("M0000001"), des("2"));
        assertEquals(0, dao.systemMessageSystemUnreadAndType(des("M0000001")).getSysNumTwoCount());

        // Deleting returns 0 the first time and -1 for an id already removed, and the type-2 list
        // shrinks from 2 to 1.
        assertEquals(0, dao.systemMessageDetelById(des("M0000001"), des("N1001")));
        assertEquals(-1, dao.systemMessageDetelById(des("M0000001"), des("N1001")));
        assertEquals(1, dao.getsystemMessages(RuntimeEnvironment.getApplication(), des("M0000001"), des("1"), des("10"), des("2")).size());
    }

    /** SystemMessageBussinessImpl DES-encodes each value before the DAO sends it. */
    private static String des(String value) throws Exception {
        return new DESUtil().encode(value);
    }

    private static Activity activity() {
        // A bare Activity is enough as the context ApiRequest needs.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String[] php(Activity activity, String url, Map<String, String> params) throws Exception {
        // ApiRequest answers on a later looper turn, so the result is held in an AtomicReference
        // and the looper idled until it is set. Success gives {data, code, msg} and error gives
        // {null, "error", message}, so callers read the code at [1].
        AtomicReference<String[]> result = new AtomicReference<>();
        new ApiRequest(activity, url, params, (data, code, msg) -> result.set(new String[]{data, code, msg}),
                error -> result.set(new String[]{null, "error", error.getMessage()}), false).send();
        assertTrue(AppTestSupport.idleUntil(() -> result.get() != null, 20000));
        return result.get();
    }

    @Test
    public void signedRsaFormAnswersDataAndChecksSignTimeAndToken() throws Exception {
        Activity activity = activity();
        Map<String, String> params = new HashMap<>();
        // A reported version of 0.8.0 must come back as a forced update whose file_url points at
        // the backend.
        params.put("app_version", "0.8.0");
        params.put("platform", "ANDROID");
        String[] answer = php(activity, CommonUris.UPDATE_VERSION_V31, params);
        assertEquals("10000", answer[1]);
        JSONObject version = new JSONObject(answer[0]);
        assertEquals("Y", version.getString("force_up"));
        assertTrue(version.getString("file_url").startsWith(BackendServer.baseUrl()));

        Map<String, String> unread = new HashMap<>();
        unread.put("token", login());
        assertEquals("3", php(activity, CommonUris.MESSAGE_UNREAD_TOTAL, unread)[0]);
        // Moving the store clock 10 minutes ahead (600,000 ms) makes the same signed request
        // answer 10001. The clock is moved back at once so the empty-token step, which expects
        // 12005, is judged at the original time.
        BackendServer.store().advanceClock(10 * 60_000L);
        assertEquals("10001", php(activity, CommonUris.MESSAGE_UNREAD_TOTAL, unread)[1]);
        BackendServer.store().advanceClock(-10 * 60_000L);
        unread.put("token", "");
        assertEquals("12005", php(activity, CommonUris.MESSAGE_UNREAD_TOTAL, unread)[1]);
    }

    @Test
    public void signedFormSyncsDevicesAndTheTokensOwnProfile() throws Exception {
        Activity activity = activity();
        Map<String, String> device = new HashMap<>();
        device.put("device_no", "dev-1");
        device.put("os", "android");
        // An empty token is accepted for device sync, and the store keys the device by device_no.
        device.put("token", "");
        assertEquals("10000", php(activity, CommonUris.SYNC_DEVICE, device)[1]);
        assertEquals("android", BackendServer.store().devices().get("dev-1").get("os").getAsString());

        String token = login();
        Map<String, String> profile = new HashMap<>();
        profile.put("token", token);
        profile.put("member_no", "M0000002");
        profile.put("name", "李集享");
        // A token may only change its own member: another member_no gives PARAM_ERROR. The
        // accepted name then shows up as nickName in the web-service init data, so both transports
        // read one store.
        assertEquals(Store.PARAM_ERROR, php(activity, CommonUris.SYNC_MEMBER, profile)[1]);
        profile.put("member_no", "M0000001");
        assertEquals("10000", php(activity, CommonUris.SYNC_MEMBER, profile)[1]);
        JSONObject request = new JSONObject().put("token", token).put("phoneNo", PHONE);
        assertEquals("李集享", webService(CommonUris.INIT_DATA_URI, request, 222222, 222222).getString("nickName"));
    }

    @Test
    public void volleyDesFormAnswersTheBean() throws Exception {
        Activity activity = activity();
        Map<String, String> params = new HashMap<>();
        params.put("uid", "M0000001");
        params.put("storeId", "1001");
        params.put("type", "0");
        AtomicReference<CommonBean> bean = new AtomicReference<>();
        // The CommonBean passed in is the template the answer is parsed into, and the cast picks
        // SuccessListener3 for the lambda.
        new ApiRequest(activity, CommonUris.ATTENTIONSTORE, params, new CommonBean(),
                (ApiRequest.SuccessListener3) b -> bean.set((CommonBean) b), null, false).send();
        assertTrue(AppTestSupport.idleUntil(() -> bean.get() != null, 20000));
        assertEquals("0", bean.get().getResult());
        assertEquals("1", bean.get().getIsAttentionStore());

        // An unknown uid must answer result "1". bean is cleared first so the wait below is for
        // the second answer, not the first one still held.
        params.put("uid", "M9999999");
        bean.set(null);
        new ApiRequest(activity, CommonUris.ATTENTIONSTORE, params, new CommonBean(),
                (ApiRequest.SuccessListener3) b -> bean.set((CommonBean) b), null, false).send();
        assertTrue(AppTestSupport.idleUntil(() -> bean.get() != null, 20000));
        assertEquals("1", bean.get().getResult());
    }

    @Test
    public void volleyRawFormCountsABrowseTaskOnce() throws Exception {
        Activity activity = activity();
        Map<String, String> params = new HashMap<>();
        params.put("token", login());
        params.put("taskId", "T1");
        String[] states = new String[2];
        // The same request is sent twice, and each answer is awaited before the next send, so the
        // first completes with 10000 and the repeat is answered TASK_DONE.
        for (int i = 0; i < 2; i++) {
            final int n = i;
            new ApiRequest(activity, CommonUris.CHECKIN_COMPLETE_BROWSE_TASK, params, null,
                    (ApiRequest.SuccessListener2) (object, state, msg) -> states[n] = state, null, false).send();
            assertTrue(AppTestSupport.idleUntil(() -> states[n] != null, 20000));
        }
        assertEquals("10000", states[0]);
        assertEquals(Store.TASK_DONE, states[1]);
    }
}
