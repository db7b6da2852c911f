/*
 * Robolectric tests of coupon redemption in DisCodeToUseActivity and of reading a coupon code from
 * a photo in ScanActivity, run against the BackendServer that the static block starts and each
 * setUp resets. Redeem tests type a code, tap the use button and wait for one exact toast, while
 * an EventBus subscriber records the code of every EventT posted, so a test can count successful
 * redemptions. Scanner tests grant permissions on the shadow application, tap the photo button,
 * write a generated PNG to the path named in the capture intent and deliver RESULT_OK, so the
 * scanner decodes that file.
 */
package com.evdavel.android.discode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.backend.BackendServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qw.soul.permission.SoulPermission;
import com.solrito.commons.base.eventBus.EventT;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupon codes: redeeming a typed code once, and reading one from a photo in the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisCodeTest {

    static {
        // The static initializer runs once when the class loads, before any test; per-test state
        // is handled by setUp calling BackendServer.reset.
        AppTestSupport.startBackend();
    }

    /** Records the events the redeem posts. */
    public static class Events {
        /**
         * Filled in delivery order while registered: a successful redeem adds one
         * "update_card_status", and refused redeems add nothing.
         */
        final List<String> codes = new ArrayList<>();

        /**
         * The wildcard parameter matches every EventT whatever its payload, so any such event on
         * the default bus is recorded.
         */
        @Subscribe
        public void on(EventT<?> event) {
            codes.add(event.getCode());
        }
    }

    /**
     * JUnit makes a fresh test object per test, so each test starts with an empty list.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        BackendServer.reset();
        // Both libraries are initialised with the Robolectric application before any activity is
        // built in the test.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        SoulPermission.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus is global; without unregistering, it would keep this test's subscriber
        // and go on delivering to it in later tests.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text would pass the wait
     * at once. In the tests here, consecutive calls always expect different texts. The assertion
     * message is the expected toast, so a timeout after 20 s names it.
     */
    private static void redeem(DisCodeToUseActivity activity, String code, String toast) throws Exception {
        ((EditText) activity.findViewById(R.id.inputDisEdit)).setText(code);
        activity.findViewById(R.id.useDisTx).performClick();
        assertTrue(toast, AppTestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    @Test
    public void aCodeRedeemsOnceAndTheSecondTimeShowsTheServersMessage() throws Exception {
        TestMember.signIn();
        // The screen is opened through its own startAction helper: the intent it starts from a
        // plain activity is the one used to build DisCodeToUseActivity.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        DisCodeToUseActivity.startAction(web);
        DisCodeToUseActivity activity = Robolectric.buildActivity(DisCodeToUseActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("请输入或扫描券码", ((EditText) activity.findViewById(R.id.inputDisEdit)).getHint().toString());

        // The padded code succeeds and the bare code is then refused as already used, so both
        // reach the server as the same coupon.
        redeem(activity, " JX20250001 ", "核销成功!");
        assertEquals(List.of("update_card_status"), events.codes);
        redeem(activity, "JX20250001", "券码已核销");
        // The refused second attempt posts no event, so the count stays at one.
        assertEquals(1, events.codes.size());
    }

    @Test
    public void emptyUnknownAndExpiredCodesAreRefused() throws Exception {
        TestMember.signIn();
        DisCodeToUseActivity activity = Robolectric.buildActivity(DisCodeToUseActivity.class).setup().get();
        // Whitespace-only input is refused with the prompt toast.
        redeem(activity, "   ", "请输入券码");
        redeem(activity, "JX00000000", "券码不存在");
        redeem(activity, "JX20190009", "券码已过期");
        assertTrue(events.codes.isEmpty());
    }

    @Test
    public void scanAsksAboutTheCameraFirstThenOpensTheScanner() {
        // No camera permission has been granted yet, so the first tap must show a dialog and start
        // nothing.
        DisCodeToUseActivity activity = Robolectric.buildActivity(DisCodeToUseActivity.class).setup().get();
        activity.findViewById(R.id.sweepImg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the app's camera explanation
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.sweepImg).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the scanner with the camera allowed, and takes a photo whose content is the given image. */
    private static ScanActivity photograph(BufferedImage photo) throws Exception {
        // Both permissions are granted before the scanner is built, so it opens without the
        // explanation dialog that the later test has to dismiss.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        takePhoto(scan, photo);
        return scan;
    }

    /** A QR code of the text, as a photo's content. */
    public static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage qr = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Copies each module of the 300×300 matrix: set modules become black (0) and clear ones
        // white (0xFFFFFF); RGB has no alpha to clear.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) qr.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return qr;
    }

    /** Taps a scanner's photo button (storage mounted); the camera app writes the given image and returns. */
    public static void takePhoto(Activity scan, BufferedImage photo) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.forgetFileProviderRoots();
        scan.findViewById(R.id.scan_img_btn).performClick();
        // The scanner starts the camera for a result; the intent carries both the capture action
        // and the "imgFilename" extra the photo is written to.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scan).getNextStartedActivity(); // the camera app
        // the camera app writes the photo where the scanner asked
        ImageIO.write(photo, "png", new File(camera.getStringExtra("imgFilename")));
        // The result carries no data intent, so the scanner can only find the photo at the path it
        // put in the request.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoOfTheCouponsQrCodeFillsTheRedeemScreen() throws Exception {
        ScanActivity scan = photograph(qr("JX20250002"));
        // Decoding ends with the scanner finishing and starting DisCodeToUseActivity with an
        // intent that carries the code, which the new screen puts into its input.
        assertTrue(AppTestSupport.idleUntil(scan::isFinishing, 20000));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DisCodeToUseActivity.class.getName(), next.getComponent().getClassName());
        DisCodeToUseActivity use = Robolectric.buildActivity(DisCodeToUseActivity.class, next).setup().get();
        assertEquals("JX20250002", ((EditText) use.findViewById(R.id.inputDisEdit)).getText().toString());
    }

    @Test
    public void aPhotoTakenAfterTheCameraWasAllowedLaterFillsTheRedeemScreen() throws Exception {
        // No permission is granted before building, so the explanation dialog appears on create;
        // it is dismissed and the permissions are granted afterwards.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the camera explanation, not agreed to
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        takePhoto(scan, qr("JX20250002"));
        assertTrue(AppTestSupport.idleUntil(scan::isFinishing, 20000));
        assertEquals(DisCodeToUseActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoWithNoCodeInItSaysRecognitionFailed() throws Exception {
        // A new TYPE_INT_RGB image has every pixel 0, so it is solid black and holds no code.
        BufferedImage blank = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        ScanActivity scan = photograph(blank);
        assertTrue(AppTestSupport.idleUntil(() -> "识别失败！".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A failed read leaves the scanner open and starts nothing.
        assertTrue(!scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
