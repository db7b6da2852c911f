/*
 * Checks where the jump helper sends the user for CMS link types and page types, using a plain
 * activity as the launch host and reading each launch back from its shadow. The sign-in token in
 * shared preferences decides whether a page that needs login opens directly or goes to sign-in
 * first. Each test resets that token to empty before it runs, so every test starts signed out. The
 * listener records the type the helper reports, and the mini-program test also reads the consent
 * flag it stores per name.
 */
package com.evdavel.android.utils.commonjump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.android.web2.WebActivity;
import com.solrito.commons.api.ApiConstants;
import com.solrito.commons.bean.CommonCmsJump;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CMS and page jumps: which screen each link type / page type opens, and login first where asked. */
@RunWith(RobolectricTestRunner.class)
public class CommonJumpTest {

    static {
        // Runs once when the class loads, so the backend is up before the first Robolectric test
        // starts any activity.
        AppTestSupport.startBackend();
    }

    private Activity host;

    @Before
    public void setUp() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // An empty token counts as signed out: with it, the coupon tab and page type 1 both open
        // sign-in instead of their page.
        login("");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void login(String token) {
        // Uses commit rather than apply, so the helper sees the new token on its very next read.
        prefs().edit().putString("inhon2token", token).commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    private Intent next() {
        // Pops the oldest launch the host has not yet handed out, so each call returns the next
        // launch and null once none is left.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void couponTabOpensItsPageAfterLogin() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // Drops whatever MainActivity launched while starting up, so the next launch read back is
        // the one the coupon tap caused.
        shadowOf(main).clearNextStartedActivities();
        Thread.sleep(600); // the tabs drop a tap within half a second of the last one, an earlier test's included
        main.findViewById(R.id.rl_coupon).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(SigninCodeActivity.class.getName(), toLogin.getComponent().getClassName());

        SigninCodeActivity signin = Robolectric.buildActivity(SigninCodeActivity.class, toLogin).setup().get();
        // The token has to be stored before finish, because finishing sign-in is what forwards to
        // the page that was first asked for.
        login("tok-1");
        signin.finish();
        Intent page = shadowOf(signin).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConstants.H5_URL + "pagesC/discounts/index", page.getStringExtra("url"));
        // 3 is the tab value the coupon tab passes on to the web page.
        assertEquals(3, page.getIntExtra("isTabFrom", 0));
        assertTrue(page.getBooleanExtra("showLeftClose", false));
        // the page's title bar shows its close icon, which closes it
        WebActivity coupons = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        android.widget.ImageView close = coupons.findViewById(R.id.iv_close);
        assertNotNull(close.getDrawable());
        AppTestSupport.tap(close);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void pageTypesOpenTheirTargetsWithLoginWhereAsked() {
        List<Integer> jumped = new ArrayList<>();
        // Records only the type the helper passes back, so the list shows which jumps it reported
        // and in what order.
        CommonJump.OnCommonJumpListener listener = (type, bean) -> jumped.add(type);

        CommonJumpBean open = new CommonJumpBean();
        open.setPageType(4);
        open.setPageName("活动");
        open.setPageUrl(ApiConstants.H5_URL + "pages/act/1");
        CommonJump.Companion.jump(host, open, new android.os.Bundle(), listener);
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("活动", page.getStringExtra("title"));
        assertEquals(ApiConstants.H5_URL + "pages/act/1", page.getStringExtra("url"));

        CommonJumpBean local = new CommonJumpBean();
        local.setPageType(1);
        CommonJump.Companion.jump(host, local, new android.os.Bundle(), listener);
        Intent toLogin = next();
        assertEquals(SigninCodeActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(1, toLogin.getIntExtra(SigninCodeActivity.INTENT_LOGIN_JUMPTYPE, 0));
        // The helper reports page type 1 as type 2, and it does so even though it opened sign-in
        // in place of the page.
        assertEquals(java.util.Arrays.asList(2), jumped);

        // types without a target open nothing: page types 3, 5, unknown; CMS link types other than 2 and 9
        for (int type : new int[]{3, 5, 8}) {
            CommonJumpBean none = new CommonJumpBean();
            none.setPageType(type);
            CommonJump.Companion.jump(host, none, new android.os.Bundle(), listener);
        }
        CommonCmsJump cms = new CommonCmsJump();
        cms.setLinkType(1);
        cms.setLink(ApiConstants.H5_URL + "x");
        CommonJump.Companion.jumpCms(host, cms, new android.os.Bundle(), listener);
        // One null covers all four calls above, because none of them queued a launch for the host.
        assertNull(next());
        // Still only the earlier entry, so these calls did not report anything to the listener
        // either.
        assertEquals(1, jumped.size());
    }

    @Test
    public void miniProgramLinkAsksConsentOnceThenCallsWeChat() {
        JXBlocApplication.getApp().lateInit(); // what the privacy agreement starts
        CommonCmsJump cms = new CommonCmsJump();
        cms.setLinkType(9);
        cms.setAppId("pages/index/index,gh_0001");

        // The null listener shows that a mini-program jump does not need one.
        CommonJump.Companion.jumpCms(host, cms, new android.os.Bundle(), null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("即将离开示例应用打开“微信”", ((TextView) consent.findViewById(R.id.dialog_content)).getText().toString());
        consent.findViewById(R.id.dialog_cancel).performClick();
        // The consent flag is kept under the part after the comma; cancelling leaves it unset,
        // which reads back as 0.
        assertEquals(0, prefs().getInt("gh_0001", 0));

        CommonJump.Companion.jumpCms(host, cms, new android.os.Bundle(), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        AppTestSupport.idle();
        // Confirming stores 1 under that name before the helper tries to open the mini program.
        assertEquals(1, prefs().getInt("gh_0001", 0));
        assertEquals("调起小程序失败！", ShadowToast.getTextOfLatestToast()); // WeChat is not on this phone

        ShadowDialog.reset();
        CommonJump.Companion.jumpCms(host, cms, new android.os.Bundle(), null);
        // With consent already stored for this name, the third jump asks nothing and shows no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // an appId without the "path,name" form has no mini program to open
        cms.setAppId("gh_0002");
        CommonJump.Companion.jumpCms(host, cms, new android.os.Bundle(), null);
        // A name with no stored consent still asks first; the malformed appId only fails after the
        // user confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        AppTestSupport.idle();
        assertEquals("调起小程序参数有误！", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }
}
