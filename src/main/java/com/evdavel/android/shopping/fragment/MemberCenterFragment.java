/*
 * Builds the member-centre page that lives inside the PageFrameActivity pager. It styles the page
 * by a stored flag that picks a VIP look or a normal look, and routes taps on its tiles and two
 * grids to other screens, most of them only after a login check. onCreateView calls initViews and
 * then bindListeners. onResume asks the host to reload member data and restyles the views from
 * preferences each time. Logout clears stored login data on a worker thread, then posts message 1
 * to a Handler, which restyles this page on the main thread and sends the pager back to its first
 * page.
 */
package com.evdavel.android.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.ChangeMemPasswordActivity;
import com.evdavel.android.shopping.activity.ExpirePointsActivity;
import com.evdavel.android.shopping.activity.LuckyDrawActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.SettingsActivity;
import com.evdavel.android.shopping.activity.SharedAwardsActivity;
import com.evdavel.android.shopping.activity.TradeDetailActivity;
import com.evdavel.android.shopping.activity.UserInfoActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.activity.customer.CustomerServiceActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberRightActivity;
import com.evdavel.android.shopping.adapter.ServiceItemAdapter;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.service.impl.CardServiceFactory;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.util.MyGridView;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.view.BubbleTextView;
import com.evdavel.android.view.SmartScrollView;
import com.evdavel.android.view.statusbar.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心
 */
public class MemberCenterFragment extends Fragment {
	// 服务ID
	private static final List<Integer> serviceIds = Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006);
	// 帮助ID
	private static final List<Integer> helpIds = Arrays.asList(2001, 2002);
	/**
	 * Holds the first fragment whose view is created; onCreateView assigns it only while it is
	 * null, so a later instance never replaces it.
	 */
	public static MemberCenterFragment instance = null;
	/**
	 * Only onDataLoaded reads this, showing a failure toast when it equals 1; reloadData puts it
	 * back to -1 before each reload.
	 */
	public int loadState = -1; // -1初始 1失败
	/**
	 * Starts true and is cleared by onDataLoaded, but only while the host activity exists and is
	 * not finishing.
	 */
	public boolean loadPending = true;
	/**
	 * Set to true by ensureCardsLoaded when the host holds no valid cards and is asked to fetch
	 * member info again.
	 */
	public Boolean needReload = false;

	private Button logoutButton;
	private Animation fadeInAnim;
	private Animation fadeOutAnim;
	/**
	 * Taken from CardServiceFactory in initViews and used only by syncDataInBackground, on a
	 * worker thread.
	 */
	private CardService dataManager;
	private ArrayList<Card> cardList = new ArrayList<Card>();

	// View变量
	private RelativeLayout topBar;
	private ImageView topBgImage;
	private ImageView vipImage;
	private ImageView headImage;
	private TextView nameText;
	private ImageView electPointImage;
	private TextView electPointText;
	private ImageView couponImage;
	private TextView couponText;
	private ImageView memberRightImage;
	private TextView memberRightText;
	private SmartScrollView scrollView;
	private LinearLayout infoLayout;
	private LinearLayout electPointLayout;
	private LinearLayout couponLayout;
	private LinearLayout memberRightLayout;
	private MyGridView serviceGrid;
	private ServiceItemAdapter serviceAdapter;
	private MyGridView helpGrid;
	private ServiceItemAdapter helpAdapter;
	/**
	 * Tip under the member info about expiring points; updateExpireTip decides whether it shows
	 * and what it says.
	 */
	private BubbleTextView expireTipView;
	/**
	 * Filled by requestMemberNo only when the server returns result "0"; otherwise it keeps its
	 * previous value, starting at 0. It is passed to UserInfoActivity.
	 */
	private int storeNo = 0;
	/**
	 * Size of the host's valid-card list as of the last onDataLoaded, or 0 if that list was null.
	 */
	private int cardCount = 0;
	/**
	 * Null until loadUserPhone runs. It is passed to the user-info, bind-card and change-password
	 * screens.
	 */
	private String userPhone;
	/**
	 * Set in initViews by casting the inflater's context, so this fragment must be inflated with a
	 * PageFrameActivity context or the cast throws ClassCastException.
	 */
	private PageFrameActivity pageActivity;
	private PreferenceHelper preferences;

	/**
	 * Recomputed from the "zunxiangMemberStr" preference by refreshViews and updateStatusBar; the
	 * scroll and expire-tip listeners read the value last stored.
	 */
	private Boolean isVip = false;
	private View rootView;
	/**
	 * Date part parsed from expirePointStr and sent as "expire_info" to ExpirePointsActivity; it
	 * stays "" until a string with a colon has been parsed.
	 */
	private String expireInfo = "";


	// Gets/Sets the Activity
	public PageFrameActivity getPageActivity() { return pageActivity; }
	/**
	 * initViews overwrites this with the inflater's context, so a value set here before the view
	 * is created does not last.
	 */
	public void setPageActivity(PageFrameActivity activity) {
		pageActivity = activity;
	}

	/**
	 * Rebuilds views and listeners on every call and returns the newly inflated root; it is
	 * inflated without a parent, so the container is left to the framework.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (instance == null) {
			instance = this;
		}
		// 初始化UI和事件监听器
		initViews(inflater);
		bindListeners();
		return rootView;
	}

	/**
	 * Order matters: pageActivity and preferences are set first, then every view is looked up, and
	 * only then does refreshViews run, because it touches most of those fields.
	 */
	public void initViews(LayoutInflater inflater) {
		// 初始化数据服务和偏好参数
		pageActivity = (PageFrameActivity)inflater.getContext();
		dataManager = CardServiceFactory.getService(pageActivity);
		preferences = PreferenceHelper.getInstance(pageActivity);

		// 声明View变量
		rootView = inflater.inflate(R.layout.fragment_member_center, null);
		scrollView = rootView.findViewById(R.id.scroll_view);
		topBar = rootView.findViewById(R.id.rl_top);
		infoLayout = rootView.findViewById(R.id.ll_info);
		electPointLayout = rootView.findViewById(R.id.ll_elect_point);
		couponLayout = rootView.findViewById(R.id.ll_coupon);
		memberRightLayout = rootView.findViewById(R.id.ll_member_right);
		topBgImage = rootView.findViewById(R.id.img_bg_top);
		headImage = rootView.findViewById(R.id.img_head);
		vipImage = rootView.findViewById(R.id.img_vip);
		electPointImage = rootView.findViewById(R.id.img_elect_point);
		couponImage = rootView.findViewById(R.id.img_coupon);
		memberRightImage = rootView.findViewById(R.id.img_member_right);
		nameText = rootView.findViewById(R.id.txt_name);
		electPointText =  rootView.findViewById(R.id.txt_elect_point);
		couponText = rootView.findViewById(R.id.txt_coupon);
		memberRightText =rootView.findViewById(R.id.txt_member_right);
		serviceGrid = rootView.findViewById(R.id.grid_service);
		helpGrid = rootView.findViewById(R.id.grid_help);
		expireTipView = rootView.findViewById(R.id.txt_check);
		logoutButton = rootView.findViewById(R.id.btn_logout);

		// 显示服务和帮助Grid
		serviceAdapter = new ServiceItemAdapter(pageActivity, serviceIds);
		serviceGrid.setAdapter(serviceAdapter);
		helpAdapter = new ServiceItemAdapter(pageActivity, helpIds);
		helpGrid.setAdapter(helpAdapter);
		// Loaded once here and reused by the scroll listener each time the top bar is shown or
		// hidden.
		fadeInAnim = AnimationUtils.loadAnimation(pageActivity, R.anim.fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(pageActivity, R.anim.fade_out);
		refreshViews();
	}

	/**
	 * Restyles the page from stored values. The VIP flag picks colours, backgrounds, tile
	 * selection and the logout button's background; login state picks the avatar, logout button
	 * and expiry tip. When logged in, the name is not set here but by loadUserPhone.
	 */
	public void refreshViews() {
		// 刷新会员类型状态
		String zunxiang = PreferenceHelper.getInstance(pageActivity).getString("zunxiangMemberStr");
		// Only the exact value "Y" counts as VIP; null, "" or any other value, for example "y",
		// gives the normal look.
		if (zunxiang != null && !"".equals(zunxiang) && "Y".equals(zunxiang)) {	//尊享
			isVip = true;
		} else {	//非尊享
			isVip = false;
		}


		if (isVip) {// 尊享会员
			nameText.setTextColor(pageActivity.getResources().getColor(R.color.c11_vip));
			vipImage.setVisibility(View.VISIBLE);
			topBgImage.setBackgroundResource(R.drawable.icon_mine_top_head_vip);
			// Both branches set the selected state of all six tile views, so switching between VIP
			// and normal fully restyles them.
			electPointImage.setSelected(true);
			electPointText.setSelected(true);
			couponImage.setSelected(true);
			couponText.setSelected(true);
			memberRightImage.setSelected(true);
			memberRightText.setSelected(true);
			memberRightText.setText(pageActivity.getString(R.string.member_type_vip));
			logoutButton.setBackgroundResource(R.drawable.selector_btn_vip);	//尊享版本按钮
		} else {// 普通会员
			nameText.setTextColor(pageActivity.getResources().getColor(R.color.c3_black));
			vipImage.setVisibility(View.GONE);
			topBgImage.setBackgroundResource(R.drawable.icon_mine_top_head);
			electPointImage.setSelected(false);
			electPointText.setSelected(false);
			couponImage.setSelected(false);
			couponText.setSelected(false);
			memberRightImage.setSelected(false);
			memberRightText.setSelected(false);
			memberRightText.setText(pageActivity.getString(R.string.member_type_normal));
			logoutButton.setBackgroundResource(R.drawable.selector_btn_red);	//普通版红色按钮
		}

		if (UtilMethod.isLogin(pageActivity)) {// 已登录
			logoutButton.setVisibility(View.VISIBLE);
			String head = pageActivity.prefs.getString("inhon2UserHead", "");//头像
			// An empty avatar URL leaves headImage unchanged; only the logged-out branch resets it
			// to the default image.
			if (!"".equals(head)) {
				// The centre crop runs before the circle crop, so a non-square photo is first cut
				// to a square and then masked round; the default head is shown while loading and
				// on error.
				Glide.with(pageActivity)
						.load(head)
						.placeholder(R.drawable.user_head_default)
						.error(R.drawable.user_head_default)
						.transform(new BitmapTransformation[]{new CenterCrop(),new CircleCrop()})
						.into(headImage);
			}
			//检查过期积分
			updateExpireTip(isVip);
		} else {// 未登录
			// When logged out, the tip is hidden here directly and updateExpireTip is not called.
			headImage.setImageResource(R.drawable.user_head_default);
			logoutButton.setVisibility(View.GONE);
			expireTipView.setVisibility(View.GONE);
			nameText.setText("未登录");
		}
	}

	/**
	 * expirePoint decides whether anything expires at all; expirePointStr decides the text.
	 * Example: "A:150" gives the date part "A" and the points "150", and shows "A", a full-width
	 * colon, "150" and a fixed suffix. "A:0" or "A:" hides the tip, and text without a colon is
	 * shown as it is.
	 */
	private void updateExpireTip(Boolean isVip) {
		// VIP users never see the tip, whatever the stored expiry values are.
		if (isVip) {// 尊享用户就不判断过期积分
			expireTipView.setVisibility(View.GONE);
		} else {
			// Both values are read from the host's prefs with a null default, so a missing key
			// hides the tip.
			String expirePoint = pageActivity.prefs.getString("expirePoint", null);
			String expirePointStr = pageActivity.prefs.getString("expirePointStr", null);
			//无过期积分
			if (expirePoint == null || "".equals(expirePoint) || "0".equals(expirePoint)) {
				expireTipView.setVisibility(View.GONE);
			} else {// 有过期积分
				//判断返回字符串格式
				if (expirePointStr != null && !"".equals(expirePointStr) && expirePointStr.contains(":")) {
					// The -1 limit keeps trailing empty strings, so "A:" splits into "A" and ""
					// and index 1 exists. With "A:B:C", only "A" and "B" are used.
					String datePart = expirePointStr.split(":", -1)[0];
					String pointPart = expirePointStr.split(":", -1)[1];
					// expireInfo is updated even when the points part then hides the tip.
					expireInfo = datePart;
					if ("".equals(pointPart) || "0".equals(pointPart)) {
						expireTipView.setVisibility(View.GONE);
					} else {
						//显示提示
						expireTipView.setVisibility(View.VISIBLE);
						expireTipView.setText(datePart + "：" + pointPart + "，去看看");
					}

				} else if(expirePointStr != null && !"".equals(expirePointStr) && !expirePointStr.contains(":")){//文字提示
					// A non-empty string with no colon is shown word for word as the tip.
					expireTipView.setVisibility(View.VISIBLE);
					expireTipView.setText(expirePointStr);
				} else {
					// Points are due but there is no usable text, so nothing is shown.
					expireTipView.setVisibility(View.GONE);
				}

			}
		}
	}

	/**更新状态栏信息*/
	public void updateStatusBar() {
		// 刷新会员类型状态
		String zunxiang = PreferenceHelper.getInstance(pageActivity).getString("zunxiangMemberStr");
		// This is the same VIP test as in refreshViews. It runs here because the logout handler
		// calls this method before refreshViews.
		if (zunxiang != null && !"".equals(zunxiang) && "Y".equals(zunxiang)) {	//尊享
			isVip = true;
		} else {	//非尊享
			isVip = false;
		}
		if (isVip) {
			// The status bar takes the VIP colour or the red colour; the top bar is then hidden,
			// as on a page scrolled to the top.
			StatusBarHelper.setStatusBarColor(pageActivity, pageActivity.getResources().getColor(R.color.c11_vip), 0);
		} else {
			StatusBarHelper.setStatusBarColor(pageActivity, pageActivity.getResources().getColor(R.color.c1_red), 0);
		}
		// 隐藏顶部栏
		topBar.setVisibility(View.GONE);
	}

	 // 绑定控件事件监听器
	 private void bindListeners() {
	 	// 滚动监听
	 	scrollView.setScanScrollChangedListener(new SmartScrollView.ScanScrollChangedListener() {
					@Override
					public void onScrolledDown() {
						// The bar is shown and faded in only if it is currently hidden, so
						// repeated scroll-down callbacks do not restart the animation. Its colour
						// follows isVip at that moment.
						if (MemberCenterFragment.this.topBar.getVisibility() == View.GONE) {
							topBar.setVisibility(View.VISIBLE);
							if (isVip) {
								topBar.setBackgroundColor(pageActivity.getResources().getColor(R.color.c11_vip));
							} else {
								topBar.setBackgroundColor(pageActivity.getResources().getColor(R.color.c1_red));
							}
							topBar.startAnimation(fadeInAnim);
						}
					}

					@Override
					public void onScrolledToTop() {
						// This mirrors onScrolledDown: the bar is hidden and faded out only while
						// it is visible.
						if (topBar.getVisibility() == View.VISIBLE) {
							topBar.setVisibility(View.GONE);
							topBar.startAnimation(fadeOutAnim);
						}
					}
				});

	 	// 过期积分提示点击监听
		expireTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// expireInfo and isVip are read when the tap happens, so they reflect the last
				// refreshViews.
				Intent intent = new Intent(pageActivity, ExpirePointsActivity.class);
				intent.putExtra("expire_info", expireInfo);
				intent.putExtra("is_zunxiang", isVip);
				startActivity(intent);
			}
		});

		// 注销按钮的点击监听
	 	logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirmLogout uses pageActivity at once, so the dialog is skipped when there is
				// no host.
				if (pageActivity != null) {
					confirmLogout();
				}
			}
		});

	 	// 点击会员信息进入会员详情
		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UtilMethod.isLogin(pageActivity)) {
					Intent intent = new Intent(pageActivity, UserInfoActivity.class);
					// The name sent on is the text currently shown, which loadUserPhone or
					// refreshViews set last.
					intent.putExtra("user_name", nameText.getText().toString());
					intent.putExtra("user_phone",userPhone);
					intent.putExtra("card_no", cardCount);
					intent.putExtra("store_no", storeNo);
					intent.putExtra("card_list", pageActivity.getValidCards());
					startActivity(intent);
				} else {
					UtilMethod.gotoLogin(pageActivity);
				}
			}
		});
	 	//电子集点
		electPointLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilMethod.isLogin(pageActivity)) {
					UtilMethod.gotoLogin(pageActivity);
				} else {
					// The analytics event is recorded before the page URL is worked out, even if
					// no page then opens.
					UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB013");
					// 获取电子集点页面的地址
					String url = UtilMethod.getStringSP(pageActivity, "coupon_url", ApiConstants.COUPON_URL);
					// A blank stored URL falls back to COUPON_URL before urlOfEndWithMemberParam
					// builds the final address; an empty result opens nothing.
					url = UtilMethod.urlOfEndWithMemberParam(pageActivity, StringUtils.isNotBlank(url) ? url : ApiConstants.COUPON_URL, 1);

					if (!"".equals(url)) {
						// 重置偏好标志
						resetPrefFlag();
						Intent intent = new Intent();
						intent.putExtra("title", pageActivity.getString(R.string.electonic_stamp_title));
						intent.setClass(pageActivity, WebActivity.class);
						intent.putExtra("url",url);
						// This is started from the host activity, so the result reaches the host
						// rather than this fragment.
						pageActivity.startActivityForResult(intent, 0);
					}
				}
			}
		});
	 	//优惠券
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilMethod.isLogin(pageActivity)) {
					UtilMethod.gotoLogin(pageActivity);
				} else {
					if (pageActivity != null) {
						resetPrefFlag();
						// Coupons need at least one valid card. With none, the host is asked to
						// refresh member info and nothing opens, so the user must tap again.
						if (pageActivity.getValidCards().size() > 0) {
							CouponActivity.start(pageActivity, pageActivity.getValidCards(), true);
							UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB010");
						} else {
							pageActivity.refreshMemberInfo();
						}
					}
				}
			}
		});
		//会员权益
		memberRightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilMethod.isLogin(pageActivity)) {
					UtilMethod.gotoLogin(pageActivity);
				} else {
					// As with coupons, the page opens only when cards are loaded; otherwise member
					// info is fetched again.
					if (pageActivity.getValidCards().size() > 0) {
						Intent intent = new Intent(pageActivity, MemberRightActivity.class);
						pageActivity.startActivity(intent);
					} else {
						pageActivity.refreshMemberInfo();
					}
				}
			}
		});
		// Service的点击监听
	 	serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Positions 0 to 5 are handled, one for each of the six ids the service adapter was
			// built with.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (!UtilMethod.isLogin(pageActivity)) {
					UtilMethod.gotoLogin(pageActivity);
				} else {
					if (position == 0) { //分享奖励
						Intent intent = new Intent(pageActivity, SharedAwardsActivity.class);
						startActivity(intent);
					} else if(1 == position){ //抽奖
						Intent intent = new Intent(pageActivity, LuckyDrawActivity.class);
						startActivity(intent);
					} else if (2 == position) { // 交易明细
						if (pageActivity != null) {
							// 重置偏好标志
							resetPrefFlag();
							UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB011");
							Intent intent = new Intent(pageActivity, TradeDetailActivity.class);
							// Transaction and points history share TradeDetailActivity; the type
							// "M" or "P" and the title tell them apart.
							intent.putExtra("trade_type", "M");
							intent.putExtra("trade_title", getString(R.string.dealHistory));
							startActivity(intent);
						}
					} else if (3 == position) { // 积分明细
						if (pageActivity != null) {
							// 重置偏好标志
							resetPrefFlag();
							UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB012");
							Intent intent = new Intent(pageActivity, TradeDetailActivity.class);
							intent.putExtra("trade_type", "P");
							intent.putExtra("trade_title", getString(R.string.pointHistory));
							startActivity(intent);
						}
					} else if (4 == position) { // 赠送权益页面
						if (pageActivity != null) {
							UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB049");
							// This reads a stored URL with a constant default; as with the stamp
							// page, a blank value falls back to the constant before member
							// parameters are added.
							String url = UtilMethod.getStringSP(pageActivity,"oresent_right_url", ApiConstants.PRESENT_RIGHT_URL);
							url = UtilMethod.urlOfEndWithMemberParam(pageActivity, StringUtils.isNotBlank(url) ? url : ApiConstants.PRESENT_RIGHT_URL,
									1);
							if (!"".equals(url)) {
								// 重置偏好标志
								resetPrefFlag();
								Intent intent = new Intent(pageActivity, WebActivity.class);
								intent.putExtra("title", "");
								intent.putExtra("url",url);
								pageActivity.startActivity(intent);
							}
						}
					} else if (5 == position) { // 绑定会员卡
						resetPrefFlag();
						UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB019");
						Intent intent = new Intent();
						intent.setClass(pageActivity, BindCardActivity.class);
						intent.putExtra("phoneNum",userPhone);
						intent.putExtra("cardList", pageActivity.getValidCards());
						// This uses the fragment's startActivityForResult, so the result is routed
						// through this fragment, unlike the stamp page.
						startActivityForResult(intent, 0);
					}
				}
			}
		});
	 	// Help的点击监听
		helpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Help items need no login.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position == 0) { //设置
					Intent intent = new Intent(pageActivity, SettingsActivity.class);
					startActivity(intent);
				} else if (1 == position) { //联系客服
					// Customer service opens only when a kfUrl has been stored; otherwise a tip
					// dialog is shown.
					String kfurl = preferences.getString("kfUrl");
					if (kfurl != null && !"".equals(kfurl)) {
						UtilMethod.umengSelfEvent((Activity)pageActivity, "NKB048");
						Intent intent = new Intent(pageActivity, CustomerServiceActivity.class);
						startActivity(intent);
					} else {
						pageActivity.showTipDialog("温馨提示", "敬请期待！");
					}
				}
			}
		});
	 }

	// 数据加载完成，刷新页面显示
	public void onDataLoaded() {
		// When the host is gone or finishing, nothing changes and loadPending stays true.
		if(pageActivity != null && !pageActivity.isFinishing()) {
			loadPending = false;
			if (loadState == 1) {
				Toast.makeText(pageActivity, "加载失败", Toast.LENGTH_SHORT).show();
			}
			if(pageActivity!=null){
				// cardCount is the count of valid cards; a null list sets it to 0 and leaves
				// userPhone unchanged.
				if(pageActivity.getValidCards()!=null){
					cardCount = pageActivity.getValidCards().size();
					// loadUserPhone also writes the stored name into nameText, so the name appears
					// only after data has loaded.
					userPhone = loadUserPhone();
				}else{
					cardCount = 0;
				}
			}
		}
	}

	// 从偏好参数加载用户手机号，并刷新用户姓名
	public String loadUserPhone() {
		// This local variable shadows the field; callers store the returned value themselves.
		String userPhone = null;
		if (pageActivity != null) {
			userPhone = pageActivity.prefs.getString("inhon2phone", null);
		}
		if (nameText != null) {
			String firstName = pageActivity.prefs.getString("inhon2FirstName", "");
			String lastName = pageActivity.prefs.getString("inhon2LastName", "");
			// First and last name are joined with no separator, and a null part counts as empty.
			nameText.setText((firstName==null?"":firstName) + (lastName==null?"":lastName));
		}
		return userPhone;
	}

	/*----------------------------------- 数据与用户操作 ----------------------------------------*/
	private void syncDataInBackground() {
		// A network state of 0 skips the sync entirely. Otherwise it runs on its own thread, and
		// any exception is printed and dropped.
		int state = NetworkDetector.getNetworkState(pageActivity);
		if (state != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						dataManager.syncData(pageActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// 请求store_no数据
	private void requestMemberNo(final boolean peekMode) {
		// Sends the stored uid and passes peekMode straight to ApiRequest; errors are ignored, so
		// storeNo keeps its old value.
		String uid = UtilMethod.getUid(pageActivity);
		HashMap<String,String> map = new HashMap<>();
		map.put("uid", uid);
		ApiRequest apiRequest = new ApiRequest(pageActivity, ApiConstants.STORE_NUM_URL, map,
				new CommonBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				CommonBean commonBean = (CommonBean)response;
				if ("0".equals(commonBean.getResult())) {
					// Integer.parseInt needs a decimal integer string in num.
					storeNo = Integer.parseInt(commonBean.getNum());
				}
			}}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {
				// 请求失败时不处理
			}
		}, peekMode);
		// The request goes into the host's queue rather than being sent from here.
		pageActivity.addRequest(apiRequest);
	}

    @Override
	public void onResume() {
		super.onResume();
		// Data is requested before the restyle; refreshViews uses only stored preferences, so it
		// does not wait for the reply.
		reloadData();
		refreshViews();
		//友盟统计
		MobclickAgent.onResume(pageActivity);
	}

	// 重新载入数据
	public void reloadData() {
		// The state is reset before any request so that an old failure does not carry over.
		loadState = -1;
		// When logged out, no request is made and only the status bar is reset to red.
		if (UtilMethod.isLogin(pageActivity)) {
			pageActivity.refreshMemberInfo();
			requestMemberNo(false);
		} else {
			// 未登录，恢复状态栏颜色
			StatusBarHelper.setStatusBarColor(pageActivity, pageActivity.getResources().getColor(R.color.c1_red), 0);
		}
	}

	/**
	 * The result goes to the given activity; userPhone is null if onDataLoaded has not run yet.
	 */
	public void openChangePassword(BaseActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ChangeMemPasswordActivity.class);
		intent.putExtra("phoneNum",userPhone);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onPause() {
		// Closes the analytics session opened in onResume.
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(pageActivity);
	}
	
	// 确认注销
	private void confirmLogout() {
		String title = pageActivity.getResources().getString(R.string.reminder);
		String content = "确认要退出账号吗?";
		// On confirm, the sync and the logout each start their own thread, so they run side by
		// side.
		DialogUtils.createTwoButton(pageActivity, title, content, "", "", true, true, new DialogUtils.TwoButtonDialogListenner() {
			@Override
			public void onConfirm() {
				// 同步数据
				syncDataInBackground();
				// 注销
				logout();
			}
			@Override
			public void onCancel() {
			}
		});
	}
	// 注销
	public void logout() {
		// The loading dialog is shown on the main thread before the worker starts. It is dismissed
		// only in the handler's guarded branch.
		pageActivity.showLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				// 清除登录状态信息
				UtilMethod.cleanLogin(pageActivity);
				// The host's card list is emptied, so card-dependent tiles refetch member info
				// until cards load again.
				pageActivity.getValidCards().clear();	//清除本地用户卡信息列表
				preferences.putString("msgPush", "");

				UtilMethod.storeStringSP(pageActivity, "inhon2memberid", "");

				UtilMethod.clearPersonalInfo(pageActivity);
				try {
					// The 1500 ms pause runs on the worker thread, so the UI stays responsive
					// while the dialog shows.
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Message 1 hands control back to the handler's thread so that views can be
				// touched there.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates this fragment. The view
	 * updates in it need that to be the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both calls re-read the VIP flag and login state now that the logout data has
				// been cleared; the status bar is updated first.
				updateStatusBar();
				refreshViews();
				if (pageActivity != null && !pageActivity.isFinishing()
						&& pageActivity.homeFragment != null) {
					pageActivity.dismissLoadingDialog();
					// The pager returns to the first page, and the home fragment refreshes its
					// title, badge and data.
					pageActivity.viewPager.setCurrentItem(0);
					pageActivity.homeFragment.updateTitleVisibility();
					pageActivity.homeFragment.updateMessageBadge();
					pageActivity.homeFragment.requestHomeData(false);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Stores 0 as the last init-data request time. It is called before most screens opened from
	 * here.
	 */
	private void resetPrefFlag() {
		UtilMethod.saveLastRequestInitDataTime(SharedPreferenceUtil.getInstance(pageActivity), 0L, true);
	}

	public void ensureCardsLoaded() {
		if (UtilMethod.isLogin(pageActivity)) {
			String phone = pageActivity.prefs.getString("inhon2phone", "");
			// Null is tested before size(), so a missing list and an empty list both trigger the
			// refresh.
			if ((pageActivity.getValidCards() == null || pageActivity.getValidCards().size() == 0)) {
				pageActivity.refreshMemberInfo();
				needReload = true;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pay-password prompt shows at most once: it needs a login, an unset
		// "isFirstPayPwShow" and the flag exactly "N". The flag is then set to true so it does not
		// show again.
		if (isVisibleToUser) { // ViewPager滑动到该页面
			if (UtilMethod.isLogin(pageActivity)
					&& !preferences.getBoolean("isFirstPayPwShow")
					&& "N".equals(UtilMethod.getStringSP(pageActivity, "pay_pw_is_set_flag", ""))) {
				//已登录但未设置支付密码
				DialogUtils.showPayPasswordDialog(pageActivity); //显示设置支付密码提示
				preferences.putBoolean("isFirstPayPwShow", true);
			}
		}
	}
}
