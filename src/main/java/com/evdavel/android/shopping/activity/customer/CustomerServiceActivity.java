/*
 * Hosts a customer-service web page in a WebView and lets that page upload an image from the
 * gallery or the camera. onCreate builds the title bar and the WebView, then picks the start URL
 * from the saved kfUrl and kfType preferences. When the page asks for a file, MyWebChomeClient
 * calls back into this activity, which stores the page's ValueCallback in one of two fields, shows
 * a gallery/camera dialog and launches the matching intent. onActivityResult then turns the chosen
 * image into a MediaStore Uri and answers the stored callback. The cancel, denial and failure
 * paths answer it with null instead.
 */
package com.evdavel.android.shopping.activity.customer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.config.AppConfig;
import com.evdavel.android.lwy.util.ImageUtils;
import com.evdavel.android.lwy.util.PermissionUtils;
import com.evdavel.android.lwy.model.MyWebChomeClient;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MyWebChomeClient.OpenFileChooserCallBack so the chrome client set in initWebView can
 * pass the page's file-chooser requests to this activity.
 */
public class CustomerServiceActivity extends BaseActivity implements MyWebChomeClient.OpenFileChooserCallBack {

	private WebView webView;
	private PreferenceHelper prefs;
	private TextView titleView;
	private LinearLayout leftTitleButton;
	private LinearLayout closeLayout;
	/**
	 * Holds a default until initViews replaces it with the preference-based URL just before the
	 * first load.
	 */
	private String currentUrl = AppConfig.DEFAULT_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_web_view);
		initPrefs();
		initViews();
	}

	private void initPrefs() {
		prefs = PreferenceHelper.getInstance(this);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setVisibility(View.VISIBLE);

		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleButton.setVisibility(View.VISIBLE);
		leftTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through the WebView's own history first, and closes the activity only
				// when there is no earlier page; the hardware back key in onKeyDown follows the
				// same rule.
				if (webView.canGoBack()) {
					webView.goBack();
				} else
					CustomerServiceActivity.this.finish();
			}
		});

		closeLayout = (LinearLayout) findViewById(R.id.left_close_layout);
		closeLayout.setVisibility(View.VISIBLE);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerServiceActivity.this.finish();
			}
		});

		webView = (WebView) findViewById(R.id.cusWebView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		initWebView();

		// Start URL rule: if kfType is "1" and the user is logged in, urlOfEndWithMemberParam
		// builds the URL from kfUrl; any other kfType, empty included, loads kfUrl unchanged.
		String kfUrl = prefs.getString("kfUrl");//获取客服信息
		String kfType = prefs.getString("kfType");
		if(!"".equals(kfType)){
			if("1".equals(kfType)&& UtilMethod.isLogin(this)){
				currentUrl = UtilMethod.urlOfEndWithMemberParam(this,kfUrl,1);
			}else{
				currentUrl = kfUrl;
			}
		}else{
			currentUrl = kfUrl;
		}
		// Loading comes after initWebView so the clients and settings already apply to this first
		// page.
		webView.loadUrl(currentUrl);

	}

	private void initWebView() {

		//支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		/*设置WebViewClient*/
		webView.setWebViewClient(webViewClient);

		/*设置WebChomeClient*/
		webView.setWebChromeClient(new MyWebChomeClient(this, this));

		// Creates the image cache directory up front, before the camera flow can need it.
		ensureCacheDirectory();
		
		/*根据屏幕定屏幕密度*/
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		// Picks the default zoom from the screen density: 120 dpi gives CLOSE, 160 gives MEDIUM,
		// and 240 or any other value (for example 480) gives FAR.
		switch (density) {
			case DisplayMetrics.DENSITY_LOW:/* 120 */
				webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:/* 160 */
				webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
				break;
			case DisplayMetrics.DENSITY_HIGH:/* 240 */
				webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
				break;
			default:
				webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
				break;

		}

		// Scales the page as if it were laid out 640 pixels wide: a 1080-pixel-wide screen gives
		// 1080 / 640 * 100 = 168.75, truncated to 168 percent, and a 720-pixel screen gives 112.
		int initialScale = (int) (dm.widthPixels / 640f * 100);
		webView.setInitialScale(initialScale);// 根据屏幕大小自动缩放

		/* 尺寸控制 */
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSaveFormData(false);
		// Every load goes to the network and skips the HTTP cache, so the page always reflects the
		// server's current state.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);

		webView.getSettings().setDatabaseEnabled(true);
		// getDir creates the app-private "database" directory if needed, and that path is used
		// only to store geolocation permissions.
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webView.getSettings().setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker answers both callbacks with null so the page's file input
		// is released.
		if (resultCode != RESULT_OK) {
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
			}
			if (uploadMessageAndroid5 != null) {
				uploadMessageAndroid5.onReceiveValue(null);
			}
		} else {
			switch (requestCode) {
				case FILECHOOSER_CAPTURE_REQUEST_CODE:
				case FILECHOOSER_REQUEST_CODE:
					try {
						// Before API 21 the page takes a single Uri, and decoding plus the
						// MediaStore insert run directly on the UI thread.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							if (uploadMessage != null) {
								String sourcePath = ImageUtils.retrieveImagePath(this, pendingIntent, data);
								if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
									Bitmap bitmap = ImageUtils.decodeBitmap(sourcePath);
									Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
									uploadMessage.onReceiveValue(uri);
								} else {
									Log.e("EnjoyMainActivity", "sourcePath empty or not exists.");
									clearPendingCallbacks();
								}
							}
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// From API 21 the page takes a Uri array, and the work moves to a
							// background thread in loadImageAndCallback.
							if (uploadMessageAndroid5 != null) {
								String sourcePath = ImageUtils.retrieveImagePath(this, pendingIntent, data);
								if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
									loadImageAndCallback(uploadMessageAndroid5, sourcePath);
								} else {
									Log.e("EnjoyMainActivity", "sourcePath empty or not exists.");
									clearPendingCallbacks();
								}
							}
						}
					} catch (Exception e) {
						// A failure while reading or inserting the image still answers the pending
						// callback with null.
						e.printStackTrace();
						clearPendingCallbacks();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history before finishing the activity.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					this.finish();
				}
				break;
			default:
				break;
		}
		return false;
	}

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

            /*非http(s)链接不加载，其余链接由当前WebView打开*/
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				return true;
			}

			// Only http and https URLs reach this call, and the default lets the current WebView
			// load them itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling aborts the load on any certificate error, so such a page is never shown.
			handler.cancel();// Android默认的处理方式
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A loading dialog is shown at each page start and dismissed in onPageFinished.
			showLoadingDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			// The page's own title is used when it is non-empty, otherwise the fixed "在线客服" text.
			if (!"".equals(title)) {
				if (titleView != null) {
					titleView.setText(title);
				}
			} else {
				if (titleView != null) {
					titleView.setText("在线客服");
				}
			}
			dismissLoadingDialog();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	};

	@Override
	public void initData() {

	}

	/**
	 * Raw-typed callback that receives a single Uri; it is set by openFileChooserCallBack and
	 * answered on the pre-API 21 path.
	 */
	private ValueCallback uploadMessage;
	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType) {
			uploadMessage = valueCallback;
			showChooserDialog();
	}

	/**
	 * Raw-typed callback that receives a Uri array; it is set by openFileChooserCallBackAndroid5
	 * and answered on the API 21+ path.
	 */
	public ValueCallback uploadMessageAndroid5;
	@Override
	public boolean openFileChooserCallBackAndroid5(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// The stored callback must later be answered by onActivityResult, loadImageAndCallback
			// or clearPendingCallbacks.
			uploadMessageAndroid5 = filePathCallback;
			showChooserDialog();
		return true;
	}

	@Override
	public void onProgressChanged(int newProgress, String url, String title) {
	}


	
	/**
	 * Item 0 opens the gallery and item 1 the camera, each with its own request code so
	 * onActivityResult can accept both.
	 */
	public void showChooserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Dismissing the dialog without picking an item clears the pending callback through
		// CancelListener.
		builder.setOnCancelListener(new CancelListener());
		builder.setTitle("请选择操作");
		String selectPhoto = "相册";
		String captrue = "拍照";
		builder.setItems(new String[]{selectPhoto, captrue}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0 ) {
                    //这是选择照片
                    if(PermissionUtils.isRuntimePermissionRequired()){
                        // The gallery needs read access; when it is missing, the page's request is
                        // answered with null and the three permissions are requested, so the user
                        // has to start the upload again after granting them.
                        if(!PermissionUtils.hasPermission(CustomerServiceActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                            Toast.makeText(CustomerServiceActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            clearPendingCallbacks();
                            requestStoragePermissions();
                            return;
                        }
                    }
                    try {
                        // The launch intent is kept so retrieveImagePath can read it together with
                        // the result data.
                        pendingIntent = ImageUtils.createPickImageIntent();
                        startActivityForResult(pendingIntent, FILECHOOSER_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CustomerServiceActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        clearPendingCallbacks();
                    }
                } else {
                    //这是拍照
                    if(PermissionUtils.isRuntimePermissionRequired()){
                        // The camera needs both write access and the camera permission; each
                        // missing one ends the request the same way as on the gallery path.
                        if(!PermissionUtils.hasPermission(CustomerServiceActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            Toast.makeText(CustomerServiceActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            clearPendingCallbacks();
                            requestStoragePermissions();
                            return;
                        }
                        if(!PermissionUtils.hasPermission(CustomerServiceActivity.this,Manifest.permission.CAMERA)){
                            Toast.makeText(CustomerServiceActivity.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                            clearPendingCallbacks();
                            requestStoragePermissions();
                            return;
                        }
                    }
                    try {
                        pendingIntent = ImageUtils.createCaptureIntent(CustomerServiceActivity.this);
                        startActivityForResult(pendingIntent, FILECHOOSER_CAPTURE_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CustomerServiceActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        clearPendingCallbacks();
                    }

                }
            }
        });
		builder.show();
	}

		/**
		 * Answers the stored callback with null when the chooser dialog is cancelled, so the page
		 * is not left waiting for a file.
		 */
		private class CancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			clearPendingCallbacks();
		}
	}

	/**
	 * The intent most recently launched by the chooser; onActivityResult passes it to
	 * retrieveImagePath along with the result data.
	 */
	private Intent pendingIntent;

	/**
	 * Request codes 0 and 1 are both handled by the same case in onActivityResult, and 101 is
	 * matched in onRequestPermissionsResult.
	 */
	private static final int FILECHOOSER_REQUEST_CODE = 0;

	private static final int FILECHOOSER_CAPTURE_REQUEST_CODE = 1;

	private static final int PERMISSION_REQUEST_CODE = 101;

	/**
	 * Decoding and the MediaStore insert run on a new thread, and the callback is posted back to the
	 * UI thread. From API 21 the page expects a Uri array, here of length one.
	 */
	private void loadImageAndCallback (final ValueCallback callback, final String sourcePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Decoding and the MediaStore insert happen off the UI thread; only the callback
				// runs back on it.
				Bitmap bitmap = ImageUtils.decodeBitmap(sourcePath);
				final String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// insertImage returns null when the insert fails, and the page then
						// receives null instead of an array.
						if (TextUtils.isEmpty(inserted)) {
							callback.onReceiveValue(null);
							return;
						}
						Uri uri = Uri.parse(inserted);
						callback.onReceiveValue(new Uri[]{uri});
					}
				});
			}
		}).start();
	}

	/**
	 * mkdirs also creates any missing parent directories; its result is not checked.
	 */
	private void ensureCacheDirectory () {
		String cacheDirPath = ImageUtils.getImageCacheDir();
		File file = new File(cacheDirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Answers whichever callback is set with null and then drops it, checking the single-Uri field
	 * first.
	 */
	private void clearPendingCallbacks () {
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		} else if (uploadMessageAndroid5 != null) {
			uploadMessageAndroid5.onReceiveValue(null);
			uploadMessageAndroid5 = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results come only after the pending request was already answered with null,
		// so this path just reports what was denied.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				showDeniedPermissions(permissions, grantResults);
				clearPendingCallbacks();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	// 请求存储和相机权限
	private void requestStoragePermissions() {
		// Below API 23 permissions are granted at install time, so there is nothing to request.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.CAMERA);

		PermissionUtils.requestPermissions(this, PERMISSION_REQUEST_CODE, permissions);
	}

	/**
	 * 显示权限不足的提示
	 */
	public void showDeniedPermissions(String[] permissions, int[] grantResults) {

		ArrayList<String> deniedPermissions= new ArrayList<String>();
		for (int index = 0; index < grantResults.length; index++) {
			// A result counts as denied only when runtime permissions apply on this device.
			if (grantResults[index] != PackageManager.PERMISSION_GRANTED && PermissionUtils.isRuntimePermissionRequired()) {
				deniedPermissions.add(permissions[index]);
			}
		}

		if(deniedPermissions.size()>0) {
			StringBuilder deniedNames=new StringBuilder();
			for(int i=0;i<deniedPermissions.size();i++) {
				String perssionName=deniedPermissions.get(i);
				if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perssionName)) {
					deniedNames.append(",文件");
				}else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(perssionName)) {

					deniedNames.append(",文件");
				}else if(Manifest.permission.CAMERA.equals(perssionName)) {
					deniedNames.append(",摄像头");
				}
			}
			// Each name is added with a leading comma that substring(1) drops: denied write access
			// plus camera builds ",文件,摄像头", shown as "文件,摄像头".
			Toast.makeText(this, "请允许使用\"" + deniedNames.substring(1).toString() + "\"权限, 以正常使用APP的所有功能.", Toast.LENGTH_SHORT).show();
		}
	}
}
