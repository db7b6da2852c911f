/*
 * Drives the full-screen photo viewer under Robolectric. It starts the viewer with a two-photo URL
 * list and a start index of 1. It checks that the pager holds both photos and shows the second. It
 * then sends a down/up pair to the displayed photo and checks that the activity is finishing.
 */
package com.evdavel.android.shopping.stores;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BigImageActivity;
import com.evdavel.android.shopping.view.PhotoView;
import com.evdavel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A comment's photos full screen: opens at the tapped one; a tap on the photo closes the viewer. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

    static {
        // The backend is started when the class loads, before any test builds an activity, because
        // the image URLs are built from BackendServer.baseUrl().
        AppTestSupport.startBackend();
    }

    @Test
    public void opensAtTheTappedPhotoAndATapCloses() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(BackendServer.baseUrl() + "img/a.png", BackendServer.baseUrl() + "img/b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class)
                .putExtra("urlIndex", 1).putStringArrayListExtra("urllist", urls);
        BigImageActivity a = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        // The pager is taken as child 0 of the layout container rather than by id, so the cast
        // depends on the order of that layout's children.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.rl_layout)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Only a PhotoView that the pager has attached can be found. If several match, the last
        // one wins. A null result fails the next assertion, which also requires that an image was
        // loaded into it.
        PhotoView photo = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PhotoView) photo = (PhotoView) pager.getChildAt(i);
        }
        assertTrue(photo != null && photo.getDrawable() != null);
        assertFalse(a.isFinishing());
        // x and y are half of the view's own size, so the tap lands on the centre of the PhotoView
        // whatever size it was laid out at.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f; // the photo is fitted in the middle
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper for 500 ms lets tap handling that is posted with a delay run
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }
}
