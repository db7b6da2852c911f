/*
 * Robolectric tests of DynamicCodeActivity, the member pay-code screen, checked against the
 * backend Store. Each test logs a member in through the store's captcha and SMS flow and saves the
 * result with UserInfoManager. open() then builds the screen and waits until a barcode, the card
 * row and the selected mEndIv appear, and settle() waits until the code stops changing. Helpers
 * read PayCodeView's children by position and decode the barcode image, so assertions compare the
 * drawn code with store().cardOfCode. The controller field is kept so tearDown can destroy the
 * screen, stopping its timer and EventBus use between tests.
 */
package com.evdavel.android.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.paycode.PayCodeView;
import com.evdavel.android.dynamic.payway.event.CreatePayCodeEvent;
import com.evdavel.android.dynamic.payway.event.DialogEvent;
import com.evdavel.android.dynamic.payway.util.Utils;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.android.utils.UserInfoManager;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.Gson;
import com.solrito.cmb.CMBApiEntryActivity;
import com.solrito.commons.bean.LoginUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member pay code: its code, refresh, card, pay ways, menu, ad, preview and error paths. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    static {
        // Runs once when the class loads; setUp only resets the server between tests.
        AppTestSupport.startBackend();
    }

    private static final String PHONE = "13800000001";
    /**
     * CARD1 is the card whose code is drawn on open; CARD2 is the member's second card. The card
     * row masks the third group of four: CARD1 grouped as 9100 0000 0000 0000 011 is shown as
     * "9100 0000 **** 0000 011".
     */
    private static final String CARD1 = "9100000000000000011", CARD2 = "9100000000000000029";
    /**
     * Plain activity used as the context for saving the login and for building intents.
     */
    private Activity host;
    /**
     * Must be assigned by every test that builds the screen, or tearDown cannot stop its timer.
     */
    private ActivityController<DynamicCodeActivity> controller;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the code timer and takes the view off EventBus for the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static Store store() {
        return BackendServer.store();
    }

    /** A member logged in by SMS code at the stand-in, saved as the login screen saves it. */
    private String login() {
        // Each step feeds the next: captcha → SMS code → login JSON, which Gson turns into the
        // LoginUserInfo the app stores. The returned token lets tests call store().member to
        // change that member's cards.
        String captcha = store().newCaptcha("test");
        String sms = store().sendSmsCode(PHONE, "test", captcha);
        LoginUserInfo user = new Gson().fromJson(store().loginByCode(PHONE, sms), LoginUserInfo.class);
        UserInfoManager.saveUserInfo(host, user);
        return user.getToken();
    }

    private DynamicCodeActivity open() throws Exception {
        // Opened with enter type OTHER. The 8 s wait polls until the barcode decodes, the card row
        // has text and mEndIv is selected, before settling.
        controller = Robolectric.buildActivity(DynamicCodeActivity.class,
                new Intent(host, DynamicCodeActivity.class).putExtra("dynCodeEnterType", DynCodeViewEnterType.OTHER)).setup();
        DynamicCodeActivity activity = controller.get();
        assertTrue("code drawn", AppTestSupport.idleUntil(() -> barcode(activity) != null && cardRow(activity).length() > 0
                && activity.findViewById(R.id.mEndIv).isSelected(), 8000));
        settle(activity);
        return activity;
    }

    /** Opening asks for a code more than once; waits until the code on screen stays the same for 0.4 s. */
    private static void settle(Activity activity) throws InterruptedException {
        // Polls every 20 ms after idling the main looper. A new, non-null reading resets the 0.4 s
        // window, and the 5 s deadline is fixed from the start. For example, changes seen at 100
        // ms and 300 ms make it return at about 700 ms. A null reading never resets the window.
        String shown = barcode(activity);
        long since = System.currentTimeMillis(), end = since + 5000;
        while (System.currentTimeMillis() - since < 400 && System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            Thread.sleep(20);
            String now = barcode(activity);
            if (now != null && !now.equals(shown)) {
                shown = now;
                since = System.currentTimeMillis();
            }
        }
    }

    private static PayCodeView payCode(Activity activity) {
        return activity.findViewById(R.id.pcv_barcode);
    }

    /** The views PayCodeView adds: card row, barcode, QR code, toggle. */
    private static View part(Activity activity, int index) {
        PayCodeView view = payCode(activity);
        // Returns null until PayCodeView has added the child, so waits can poll before the view is
        // built. Index order: 0 card row, 1 barcode, 2 QR code, 3 toggle.
        return view.getChildCount() > index ? view.getChildAt(index) : null;
    }

    private static ImageView barcodeView(Activity activity) {
        return (ImageView) part(activity, 1);
    }

    /** The content of the barcode on screen, read back with zxing. */
    private static String barcode(Activity activity) {
        ImageView view = barcodeView(activity);
        // Null while the barcode view is absent, so waits can poll before it exists.
        return view == null ? null : AppTestSupport.barcode(view);
    }

    private static String cardRow(Activity activity) {
        TextView row = activity.findViewById(R.id.tv_crad_code);
        // Empty rather than null when the row is absent, so the length check in open is safe.
        return row == null ? "" : row.getText().toString();
    }

    /** A tap 0.6 s after the last (the app drops faster taps). */
    private static void click(View view) throws InterruptedException {
        // Real time, not looper time, because the app measures the gap between taps on the clock.
        Thread.sleep(600);
        view.performClick();
        AppTestSupport.idle();
    }

    private static String newCode(Activity activity, String old) throws Exception {
        // Waits up to 20 s for a non-null code that differs from old, then returns it, so callers
        // can pass it straight to store().cardOfCode.
        assertTrue("new code", AppTestSupport.idleUntil(() -> barcode(activity) != null && !barcode(activity).equals(old), 20000));
        return barcode(activity);
    }

    /** The text of a view in the last dialog on screen that has it. */
    private static String dialogText(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks shown dialogs from newest to oldest and skips hidden ones. It returns the first
        // showing dialog's text for the id, or null if none has it; the view must be a TextView.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return ((TextView) shown.get(i).findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Index 1 is the y offset in window coordinates, used to compare vertical positions of
        // views in the same window.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent and returns its class name, or its action when the
        // intent names no component; null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void payCodeTabOpensTheCodeOfTheDefaultCard() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_dyn_code));
        // The main screen's pay-code tab starts DynamicCodeActivity; that same intent is used to
        // build the screen, rather than the one open() makes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicCodeActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(DynamicCodeActivity.class, intent).setup();
        DynamicCodeActivity pay = controller.get();
        assertTrue(AppTestSupport.idleUntil(() -> barcode(pay) != null && cardRow(pay).length() > 0, 20000));
        settle(pay);
        assertEquals(CARD1, store().cardOfCode(barcode(pay)));
        assertEquals("9100 0000 **** 0000 011", cardRow(pay));
        assertEquals(View.VISIBLE, barcodeView(pay).getVisibility());
        // The QR view is hidden at first but already has a drawable, so toggling shows an image
        // without waiting.
        assertEquals(View.GONE, part(pay, 2).getVisibility());
        assertTrue(((ImageView) part(pay, 2)).getDrawable() != null);
        assertEquals("集享分余额：12,800", ((TextView) pay.findViewById(R.id.mBalanceTv)).getText().toString());
        // The code is drawn under the pay-way row.
        View ways = pay.findViewById(R.id.mPayWaySeletor);
        assertTrue(barcodeView(pay).getHeight() > 0 && payCode(pay).getHeight() > 0);
        // Holds only if the code view's top is at or below the bottom edge of the pay-way row.
        assertTrue(top(payCode(pay)) >= top(ways) + ways.getHeight());

        // 切换二维码 / 切换条形码
        TextView toggle = pay.findViewById(R.id.pay_code_change_tv);
        assertEquals("切换二维码", toggle.getText().toString());
        // The toggle lives inside PayCodeView's fourth child, and one tap swaps which image is
        // visible and the toggle's label.
        click(part(pay, 3).findViewById(R.id.pay_code_change_ll));
        assertEquals(View.VISIBLE, part(pay, 2).getVisibility());
        assertEquals(View.GONE, barcodeView(pay).getVisibility());
        assertEquals("切换条形码", toggle.getText().toString());
    }

    @Test
    public void timerRefreshAfterAMinuteShowsANewCode() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        String first = barcode(pay);
        // Once the store's clock moves 60 s, the first code no longer maps to a card.
        store().advanceClock(60_000);
        assertNull(store().cardOfCode(first));
        // The refresh runs on a java.util.Timer (real time, 60 s): its scheduled task is run now.
        Object util = field(payCode(pay), "dynCodeGenerateUtil");
        ((TimerTask) field(util, "mTimerTask")).run();
        // A reply to a request sent before the clock moved may land first; the timer's own code follows.
        assertTrue(AppTestSupport.idleUntil(() -> barcode(pay) != null && !barcode(pay).equals(first)
                && CARD1.equals(store().cardOfCode(barcode(pay))), 8000));
    }

    @Test
    public void switchingCardsMakesTheCodeForThePickedCard() throws Exception {
        String token = login();
        DynamicCodeActivity pay = open();
        // Tapping the card row starts MyCardActivity for a result and passes the member's two
        // cards.
        click(part(pay, 0));
        Intent toCards = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(MyCardActivity.class.getName(), toCards.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) toCards.getSerializableExtra("cardList")).size());

        // The store makes CARD2 active before the result arrives. The returned Card holds only the
        // number, and the new code must map to CARD2.
        store().activeCard(store().member(token), CARD2);
        Card picked = new Card();
        picked.setCardNo(CARD2);
        String before = barcode(pay);
        shadowOf(pay).receiveResult(toCards, Activity.RESULT_OK, new Intent().putExtra("cardInfo", picked));
        assertEquals(CARD2, store().cardOfCode(newCode(pay, before)));
        assertTrue(AppTestSupport.idleUntil(() -> cardRow(pay).equals("9100 0000 **** 0000 029"), 3000));
    }

    @Test
    public void payWaysShowPointsAndTheCmbRowWhoseSigningFailsWithoutTheBankApp() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        // On a fresh open the saved pay way is 1; the CMB test below shows it becomes 2 after that
        // row is picked.
        assertEquals(1, Utils.loadPreCheckedPay(pay));
        ViewGroup wallets = pay.findViewById(R.id.mWalletLayout);
        // The first row of the wallet list is the CMB way; its label loads asynchronously, hence
        // the wait.
        View cmbRow = wallets.getChildAt(0);
        assertTrue(AppTestSupport.idleUntil(() -> "招行一网通支付".equals(((TextView) cmbRow.findViewById(R.id.mAdCopyTv)).getText().toString()), 20000));

        // mToStartLayout is visible while this member has no completed CMB signing.
        assertEquals(View.VISIBLE, cmbRow.findViewById(R.id.mToStartLayout).getVisibility());
        click(cmbRow);
        assertEquals("扣款渠道：招行一网通支付", dialogText(R.id.mDeductionsChannelTV));
        // The agreement's buttons carry their words; cancel closes it, agreeing goes on to the bank.
        assertEquals("取消", dialogText(R.id.mCancelTv));
        assertEquals("同意并开通", dialogText(R.id.mSureTv));
        Dialog protocol = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(protocol.findViewById(R.id.mCancelTv));
        assertFalse(protocol.isShowing());
        // peek leaves the queue unchanged, so this only proves cancel started nothing.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        click(cmbRow);
        protocol = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(protocol.findViewById(R.id.mSureTv));
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 20000));
        // Agreeing opens an ACTION_VIEW page. Signing is never completed in the store here, so the
        // status check after returning reports failure.
        assertEquals(Intent.ACTION_VIEW, shadowOf(pay).getNextStartedActivity().getAction());

        // Back from the bank page unsigned: the status is asked again and the failure shown.
        controller.pause().stop().restart().resume();
        assertTrue(AppTestSupport.idleUntil(() -> dialogText(R.id.stateLabel) != null, 20000));
        assertEquals("签约失败，请重试！", dialogText(R.id.stateLabel));
    }

    @Test
    public void signingInTheBankAppOpensItsEntryScreenThroughARouter() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        // As PayManager asks first when the bank app is installed (the CMB stand-in reports it is not).
        EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.AUTHORIZATION, "sign-bean-1"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        ShadowActivity.IntentForResult entry = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CMBApiEntryActivity.class.getName(), entry.intent.getComponent().getClassName());
        assertEquals(1, entry.requestCode);
        // Without the bank app the entry screen hands the sign bean back unsigned.
        CMBApiEntryActivity bank = Robolectric.buildActivity(CMBApiEntryActivity.class, entry.intent).setup().get();
        assertTrue(bank.isFinishing());
        // The entry screen finishes at once and returns the bean it was given under "cmbSignBean".
        assertEquals("sign-bean-1", shadowOf(bank).getResultIntent().getStringExtra("cmbSignBean"));
    }

    @Test
    public void topRightMenuRefreshesTheCodeAndOpensTheRules() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        String first = barcode(pay);
        // Menu item 0 refreshes the code, so a different code must appear; item 1 opens the rules
        // page, whose extras mention "jxrules".
        click(menuItem(pay, 0, "刷新"));
        newCode(pay, first);
        click(menuItem(pay, 1, "使用规则"));
        Intent rules = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.evdavel.android.common.NewAnnounceContentActivity", rules.getComponent().getClassName());
        assertTrue(rules.getExtras().toString().contains("jxrules"));
    }

    @Test
    public void aChosenPayWayIsSavedAndAppliedOnTheNextOpen() throws Exception {
        String token = login();
        // Signing is started and then completed in the store before the screen opens, so the CMB
        // row shows its check icon instead of the sign-up prompt.
        String sign = store().cmbSign(store().member(token), "2", BackendServer.baseUrl());
        assertTrue(store().completeCmbSign(new Gson().fromJson(sign, com.google.gson.JsonObject.class).get("signId").getAsString()));
        DynamicCodeActivity pay = open();
        View cmbRow = ((ViewGroup) pay.findViewById(R.id.mWalletLayout)).getChildAt(0);
        assertTrue(AppTestSupport.idleUntil(() -> cmbRow.findViewById(R.id.mCheckIv).getVisibility() == View.VISIBLE, 20000));
        click(cmbRow);
        // String.valueOf turns a missing code into "null", so the startsWith check cannot throw
        // while the barcode is absent.
        assertTrue(AppTestSupport.idleUntil(() -> String.valueOf(barcode(pay)).startsWith("282") && cmbRow.findViewById(R.id.mCheckIv).isSelected(), 20000));
        assertFalse(pay.findViewById(R.id.mEndIv).isSelected());
        // Picking the CMB row moved the selection off mEndIv and saved way 2.
        assertEquals(2, Utils.loadPreCheckedPay(pay));

        controller.pause().stop().destroy();
        // Reopened, the saved way's code is made. (Which code is drawn last is not fixed: the type-1 code
        // asked for while the pay ways load may come back after it.)
        CodeEvents events = new CodeEvents();
        // Registered before the screen is rebuilt, so the START and SUCCESS events of the first
        // code request are not missed.
        EventBus.getDefault().register(events);
        try {
            controller = Robolectric.buildActivity(DynamicCodeActivity.class,
                    new Intent(host, DynamicCodeActivity.class).putExtra("dynCodeEnterType", DynCodeViewEnterType.OTHER)).setup();
            assertTrue(AppTestSupport.idleUntil(() -> events.seen.contains("SUCCESS 2"), 20000));
            assertTrue(events.seen.contains("START 2"));
        } finally {
            // Unregistered in finally so the subscriber does not stay on the global bus if an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    public static class CodeEvents {
        /**
         * Thread-safe list, so adds from the thread that posts and reads from the waiting test
         * never conflict. Entries look like "SUCCESS 2": state, a space, then pay type.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(CreatePayCodeEvent event) {
            seen.add(event.state + " " + event.payType);
        }
    }

    /** Opens the top-right menu and returns its item at position, checking its label. */
    private static View menuItem(Activity pay, int position, String label) throws Exception {
        click(pay.findViewById(R.id.iv_right_img));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView items = menu.getContentView().findViewById(R.id.trm_recyclerview);
        // The popup's list is measured at an exact 600 px width with unbounded height and laid
        // out, so getChildAt returns item views. It must hold exactly 2 items.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        items.layout(0, 0, 600, items.getMeasuredHeight());
        assertEquals(2, items.getAdapter().getItemCount());
        View item = items.getChildAt(position);
        assertTrue(String.valueOf(((TextView) item.findViewById(R.id.trm_menu_item_text)).getText()).equals(label));
        return item;
    }

    @Test
    public void memberAdShowsUnderTheCodeAndATapRunsItsJump() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        View ad = pay.findViewById(R.id.iv_member_ad);
        // The ad loads asynchronously; the wait needs it both visible and clickable before
        // tapping.
        assertTrue(AppTestSupport.idleUntil(() -> ad.getVisibility() == View.VISIBLE && ad.hasOnClickListeners(), 20000));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.adAndCouponLayout).getVisibility());
        click(ad);
        Intent jump = shadowOf(pay).getNextStartedActivity();
        assertNotNull(jump);
        // The tap starts an intent whose extras carry the ad's jump, checked by the
        // "code=memberad" text.
        assertTrue(jump.getExtras().toString().contains("code=memberad"));
    }

    @Test
    public void tappingTheCodeOpensThePreviewWhichATapCloses() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        click(barcodeView(pay));
        Intent barIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(PreviewQrCodeActivity.class.getName(), barIntent.getComponent().getClassName());
        // type_code is 1 for the barcode preview and 0 for the QR preview.
        assertEquals(1, barIntent.getIntExtra("type_code", -1));
        PreviewQrCodeActivity bar = Robolectric.buildActivity(PreviewQrCodeActivity.class, barIntent).setup().get();
        ImageView big = bar.findViewById(R.id.img_barcode);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.img_qrcode).getVisibility());
        assertNotNull(big.getDrawable());
        // 600 ms of looper time lets the preview's rotation reach 90 degrees.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(90f, big.getRotation(), 0f);
        Thread.sleep(400); // the preview drops taps within a second
        // The 400 ms sleep plus click's own 600 ms make the tap land 1 s after the preview opened,
        // outside its drop window.
        click(bar.findViewById(R.id.ll_main));
        assertTrue(bar.isFinishing());

        click(part(pay, 3).findViewById(R.id.pay_code_change_ll));
        click(part(pay, 2));
        Intent qrIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(0, qrIntent.getIntExtra("type_code", -1));
        PreviewQrCodeActivity qr = Robolectric.buildActivity(PreviewQrCodeActivity.class, qrIntent).setup().get();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.img_qrcode).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.img_barcode).getVisibility());
    }

    @Test
    public void wechatAndAlipayShowTheNotInstalledReminder() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        // Manual 600 ms gap, since tap does not wait as click does.
        Thread.sleep(600);
        AppTestSupport.tap(pay.findViewById(R.id.ll_pay_wechat));
        assertEquals("未检测到微信客户端，请安装微信后再使用微信支付", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(600);
        AppTestSupport.tap(pay.findViewById(R.id.ll_pay_ali));
        assertEquals("未检测到支付宝客户端，请安装支付宝后再使用支付宝付款", dialogText(R.id.dialog_content));
        assertEquals("温馨提示", dialogText(R.id.dialog_title));
    }

    @Test
    public void aScreenshotOfTheCodeShowsTheWarning() throws Exception {
        login();
        DynamicCodeActivity pay = open();
        // Registers Screenshots under the media authority. The change notice on external images
        // then makes the screen query it and find a fresh screenshot.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Screenshots());
        pay.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        AppTestSupport.idle();
        assertEquals("检测到您截取了付款码，付款码仅用于向商家付款，请勿发送给他人，以防被盗用", dialogText(R.id.dialog_content));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The media store with one screenshot taken just now. */
    public static class Screenshots extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long now = System.currentTimeMillis();
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", now, now / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void expiredTokenClearsLoginOpensLoginAndCloses() throws Exception {
        login();
        // Replaces the saved token after login, so the first request of the screen is refused.
        UtilMethod.storeToken(host, "expired-token-0001");
        controller = Robolectric.buildActivity(DynamicCodeActivity.class,
                new Intent(host, DynamicCodeActivity.class).putExtra("dynCodeEnterType", DynCodeViewEnterType.OTHER)).setup();
        DynamicCodeActivity pay = controller.get();
        // The refused token clears the login, starts SigninCodeActivity and finishes the screen.
        assertTrue(AppTestSupport.idleUntil(pay::isFinishing, 20000));
        assertFalse(UtilMethod.isLogin(pay));
        assertEquals(SigninCodeActivity.class.getName(), started(pay));
    }

    @Test
    public void codeErrorShowsItsViewAndATapRetries() throws Exception {
        String token = login();
        DynamicCodeActivity pay = open();
        String first = barcode(pay);
        Card inactive = new Card();
        inactive.setCardNo(CARD2);
        click(part(pay, 0));
        // CARD2 is not active in the store yet, so the code request for it fails and the error
        // layout replaces PayCodeView.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cardInfo", inactive));
        View error = pay.findViewById(R.id.mDynCodeErrorLayout);
        assertTrue(AppTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, payCode(pay).getVisibility());

        // With CARD2 now active, tapping the error view retries and must bring back a code for
        // CARD2 with the views swapped back.
        store().activeCard(store().member(token), CARD2);
        click(error);
        assertEquals(CARD2, store().cardOfCode(newCode(pay, first)));
        assertEquals(View.VISIBLE, payCode(pay).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertNotEquals(first, barcode(pay));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, not its superclasses;
        // setAccessible allows reading private fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
