/*
 * Shows the details of one membership card, the one at the host MyCardActivity's current position
 * in its sorted card list. onCreateView builds the views, wires the click handlers and sends a
 * balance request that shows a loading dialog. OverageCallback copies the reply's fields into that
 * Card, caches the raw reply and calls bindCard to redraw. onResume also calls bindCard, so the
 * screen follows any list or position changes made while it was paused. The card field set by
 * bindCard is what the transaction-detail, report-loss, default-card and barcode handlers act on.
 * A pull on the refresh layout sends the request again without the dialog.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.activity.MyCardActivity;
import com.evdavel.android.shopping.activity.OverageTxnDetailActivity;
import com.evdavel.android.shopping.activity.ReportLossCardActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.OverageCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MyCardDetailFragment extends Fragment {
	/**
	 * Taken by casting the inflater's context in onCreateView, so the host must be a
	 * MyCardActivity or the cast throws ClassCastException.
	 */
	private MyCardActivity activity;
	private SmartRefreshLayout refreshLayout;
	private ImageView cardImageView; // 会员卡图片
	private TextView cardNameView; // 会员卡名
	private TextView cardNoView; // 卡号
	private TextView cardStatusView; // 会否允许换券
	private TextView bindTimeView; // 绑定时间
	private TextView overageView;// 卡余额

	private LinearLayout overageLayout; // 余额布局
	private LinearLayout passwordLayout; // 密码管理
	private LinearLayout reportLossLayout;
	private LinearLayout guashiLayout;
	private TextView defaultButton; // 支付设置为默认支付工具
	private TextView barcodeButton;
	/**
	 * Copied from the bound card in bindCard and sent to the password page; it stays null until a
	 * bind happens.
	 */
	private String cardNo;

	/**
	 * Keyed by card number; each value is the whole balance reply as a JSON string, and a newer
	 * reply replaces the older one.
	 */
	OverageCache overageCache = new OverageCache();
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = (MyCardActivity) inflater.getContext();
		rootView = inflater.inflate(R.layout.mycard_detail_fragment_heard, null);
		initViews();
		// The first load passes true, so a dialog is shown and finishRefresh later dismisses it.
		requestOverage(true);
		return rootView;
	}

	private void initViews() {
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		((TextView) rootView.findViewById(R.id.title_text)).setText(R.string.evdavel_detail);
		cardImageView = (ImageView) rootView.findViewById(R.id.card_img);
		cardNameView = (TextView) rootView.findViewById(R.id.card_name);
		cardNoView = (TextView) rootView.findViewById(R.id.card_no);
		cardStatusView = (TextView) rootView.findViewById(R.id.card_status);
		bindTimeView = (TextView) rootView.findViewById(R.id.card_bind_time);
		overageView = (TextView) rootView.findViewById(R.id.overage_yue);
		overageLayout = (LinearLayout) rootView.findViewById(R.id.overage_layout);
		barcodeButton = (TextView) rootView.findViewById(R.id.generate_barcode);
		passwordLayout = (LinearLayout) rootView.findViewById(R.id.password_layout);
		reportLossLayout = (LinearLayout) rootView.findViewById(R.id.gashi_layout);
		defaultButton = (TextView) rootView.findViewById(R.id.default_btn);
		guashiLayout = (LinearLayout) rootView.findViewById(R.id.guashi_ll);
		// Each handler below that reads card depends on bindCard having run with a non-empty list
		// first, which onResume does right after creation.
		overageLayout.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 跳转到余额交易明细页
				UtilMethod.startNewActivityWithCardIndex(activity, activity.getSortedCards(), OverageTxnDetailActivity.class, activity.getCardPosition(), card.getCardNo());
			}
		});
		passwordLayout.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 跳转到会员卡密码管理页
				if (activity != null) {
					// Passes the cardNo field from the last bind, not a fresh read of the host
					// list.
					Intent intent = new Intent();
					intent.setClass(activity, ManageCardPasswordActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("tab", 1);
					bundle.putString("cardNo", cardNo);
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 0);
				}

			}
		});

		reportLossLayout.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 跳转到挂失页
				if (activity != null && activity.getSortedCards().size() > 0) {
					// Sends the whole sorted list plus the shown card's number; the host receives
					// the result under request code 1000.
					Intent intent = new Intent(activity, ReportLossCardActivity.class);
					intent.putExtra("cardList", (Serializable) activity.getSortedCards());
					intent.putExtra("cardNo", card.getCardNo());
					activity.startActivityForResult(intent, 1000);
				}
			}
		});

		defaultButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 设置为支付默认支付工具
				JSONObject req = new JSONObject();
				// A JSONException is only printed, so the request still goes out with whatever
				// fields were put before it; defCardNo is left out when no card is bound.
				try {
					req.put("phoneNo", UtilMethod.getSPPhone(activity));
					req.put("token", UtilMethod.getSPToken(activity));
					if (card != null) {
						req.put("defCardNo", card.getCardNo());
					}
					req = UtilMethod.putCommonParams(activity, req);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply is handled by CardDefaultCallback.
				HttpRequest request = new HttpRequest();
				request.setRequest(ApiConstants.SET_DEFAULT_CARD, req.toString());
				request.setRequest(new CardDefaultCallback());
			}
		});

		barcodeButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 生成会员卡支付条码
				String phoneNum = "";
				if (activity != null) {
					// A missing "inhon2phone" preference gives null here, replacing the empty
					// default; with no activity phoneNum stays "".
					phoneNum = activity.sharedPreferences.getString("inhon2phone", null);
				}
				UtilMethod.startDynCodeActivity(activity, activity.getSortedCards(), card.getCardNo(), phoneNum);
			}
		});
		rootView.findViewById(R.id.left_title_btn).setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.goBack();
			}
		});

		// The listener's b callback sends a request only when NetworkDetector reports a state
		// other than 0, and then without a dialog. Otherwise it shows a toast and calls l itself,
		// because no callback will run finishRefresh.
		refreshLayout.a(new c() {
			@Override
			public void b(h refreshlayout) {
				new NetworkDetector();
				if (NetworkDetector.getNetworkState(activity) != 0) {
					requestOverage(false);
				} else {
					Toast toast = Toast.makeText(activity, R.string.refresh_data_fail_check_network, Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast((Toast) toast);
					}
					refreshLayout.l();
				}
			}
		});
	}

	/**
	 * Set by bindCard and by OverageCallback, and null until the host list has at least one card.
	 */
	private Card card;

	/**
	 * Does nothing when the activity is missing or the sorted list is null or empty; otherwise it
	 * redraws every view from the card at getCardPosition().
	 */
	public void bindCard() {
		if (activity != null && activity.getSortedCards() != null && activity.getSortedCards().size() > 0) {
			card = activity.getSortedCards().get(activity.getCardPosition());
			cardNameView.setText(card.getCardProduct());
			// The balance row is hidden only when SSV is exactly "0"; null or empty shows it.
			if (TextUtils.isEmpty(card.getSSV()) || !card.getSSV().equals("0")) {
				overageLayout.setVisibility(View.VISIBLE);
			} else {
				overageLayout.setVisibility(View.GONE);
			}
			
			cardNo = card.getCardNo();
			// A non-empty formatted number needs at least 19 characters, or a substring call
			// throws StringIndexOutOfBoundsException; anything past 19 is dropped. For example
			// "1234567890123456789" shows as "1234 5678 9012 3456 789".
			String str = UtilMethod.getCardNoShowFormat(card.getCardNo(), false);
			if (str != null && str.length() > 0) {
				String s1 = str.substring(0, 4) + " ";
				String s2 = str.substring(4, 8) + " ";
				String s3 = str.substring(8, 12) + " ";
				String s4 = str.substring(12, 16) + " ";
				String s5 = str.substring(16, 19);

				StringBuilder sb = new StringBuilder();
				sb.append(s1).append(s2).append(s3).append(s4).append(s5);
				cardNoView.setText(sb.toString());
			} else {
				cardNoView.setText("");
			}
			// Status "9" always gives the gray card_status_no label. Otherwise allowRedeem "Y"
			// gives the red card_status_yes, and any other value, including null or empty, gives
			// the gray card_status_no_inva.
			String allowRedeem = card.getAllowRedeem();
			if (!"".equals(allowRedeem)) {
				if ("Y".equals(allowRedeem)) {
					if ("9".equals(card.getCardStatus())) {
						cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c6_gray_light));
						cardStatusView.setText(activity.getResources().getString(R.string.card_status_no));
					} else {
						cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c1_red));
						cardStatusView.setText(activity.getResources().getString(R.string.card_status_yes));
					}
				} else {
					if ("9".equals(card.getCardStatus())) {
						cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c6_gray_light));
						cardStatusView.setText(activity.getResources().getString(R.string.card_status_no));
					} else {
						cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c6_gray_light));
						cardStatusView.setText(activity.getResources().getString(R.string.card_status_no_inva));
					}
				}
			} else {
				if ("9".equals(card.getCardStatus())) {
					cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c6_gray_light));
					cardStatusView.setText(activity.getResources().getString(R.string.card_status_no));
				} else {
					cardStatusView.setBackgroundColor(activity.getResources().getColor(R.color.c6_gray_light));
					cardStatusView.setText(activity.getResources().getString(R.string.card_status_no_inva));
				}
			}
			bindTimeView.setText(card.getBindTime());
			if (cardImageView != null) {
				// Width is half the screen and height is derived from it. On a 1080 px wide
				// screen: width 540, height (int)(540 × 0.63141024) = 340.
				ViewGroup.LayoutParams lp = cardImageView.getLayoutParams();
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				lp.width = dm.widthPixels / 2;
				lp.height = (int) (lp.width * 0.63141024F);
				cardImageView.setLayoutParams(lp);
				// The image is loaded only while the activity is alive, with home_sm_def_img as
				// the fallback.
				if (activity != null && !activity.isFinishing()) {
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, cardImageView, card.getCardUrl(), R.drawable.home_sm_def_img);
				}

			}
			if (overageView != null) {
				overageView.setText(card.getOverage() + card.getGiftOverage() + activity.getResources().getString(R.string.yuan));
			}
			// 只有未注销且支持SVC的卡显示支付条码按钮
			if (card != null && !"9".equals(card.getCardStatus()) && "SVC".equals(card.getSurpportVC())) {
				barcodeButton.setVisibility(View.VISIBLE);
			} else {
				barcodeButton.setVisibility(View.GONE);
			}

			String cardnoString = UtilMethod.getStringSP((BaseActivity) activity, "defcardno", (String) null);
			// The default-pay button compares against the "defcardno" preference that
			// CardDefaultCallback writes. A card with a null or unknown surpportVC therefore shows
			// this button but not the barcode button, which needs exactly "SVC".
			if (!card.getCardNo().equals(cardnoString) && !"9".equals(card.getCardStatus()) && !"NSVC".equals(card.getSurpportVC())) {
				defaultButton.setVisibility(View.VISIBLE);
			} else {
				defaultButton.setVisibility(View.GONE);
			}

			// Cards in status "9" also lose the report-loss container.
			if ("9".equals(card.getCardStatus())) {
				guashiLayout.setVisibility(View.GONE);
			} else {
				guashiLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only respCode "00" changes state: it stores the bound card's number under "defcardno" and
	 * hides the button so it matches bindCard's rule. The four listed codes each show their own
	 * toast; any other code, or a reply without respCode, shows nothing.
	 */
	class CardDefaultCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject response) {
			String errorCode = null;
			if (response != null) {
				try {
					if (response.has("respCode")) {
						errorCode = response.getString("respCode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if ("00".equals(errorCode)) {
				UtilMethod.storeStringSP(activity, "defcardno", card.getCardNo());
				defaultButton.setVisibility(View.GONE);
				activity.showToast(activity.getResources().getString(R.string.set_defpay_success));
			} else if ("27".equals(errorCode)) {
				activity.showToast(getResources().getString(R.string.member_data_error));
			} else if ("J2".equals(errorCode)) {
				activity.showToast(getResources().getString(R.string.member_login_count_limit));
			} else if ("J1".equals(errorCode)) {
				activity.showToast(getResources().getString(R.string.member_card_no_here));
			} else if ("J3".equals(errorCode)) {
				activity.showToast(getResources().getString(R.string.member_wrong_phone_number));
			}
		}

		/**
		 * Any transport failure gives the same set_defpay_fail toast.
		 */
		@Override
		public void onFailure() {
			activity.showToast(activity.getResources().getString(R.string.set_defpay_fail));
		}
	}

	/**
	 * Shared by requestOverage and finishRefresh so that the dialog is dismissed only if the
	 * latest request showed one; a newer request overwrites the flag.
	 */
	private boolean showProgress = true;

	/**
	 * Looks up the card at the current position to send its number, falling back to "" when the
	 * activity or list is null. The dialog is requested after the request has been handed to
	 * HttpRequest.
	 */
	public void requestOverage(boolean isShowProgress) {
		this.showProgress = isShowProgress;
		JSONObject jsonObject = new JSONObject();
		jsonObject = UtilMethod.putCommonParams(activity, jsonObject);
		String cardnoString = "";
		if (activity != null && activity.getSortedCards() != null && activity.getSortedCards().get(activity.getCardPosition()) != null) {
			cardnoString = activity.getSortedCards().get(activity.getCardPosition()).getCardNo();
		}
		try {
			jsonObject.put("cardNo", cardnoString);
			jsonObject.put("phoneNo", UtilMethod.getSPPhone(activity));
			jsonObject.put("token", UtilMethod.getSPToken(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in OverageCallback.
		HttpRequest request = new HttpRequest();
		request.setRequest(ApiConstants.CARD_OVERAGE, jsonObject.toString());
		request.setRequest(new OverageCallback());
		if (showProgress) {
			if (activity != null)
				activity.showDialog(0);
		}
	}

	/**
	 * Whatever the result, finishRefresh runs, even when the activity is gone and the reply is
	 * ignored.
	 */
	public class OverageCallback extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {
			// With no activity the response is dropped, since every branch below needs it.
			if (activity != null) {
				String errorCode = null;
				if (response != null) {
					try {
						errorCode = response.getString("respCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A reply without respCode is logged and falls through to the generic
				// get_overage_fail toast.
				if ("00".equals(errorCode)) {
					card = activity.getSortedCards().get(activity.getCardPosition());
					String cardProduct = card.getCardProduct();
					String cardStatus = card.getCardStatus();
					String binTimes = card.getBindTime();
					String cardImg = card.getCardUrl();
					try {
						cardProduct = response.getString("cardName");
						cardStatus = response.getString("cardStatus");
						binTimes = response.getString("bindTime");
						// The image path from the response is appended to IMAGE_HOST. If cardImg
						// is missing, cardImg keeps the card's current URL.
						cardImg = CommonUris.IMAGE_URL + response.getString("cardImg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Refreshes the card at the activity's current position in place, writes it
					// back and redraws. If one getString above throws, that field and the ones
					// read after it keep the card's current values.
					card.setCardProduct(cardProduct);
					// The image URL is built only when getString for cardImg succeeds, so a
					// partial URL is never stored.
					card.setCardStatus(cardStatus);
					card.setBindTime(binTimes);
					card.setCardUrl(cardImg);
					try {
						// updateOverage reads the balance fields from the same reply; a
						// JSONException there leaves them as they were but still caches the reply
						// and redraws.
						card.updateOverage(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 余额数据缓存
					overageCache.put(card.getCardNo(), response.toString());
					// Writes the same object back at the position it came from, then bindCard
					// redraws from it.
					activity.getSortedCards().set(activity.getCardPosition(), card);
					bindCard();
				} else if ("D3".equals(errorCode)) {
					activity.showToast(activity.getResources().getString(R.string.get_overage_fail));
				} else if ("27".equals(errorCode)) {
					activity.showToast(getResources().getString(R.string.member_data_error));
				} else if ("J2".equals(errorCode)) {
					activity.showToast(getResources().getString(R.string.member_login_count_limit));
				} else if ("J1".equals(errorCode)) {
					activity.showToast(getResources().getString(R.string.member_card_no_here));
				} else {
					activity.showToast(activity.getResources().getString(R.string.get_overage_fail));
				}
			}
			finishRefresh();
		}

		@Override
		public void onFailure() {
			AppUtils.showToast(activity, R.string.get_overage_fail);
			finishRefresh();
		}
	}

	/**
	 * Called once per balance reply, success or failure, and calls both l and m on the refresh
	 * layout.
	 */
	private void finishRefresh() {
		refreshLayout.l();
		refreshLayout.m();
		if (showProgress && activity != null && !activity.isFinishing()) {
			activity.dismissLoadingDialog();
		}
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		// Rebinding on every resume reflects card data or position changes made by pages opened
		// from here.
		bindCard();
	}

	/**
	 * Null until onCreateView has run.
	 */
	public MyCardActivity getHostActivity() {
		return activity;
	}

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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
