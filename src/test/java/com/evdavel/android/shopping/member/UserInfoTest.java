/*
 * Tests the personal info hub, the member centre's tips and the head picture flow under
 * Robolectric against the local backend. open() starts the info screen with the extras the member
 * centre passes, and the row tests follow each tap to the started screen or dialog. The head
 * picture tests hand a bitmap to ImageSelectionHelper and then check the backend's stored image
 * and the inhon2UserHead entry in the app_share preferences. A closed screen must take no picture
 * handed back later. The camera test checks the capture intent and the square crop of the photo
 * written to its output Uri.
 */
package com.evdavel.android.shopping.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.activity.ExpirePointsActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.UserInfoActivity;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.activity.takephoto.PictureCutCameraActivity;
import com.evdavel.android.shopping.activity.takephoto.PictureCutLoaclActivity;
import com.evdavel.android.shopping.image.ImageSelectionHelper;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;

import static com.evdavel.android.shopping.member.MemberTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal info hub: what it shows, where its rows go, the head picture chosen and uploaded; the member centre's expiring points. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Resets the backend store, so followed stores, head images and points start from the
        // seed.
        BackendServer.reset();
    }

    /** As MemberCenterFragment starts it. */
    private static UserInfoActivity open() {
        // The card and store counts are ints here, and the screen shows them as text.
        Intent intent = new Intent().putExtra("user_name", "集享会员").putExtra("user_phone", PHONE_1)
                .putExtra("card_no", 2).putExtra("store_no", 3).putExtra("card_list", new ArrayList<Card>());
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMemberAndOpensThePasswordHub() {
        signIn(PHONE_1);
        UserInfoActivity a = open();
        assertEquals("集享会员", text(a, R.id.txt_name));
        // The shown phone keeps the first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(a, R.id.txt_phone));
        assertEquals("2", text(a, R.id.txt_card_no));
        assertEquals("3", text(a, R.id.txt_focus));

        a.findViewById(R.id.ll_modify_pwd).performClick();
        // The password row opens the password hub.
        assertEquals(MangerPwActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // no card in the list: the bind-card question instead of the card list
        a.findViewById(R.id.ll_card).performClick();
        // The card list extra is empty, so the card row asks about binding a card.
        assertEquals("您还没有会员卡，是否绑定新卡？", dialogText());
    }

    @Test
    public void theAddressRowLoadsTheAddressPageWithTheMembersParams() throws Exception {
        String memberId = signIn(PHONE_1);
        UserInfoActivity a = open();
        a.findViewById(R.id.ll_address).performClick();
        // Builds the started web page from the intent the address row gave, so the URL it loads
        // can be read.
        ShoppingActivity page = Robolectric.buildActivity(ShoppingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String loaded = shadowOf(page.webview).getLastLoadedUrl();
        // The member id is passed through TripDesUtil.Encode, and a token parameter follows it;
        // the token's value is not checked.
        assertTrue(loaded, loaded.startsWith(CommonUris.SHOP_MAIL_ADDRESS_URL + "?memberId=" + TripDesUtil.Encode(memberId) + "&token="));
    }

    @Test
    public void theMemberCentreCountsTheFollowedStoresThatTheInfoPageShows() throws Exception {
        // The frame is built before sign-in.
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        String memberId = signIn(PHONE_1);
        // The signed-in member follows one store, so the count the info row passes should become
        // 1.
        BackendServer.store().followStore(BackendServer.store().memberById(memberId), "1001", "0");
        prefs().edit().putBoolean("inhon2Login", true).commit(); // as the older login screen keeps it
        frame.findViewById(R.id.memcenter).performClick();
        // Taps the info row again on each check until the member centre has loaded the count; each
        // tap's intent is consumed as it is read.
        assertTrue(AppTestSupport.idleUntil(() -> {
            frame.findViewById(R.id.ll_info).performClick();
            return shadowOf(frame).getNextStartedActivity().getIntExtra("store_no", 0) == 1;
        }, 10000));
    }

    @Test
    public void theMemberCentreTipsTheExpiringPointsAndTheirPageShowsThem() throws Exception {
        signIn(PHONE_1);
        // The refreshed frame is needed, because the expiring points tip is shown from its member
        // data.
        PageFrameActivity frame = AppTestSupport.frameRefreshed();
        frame.findViewById(R.id.memcenter).performClick();
        TextView tip = frame.findViewById(R.id.txt_check);
        assertTrue(AppTestSupport.idleUntil(() -> tip.getVisibility() == View.VISIBLE, 10000));
        // The year comes from the backend's clock, so the expected date follows the store's now
        // and not the device's.
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date(BackendServer.store().now()));
        assertEquals(year + "年12月31日到期积分：1250，去看看", tip.getText().toString());

        tip.performClick();
        ExpirePointsActivity page = Robolectric.buildActivity(ExpirePointsActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        assertEquals(year + "年12月31日到期积分", text(page, R.id.txt_info));
        assertEquals("1250", text(page, R.id.txt_point));
        // 1250 points are shown as 12.5, which is 100 points per unit.
        assertEquals("12.5", text(page, R.id.txt_money));
    }

    @Test
    public void aChosenHeadPictureIsUploadedAndKept() throws Exception {
        String memberId = signIn(PHONE_1);
        UserInfoActivity a = open();

        a.findViewById(R.id.ll_head).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content view holds one list whose children are its rows.
        ViewGroup rows = (ViewGroup) sheet.findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) rows.getChildAt(0);
        assertEquals("拍照", ((TextView) list.getChildAt(0)).getText().toString());
        // The second row opens the local picture picker.
        list.getChildAt(1).performClick();
        assertEquals(PictureCutLoaclActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_head).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(PictureCutCameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the picker hands a cropped picture back
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Hands the cropped picture back as the picker would, so the screen uploads it.
        ImageSelectionHelper.deliver(a, photo);

        // Waits for both the server copy and the saved URL, since the URL is saved only after the
        // upload answers.
        AppTestSupport.idleUntil(() -> BackendServer.store().headImage(memberId) != null
                && !prefs().getString("inhon2UserHead", "").isEmpty(), 5000);
        assertNotNull(BackendServer.store().headImage(memberId));
        String url = prefs().getString("inhon2UserHead", "");
        // The saved URL points at the backend's head image named for this member.
        assertTrue(url, url.startsWith(BackendServer.baseUrl() + "img/head_" + memberId));
    }

    /** The screen lets go of the picker when it is closed: a picture handed back after that reaches no closed screen. */
    @Test
    public void aClosedInfoScreenTakesNoLaterHeadPicture() throws Exception {
        String memberId = signIn(PHONE_1);
        org.robolectric.android.controller.ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user_phone", PHONE_1).putExtra("card_list", new ArrayList<Card>())).setup();
        UserInfoActivity a = screen.get();
        // The title's back button is tapped before the screen is taken through pause, stop and
        // destroy.
        a.findViewById(R.id.left_title_btn).performClick();
        screen.pause().stop().destroy();

        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The picture is handed back with the application as context, since the screen is gone.
        ImageSelectionHelper.deliver(RuntimeEnvironment.getApplication(), photo);
        // idleUntil returns false when its condition never held within the 3 s.
        assertFalse(AppTestSupport.idleUntil(() -> BackendServer.store().headImage(memberId) != null, 3000));
        // The head URL preference stays empty.
        assertEquals("", prefs().getString("inhon2UserHead", ""));
    }

    @Test
    public void theCameraPhotoAtTheHandedContentUriIsCroppedForTheHead() throws Exception {
        PictureCutCameraActivity camera = Robolectric.buildActivity(PictureCutCameraActivity.class).setup().get();
        // The camera screen asks for the capture with a result.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The capture app needs write access to that content Uri to save the photo.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // the camera writes its photo to that Uri
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Writes a PNG to the output Uri through the content resolver, as the camera would.
        try (OutputStream stream = camera.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Bitmap[] head = new Bitmap[1];
        // Registers a receiver before the result, so the cropped bitmap is caught here.
        ImageSelectionHelper.register((bitmap, path) -> head[0] = bitmap);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // A 400 by 300 photo is cropped to a 300 by 300 square.
        assertEquals(300, head[0].getWidth());
        assertEquals(300, head[0].getHeight());
        // The centre pixel keeps the photo's red.
        assertEquals(Color.RED, head[0].getPixel(150, 150));
        assertTrue(camera.isFinishing());
    }

    private static android.content.SharedPreferences prefs() {
        // The app keeps its login and head picture values in the private app_share preferences
        // file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }
}
