package com.evdavel.android.version;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.file.FileUtils;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.backend.BackendServer;
import com.qw.soul.permission.SoulPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt MainActivity shows from the stand-in's version check, and the download behind it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        SoulPermission.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen as an installed app of the given version, and waits for the update prompt. */
    private static MainActivity startAsVersion(String version) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null, 5000));
        return main;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void anOfferedUpdateDownloadsThePackageWithProgressThenAsksToInstall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startAsVersion("0.9.5");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，优化了会员码与首页体验。", text(prompt, R.id.dialog_content));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.dialog_cancel).getVisibility());

        prompt.findViewById(R.id.dialog_sure).performClick();
        AppTestSupport.idle();
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down instanceof DownDialog);
        assertTrue(AppTestSupport.idleUntil(() -> !down.isShowing(), 10000));
        assertEquals("下载完成", text(down, R.id.tv_curr_percent));
        File apk = new File(FileUtils.getDownloadRootFile(), "evdavel.apk");
        try (ZipFile zip = new ZipFile(apk)) { // the stand-in's package for the latest version
            assertArrayEquals("1.0.0".getBytes(), zip.getInputStream(zip.getEntry("version.txt")).readAllBytes());
        }
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aRequiredUpdateCannotBeDismissedAndRefusingStorageClosesTheApp() throws Exception {
        MainActivity main = startAsVersion("0.8");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, prompt.findViewById(R.id.dialog_cancel).getVisibility());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.dialog_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("升级需要获取存储信息，否则APP无法使用", text(ask, R.id.dialog_content));
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(new File(FileUtils.getDownloadRootFile(), "evdavel.apk").exists());
    }
}
