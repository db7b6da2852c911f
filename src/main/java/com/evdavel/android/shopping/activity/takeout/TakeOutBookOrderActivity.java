/*
 * Shows a takeout store's menu and lets the user build a cart, then submits that cart. onCreate
 * binds views, then loadStoreInfo fetches the store detail with a signed request, and
 * showStoreInfo fills the header and binds the sectioned goods list and the category list. The
 * adapters report cart edits through CartChangeListener; each callback changes the shared
 * selectedGoods list or the counts held in categories, refreshes both adapters and recomputes
 * totals in refreshCartTotals. Settling posts the cart and, on success, opens
 * TakeoutOrderCommitActivity, while an overlay layer plays a fly-to-cart animation when the
 * category adapter requests one.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.takeout.CategoryAdapter;
import com.evdavel.android.shopping.adapter.takeout.GoodsAdapter;
import com.evdavel.android.shopping.event.callback.CartChangeListener;
import com.evdavel.android.shopping.event.callback.RefreshListener;
import com.evdavel.android.shopping.data.request.EventNotifier;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.GoodInfo;
import com.evdavel.android.shopping.model.takeout.TakeoutBookDetailBean;
import com.evdavel.android.shopping.model.takeout.TakeoutCategoryBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsCount;
import com.evdavel.android.shopping.model.takeout.TakeoutStoreInfo;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.shopping.view.StickyHeaderListView;
import com.evdavel.android.util.DoubleUtil;
import com.solrito.commons.commonwidget.NoScrollListview;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutBookOrderActivity extends BaseActivity implements View.OnClickListener,
		CartChangeListener, EventNotifier.EventListener, RefreshListener {

	private NoScrollListview goodsListView;

	private RelativeLayout cartLayout;

	private LinearLayout backButton;

	/**
	 * Cart contents, created in showStoreInfo and handed to GoodsAdapter as its backing list, so
	 * adding or removing here plus notifyDataSetChanged is what updates the cart panel; null until
	 * the store detail arrives.
	 */
	private List<TakeoutGoodsBean> selectedGoods;

	private GoodsAdapter goodsAdapter;

	private ArrayAdapter<String> categoryNameAdapter;

	private TextView titleText, cartPriceText, settleButton, cartCountText,
			clearText;

	private FrameLayout animLayer;

	private LinearLayout cardLayout;

	private ImageView storeImage, cartIcon;

	private TextView startPriceText, sendPriceText, saleText;

	private TakeoutStoreInfo storeInfo;

	private List<TakeoutCategoryBean> categories;

	private CategoryAdapter categoryAdapter;

	private List<TakeoutGoodsBean> categoryGoods;

	private List<String> categoryNames;

	private List<GoodInfo> goodInfos;

	private View footerView;

	private TextView feeText;

	private StickyHeaderListView stickyListView;

	private ListView categoryListView;

	/**
	 * Set false by a category click so the scroll event caused by that jump does not overwrite the
	 * clicked highlight; the next onScroll sets it back to true.
	 */
	private boolean syncScrollEnabled = true;

	private View bgLayout;

	private ScrollView cardShopScroll;

	private int animDuration = 500;

	/**
	 * Number of fly animations started but not yet ended; the overlay is cleared only when this
	 * drops back to zero.
	 */
	private int pendingAnimations = 0;

	/**
	 * True between the last animation ending and clearHandler emptying the overlay; animateToCart
	 * uses it to clear leftover views before starting another flight.
	 */
	private boolean animationReady = false;

	/**
	 * deliverAmount is the minimum order total needed to enable settling, parsed from the store
	 * settings; both stay 0.00 until showStoreInfo runs.
	 */
	private Double deliverAmount = 0.00, deliverFee = 0.00;

	private double cartTotal = 0;

	private OrderParams orderParams;

	/**
	 * Taken from the launching intent in initPageData; storeId is sent when loading the store and
	 * both are passed on to the commit screen.
	 */
	private String storeId = "", merchantId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentView(R.layout.activity_takeout_book_order);
		EventNotifier.register(this);
		initViews();
		initListeners();
		// initPageData disables settleButton, so initViews must run first.
		initPageData();
	}

	private void initViews() {
		// Inflated with no parent; this view is never attached in the code shown, but feeText is
		// still set with the delivery fee.
		footerView = getLayoutInflater().inflate(
				R.layout.footer_takeout_dilvery_fee, null);
		feeText = (TextView) footerView.findViewById(R.id.txt_fee);

		backButton = (LinearLayout) findViewById(R.id.left_title_btn);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		storeImage = (ImageView) findViewById(R.id.img_store);
		startPriceText = (TextView) findViewById(R.id.txt_start_price);
		sendPriceText = (TextView) findViewById(R.id.txt_send_price);
		saleText = (TextView) findViewById(R.id.txt_sale);
		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		// Adds a transparent full-window layer to the decor view, so it needs the window created
		// by setContentView.
		animLayer = createAnimLayer();
		cartPriceText = (TextView) findViewById(R.id.shoppingPrise);
		cartCountText = (TextView) findViewById(R.id.shoppingNum);
		settleButton = (TextView) findViewById(R.id.settlement);
		categoryListView = (ListView) findViewById(R.id.classify_mainlist);
		stickyListView = (StickyHeaderListView) findViewById(R.id.classify_morelist);
		cartIcon = (ImageView) findViewById(R.id.shopping_cart);
		clearText = (TextView) findViewById(R.id.txt_clear);
		goodsListView = (NoScrollListview) findViewById(R.id.shopproductListView);
		cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
		cardShopScroll = (ScrollView) findViewById(R.id.cardShopLayout);
		bgLayout = findViewById(R.id.bg_layout);
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initPageData() {
		storeId = getIntent().getStringExtra("store_id");
		merchantId = getIntent().getStringExtra("merchant_id");

		categories = new ArrayList<TakeoutCategoryBean>();

		// Kept disabled until refreshCartTotals finds the cart total at or above the minimum
		// order.
		settleButton.setEnabled(false);

		loadStoreInfo();
	}

	private void loadStoreInfo() {
		showDialog(DIALOG_LOADING);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Keeps the first 10 digits of the millisecond clock, i.e. whole seconds for
				// current epoch values, e.g. 1700000000123 becomes 1700000000.
				long timestamp = Long
						.parseLong(String.valueOf(System.currentTimeMillis())
								.toString().substring(0, 10));

				// The signature covers only the prefix plus the timestamp; both go into the form
				// so the server can check them.
				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX
						+ timestamp, SignUtils.getSignKey());

				Map<String, String> params = new HashMap<String, String>();
				params.put("timestamp", "" + timestamp);
				params.put("sign", sign);
				params.put("store_id", storeId);

				ApiRequest requestOrder = new ApiRequest(
						TakeOutBookOrderActivity.this, ApiConstants.TAKEOUT_STORE_DETAIL_URL,
						params, null, new ApiRequest.SuccessListener2() {

							@Override
							public void onSuccess(JsonObject result,
									String resultCode, String resultMst) {
								removeDialog(DIALOG_LOADING);
								// "10000" is the only result code treated as success; any other
								// code shows the server message instead.
								if (resultCode.equals("10000")) {
									TakeoutBookDetailBean detailBean = new Gson()
											.fromJson(result.get("data"),
													TakeoutBookDetailBean.class);
									showStoreInfo(detailBean);
								} else {
									Toast.makeText(TakeOutBookOrderActivity.this, resultMst, Toast.LENGTH_SHORT).show();
								}
							}
						}, new ApiRequest.ErrorListener() {

							@Override
							public void onError(RequestError error) {
								// On a request error the loading dialog is dismissed and the page
								// stays empty, with no retry.
								removeDialog(DIALOG_LOADING);
							}

						}, true);
				RequestDispatcher.dispatch(TakeOutBookOrderActivity.this,
						requestOrder);

			}
		}).start();

	}

	private void showStoreInfo(TakeoutBookDetailBean detailBean) {
		storeInfo = detailBean.getStore_info();
		String discount = storeInfo.getSetting().getDiscount();
		String saleString;
		Double discountValue = Double.parseDouble(discount);

		// Rates of 0 and 1 both mean no discount; any other value is shown by its digits after the
		// dot, e.g. "0.85" gives "会员点餐享85折优惠".
		if (discountValue == 0 || discountValue == 1) {
			saleString = "不打折";
		} else {
			saleString = "会员点餐享" + storeInfo.getSetting().getDiscount().split("\\.")[1] + "折优惠";
		}

		titleText.setText(storeInfo.getStore_name());
		Glide.with(this).load(storeInfo.getImg_url())
				.placeholder(R.drawable.default_img).centerCrop().into(storeImage);
		startPriceText.setText(storeInfo.getSetting().getDeliver_amount());
		sendPriceText.setText(storeInfo.getSetting().getDeliver_fee());
		saleText.setText(saleString);
		// Parsed as numbers for the threshold check; settleButton shows the Double as text, so
		// "20" shows "20.0元起送".
		deliverAmount = Double
				.parseDouble(storeInfo.getSetting().getDeliver_amount());
		deliverFee = Double.parseDouble(storeInfo.getSetting().getDeliver_fee());
		feeText.setText("￥" + storeInfo.getSetting().getDeliver_fee());
		settleButton.setText(deliverAmount + "元起送");
		categories = detailBean.getCategory_goods();

		selectedGoods = new ArrayList<TakeoutGoodsBean>();
		categoryNames = new ArrayList<String>();
		// One adapter drives the sticky list with every category as a section; categoryNames holds
		// the same categories in the same order, so position j in the left list is section j.
		categoryAdapter = new CategoryAdapter(this, categories);
		for (TakeoutCategoryBean categoryBean : categories) {
			categoryNames.add(categoryBean.getCate_name());
		}
		categoryNameAdapter = new ArrayAdapter<String>(this,
				R.layout.categorize_item, categoryNames);

		categoryAdapter
				.setCartAnimationListener(new CategoryAdapter.CartAnimationListener() {

					@Override
					public void onAnimate(Drawable product, int[] start) {

						animateToCart(product, start);
					}
				});
		stickyListView.setAdapter(categoryAdapter);
		categoryAdapter.setCartChangeListener(this);
		categoryListView.setAdapter(categoryNameAdapter);
		goodsAdapter = new GoodsAdapter(this, selectedGoods);
		goodsListView.setAdapter(goodsAdapter);
		goodsAdapter.setCartChangeListener(this);
		categoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Blocks the next onScroll from re-highlighting, since setSelection below
						// fires a scroll whose first visible row may belong to another section.
						syncScrollEnabled = false;
						// Only visible rows exist as children, so the child index is offset by
						// getFirstVisiblePosition to compare with the adapter position; 00000000
						// is zero, a fully transparent background.
						for (int j = 0; j < categoryListView.getChildCount(); j++) {
							if (categoryListView.getFirstVisiblePosition() + j == position) {
								categoryListView.getChildAt(j)
										.setBackgroundColor(
												Color.rgb(255, 255, 255));
							} else {
								categoryListView.getChildAt(j)
										.setBackgroundColor(00000000);
							}
						}
						// Each earlier section takes its item count plus one header row; with
						// sections of 3 and 5 items, clicking position 2 selects row
						// (3+1)+(5+1)=10.
						int mCount = 0;
						for (int j = 0; j < position; j++) {
							mCount += categoryAdapter.getCountForSection(j) + 1;
						}
						stickyListView.setSelection(mCount);
					}
				});
		stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Highlights the category of the top visible row so the left list follows the
				// right list while scrolling.
				if (syncScrollEnabled) {
					for (int j = 0; j < categoryListView.getChildCount(); j++) {
						if (categoryListView.getFirstVisiblePosition() + j == categoryAdapter.getSectionForPosition(firstVisibleItem)) {
							categoryListView.getChildAt(j).setBackgroundColor(
									Color.rgb(255, 255, 255));
						} else {
							categoryListView.getChildAt(j).setBackgroundColor(
									00000000);
						}
					}
				} else {
					syncScrollEnabled = true;
				}
			}
		});
		bgLayout.setOnClickListener(this);
		settleButton.setOnClickListener(this);
		cartIcon.setOnClickListener(this);
		clearText.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * 处理添加、减去、对话框弹出点餐
	 */
	@Override
	public void onCartChanged(TakeoutGoodsBean goodsBean, String who) {
		// "1" adds the bean to the cart if it is not already there; "2" drops it once its selected
		// count reaches 0; any other value changes nothing but still refreshes.
		if (who.equals("1")) {
			if (!selectedGoods.contains(goodsBean)) {
				selectedGoods.add(goodsBean);
			} else {
				for (TakeoutGoodsBean bean : selectedGoods) {
					if (goodsBean.getGoods_id() == bean.getGoods_id()) {
						bean.setNumber(bean.getNumber());
					}
				}
			}
		} else if (who.equals("2")) {
			if (selectedGoods.contains(goodsBean)) {
				if (goodsBean.getSelectNo() == 0) {
					selectedGoods.remove(goodsBean);
				} else {
					for (TakeoutGoodsBean bean : selectedGoods) {
						if (goodsBean.getGoods_id() == bean.getGoods_id()) {
							bean.setNumber(bean.getNumber());
						}
					}
				}
			}
		}
		goodsAdapter.notifyDataSetChanged();
		categoryAdapter.notifyDataSetChanged();

		// Totals are recomputed from selectedGoods after each change rather than adjusted step by
		// step.
		refreshCartTotals();
	}

	@Override
	public void onGoodsNumberChanged(TakeoutGoodsBean goodsBean, String who) {

		// Both "1" and "2" copy the bean's number onto every category item with the same goods_id,
		// so the menu shows the count edited in the cart panel.
		if (who.equals("1")) {
			for (int i = 0; i < categories.size(); i++) {
				categoryGoods = categories.get(i).getGoods_info();
				for (TakeoutGoodsBean bean : categoryGoods) {
					if (goodsBean.getGoods_id() == bean.getGoods_id()) {
						bean.setNumber(goodsBean.getNumber());
					}
				}
			}

		} else if (who.equals("2")) {
			for (int i = 0; i < categories.size(); i++) {
				categoryGoods = categories.get(i).getGoods_info();
				for (TakeoutGoodsBean bean : categoryGoods) {
					if (goodsBean.getGoods_id() == bean.getGoods_id()) {
						bean.setNumber(goodsBean.getNumber());
					}
				}
			}
		}
		goodsAdapter.notifyDataSetChanged();
		categoryAdapter.notifyDataSetChanged();

		refreshCartTotals();
	}

	@Override
	public void onGoodRemoved(TakeoutGoodsBean goodsBean) {
		// Looks for the removed bean's id in every category and, on a match, drops it from the
		// cart list; categoryGoods is reused as a scratch reference here and elsewhere.
		for (int i = 0; i < categories.size(); i++) {
			categoryGoods = categories.get(i).getGoods_info();
			for (TakeoutGoodsBean bean : categoryGoods) {
				if (goodsBean.getGoods_id() == bean.getGoods_id()) {
					selectedGoods.remove(goodsBean);
					goodsAdapter.notifyDataSetChanged();
					bean.setNumber(bean.getNumber());
				}
			}
		}
		categoryAdapter.notifyDataSetChanged();
		goodsAdapter.notifyDataSetChanged();
		refreshCartTotals();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_cart:
			// With an empty cart a tap on the cart bar does nothing; otherwise it toggles the
			// panel, sliding it in with push_bottom_in and showing the dimming background.
			if (selectedGoods.isEmpty() || selectedGoods == null) {

			} else {
				if (cardLayout.getVisibility() == View.GONE) {
					cardLayout.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.push_bottom_in);
					cardShopScroll.setVisibility(View.VISIBLE);
					cardShopScroll.startAnimation(animation);
					bgLayout.setVisibility(View.VISIBLE);
				} else {
					cardLayout.setVisibility(View.GONE);
					bgLayout.setVisibility(View.GONE);
					cardShopScroll.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.settlement:
			if (selectedGoods != null) {
				submitOrder();
			}
			break;
		// Tapping the dimmed background hides the panel, the background itself and the scroll
		// view.
		case R.id.bg_layout:
			cardLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.GONE);
			cardShopScroll.setVisibility(View.GONE);
			break;

		case R.id.txt_clear:
			// The cart is emptied only after the user confirms in the two-button dialog.
			DialogUtils.createTwoButton(this, "", "确定清空购物车？", "", "", true, true,
					new DialogUtils.TwoButtonDialogListenner() {

						@Override
						public void onConfirm() {
							clearCart();
						}

						@Override
						public void onCancel() {

						}
					});

			break;
		}
	}

	private void submitOrder() {
		// Each cart line becomes a GoodInfo holding its selected count as text and its size_id.
		goodInfos = new ArrayList<>();
		for (TakeoutGoodsBean bean : selectedGoods) {
			GoodInfo goodInfo = new GoodInfo();
			goodInfo.setNumber(bean.getSelectNo() + "");
			goodInfo.setSize_id(bean.getSize_id());
			goodInfos.add(goodInfo);
		}
		orderParams = new OrderParams();
		orderParams.setMerchantId(storeInfo.getMerchant_id());
		orderParams.setStoreId(storeInfo.getStore_id());
		orderParams.setGoods(goodInfos);

		// The order is serialized to JSON and sent as the single "params" form field next to the
		// timestamp and signature.
		final String params = new Gson().toJson(orderParams);
		showDialog(DIALOG_LOADING);

		new Thread(new Runnable() {

			@Override
			public void run() {
				long timestamp = Long
						.parseLong(String.valueOf(System.currentTimeMillis())
								.toString().substring(0, 10));

				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX
						+ timestamp, SignUtils.getSignKey());

				Map<String, String> formParams = new HashMap<String, String>();
				formParams.put("timestamp", "" + timestamp);
				formParams.put("sign", sign);
				formParams.put("params", params);

				ApiRequest requestOrder = new ApiRequest(
						TakeOutBookOrderActivity.this, ApiConstants.TAKEOUT_GOODS_COUNT_URL,
						formParams, null, new ApiRequest.SuccessListener2() {

							@Override
							public void onSuccess(JsonObject result,
									String resultCode, String resultMst) {
								removeDialog(DIALOG_LOADING);
								// On success the server's goods count is forwarded together with
								// the store settings and the cart list itself.
								if (resultCode.equals("10000")) {
									TakeoutGoodsCount goodsCount = new Gson()
											.fromJson(result.get("data"),
													TakeoutGoodsCount.class);

									Intent intent = new Intent(
											TakeOutBookOrderActivity.this,
											TakeoutOrderCommitActivity.class);
									intent.putExtra("goods_count", goodsCount);
									intent.putExtra("deliver_fee", storeInfo
											.getSetting().getDeliver_fee());
									intent.putExtra("store_name",
											storeInfo.getStore_name());
									intent.putExtra("order_list",
											(Serializable) selectedGoods);
									intent.putExtra("end_time", storeInfo.getSetting().getSale_end_time());
									intent.putExtra("store_id", storeId);
									intent.putExtra("dilver_count",
											deliverAmount);
									intent.putExtra("merchant_id", merchantId);

									startActivity(intent);
									// Only cardLayout is hidden after starting the commit screen;
									// bgLayout and cardShopScroll keep their visibility.
									cardLayout.setVisibility(View.GONE);
								} else {
									Toast.makeText(TakeOutBookOrderActivity.this, resultMst, Toast.LENGTH_SHORT).show();
								}
							}
						}, new ApiRequest.ErrorListener() {

							@Override
							public void onError(RequestError error) {
								removeDialog(DIALOG_LOADING);
							}

						}, true);
				RequestDispatcher.dispatch(TakeOutBookOrderActivity.this,
						requestOrder);

			}
		}).start();

	}

	private void clearCart() {
		// Removing the list from itself empties it; every category item's selected count is then
		// reset to 0 so the menu rows show no selection.
		selectedGoods.removeAll(selectedGoods);
		for (int i = 0; i < categories.size(); i++) {
			categoryGoods = categories.get(i).getGoods_info();
			for (TakeoutGoodsBean bean : categoryGoods) {
				bean.setSelectNo(0);
			}
		}
		categoryAdapter.notifyDataSetChanged();
		goodsAdapter.notifyDataSetChanged();
		cardLayout.setVisibility(View.GONE);
		refreshCartTotals();
	}

	/**
	 * Sums selectNo times parsed price for each cart line with DoubleUtil; e.g. 2 at "12.5" plus 1
	 * at "3" gives 28.00, and with a 30 minimum the button stays disabled and shows a shortfall of
	 * 2.
	 */
	public void refreshCartTotals() {
		cartTotal = 0;
		int selectedCount = 0;
		for (TakeoutGoodsBean bean : selectedGoods) {
			cartTotal = DoubleUtil.add(
					cartTotal,
					DoubleUtil.mul(bean.getSelectNo(),
							Double.parseDouble(bean.getPrice())));

			selectedCount += bean.getSelectNo();
		}
		// The badge is hidden when the cart is empty, while the price text is always shown,
		// reading "¥ 0.00" for an empty cart.
		if (selectedCount > 0) {
			cartCountText.setVisibility(View.VISIBLE);
		} else {
			cartCountText.setVisibility(View.GONE);
		}
		cartPriceText.setVisibility(View.VISIBLE);
		cartPriceText.setText("¥ "
				+ new DecimalFormat("0.00").format(cartTotal));
		cartCountText.setText(String.valueOf(selectedCount));

		// Settling is allowed once the total reaches the minimum order amount exactly or exceeds
		// it.
		if (cartTotal >= deliverAmount) {
			settleButton.setEnabled(true);
			settleButton.setText("选好了");
		} else {
			settleButton.setEnabled(false);
			settleButton.setText("还差"
					+ DoubleUtil.subtract(deliverAmount, cartTotal) + "元");
		}

		if (!selectedGoods.isEmpty() && selectedGoods != null
				&& goodsListView.getFooterViewsCount() == 0) {
		}
	}

	/**
	 * 清空动画
	 */
	private Handler clearHandler = new Handler() {
		// Message 0 is sent when the last pending animation ends; it empties the overlay and
		// clears animationReady, and any failure while removing views is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animLayer.removeAllViews();
				} catch (Exception e) {
				}
				animationReady = false;
				break;

			}
		}
	};

	/**
	 * 创建动画层
	 */

	private FrameLayout createAnimLayer() {
		// The layer is added straight to the decor view and fills it, so the flying image can be
		// drawn above every part of the content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayer = new FrameLayout(this);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		animLayer.setLayoutParams(lp);
		animLayer.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayer);
		return animLayer;
	}

	/**
	 * 加入购物车动画
	 */
	private void animateToCart(Drawable product, int[] start) {

		// When animationReady is set, a clear is still queued, so the layer is emptied here first
		// and the new flight starts on an empty layer.
		if (!animationReady) {
			startFlyAnimation(product, start);
		} else {
			try {
				animLayer.removeAllViews();
				animationReady = false;
				startFlyAnimation(product, start);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始飞入购物车动画
	 */
	@SuppressLint("NewApi")
	private void startFlyAnimation(Drawable product, int[] start) {
		// 设置商品小时动画
		ScaleAnimation reductionAnimation = new ScaleAnimation(1.2f, 0.6f,
				1.2f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The flying item shrinks from 1.2 times its size to 0.6 times around its centre and keeps
		// the final scale.
		reductionAnimation.setFillAfter(true);

		final ImageView cartGood = new ImageView(this);
		cartGood.setImageDrawable(product);
		View targetView = attachView(animLayer, cartGood, start);
		targetView.setAlpha(0.6f);

		// 计算位移
		int[] end = new int[2];
		settleButton.getLocationInWindow(end);
		// The image sits at start in the layer; a horizontal move of 40 - start[0] ends at x 40,
		// and endY ends level with settleButton's top. From (300, 500), with the button at y 1800,
		// it moves -260 and 1300.
		int endX = 0 - start[0] + 40;
		int endY = end[1]
				- start[1];

		// 平移动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		// AnimationSet(false) lets each child keep its own interpolator; linear horizontal
		// movement with accelerating vertical movement makes the path curve downward.
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// Turns the image half a turn around a point 30% in from its top-left corner.
		Animation rotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
				0.3f);
		rotateAnimation.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(rotateAnimation);
		set.addAnimation(reductionAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);

		// All four parts share the set's duration of animDuration, 500 ms.
		set.setDuration(animDuration);// 动画的执行时间
		targetView.startAnimation(set);

		set.setAnimationListener(new Animation.AnimationListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationStart(Animation animation) {
				pendingAnimations++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The layer is cleared only after the last overlapping flight ends, so quick
				// repeated adds do not remove images that are still in flight.
				pendingAnimations--;

				if (pendingAnimations == 0) {
					// finished all animations. clear layer.
					animationReady = true;
					clearHandler.sendEmptyMessage(0);
				}

				// Each flight that lands gives the cart icon and the count badge a short 400 ms
				// bounce, moving them down 4 and up 2 before they settle.
				ObjectAnimator cartAnimY = ObjectAnimator.ofFloat(cartIcon,
						"translationY", 0, 4, -2, 0).setDuration(400);
				cartAnimY.start();
				ObjectAnimator numberAnimY = ObjectAnimator.ofFloat(
						cartCountText, "translationY", 0, 4, -2, 0)
						.setDuration(400);
				numberAnimY.start();

			}

		});

	}

	/**
	 * Places view inside the FrameLayout at the given window position using left and top margins,
	 * with 5px padding on every side.
	 */
	private View attachView(ViewGroup parent, View view, int[] position) {
		int x = position[0];
		int y = position[1];

		parent.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	public void onLowMemory() {
		// Empties the animation overlay to free its views; animationReady ends false, as it does
		// after a normal clear.
		animationReady = true;
		try {
			animLayer.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		animationReady = false;
		super.onLowMemory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register in onCreate, so the activity stops receiving events once
		// destroyed.
		EventNotifier.unregister(this);
	}

	@Override
	public void onEvent(int result) {
		// Result 1 closes this screen; every other value is ignored.
		if (1 == result) {
			finish();
		}
	}

	/**
	 * JSON body of the settle request, built in submitOrder from storeInfo and the cart lines and
	 * serialized with Gson.
	 */
	class OrderParams {
		// serialized keys must stay as the request body expects them
		@SerializedName("b")
		private String merchantId;

		@SerializedName("c")
		private String storeId;

		@SerializedName("d")
		private List<GoodInfo> goods;

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public void setGoods(List<GoodInfo> goods) {
			this.goods = goods;
		}
	}
}
