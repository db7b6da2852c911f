/*
 * Runs the download-and-install step of an upgrade for one activity. Callers set the URL and force
 * flag, then send message 0 to handler, which shows a DownDialog. For an .apk URL, the file is
 * streamed to local storage on a worker thread; any other URL goes to an ACTION_VIEW intent. The
 * worker reports progress through messages 1 and 2, then finishes through down or downFailed, all
 * posted to handler so dialog and activity calls stay on its thread. update then launches the
 * package installer with a URI chosen by API level.
 */
package com.evdavel.android.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import anet.channel.util.StringUtils;

import com.evdavel.android.file.FileUtils;
import com.evdavel.android.file.base.DownloadApkQHandler;
import com.evdavel.android.utils.UriUtils;
import com.evdavel.android.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GlobalConfigHttpHandler {

    private Activity activity;
    private DownDialog dialog;
    // 版本升级地址
    protected String updateUrl = null;
    // 是否是强制更新
    protected boolean isForceUpdate = false;

    /**
     * Total and written byte counts, set by the worker thread and read by handler on message 1.
     */
    private long length;
    private int count;
    //升级包要保存的名字
    private String downFileName = "";
    private boolean isFinshActivity = true;

    public GlobalConfigHttpHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setUpdateUrl(String url) {
        this.updateUrl = url;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setisFinshActivity(boolean isFinshActivity) {
        this.isFinshActivity = isFinshActivity;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds this
     * object, so that thread needs a looper.
     */
    public Handler handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Creates a fresh dialog per download; a forced upgrade cannot be cancelled by
                // back press or an outside touch. A null or empty URL leaves the dialog showing
                // with nothing started.
                case 0:
                    dialog = new DownDialog(activity);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    if (isForceUpdate) {
                        dialog.setCancelable(false);
                    }

                    if (updateUrl != null && updateUrl.length() > 0) {
                        if (updateUrl.endsWith(".apk")) {
                            downFile(updateUrl);
                        } else {
                            downLoad(updateUrl);
                        }
                    }
                    break;
                case 1:
                    // Percentage written; for example, count 512000 of length 1024000 gives 50.
                    // The message is sent only when length is positive, so an unknown length of -1
                    // or a zero never reaches this division.
                    long num = (count * 100L) / length;
                    dialog.setCurrProgress((int) num);
                    break;
                case 2:
                    dialog.setCurrProgress(100);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * If no activity handles the intent, the exception is swallowed and the dialog is already
     * gone.
     */
    private void downLoad(String url) {
        dialog.cancel();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void downFile(final String url) {
        dialog.show();
        new Thread() {

            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);

                HttpResponse response;
                try {

                    response = client.execute(get);
                    int status = response.getStatusLine().getStatusCode();
                    // Non-2xx statuses are turned into IOException, so they take the same
                    // downFailed path as network errors.
                    if (status < 200 || status >= 300) {
                        throw new IOException("HTTP " + status);
                    }

                    HttpEntity entity = response.getEntity();

                    length = entity.getContentLength();

                    InputStream is = entity.getContent();

                    FileOutputStream fileOutputStream = null;
                    String fileName = "evdavel.apk";
                    try {
                    if (is != null) {
                        File dir = new File(FileUtils.getDownloadRootFile() + "apk");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // The saved name is downFileName plus .apk when it is not blank, and the
                        // fixed default otherwise; update rebuilds the name the same way, so both
                        // places must change together.
                        if (StringUtils.isNotBlank(downFileName)) {
                            fileName = downFileName + ".apk";
                        }

                        File file = new File(FileUtils.getDownloadRootFile(), fileName);
                        fileOutputStream = new FileOutputStream(file);

                        byte[] temp = new byte[1024];
                        int i = 0;
                        count = 0;

                        // Copies in 1 KB chunks and posts a progress message after each chunk only
                        // when the length is known; otherwise the bar waits for message 2.
                        while ((i = is.read(temp)) != -1) {

                            fileOutputStream.write(temp, 0, i);

                            count += i;

                            if (length > 0) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                    } finally {
                        // The streams are closed even when the copy throws, and the exception
                        // still reaches the outer catch and downFailed.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }

                    // On Android 10 and later, the URI returned here is kept in insertUri for
                    // update; a null result makes update return without installing.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        DownloadApkQHandler downloadApkQHandler = new DownloadApkQHandler();
                        File temp = new File(FileUtils.getDownloadRootFile(), fileName);
                        insertUri = downloadApkQHandler.handle(activity, temp.getAbsolutePath(), StringUtils.isNotBlank(downFileName) ? downFileName : "evdavel", "apk");
                    }

                    // Reached only after a complete copy.
                    down();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    client.getConnectionManager().shutdown();
                }

            }
        }.start();
    }

    Uri insertUri;

    /**
     * A failure only closes the progress dialog; no message is shown, and a forced upgrade leaves
     * the activity open.
     */
    private void downFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        });
    }

    public void down() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                update();
            }
        });
    }

    public void update() {
        // Without read permission, installation is skipped silently.
        if (!PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (insertUri == null) {
                return;
            }

            intent.setDataAndType(insertUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String fileName = StringUtils.isNotBlank(downFileName) ? downFileName + ".apk" : "evdavel.apk";
            File file = new File(FileUtils.getDownloadRootFile(), fileName);
            Uri uri = UriUtils.getUriByFile(activity, file);
            // From Android O, if the app may not install packages, the unknown-sources settings
            // screen opens and the method returns without starting the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {
                        Intent packageInstallIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        packageInstallIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(packageInstallIntent, 20001);
                        return;
                    }
                }
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            // The activity finishes only after the installer intent is sent, and only on the pre-Q
            // path.
            if (isFinshActivity) {
                activity.finish();
            }
        }
    }
}
