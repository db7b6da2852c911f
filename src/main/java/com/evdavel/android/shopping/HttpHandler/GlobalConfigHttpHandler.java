/*
 * Drives a software update. setUpdateUrl and setIsForceUpdate configure it; then any message sent
 * to handler builds the progress dialog and picks a path. A URL ending in ".apk" is downloaded on
 * a worker thread to update.apk under CommonUris.ROOT_DIR and then handed to the package
 * installer. Any other URL is opened in a browser. The worker reports back through handler.post,
 * so the dialog is closed and the install is started on the handler's thread. pBar is created only
 * in handleMessage, so downFile, downLoad, down and downFailed depend on a message having been
 * handled first.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.util.CustomDialogUtils;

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

	private AbActivity activity;
	protected String updateUrl = null;// 新版本下载地址
	/**
	 * When true, the progress dialog also cannot be dismissed with the back key.
	 */
	protected boolean isForceUpdate = false;

	public GlobalConfigHttpHandler(AbActivity activity) {
		this.activity = activity;
	}

	public void setUpdateUrl(String url) {
		this.updateUrl = url;
	}

	public void setIsForceUpdate(boolean stutas) {
		this.isForceUpdate = stutas;
	}

	private ProgressDialog pBar;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs this
	 * object, and every posted Runnable below runs there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A new dialog is created for each message. The message's content is not read.
			pBar = CustomDialogUtils.getProgressBar(activity);
			pBar.setTitle(activity.getResources().getString(R.string.software_update_downloading));
			pBar.setMessage(activity.getResources().getString(R.string.software_update_waiting));
			pBar.setCanceledOnTouchOutside(false);
			if (GlobalConfigHttpHandler.this.isForceUpdate) {
				pBar.setCancelable(false);
			}
			// With a null or empty URL, the dialog is built but never shown, and nothing else
			// happens.
			if (updateUrl != null && updateUrl.length() > 0) {
				// The suffix check is case-sensitive, so a URL ending in ".APK" opens in the
				// browser instead.
				if (updateUrl.endsWith(".apk")) {
					downFile(updateUrl);

				} else {
					downLoad(updateUrl);
				}
			}
		}
	};

	// 打开浏览器下载
	private void downLoad(String url) {
		// The dialog is cancelled without ever having been shown, because the browser handles this
		// download.
		pBar.cancel();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	// 下载apk
	public void downFile(final String url) {
		// Precondition: pBar must already exist, which means handleMessage has run. Otherwise this
		// line throws a NullPointerException.
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					int status = response.getStatusLine().getStatusCode();
					// Non-2xx statuses are raised as an IOException so they share the failure path
					// with network errors. For example, a 404 ends in downFailed.
					if (status < 200 || status >= 300) {
						throw new IOException("HTTP " + status);
					}
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
					if (is != null) {

						File file = new File(CommonUris.ROOT_DIR + "apk");
						if (!file.exists()) {
							file.mkdirs();
						}
						// The fixed name means each download overwrites the previous one. update()
						// reads the same path.
						file = new File(CommonUris.ROOT_DIR, "update.apk");
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;

						}
					}
					fileOutputStream.flush();
					} finally {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					}
					// down() is called only after the streams are closed, so the installer gets
					// the complete file.
					down();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					// The connection manager is shut down on both success and failure.
					client.getConnectionManager().shutdown();
				}

			}
		}.start();
	}

	private void downFailed() {
		// Posting moves the dialog change off the worker thread onto the handler's thread.
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
			}
		});
	}

	// 下载完成后自动安装apk
	public void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});

	}

	public void update() {
		// The activity is finished before the installer starts. The NEW_TASK flag is added to the
		// install intent.
		activity.finish();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type makes the system route the file to its package installer.
		intent.setDataAndType(Uri.fromFile(new File(CommonUris.ROOT_DIR, "update.apk")), "application/vnd.android.package-archive");
		activity.startActivity(intent);

	}

}
