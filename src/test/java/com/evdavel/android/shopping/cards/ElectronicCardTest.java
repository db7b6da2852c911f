/*
 * Tests GetElectronicCardActivity, opened with a store's extras: a card type is picked from a
 * dialog, and receiving it starts the success page and adds a card to the member in the store.
 * Receiving the same card again is refused with an alert, and receiving with no type chosen shows
 * a toast. GetElectronicCardSuccessActivity's PIN form is tested on a card bound directly in the
 * store. Every click on the receive button goes through receive(), which sets ClickUtils' debounce
 * flag by reflection first.
 */
package com.evdavel.android.shopping.cards;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.GetElectronicCardActivity;
import com.evdavel.android.shopping.activity.GetElectronicCardSuccessActivity;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a store merchant's electronic card (opened from the store detail) and setting its PIN on the success page. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicCardTest {

    static {
        AppTestSupport.startBackend();
    }

    private String token;
    private ArrayList<Card> cards;

    /**
     * Cards are read after sign-in, so the size check later measures exactly the one card added.
     */
    @Before
    public void fresh() throws Exception {
        BackendServer.reset();
        token = CardsMember.signIn();
        cards = CardsMember.cards(token);
    }

    /** The extras ShopDetailActivity passes for a store whose merchant issues electronic cards. */
    private Intent fromStore() {
        // Only the store number and brand name are set; "storeofmerchant" M210001 is the merchant
        // whose card the success test binds directly.
        StoreDetailBean.StoreDetail store = new StoreDetailBean.StoreDetail();
        store.setStore_no("100101");
        store.setBrandName("全家便利店");
        return new Intent().putExtra("store", store).putExtra("getelecardisfrom", false)
                .putExtra("storeofmerchant", "M210001").putExtra("cardList", cards);
    }

    private static AlertDialog openCardTypes(GetElectronicCardActivity a) throws InterruptedException {
        // Each poll clicks the type button again and accepts only a showing alert that is not a
        // progress dialog and whose first item is named.
        assertTrue(AppTestSupport.idleUntil(() -> {
            a.findViewById(R.id.electronicCardType_btn).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // the areas are filled on a worker thread before the handler names them: until then the list
            // holds the initial empty name
            return d != null && !(d instanceof ProgressDialog) && d.isShowing()
                    && !"".equals(d.getListView().getAdapter().getItem(0));
        }, 10000));
        // Returns the dialog the poll accepted, which is still the latest alert.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The receive button takes one click per half second (ClickUtils' global debouncing); the re-enable it
     *  posts is lost with an earlier test's main looper, so the half second is let pass by hand. */
    private static void receive(GetElectronicCardActivity a) throws Exception {
        // mEnabled is a static field, hence setBoolean(null, true); it is set before each click so
        // no earlier click blocks this one.
        Field enabled = ClickUtils.OnDebouncingClickListener.class.getDeclaredField("mEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        a.findViewById(R.id.receive_electronic_card_btn).performClick();
    }

    @Test
    public void takingTheMerchantsCardOpensTheSuccessPageWithTheNewCard() throws Exception {
        GetElectronicCardActivity a = Robolectric.buildActivity(GetElectronicCardActivity.class, fromStore()).setup().get();
        assertEquals("全家便利店", ((TextView) a.findViewById(R.id.commercialTenant_text)).getText().toString());
        AlertDialog types = openCardTypes(a);
        // The merchant offers exactly one card type.
        assertEquals(1, types.getListView().getAdapter().getCount());
        shadowOf(types).clickOnItem(0);
        assertEquals("全家电子储值卡", ((TextView) a.findViewById(R.id.electronicCardType_text)).getText().toString());

        receive(a);
        // peek waits without consuming the intent; get on the next line consumes it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GetElectronicCardSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("全家电子储值卡", next.getStringExtra("cardProduct"));
        String cardNo = next.getStringExtra("cardNo");
        // Each cards() call reads the store afresh, so the count is one higher than at setup and
        // includes the returned card number.
        assertEquals(cards.size() + 1, CardsMember.cards(token).size());
        assertTrue(CardsMember.cards(token).stream().anyMatch(c -> c.getCardNo().equals(cardNo)));

        // the same card a second time is refused
        GetElectronicCardActivity again = Robolectric.buildActivity(GetElectronicCardActivity.class, fromStore()).setup().get();
        shadowOf(openCardTypes(again)).clickOnItem(0);
        receive(again);
        // Waits for the 温馨提示 alert, skipping progress dialogs; its message must be
        // bind_fail_has_registed.
        assertTrue(AppTestSupport.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog)
                    && "温馨提示".equals(shadowOf(d).getTitle().toString());
        }, 10000));
        assertEquals(a.getString(R.string.bind_fail_has_registed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCardTypeMustBeChosenBeforeTakingTheCard() throws Exception {
        GetElectronicCardActivity a = Robolectric.buildActivity(GetElectronicCardActivity.class, fromStore()).setup().get();
        receive(a);
        // With no type chosen the click gives a toast and starts nothing.
        assertEquals(a.getString(R.string.member_merchent_no_card), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void theNewCardsPinIsSetOnTheSuccessPage() throws Exception {
        Store store = BackendServer.store();
        // Binds the card straight in the store, skipping the first screen, and returns the new
        // card number.
        String cardNo = store.bindVirtualCard(store.member(token), "M210001", "VP3001");
        Intent intent = new Intent().putExtra("cardNo", cardNo).putExtra("cardProduct", "全家电子储值卡").putExtra("cardList", cards);
        GetElectronicCardSuccessActivity a = Robolectric.buildActivity(GetElectronicCardSuccessActivity.class, intent).setup().get();
        assertEquals(cardNo, ((TextView) a.findViewById(R.id.receive_card_num)).getText().toString());
        assertEquals("您已成功领取全家电子储值卡", ((TextView) a.findViewById(R.id.merchantNameTx)).getText().toString());

        EditText pin = a.findViewById(R.id.paypassword_edit);
        EditText confirm = a.findViewById(R.id.affirmpassword_edit);
        pin.setText("13579");
        // Five digits: the submit is refused with an error on the PIN field.
        confirm.setText("13579");
        a.findViewById(R.id.submitpw_btn).performClick();
        assertNotNull(pin.getError());   // a card PIN is 6 digits

        pin.setText("135790");
        confirm.setText("135790");
        a.findViewById(R.id.submitpw_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals(a.getString(R.string.change_card_pwd_success), ShadowToast.getTextOfLatestToast());
        // Store.Fail is thrown for a wrong old PIN, so this line fails the test unless 135790 was
        // stored.
        store.changeCardPin(store.member(token), CardsMember.PHONE, cardNo, "135790", "246802");   // the new PIN holds
    }
}
