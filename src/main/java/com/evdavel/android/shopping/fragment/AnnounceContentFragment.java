/*
 * Shows one announcement's title, publish date and body, fetched by the notice id that the host
 * AnnounceActivity supplies. setActivity must run before refresh, loadAnnouncement or
 * showAnnouncement, because each of them goes through the activity field. onCreateView binds the
 * views and configures the WebView. loadAnnouncement then fetches the notice and passes the parsed
 * AnnouncementBean to showAnnouncement, while clear empties all three views.
 */
package com.evdavel.android.shopping.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.AnnouncementBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

@Instrumented
public class AnnounceContentFragment extends Fragment {

	private TextView titleView;//标题
	private TextView updateTimeView;//更新日期
	private WebView webView;
	private ScrollView scrollView;


	/**
	 * Host screen, set only through setActivity; it supplies the notice id, resources, dialogs and
	 * back navigation.
	 */
	private AnnounceActivity activity;

	private AnnouncementBean announcement;

	private String imageBaseUrl = "http://image-uat.example/";

	/**
	 * Its only job here is to queue the scroll-to-top from onPageFinished; handleMessage adds
	 * nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	public void setActivity(AnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.announce_content_layout, null);

		titleView = (TextView) layout.findViewById(R.id.content);
		updateTimeView = (TextView) layout.findViewById(R.id.update_time);

		webView = (WebView) layout.findViewById(R.id.webView);
		scrollView = (ScrollView) layout.findViewById(R.id.scrollView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSavePassword(false); //设置webview不保存密码
		webView.getSettings().setDefaultTextEncodingName("UTF-8"); //设置字符集

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置webview不使用缓存

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Posting defers the scroll until after this callback returns, so the ScrollView
				// jumps to the top of the newly loaded page.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					}

				});

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		return layout;
	}

	public void refresh() {
		loadAnnouncement();
	}
	public void clear() {
		titleView.setText("");
		updateTimeView.setText("");
		// Loading an empty document replaces the previous body instead of leaving stale content in
		// the WebView.
		webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", "");
	}

	public void showAnnouncement(AnnouncementBean bean) {
		titleView.setText(bean.getTitle());
		if (UtilMethod.isNotNull(bean.getCreate_time())) {
			// The date line is written only when create_time passes isNotNull, otherwise earlier
			// text stays; appending "000" multiplies the stamp by 1000 as text, so "15" becomes
			// "15000", seconds turned into milliseconds.
			updateTimeView.setText(activity.getResources().getString(R.string.fa_bu_date)
					+ UtilMethod.formatTime(bean.getCreate_time() + "000", "yyyy-MM-dd"));
		}
		// Html.fromHtml decodes entities and drops tags, so a body stored escaped, such as
		// &lt;b&gt;hi&lt;/b&gt;, reaches the WebView as <b>hi</b> and renders as markup.
		webView.loadDataWithBaseURL(null,
				Html.fromHtml(bean.getContent()).toString(),
				"text/html", "utf-8", null);
		// A missing title counts as no announcement: the screen navigates back, after the fields
		// above were already filled.
		if (!UtilMethod.isNotNull(bean.getTitle())) {
			activity.goPrevious();
		}
	}

	public void loadAnnouncement() {
		// Dialog id 0 must match the removeDialog(AbActivity.DIALOG_LOADING) calls in both listeners, or the dialog stays
		// up.
		activity.showDialog(AbActivity.DIALOG_LOADING);
		// Building and dispatching run on a new thread, so this method returns at once; each call
		// starts its own thread and request.
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("notice_id", activity.getMessageId());
				ApiRequest request = new ApiRequest(activity,
						ApiConstants.ANNOUNCEMENT_DETAIL, paramMap,
						new ApiRequest.SuccessListener() {

							@Override
							public void onSuccess(String responseBody, String respCode,
														String respMsg) {
								activity.removeDialog(AbActivity.DIALOG_LOADING);
								// Only the exact code "10000" counts as success; any other code
								// shows respMsg in a tip dialog and leaves the current views
								// untouched.
								if (respCode.equals("10000")) {
									announcement = new Gson().fromJson(responseBody,
											AnnouncementBean.class);
									// Gson returns null for an empty body, in which case nothing
									// is shown.
									if (announcement != null) {
										showAnnouncement(announcement);
									}
								} else {
									activity.showTipDialog(activity
											.getResources().getString(
													R.string.reminder), respMsg);
								}

							}

						}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {
						// Failures only close the dialog; no message is shown and the views keep
						// their previous content.
						activity.removeDialog(AbActivity.DIALOG_LOADING);
					}
				},true);
				RequestDispatcher.dispatch(activity, request);

			}
		});
		thread.start();
	}


	/**
	 * This and the other lifecycle overrides call super first and then report the event to
	 * VdsAgent.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
