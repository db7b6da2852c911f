package com.evdavel.android.shopping.stores;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MapActivity;
import com.evdavel.android.shopping.activity.NearbyStoreActivity;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores on the map (from the nearby list's "地图"): a marker's window, calling the store, a route to it. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void fresh() {
        BackendServer.reset();
        NearbyStoreActivity.currentInstance = null;
    }

    @After
    public void noSettings() {
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.map.center");
    }

    /** The nearby list of brand 310001 next to People's Square, then its map. */
    private static MapActivity openMap() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent nearby = new Intent(app, NearbyStoreActivity.class).putExtra("brandId", "310001").putExtra("shopName", "全家便利店")
                .putExtra("latitude", 31.2321).putExtra("longitude", 121.4751);
        NearbyStoreActivity list = Robolectric.buildActivity(NearbyStoreActivity.class, nearby).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.storeList.size() == 2, 10000));
        list.findViewById(R.id.right_title_btn).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        MapActivity a = Robolectric.buildActivity(MapActivity.class, map).setup().visible().get();
        AppTestSupport.idle();
        return a;
    }

    /** Taps the map a little above its centre, where a marker standing on the centre shows its icon. */
    public static void tapCentre(MapView mapView) {
        long t = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 2;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aMarkersWindowCallsTheStore() throws Exception {
        // the member stands at the People's Square store, so the map centres on its marker
        System.setProperty("baidu.location", "31.232,121.475");
        MapActivity a = openMap();
        MapView mapView = a.findViewById(R.id.bmapView);
        assertNull(mapView.findViewById(R.id.shopname_text));

        tapCentre(mapView);
        TextView name = mapView.findViewById(R.id.shopname_text);
        assertNotNull(name);
        assertEquals("全家便利店（人民广场店）", name.getText().toString());
        assertEquals("上海市黄浦区人民大道100号", ((TextView) mapView.findViewById(R.id.address_text)).getText().toString());

        mapView.findViewById(R.id.phone_btn).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("您将拨打：021-63000001", ((TextView) dial.findViewById(R.id.tv_content)).getText().toString());
        dial.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-63000001", call.getDataString());

        // a route from where the member stands to the same spot finds nothing
        mapView.findViewById(R.id.gps_btn).performClick();
        AppTestSupport.idle();
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteIsPlannedFromWhereTheMemberIs() throws Exception {
        // no position fix: the route starts from the map's origin; the map shows the People's Square store in its centre
        System.setProperty("baidu.map.center", "31.232,121.475");
        MapActivity a = openMap();
        MapView mapView = a.findViewById(R.id.bmapView);
        tapCentre(mapView);
        View route = mapView.findViewById(R.id.gps_btn);
        route.performClick();
        AppTestSupport.idle();
        // planning again replaces the drawn route; neither finds "nothing"
        route.performClick();
        AppTestSupport.idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
