package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.ChangeCardPasswordActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.fragment.ChangeCardPasswordFragment;
import com.evdavel.android.shopping.fragment.ResetCardPasswordOneFragment;
import com.evdavel.android.shopping.fragment.ResetCardPasswordTwoFragment;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 管理密码 (from the card detail's password row / the loss report's "forgot"): change the card PIN, reset it by SMS. */
@RunWith(RobolectricTestRunner.class)
public class CardPasswordTest {

    static {
        AppTestSupport.startBackend();
    }

    private String token;

    @Before
    public void fresh() {
        BackendServer.reset();
        token = CardsMember.signIn();
    }

    private ManageCardPasswordActivity open(int tab) {
        Intent intent = new Intent().putExtra("tab", tab).putExtra("cardNo", CardsMember.CARD);
        ManageCardPasswordActivity a = Robolectric.buildActivity(ManageCardPasswordActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return a;
    }

    private static View page(ManageCardPasswordActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The PIN the store now holds: a change from it to itself goes through, any other old PIN is refused. */
    private boolean pinIs(String pin) {
        try {
            BackendServer.store().changeCardPin(BackendServer.store().member(token), CardsMember.PHONE, CardsMember.CARD, pin, pin);
            return true;
        } catch (Store.Fail f) {
            return false;
        }
    }

    @Test
    public void changesThePinAfterTheFormChecks() throws Exception {
        ManageCardPasswordActivity a = open(1);
        View change = page(a, ChangeCardPasswordFragment.class);
        type(change, R.id.old_user_pwd, "12ab56");
        type(change, R.id.new_user_pwd, "112233");
        type(change, R.id.ensure_new_user_pwd, "112233");
        a.findViewById(R.id.right_title_btn).performClick();
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());

        type(change, R.id.old_user_pwd, "000000");
        a.findViewById(R.id.right_title_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(pinIs("135790"));

        type(change, R.id.old_user_pwd, "135790");
        a.findViewById(R.id.right_title_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals("卡密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pinIs("112233"));
    }

    @Test
    public void resetsThePinWithTheSmsCode() throws Exception {
        ManageCardPasswordActivity a = open(2);
        assertEquals(1, a.getViewPager().getCurrentItem());
        View one = page(a, ResetCardPasswordOneFragment.class);
        assertTrue(AppTestSupport.idleUntil(() -> CardsMember.pref("verifyimgid") != null, 10000));
        type(one, R.id.imgCode, BackendServer.store().captchaOf("img:" + CardsMember.pref("verifyimgid")));

        // no SMS code asked for yet: the next step is refused
        type(one, R.id.smsCode, "123456");
        a.findViewById(R.id.right_title_btn).performClick();
        assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());

        BackendServer.store().advanceClock(61_000);   // the sign-in code went to the same phone just before
        one.findViewById(R.id.img_sms).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> BackendServer.store().lastSmsCode(CardsMember.PHONE) != null
                && !((View) one.findViewById(R.id.img_sms)).isClickable() == false, 10000));
        String code = BackendServer.store().lastSmsCode(CardsMember.PHONE);
        assertNotNull(code);
        type(one, R.id.smsCode, code);
        a.findViewById(R.id.right_title_btn).performClick();
        assertEquals(2, a.getViewPager().getCurrentItem());

        View two = page(a, ResetCardPasswordTwoFragment.class);
        type(two, R.id.newpin, "246802");
        type(two, R.id.ensure_newpin, "246802");
        two.findViewById(R.id.change_pwd_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals("卡密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pinIs("246802"));
        assertFalse(pinIs("135790"));
    }

    @Test
    public void theStandaloneChangeScreenSendsItsRequest() throws Exception {
        Intent intent = new Intent().putExtra("cardNoArray", new String[]{CardsMember.CARD + ",集享联盟卡,"});
        ChangeCardPasswordActivity a = Robolectric.buildActivity(ChangeCardPasswordActivity.class, intent).setup().get();
        AppTestSupport.idle();
        ((EditText) a.findViewById(R.id.old_user_pwd)).setText("135790");
        ((EditText) a.findViewById(R.id.new_user_pwd)).setText("975310");
        ((EditText) a.findViewById(R.id.ensure_new_user_pwd)).setText("975310");
        a.findViewById(R.id.change_pwd_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertTrue(pinIs("975310"));
    }
}
