/*
 * Helpers for the home screen. They fetch a start-up advertisement into shared preferences, route
 * a tapped banner either straight to its page or through a recommended middle page, count button
 * clicks on that page, and open a coupon's target page. Network work runs on new threads through
 * CommonNetHelper and VolleyJsonRequest. Navigation goes through the static
 * HomeFragment.homeInstance and PageFrameActivity.instance, so both must be set before the routing
 * methods run. The banner path runs gotoBannerSkip, then recommendMiddlePage, then showMiddlePage,
 * whose buttons call collectButtonClick after opening a page. A failed or empty middle-page
 * request falls back to opening the banner's own page.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.evdavel.android.net.CommonNetHelper;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.ErrorInfo;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.AdvertiseInfo;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.model.MiddlePageInfo;
import com.evdavel.android.shopping.model.RecommendInfo;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TaskUtils {

	/**
	 * Preference key under which getAds stores the advertisement JSON, or "" when none is
	 * available.
	 */
	public static final String SP_ADVERTISER = "sp_advertiser";

	/**
	 * Requests the start advertisement with an empty parameter map. On code "10000" the raw body
	 * is stored if it parses to a non-null AdvertiseInfo, and "" is stored otherwise; any other
	 * code also stores "". The failure callback leaves the stored value unchanged.
	 */
	public static void getAds(final AbActivity context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				CommonNetHelper dataHelper = new CommonNetHelper(context, CommonUris.START_ADVERTISE, params,
						new CommonNetHelper.RequestSuccess() {
							@Override
							public void success(String data, String code, String msg) {
								if (code.equals("10000")) {
									Gson gson = new Gson();
									// Gson returns null for an empty body, hence the null check.
									// What is saved is the raw data string, not the parsed object.
									AdvertiseInfo info = gson.fromJson(data, AdvertiseInfo.class);
									if (info == null) {
										SharedPreferenceUtil.getInstance(context).save(SP_ADVERTISER, "");
									} else {
										SharedPreferenceUtil.getInstance(context).save(SP_ADVERTISER, data);
									}

								} else {
									SharedPreferenceUtil.getInstance(context).save(SP_ADVERTISER, "");
								}
							}
						}, new CommonNetHelper.DataFailListener() {

							@Override
							public void datafail(ErrorInfo error) {
							}
						}, true);

				VolleyJsonRequest.RequestData(context, dataHelper);
			}

		}).start();

	}

	/**跳转处理
	 * 
	 */
	public static void gotoBannerSkip(final HomeNewBean homeBean, Boolean isLocalAnim) {
		// isZX is read under "zunxiangMemberStr". Only the value "N" lets page types 31 and 34
		// show the middle page.
		String isZX = SharedPreferenceUtil.getInstance(PageFrameActivity.instance)
				.loadStrPrefer("zunxiangMemberStr");
		// page_id must be a decimal integer string; null or "" makes Integer.parseInt throw
		// NumberFormatException.
		int goType = Integer.parseInt(homeBean.getPage_id());

		// Types 31 and 34 show the middle page only when the user is logged in, isZX is "N" and
		// modem is "Y". For example, a logged-in user with isZX "Y" opens the page directly. Types
		// 6 and 7 drop the isZX test, and any other type drops the login test as well.
		if (goType == 31 || goType == 34) {
			if (UtilMethod.isLogin(PageFrameActivity.instance)) {
				if ("N".equals(isZX) && homeBean.getModem() != null && homeBean.getModem().equals("Y")) {
					recommendMiddlePage(PageFrameActivity.instance, homeBean, isLocalAnim);
				} else {
					HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(),
							homeBean.getTitle(), isLocalAnim, "", "", "");
				}
			} else {
				HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(), homeBean.getTitle(),
						isLocalAnim, "", "", "");
			}
		} else if (goType == 6 || goType == 7) {
			if (UtilMethod.isLogin(PageFrameActivity.instance)) {
				if (homeBean.getModem() != null && homeBean.getModem().equals("Y")) {
					recommendMiddlePage(PageFrameActivity.instance, homeBean, isLocalAnim);
				} else {
					HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(),
							homeBean.getTitle(), isLocalAnim, "", "", "");
				}
			} else {
				HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(), homeBean.getTitle(),
						isLocalAnim, "", "", "");
			}
		} else {
			if (homeBean.getModem() != null && homeBean.getModem().equals("Y")) {
				recommendMiddlePage(PageFrameActivity.instance, homeBean, isLocalAnim);
			} else {
				HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(), homeBean.getTitle(),
						isLocalAnim, "", "", "");
			}
		}
	}

	/**中间页推荐
	 * 
	 */
	public static void recommendMiddlePage(final AbActivity context, final HomeNewBean homeBean,
			final Boolean isLocalAnim) {
		// The loading dialog is shown on the calling thread before the request thread starts. Each
		// callback dismisses it before navigating.
		PageFrameActivity.instance.showDialog(AbActivity.DIALOG_LOADING);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				// The banner's id is the only parameter, sent as rec_id.
				params.put("rec_id", homeBean.getId());
				CommonNetHelper dataHelper = new CommonNetHelper(context, CommonUris.RECOMMEND_MIDDLE, params,
						new CommonNetHelper.RequestSuccess() {
							@Override
							public void success(String data, String code, String msg) {
								PageFrameActivity.instance.dismissDialog(AbActivity.DIALOG_LOADING);
								// The body is parsed only for a "10000" code. Without page info, the
								// banner navigates directly, as on a failure.
								MiddlePageInfo redInfo = null;
								if ("10000".equals(code)) {
									Gson gson = new Gson();
									redInfo = gson.fromJson(data, MiddlePageInfo.class);
								}
								if (redInfo != null) {
									showMiddlePage(context, redInfo);
								} else {
									HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(),
											homeBean.getTitle(), isLocalAnim, "", "", "");
								}
							}
						}, new CommonNetHelper.DataFailListener() {
							@Override
							public void datafail(ErrorInfo error) {
								// The failure path reaches the dialog through HomeFragment's
								// activity, then opens the banner's own page as the empty-result
								// path does.
								HomeFragment.homeInstance.getActivity().dismissDialog(AbActivity.DIALOG_LOADING);
								HomeFragment.homeInstance.openPageByType(homeBean.getPage_id(), homeBean.getPage_value(),
										homeBean.getTitle(), isLocalAnim, "", "", "");
							}
						}, true);
				VolleyJsonRequest.RequestData(context, dataHelper);
			}
		}).start();
	}

	/**
	 * Confirm opens the first button's page when the list holds exactly one button, and the second
	 * button's page otherwise. Cancel always opens the first button's page. Each choice then
	 * reports the click through collectButtonClick. With one button, both choices open index 0.
	 * button_info must hold at least one entry, or either choice throws IndexOutOfBoundsException.
	 */
	public static void showMiddlePage(final AbActivity activity, final MiddlePageInfo middlePage) {
		DialogUtils.createGuidePage(activity, middlePage, new DialogUtils.TwoButtonDialogListenner() {

			@Override
			public void onConfirm() {
				if (middlePage.getButton_info().size() == 1) {
					HomeFragment.homeInstance.openPageByType(middlePage.getButton_info().get(0).getPage_id(),
							middlePage.getButton_info().get(0).getPage_value(), middlePage.getButton_info().get(0) // 标题
									.getTitle(), false, "", "", "");
					collectButtonClick(activity, middlePage.getButton_info().get(0));
				} else {
					HomeFragment.homeInstance.openPageByType(middlePage.getButton_info().get(1).getPage_id(),
							middlePage.getButton_info().get(1).getPage_value(), middlePage.getButton_info().get(1) // 标题
									.getTitle(), false, "", "", "");
					collectButtonClick(activity, middlePage.getButton_info().get(1));
				}
			}

			@Override
			public void onCancel() {
				HomeFragment.homeInstance.openPageByType(middlePage.getButton_info().get(0).getPage_id(),
						middlePage.getButton_info().get(0).getPage_value(), middlePage.getButton_info().get(0) // 标题
								.getTitle(), false, "", "", "");
				collectButtonClick(activity, middlePage.getButton_info().get(0));
			}
		});
	}

	/**按钮点击统计
	 * 
	 */
	public static void collectButtonClick(final AbActivity context, final RecommendInfo recommendInfo) {
		// Reports the pressed button's rec_id and text with the member id stored under
		// "inhon2memberid". Success is ignored, and on failure the error's message is shown as a
		// short toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("rec_id", recommendInfo.getRec_id());
				params.put("btn_text", recommendInfo.getButton_text());
				params.put("member_id", UtilMethod.getStringSP(context, "inhon2memberid", ""));
				CommonNetHelper dataHelper = new CommonNetHelper(context, CommonUris.RECOMMEND_BUTTON_CLICK, params,
						new CommonNetHelper.RequestSuccess() {

							@Override
							public void success(String data, String code, String msg) {
							}
						}, new CommonNetHelper.DataFailListener() {

							@Override
							public void datafail(ErrorInfo error) {
								Toast.makeText(context, error.errorMsg, Toast.LENGTH_SHORT).show();
							}
						}, true);

				VolleyJsonRequest.RequestData(context, dataHelper);
			}
		}).start();
	}

	/**
	 * 优惠券立即使用
	 * 
	 * @param coupon
	 * @param card
	 * @param timesStr
	 */
	public static void couponUseImmediately(final AbActivity context, final Coupon coupon, Card card, String timesStr) {

		String bannerURL = "";
		int goBannerURLValue = -1;
		// A null or empty go type leaves goBannerURLValue at -1. A non-numeric one throws
		// NumberFormatException.
		if (coupon.getGoType() != null && !"".equals(coupon.getGoType())) {
			goBannerURLValue = Integer.parseInt(coupon.getGoType());
		}
		bannerURL = coupon.getGoValue() == null ? "" : coupon.getGoValue();
		String bonusID = coupon.getBonusId();
		// 判断是否需要跳转
		if (goBannerURLValue != -1 && (goBannerURLValue == 5 || goBannerURLValue == 6 || goBannerURLValue == 7
				|| goBannerURLValue == 21 || goBannerURLValue == 22 || goBannerURLValue == 31 || goBannerURLValue == 34
				|| goBannerURLValue == 35 || goBannerURLValue == 36)) {
			// Type 6 discards goValue and targets the shop mall URL built with member parameters.
			if (goBannerURLValue == 6) {
				bannerURL = UtilMethod.urlOfEndWithMemberParam(context, CommonUris.SHOP_MAIL_URL, 1);
			}

			// The coupon id is appended as a query parameter, e.g. with bonusId 7, "list?a=1"
			// becomes "list?a=1&couponId=7" and "list" becomes "list?&couponId=7".
			if (bannerURL.contains("?")) {
				bannerURL += "&couponId=" + bonusID;
			} else {
				bannerURL += "?&couponId=" + bonusID;

			}

			// The raw go type string is passed rather than the parsed int, with an empty title and
			// the animation flag set to true.
			HomeFragment.homeInstance.openPageByType(coupon.getGoType(), bannerURL, "", true, "", "", "");
		} else {
			UtilMethod.gotoCouponDynCode(context, coupon.getBonusId(), coupon.getBonusFullName(),
					coupon.getCouponType(), card, timesStr, coupon.getBonusFullName());
		}

	}

	/**
	 * Runnable that fetches the image at url through Glide at its original size and blocks on
	 * get() until the download completes. Any exception is printed and swallowed. As a non-static
	 * inner class, it needs an enclosing TaskUtils instance to be created.
	 */
	class DownLoadImageService implements Runnable {
		private String url;
		private Context context;

		public DownLoadImageService(Context context, String url) {
			this.url = url;
			this.context = context;
		}

		@Override
		public void run() {
			try {
				File file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
