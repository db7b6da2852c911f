/*
 * Robolectric tests cover two picker screens. The first test resets the backend itself, since the
 * class has no setUp; it checks that a spinner fills from the backend's merchants and that cancel
 * closes the screen. The second test builds its store list locally with Gson and passes it in the
 * intent, so it makes no backend call of its own.
 */
package com.evdavel.android.shopping.stores;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.SeeNearbyStoresActivity;
import com.evdavel.android.shopping.activity.StoreListActivity;
import com.evdavel.android.shopping.model.MerchantStore;
import com.evdavel.backend.BackendServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two picker screens: nearby merchants in a spinner, and a store list that hands back the picked row. */
@RunWith(RobolectricTestRunner.class)
public class StorePickersTest {

    static {
        // Runs once when the class loads, so both tests share one backend process.
        AppTestSupport.startBackend();
    }

    @Test
    public void nearbyMerchantsFillTheSpinner() throws Exception {
        BackendServer.reset();
        SeeNearbyStoresActivity a = Robolectric.buildActivity(SeeNearbyStoresActivity.class).setup().get();
        Spinner spinner = a.findViewById(R.id.select_commercial_tenant_spinner);
        // The adapter stays null until the merchants arrive, so its presence marks the end of
        // loading.
        assertTrue(AppTestSupport.idleUntil(() -> spinner.getAdapter() != null, 10000));
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("全家便利店", spinner.getAdapter().getItem(0));
        assertEquals("德克士", spinner.getAdapter().getItem(1));

        a.findViewById(R.id.cancel).performClick();
        // Cancel finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePickedStoreGoesBackByIndex() {
        // Each MerchantStore carries only a store name; its other fields keep Gson's defaults.
        Gson gson = new Gson();
        ArrayList<MerchantStore> stores = new ArrayList<>();
        stores.add(gson.fromJson("{\"storeName\":\"全家便利店（人民广场店）\"}", MerchantStore.class));
        stores.add(gson.fromJson("{\"storeName\":\"全家便利店（陆家嘴店）\"}", MerchantStore.class));
        Application app = RuntimeEnvironment.getApplication();
        // ArrayList is Serializable, so the whole list travels in the intent as one extra.
        StoreListActivity a = Robolectric.buildActivity(StoreListActivity.class,
                new Intent(app, StoreListActivity.class).putExtra("storeList", stores)).setup().get();
        ListView list = a.findViewById(R.id.list_shop);
        assertEquals(2, list.getAdapter().getCount());

        // getView builds the row for position 1, and the row's own click listener does the
        // picking, not a ListView item click.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(a.isFinishing());
        // The result code stays RESULT_CANCELED; the pick travels only in the index extra, which
        // reads -1 if it is absent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("index", -1));
    }
}
