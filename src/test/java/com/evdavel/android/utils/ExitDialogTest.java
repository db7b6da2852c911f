package com.evdavel.android.utils;

import android.app.Dialog;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** UtilMethod.showExitDialog: back on the main screen asks before leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    static {
        AppTestSupport.startBackend();
    }

    @Test
    public void backOnTheMainScreenAsksThenExitsOnlyWhenConfirmed() throws Exception {
        BackendServer.reset();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000); // the home ad, if any

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(main.isFinishing());
    }
}
