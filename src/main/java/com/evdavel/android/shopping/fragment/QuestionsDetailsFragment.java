/*
 * Shows the HTML detail of one question in a WebView that is hosted by a QuestionsListActivity.
 * onCreateView sets up the WebView, and loadQuestionData then queues a request on the activity
 * whose success handler stores the bean and calls renderQuestionDetail. loadQuestionData has to be
 * called after the view exists, because rendering writes into webView. clearWebView blanks the
 * page so stale content is not shown.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.QuestionsListActivity;
import com.evdavel.android.shopping.model.QustionDataisBean;

import java.util.HashMap;

@Instrumented
public class QuestionsDetailsFragment extends Fragment{
	private WebView webView;
	private QuestionsListActivity questionsActivity;
	/**
	 * Null until the first successful response, and rendering reads it without a null check.
	 */
	private QustionDataisBean questionData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		questionsActivity = (QuestionsListActivity) inflater.getContext();
		View infoContainer = inflater.inflate(R.layout.more_info_webview_layout, null);
		webView = (WebView) infoContainer.findViewById(R.id.info_webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(false);
		// Skips the WebView cache, so each load fetches fresh content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);
		return infoContainer;
	}

	public void renderQuestionDetail() {
		// A result of "0" renders the question HTML, and any other result shows the server's
		// message as a toast.
		if ("0".equals(questionData.getResult())) {
			if(null != questionData.getQustion()) {
				// Using BASE_URL as the base lets relative links and resources in the HTML resolve
				// against the API host.
				webView.loadDataWithBaseURL(ApiConstants.BASE_URL, questionData.getQustion().getQuestionDetail(), "text/html",
						"utf-8", "");
			}
		} else {
			questionsActivity.showToast(questionData.getMessage());
		}
	}

	public void loadQuestionData() {
		HashMap<String, String> params = new HashMap<>();
		// The "qid" value is taken from the activity's getCategoryTitle.
		params.put("qid",questionsActivity.getCategoryTitle());
		ApiRequest apiRequest = new ApiRequest(questionsActivity, ApiConstants.QUESTION_DETAIL_URL, params, new QustionDataisBean(),
				new ApiRequest.SuccessListener3() {
					@Override
					public void onSuccess(Object response) {
						questionData = (QustionDataisBean)response;
						renderQuestionDetail();
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {

					}
				}, true);
		// The request runs only once it is added to the activity's queue.
		questionsActivity.addRequest(apiRequest);
	}

	public void clearWebView() {
		if(webView != null) {
			// The null check lets this be called before the view has been created.
			webView.loadDataWithBaseURL("about:blank", "", "text/html","utf-8", "");
		}
	}
	
	/**
	 * Each lifecycle override below calls super first and then reports the same event to VdsAgent.
	 */
	@Override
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
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
