/*
 * Tests a store's comment list and the add-comment screen against a freshly reset test backend.
 * openList starts the list for store 1001 and waits for its adapter to fill. row and header read
 * views out of that adapter by offsetting positions with the header count. The tests cover
 * ordering, masked names and replies, and the empty view for a store without comments. They also
 * cover the login gate, camera and crop intents that use content URIs, and a full add with a photo
 * upload that the reloaded list then shows. The last test checks that failed validation sends
 * nothing.
 */
package com.evdavel.android.shopping.stores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AddCommentActivity;
import com.evdavel.android.shopping.activity.BigImageActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.ShopCommentListActivity;
import com.evdavel.android.shopping.utils.ImageUtils;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store comments: the list of a store, adding one with a photo, the screen's emoji check. */
@RunWith(RobolectricTestRunner.class)
public class StoreCommentTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        // The static instance is cleared after each test, so one test's list screen does not stay
        // reachable from the next.
        ShopCommentListActivity.instance = null;
    }

    private static ActivityController<ShopCommentListActivity> openList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCommentListActivity.class)
                .putExtra("storeId", "1001").putExtra("storeName", "全家便利店（人民广场店）").putExtra("merchantName", "全家便利店");
        ActivityController<ShopCommentListActivity> c = Robolectric.buildActivity(ShopCommentListActivity.class, intent).setup();
        ListView list = c.get().findViewById(R.id.commintListView);
        // The wait condition counts every adapter item, header and footer views included. The
        // assertions in each test then check the number of comment rows.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20000));
        return c;
    }

    /** Row i of the comment list (below the header), laid out. */
    private static View row(ListView list, int i) {
        // Adapter positions include the header views, so i is shifted by their count. The detached
        // row is measured at an exact 720 px width and free height, because it is never laid out
        // otherwise.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row;
    }

    /** The list's header with the store's name, address, rating and count (after the pull-to-refresh one). */
    private static View header(ListView list) {
        // The store header is the last header view, at position headerCount - 1. With two headers
        // that is position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static AddCommentActivity openAdd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class).putExtra("storeId", "1001");
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTheCommentsNewestFirstWithMaskedNamesAndReplies() throws Exception {
        ShopCommentListActivity a = openList().get();
        ListView list = a.findViewById(R.id.commintListView);

        // Comment rows are the adapter count minus header and footer views; store 1001 has two on
        // the reset backend.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("(2条)", text(header(list), R.id.appraiseCount_text));
        assertEquals("全家便利店", text(header(list), R.id.shopname_text));
        View newest = row(list, 0);
        // Commenter names are expected masked, with the middle digits replaced by ***.
        assertEquals("1380***0001", text(newest, R.id.name_text));
        assertEquals("晚上人多，排队有点久。", text(newest, R.id.appraiseContent_text));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.img_ll).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.huifu_ll).getVisibility());
        View older = row(list, 1);
        assertEquals("1380***0002", text(older, R.id.name_text));
        assertEquals("感谢您的支持！", text(older, R.id.huifucontent_text));

        // A photo opens the big image viewer, which closes on a tap.
        newest.findViewById(R.id.img1).performClick();
        // The photo click starts the viewer with that comment's image list. The pager then holds
        // one page for its single photo.
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        android.view.ViewGroup pagerHost = viewer.findViewById(R.id.rl_layout);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) pagerHost.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aStoreWithoutCommentsShowsTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCommentListActivity.class)
                .putExtra("storeId", "1002").putExtra("storeName", "德克士（南京东路店）").putExtra("merchantName", "德克士");
        ShopCommentListActivity a = Robolectric.buildActivity(ShopCommentListActivity.class, intent).setup().get();
        // Store 1002 has no comments on the backend, so the null layout is shown and the list is
        // set to GONE.
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.commintListView).getVisibility());
    }

    @Test
    public void addingACommentNeedsLogin() throws Exception {
        ShopCommentListActivity a = openList().get();
        a.findViewById(R.id.right_title_btn).performClick();
        // Without a signed-in member, the add button shows a login toast and starts the login
        // check instead of the add screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginCheckActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoTakenForACommentIsHandedToTheCameraAndTheCropAsContentUris() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
        // The signed-in state comes from StoreDetailTest.signIn, which writes the login
        // preferences the comment screens read.
        StoreDetailTest.signIn("M0000001");
        ShopCommentListActivity listScreen = openList().get();
        listScreen.findViewById(R.id.right_title_btn).performClick();
        Intent toAdd = shadowOf(listScreen).getNextStartedActivityForResult().intent;
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, toAdd).setup().get();
        add.findViewById(R.id.add_img).performClick();
        // Item 1 of the source chooser is the camera; commentWithAPhotoIsAddedAndShowsInTheList
        // uses item 0, the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult shot = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The camera result carries no data intent, as a camera does when EXTRA_OUTPUT is given.
        // The crop must therefore reuse the content URI the screen chose, which the next
        // assertions confirm.
        shadowOf(add).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
    }

    @Test
    public void commentWithAPhotoIsAddedAndShowsInTheList() throws Exception {
        StoreDetailTest.signIn("M0000001");
        ActivityController<ShopCommentListActivity> listController = openList();
        ShopCommentListActivity listScreen = listController.get();
        listScreen.findViewById(R.id.right_title_btn).performClick();
        // The add screen is started for a result, which lets the list react when it returns.
        ShadowActivity.IntentForResult toAdd = shadowOf(listScreen).getNextStartedActivityForResult();
        assertEquals(AddCommentActivity.class.getName(), toAdd.intent.getComponent().getClassName());

        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, toAdd.intent).setup().get();
        // A gallery pick goes to the crop; the cropped file is then shown and uploaded.
        add.findViewById(R.id.add_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is not actually run. The test writes a 600x600 JPEG to ImageUtils.cropPath
        // itself, and the screen reads the cropped image from there once the crop reports
        // RESULT_OK.
        File cropped = new File(ImageUtils.cropPath);
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.img1).getVisibility());
        // Receiving the crop starts an upload shown by a ProgressDialog. The wait ends when that
        // dialog is dismissed.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading instanceof ProgressDialog);
        assertTrue(AppTestSupport.idleUntil(() -> !uploading.isShowing(), 20000));

        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) add.findViewById(R.id.content_edit)).setText("饭团很好吃");
        add.findViewById(R.id.right_title_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(add::isFinishing, 20000));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // 1002 is the result code the add screen sets after a successful comment.
        assertEquals(1002, shadowOf(add).getResultCode());

        // The first page of ten comments from the backend. The new comment is at index 0, with its
        // rating stored as the string "4" and one uploaded image.
        List<com.google.gson.JsonObject> page = BackendServer.store().storeComments("1001", 1, 10);
        assertEquals("饭团很好吃", page.get(0).get("appraiseContent").getAsString());
        assertEquals("4", page.get(0).get("appraiseValue").getAsString());
        assertEquals(1, page.get(0).getAsJsonArray("images").size());

        // Back on the list, it reloads and shows the new comment first.
        listController.pause().resume();
        ListView list = listScreen.findViewById(R.id.commintListView);
        // Pause then resume is the lifecycle step the list reloads on. Exactly 3 rows means the
        // two earlier comments plus the new one.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3, 20000));
        assertEquals("饭团很好吃", text(row(list, 0), R.id.appraiseContent_text));
        assertEquals("(3条)", text(header(list), R.id.appraiseCount_text));
    }

    @Test
    public void commentWithEmojiOrWithoutRatingIsNotSent() throws Exception {
        StoreDetailTest.signIn("M0000001");
        AddCommentActivity add = openAdd();
        ((EditText) add.findViewById(R.id.content_edit)).setText("很好吃\uD83D\uDE00");
        add.findViewById(R.id.right_title_btn).performClick();
        // The rating check runs before the emoji check. With rating 0 and emoji content, the
        // rating message is the one shown.
        assertEquals("请给门店评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(5);
        add.findViewById(R.id.right_title_btn).performClick();
        assertEquals("评价内容不能包含表情", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // After idling, the backend still has its two comments, so neither click sent a comment.
        assertEquals(2, BackendServer.store().storeComments("1001", 1, 10).size());
    }
}
