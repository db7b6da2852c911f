/*
 * Tests the three-wheel address picker shown by AddressDialogUtils. The picker reads provinces,
 * cities and districts through the AddressResolver singleton, which sits on AddressDBHelper. The
 * first test turns the province wheel, checks that the city wheel follows, then presses 确定 and
 * checks that the WheelBean is filled in and handed back. The second test plants an address
 * database with a lower version, clears the cached singletons and the dialog, and checks that the
 * picker lists the bundled provinces instead.
 */
package com.evdavel.android.db;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.AddressBean;
import com.evdavel.android.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The address picker: provinces, then the picked province's cities and the city's districts. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    @Test
    public void pickingAProvinceReloadsItsCitiesAndConfirmFillsTheBean() {
        AbActivity activity = Robolectric.buildActivity(AbActivity.class).setup().get();
        AddressResolver resolver = AddressResolver.getInstance(activity);
        List<AddressBean> provinces = resolver.getProvince();
        // Index 1 is used below, so at least two provinces must exist.
        assertTrue(provinces.size() >= 2);
        WheelBean bean = new WheelBean();
        // A one-slot array lets the callback lambda record the bean it is given.
        WheelBean[] got = new WheelBean[1];
        AddressDialogUtils.getInstance(activity).showAddressPicker(b -> got[0] = b, bean, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView left = dialog.findViewById(R.id.year), center = dialog.findViewById(R.id.month);
        assertEquals(provinces.size(), left.getAdapter().getItemsCount());

        // Turning the province wheel reloads the city wheel from that province's cities.
        left.setCurrentItem(1);
        AddressBean city = resolver.getCity(provinces.get(1).getId()).get(0);
        assertEquals(city.getName(), center.getAdapter().getItem(0));
        AddressBean area = resolver.getAreaList(city.getId()).get(0);
        click(dialog.getWindow().getDecorView(), "确定");

        assertSame(bean, got[0]);
        // The address is province, city and district joined with no separator; leftPos records the
        // province index.
        assertEquals(provinces.get(1).getName() + city.getName() + area.getName(), bean.address);
        assertEquals(1, bean.leftPos);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAddressDatabaseStoredByAnOlderVersionIsReplacedByTheBundledOneBeforeThePickerListsProvinces() {
        AbActivity activity = Robolectric.buildActivity(AbActivity.class).setup().get();
        File stored = activity.getDatabasePath(AddressDBHelper.ADDRESS_DATABASES_NAME);
        stored.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(stored, null);
        old.execSQL("CREATE TABLE tb_city (Fid TEXT PRIMARY KEY, Fname TEXT NOT NULL, Fparent TEXT NOT NULL)");
        // The planted database has one province, Beijing with parent '0', and one city and one
        // district under it.
        old.execSQL("INSERT INTO tb_city VALUES ('110000', '北京', '0'), ('110100', '北京市', '110000'), ('110101', '东城区', '110100')");
        old.setVersion(AddressDBHelper.DATABASE_VERSION - 1);
        old.close();
        // The flag is set to false so the app treats the address data as already loaded; only the
        // version gap can force the copy.
        activity.getSharedPreferences("address", Context.MODE_PRIVATE).edit().putBoolean("unLoadAddress", false).commit();
        // Clearing the three cached singletons makes the next call open the database file again.
        ReflectionHelpers.setStaticField(AddressDBHelper.class, "addressDBHelper", null);
        ReflectionHelpers.setStaticField(AddressResolver.class, "addressResolver", null);
        AddressDialogUtils.addressDialog = null;

        AddressDialogUtils.getInstance(activity).showAddressPicker(b -> { }, new WheelBean(), activity);
        WheelView left = ShadowDialog.getLatestDialog().findViewById(R.id.year);

        // Four provinces come back rather than one, so the planted file was replaced before the
        // wheel was filled.
        assertEquals(4, left.getAdapter().getItemsCount());
        assertEquals("北京市", left.getAdapter().getItem(0));
        assertEquals("广东省", left.getAdapter().getItem(3));
        assertEquals(4, AddressResolver.getInstance(activity).getProvince().size());
    }

    /**
     * Searches depth first for the first TextView whose text equals the given text and clicks it;
     * returns false if none is found.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
