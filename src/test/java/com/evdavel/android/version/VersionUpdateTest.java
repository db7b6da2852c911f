/*
 * Runs the app's update flow against the local backend: a published latest and minimum version
 * make MainActivity show the update prompt. Confirming leads to a download dialog, a storage
 * permission request, or a request to grant storage. The tests then check how each path ends. Some
 * tests skip the version check and drive the handler directly with a URL and a forced flag. A port
 * that refuses connections or a missing file checks that the progress dialog still closes and no
 * install starts.
 */
package com.evdavel.android.version;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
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
        // Clears what earlier tests published, so each prompt comes only from this test's
        // versions.
        BackendServer.reset();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Initialised before any activity asks for storage, so the permission requests made after
        // a tap can go through it.
        SoulPermission.init(RuntimeEnvironment.getApplication());
    }

    /** Publishes a version on the stand-in, starts the main screen and waits for the update prompt. */
    private static MainActivity startWithPublished(String latest, String minimum) throws Exception {
        BackendServer.store().publishVersion(latest, minimum);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt counts as shown only once the latest dialog has its content view; the wait
        // gives up after 5000 ms.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null, 5000));
        return main;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void theDownloadShowsItsProgressAndSavesThePackageTheStandInServes() throws Exception {
        // With both permissions granted, confirming goes straight to the download instead of
        // asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These are the same versions the optional-update test uses.
        startWithPublished("1.1.0", "0.9.0");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        AppTestSupport.idle();
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down instanceof DownDialog);
        // The dialog closing is the sign that the download finished; it is given 20 seconds.
        assertTrue(AppTestSupport.idleUntil(() -> !down.isShowing(), 20000));
        assertEquals("下载完成", text(down, R.id.tv_curr_percent));
        File apk = new File(FileUtils.getDownloadRootFile(), "evdavel.apk");
        try (ZipFile zip = new ZipFile(apk)) { // the stand-in's package for the published version
            // The saved file opens as a zip whose version.txt holds exactly the published version,
            // so it is the package for 1.1.0.
            assertArrayEquals("1.1.0".getBytes(), zip.getInputStream(zip.getEntry("version.txt")).readAllBytes());
        }
    }

    @Test
    public void aRequiredDownloadThatCannotConnectClosesItsProgress() throws Exception {
        // A plain host: the main screen's own version check could put its prompt over the download.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        int closedPort;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            // The socket is closed again when the try block ends, so this port is free and
            // connecting to it is refused.
            closedPort = free.getLocalPort();
        }
        GlobalConfigHttpHandler update = new GlobalConfigHttpHandler(host);
        update.setUpdateUrl("http://127.0.0.1:" + closedPort + "/evdavel.apk");
        update.setIsForceUpdate(true);
        // Sending message 0 starts the download at once, without a version check or a prompt
        // first.
        update.handler.sendEmptyMessage(0);
        AppTestSupport.idle();
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down instanceof DownDialog);
        // This test grants no storage, yet a forced update still reaches the download dialog, and
        // a failed connection closes it.
        assertTrue(AppTestSupport.idleUntil(() -> !down.isShowing(), 10000));
    }

    @Test
    public void aPackageAddressTheServerRefusesClosesTheProgressAndStartsNoInstall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GlobalConfigHttpHandler update = new GlobalConfigHttpHandler(host);
        update.setUpdateUrl(BackendServer.baseUrl() + "missing.apk");
        update.handler.sendEmptyMessage(0);
        AppTestSupport.idle();
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.idleUntil(() -> !down.isShowing(), 10000));
        // No activity was started, so no install follows a refused download.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aRequiredUpdateWithoutStorageClosesTheAppWhenTheUserRefuses() throws Exception {
        MainActivity main = startWithPublished("2.0.0", "1.5.0");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Without storage granted, a required update asks for it through this dialog rather than
        // through the system request.
        assertEquals("升级需要获取存储信息，否则APP无法使用", text(ask, R.id.dialog_content));
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(main.isFinishing());
        // Refusing finishes the main screen before any package has been written.
        assertFalse(new File(FileUtils.getDownloadRootFile(), "evdavel.apk").exists());
    }

    @Test
    public void anOptionalUpdateWithoutStorageAsksForItAndKeepsTheAppWhenTheUserRefuses() throws Exception {
        MainActivity main = startWithPublished("1.1.0", "0.9.0");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        AppTestSupport.idle();
        // The optional update asks the system directly, so the test answers as the system would.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(asked != null);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(main.isFinishing());
    }
}
