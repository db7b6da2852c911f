/*
 * Shows one product's details and lets the user pick a colour and a SKU, set a quantity and add
 * the item to the cart. onCreate binds the views and listeners and reads the product and store ids
 * from the Intent. Each onResume calls requestDetails, whose success callback passes the parsed
 * bean to showDetails. showDetails fills in the name, price and description, then hands the colour
 * array to showColorOptions, which builds a four-per-row grid and calls showSkuOptions for the
 * first colour's SKUs. The fields selectedColorIndex, skus and selectedSku carry the current
 * choice between the grids, their listeners and addToCart. Product images come from the chosen
 * colour and feed a swiping gallery through ProductImageAdapter, and showPageIndicator keeps a row
 * of dots in step with it.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.ItemBean;
import com.evdavel.android.shopping.model.ProductDetailsBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.view.CustomGallery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity {

	// 商品id
	private String productId;
	/**
	 * Store id from the launching Intent; it is sent with both the details request and the
	 * add-to-cart request.
	 */
	private String storeId;
	private TextView titleText;
	// 商品图片
	private LinearLayout pointIndicatorLayout;
	/**
	 * Banner of product images. Its adapter reads productImages, and the touch listener set in
	 * onCreate decides whether a drag belongs to it or to scrollLayout.
	 */
	private CustomGallery bannerGallery;

	// 商品名称
	private TextView productNameText;
	// 商品价格
	private TextView priceText;
	// 商品描述
	private WebView describeWebView;
	// 购物车数量
	private TextView shopcarNumText;
	// 加入购物车
	private Button addShopCarButton;
	// 商品颜色
	private LinearLayout colorLayout;
	// 商品SKU
	private LinearLayout skuLayout;
	// 减少按钮
	private LinearLayout minusButton;
	// 加上按钮
	private LinearLayout addButton;
	// 数量
	private TextView shopcarNumEdit;
	// 请求结果
	ProductDetailsBean productDetails;
	// 颜色Item
	private ArrayList<ItemBean> colorItems;
	// SKUItem
	private ArrayList<ItemBean> skuItems;
	// 当前选择的颜色下标
	private int selectedColorIndex = 0;
	// 颜色数组
	private ProductDetailsBean.Color[] colors;
	// 当前选择的sku下标
	private int selectedSkuIndex = 0;
	// sku数组
	private ProductDetailsBean.Sku[] skus;
	/**
	 * Images of the colour shown in the gallery. The array is replaced whenever a colour with at
	 * least one image is chosen. The adapter and showPageIndicator both read its length, so it
	 * must be set before setupImageGallery runs.
	 */
	ProductDetailsBean.ProductImage[] productImages;
	/**
	 * Position of the last ACTION_DOWN on the gallery; later events of the same gesture are
	 * measured from this point.
	 */
	private float touchDownX;
	private float touchDownY;

	/**
	 * Swipe thresholds start in density-independent units and are multiplied by scaledDensity in
	 * onCreate, so at a scaledDensity of 2 they become 60 and 100 pixels.
	 */
	private float horizontalSwipeThreshold = 30;
	private float verticalSwipeThreshold = 50;
	/**
	 * Stays false until setupImageGallery first runs, so onResume only restarts auto scrolling
	 * once images have been shown.
	 */
	private boolean autoMoveEnabled;
	private ScrollView scrollLayout;
	// 当前选着到sku
	private String selectedSku;

	/**
	 * Builds the screen but loads no data; the details request is sent from onResume, which always
	 * follows onCreate. productId and storeId must be read here because requestDetails and
	 * addToCart both use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_productdetails);

		// The title bar is inflated with no parent and handed to setTitleLayout. Its right-hand
		// text is hidden because this screen has no title action.
		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
		titleText = (TextView) titleLayout.findViewById(R.id.title_text);
		setTitleLayout(titleLayout);
		TextView headRightText = (TextView) titleLayout.findViewById(R.id.right_title_text);
		headRightText.setVisibility(View.GONE);
		// Scaling happens once, so the thresholds are in pixels for every later touch comparison.
		// The 10-pixel tap allowance in the touch listener is not scaled.
		horizontalSwipeThreshold *= mDisplayMetrics.scaledDensity;
		verticalSwipeThreshold *= mDisplayMetrics.scaledDensity;

		bannerGallery = (CustomGallery) findViewById(R.id.banner_gallery);
		scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
		pointIndicatorLayout = (LinearLayout) findViewById(R.id.point_img);
		productNameText = (TextView) findViewById(R.id.productName_text);
		priceText = (TextView) findViewById(R.id.price_text);
		describeWebView = (WebView) findViewById(R.id.describle_tv);
		shopcarNumText = (TextView) findViewById(R.id.shopcarNum_tv);
		addShopCarButton = (Button) findViewById(R.id.addShopCar_btn);
		colorLayout = (LinearLayout) findViewById(R.id.propertyLayout);
		skuLayout = (LinearLayout) findViewById(R.id.property2Layout);
		minusButton = (LinearLayout) findViewById(R.id.minusBtn);
		addButton = (LinearLayout) findViewById(R.id.addBtn);
		shopcarNumEdit = (TextView) findViewById(R.id.shopcarNumEdt);
		// Password saving is turned off for the WebView that renders the product description HTML.
		describeWebView.getSettings().setSavePassword(false);
		// Either extra may be missing. A missing extra stays null and reaches the request
		// parameters as described in requestDetails and addToCart.
		if (getIntent() != null) {
			storeId = getIntent().getStringExtra("storeId");
			productId = getIntent().getStringExtra("productId");
		}

		titleText.setText(getResources().getString(R.string.commodity_details));
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				finish();

			}
		});

		// Keeps the dot row in step with the gallery page, but only when the gallery reports that
		// it shows indicators. The index must be below both productImages.length and the number of
		// dots.
		bannerGallery.setOnItemChanged(new CustomGallery.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index) {

				if (bannerGallery.showIndicator)
					showPageIndicator(productImages.length, index);

			}
		});

		// 减少商品数量
		minusButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Empty text counts as 0, and the result is then clamped up to 1. Otherwise one is
				// taken off and anything at or below 0 becomes 1, so "3" gives 2 and "1" gives 1.
				// Text that is not an integer throws NumberFormatException.
				String num = shopcarNumEdit.getText().toString();
				if (num.equals(""))
					num = "0";
				int i = Integer.parseInt(num) - 1;
				if (i <= 0) {

					i = 1;
				}
				shopcarNumEdit.setText(i + "");
			}
		});

		// 增加商品数量
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Empty text counts as 0 and gives 1, and "5" gives 6. The clamp at 0 applies to
				// negative text such as "-3", which becomes 1. It also applies to "2147483647",
				// whose increment overflows to a negative int and is reset to 1.
				String num = shopcarNumEdit.getText().toString();
				if (num.equals(""))
					num = "0";

				int i = Integer.parseInt(num) + 1;
				if (i <= 0) {

					i = 1;
				}
				shopcarNumEdit.setText(i + "");
			}
		});

		// 横向滑动交给图库处理，其余交给ScrollView
		bannerGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Lifting the finger hands interception back to the scroll view before the event
				// is routed, so the next gesture starts undecided.
				if (event.getAction() == MotionEvent.ACTION_UP)
					scrollLayout.requestDisallowInterceptTouchEvent(false);

				// The down event always goes to the gallery so it can start tracking a possible
				// swipe.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					touchDownX = event.getX();
					touchDownY = event.getY();

					return bannerGallery.onTouchEvent(event);
				} else {

					// Distances are measured from the down point. At scaledDensity 2 the
					// thresholds are 60 and 100. A move of dx 80, dy 20 stays with the gallery and
					// blocks the scroll view. A move of dx 20, dy 120 or dx 40, dy 40 goes to the
					// scroll view. A move of dx 5, dy 5 counts as a tap and stays with the
					// gallery.
					float dx = Math.abs(touchDownX - event.getX());
					float dy = Math.abs(touchDownY - event.getY());

					if (dx > horizontalSwipeThreshold && dy < verticalSwipeThreshold || dx < 10 && dy < 10) {

						scrollLayout.requestDisallowInterceptTouchEvent(true);
						return bannerGallery.onTouchEvent(event);
					} else {

						scrollLayout.requestDisallowInterceptTouchEvent(false);
						return scrollLayout.onTouchEvent(event);
					}
				}

			}
		});

		// 加入购物车
		addShopCarButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Empty text counts as 0. Otherwise the quantity text must hold an integer, because it
				// is parsed before any other check.
				int numTmp = Integer.parseInt(shopcarNumEdit.getText().toString().equals("") ? "0" : shopcarNumEdit.getText().toString());
				// The SKU check comes first, so when no specification is chosen the quantity is
				// neither checked nor reset.
				if (selectedSku == null || "".equals(selectedSku)) {

					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.please_choose_specifications));
					return;
				}
				// A quantity of 0 or less, such as the 0 from empty text, shows a tip and puts 1
				// back into the field. The user must tap again to add the item.
				if (numTmp <= 0) {

					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.pay_count_more_one));
					shopcarNumEdit.setText("1");
					return;
				}

				// Only reached with a non-empty selectedSku and a positive quantity. addToCart
				// reads both again from the field and the member.
				addToCart(true);

			}
		});
		// 跳转到购物车页面
		shopcarNumText.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Opens the cart screen. On return, onResume asks for the details again, which
				// refreshes the cart count.
				Intent intent = new Intent(ProductDetailsActivity.this, ShopcarActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Called from the requestDetails success callback on each response. A result of "0" fills the
	 * screen; any other result shows the server message and leaves the views as they were. Because
	 * onResume re-requests, this runs again after every return to the screen. It then rebuilds the
	 * colour and SKU grids, which resets the choice to the first colour and its first SKU.
	 */
	public void showDetails(ProductDetailsBean result) {

		productDetails = null;
		colors = null;
		// The bean is kept because the colour listeners read each colour's images from it.
		productDetails = result;
		if ("0".equals(result.getResult())) {

			if (result.getProductDetail() != null) {

				productNameText.setText(result.getProductDetail().getProductName());
				priceText.setText("¥" + result.getProductDetail().getProductPrice());

				describeWebView.getSettings().setDefaultTextEncodingName("UTF-8");
				// The encoding argument is UTF-8 so non-ASCII descriptions are not garbled.
				describeWebView.loadDataWithBaseURL(null, result.getProductDetail().getpDestail(), "text/html", "UTF-8", null);
				// Cart count label: the look_pages string followed by "(3)" when the server
				// reports 3 items.
				shopcarNumText.setText(getResources().getString(R.string.look_pages) + "(" + result.getProductDetail().getShopcarNum() + ")");

				// Only the first colour's images seed the gallery. If that colour has none, the
				// gallery keeps whatever it showed before, and the colour grid is still built.
				if (result.getProductDetail().getColors() != null && result.getProductDetail().getColors().length > 0) {
					ProductDetailsBean.ProductImage[] images = result.getProductDetail().getColors()[0].getProductImages();

					if (images.length > 0) {
						productImages = images;
						setupImageGallery();
					}
					// colors must be set before showColorOptions runs, because that method reads
					// the field, not its argument, to pick the first colour's SKUs.
					colors = result.getProductDetail().getColors();
					showColorOptions(colors);
				} else {
					// Without colours there are no images to show, so the gallery and the dots are
					// hidden. The colour and SKU grids are left untouched.
					bannerGallery.setVisibility(View.GONE);
					pointIndicatorLayout.setVisibility(View.GONE);
				}
			}
		} else {

			showTipDialog(getResources().getString(R.string.reminder), result.getMessage());

		}

	}

	/**
	 * Rebuilds the gallery for the current productImages. It turns auto movement on, sets a fresh
	 * adapter and creates one dot per image with a 10-pixel left margin. Callers only invoke it
	 * after checking that the array is non-empty, which getChildAt(0) below needs.
	 */
	private void setupImageGallery() {
		autoMoveEnabled = true;
		bannerGallery.setAutoMove(autoMoveEnabled);
		// A new adapter is set on each call so the gallery re-reads productImages after a colour
		// switch.
		ProductImageAdapter galleryAdapter = new ProductImageAdapter();
		bannerGallery.setAdapter(galleryAdapter);
		pointIndicatorLayout.removeAllViews();

		for (int i = 0; i < productImages.length; i++) {
			ImageView imgIndcator = new ImageView(this);
			imgIndcator.setBackgroundResource(R.drawable.home_pagemark_selected);

			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			imgIndcator.setLayoutParams(params);
			pointIndicatorLayout.addView(imgIndcator);
		}

		// The first dot gets home_pagemark_unselected, the drawable showPageIndicator gives to the
		// current page. All other dots keep home_pagemark_selected.
		pointIndicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.home_pagemark_unselected);
		bannerGallery.setVisibility(View.VISIBLE);
		pointIndicatorLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Adapter over the productImages field, read at call time rather than copied, so the count and
	 * the images follow whichever array the field holds. getItem returns null, and ids are just
	 * positions.
	 */
	class ProductImageAdapter extends BaseAdapter {

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return productImages.length;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// A recycled view is reused as is; only its image is reloaded, with home_sm_def_img as
			// the placeholder.
			if (v == null)
				v = getLayoutInflater().inflate(R.layout.adapter_homegallery, null);

			ImageView topicImage = (ImageView) v.findViewById(R.id.topic_img);
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(ProductDetailsActivity.this,
					topicImage, productImages[position].getUrl(),
					R.drawable.home_sm_def_img);

			return v;
		}

	}

	@Override
	public void onRefreshData() {

	}

	/**
	 * Sends the details request on each resume, with a progress dialog. The response arrives
	 * later, so the auto-move state applied here is the one from before. On the first resume
	 * autoMoveEnabled is still false, and setupImageGallery enables auto movement itself once
	 * images arrive.
	 */
	@Override
	public void onResume() {

		super.onResume();
		requestDetails(true);

		bannerGallery.setAutoMove(autoMoveEnabled);
		if (autoMoveEnabled)
			bannerGallery.startAutoScroll();

	}

	@Override
	public void onPause() {

		// Auto scrolling stops while the screen is hidden. autoMoveEnabled is left as is so that
		// onResume can restart scrolling.
		super.onPause();
		bannerGallery.setAutoMove(false);
		bannerGallery.stopAutoScroll();
	}

	/**
	 * Resets every dot to home_pagemark_selected, then gives the dot at curr
	 * home_pagemark_unselected. With 4 dots and curr 2, dots 0, 1 and 3 get the first drawable and
	 * dot 2 gets the second. total must not exceed the number of dots made by setupImageGallery.
	 */
	private void showPageIndicator(int total, int curr) {

		for (int i = 0; i < total; i++) {
			pointIndicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.home_pagemark_selected);
		}

		pointIndicatorLayout.getChildAt(curr).setBackgroundResource(R.drawable.home_pagemark_unselected);

	}

	/**
	 * 显示商品颜色
	 * 
	 * @param dataArry
	 */
	public void showColorOptions(ProductDetailsBean.Color[] dataArry) {

		// Null or empty input only hides the colour area; the previous SKU grid and the current
		// selection are not touched.
		if (dataArry != null && dataArry.length > 0) {
			colorLayout.removeAllViews();
			// Each item pairs a colour name with its id, in array order, so item k is colour k.
			colorItems = buildColorItems(dataArry);

			// The grid has ceil(n / 4) rows, so 6 colours give 2 rows. Each cell's tag is
			// "index;value", where index is the position in the colour array.
			for (int i = 0; i < Math.ceil(colorItems.size() / 4.0); i++) {
				View tempLayout = getLayoutInflater().inflate(R.layout.item_propertys_item, null);
				TextView tempTv1 = (TextView) tempLayout.findViewById(R.id.nameTv1);
				TextView tempTv2 = (TextView) tempLayout.findViewById(R.id.nameTv2);
				TextView tempTv3 = (TextView) tempLayout.findViewById(R.id.nameTv3);
				TextView tempTv4 = (TextView) tempLayout.findViewById(R.id.nameTv4);

				LinearLayout tempLayout1 = (LinearLayout) tempLayout.findViewById(R.id.layout1);
				LinearLayout tempLayout2 = (LinearLayout) tempLayout.findViewById(R.id.layout2);
				LinearLayout tempLayout3 = (LinearLayout) tempLayout.findViewById(R.id.layout3);
				LinearLayout tempLayout4 = (LinearLayout) tempLayout.findViewById(R.id.layout4);
				// 每行4个，标签格式为 "下标;值"
				if (i == Math.ceil(colorItems.size() / 4.0) - 1 && colorItems.size() % 4 != 0) {

					switch (colorItems.size() % 4) {
					case 1:

						tempTv1.setText(colorItems.get(i * 4).text);
						tempLayout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);
						tempLayout1.setVisibility(View.VISIBLE);
						tempLayout2.setVisibility(View.GONE);
						tempLayout3.setVisibility(View.GONE);
						tempLayout4.setVisibility(View.GONE);

						break;
					case 2:
						tempTv1.setText(colorItems.get(i * 4).text);
						tempLayout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);

						tempTv2.setText(colorItems.get(i * 4 + 1).text);
						tempLayout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);

						tempLayout1.setVisibility(View.VISIBLE);
						tempLayout2.setVisibility(View.VISIBLE);
						tempLayout3.setVisibility(View.GONE);
						tempLayout4.setVisibility(View.GONE);
						break;
					case 3:
						tempTv1.setText(colorItems.get(i * 4).text);
						tempLayout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);

						tempTv2.setText(colorItems.get(i * 4 + 1).text);
						tempLayout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);

						tempTv3.setText(colorItems.get(i * 4 + 2).text);
						tempLayout3.setTag(i * 4 + 2 + ";" + colorItems.get(i * 4 + 2).value);

						tempLayout1.setVisibility(View.VISIBLE);
						tempLayout2.setVisibility(View.VISIBLE);
						tempLayout3.setVisibility(View.VISIBLE);
						tempLayout4.setVisibility(View.GONE);
						break;

					default:
						break;
					}
				} else {
					tempTv1.setText(colorItems.get(i * 4).text);
					tempLayout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);

					tempTv2.setText(colorItems.get(i * 4 + 1).text);
					tempLayout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);

					tempTv3.setText(colorItems.get(i * 4 + 2).text);
					tempLayout3.setTag(i * 4 + 2 + ";" + colorItems.get(i * 4 + 2).value);

					tempTv4.setText(colorItems.get(i * 4 + 3).text);
					tempLayout4.setTag(i * 4 + 3 + ";" + colorItems.get(i * 4 + 3).value);

					tempLayout1.setVisibility(View.VISIBLE);
					tempLayout2.setVisibility(View.VISIBLE);
					tempLayout3.setVisibility(View.VISIBLE);
					tempLayout4.setVisibility(View.VISIBLE);

				}

				// Only the first cell of the first row is drawn with kuang_red, matching the
				// selectedColorIndex of 0 set below. Every cell's text stays c5_gray.
				if (i == 0) {
					tempLayout1.setBackgroundResource(R.anim.kuang_red);
					tempTv1.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
					tempTv2.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
					tempTv3.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
					tempTv4.setTextColor(getResources().getColor(R.color.c5_gray));

				} else {
					tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
					tempTv1.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
					tempTv2.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
					tempTv3.setTextColor(getResources().getColor(R.color.c5_gray));

					tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
					tempTv4.setTextColor(getResources().getColor(R.color.c5_gray));

				}
				// Each of the four cells gets the same handler. It clears the highlight on every
				// cell of every row, marks the tapped cell, then reads the colour index from the
				// tag prefix. For example, a tag starting "5;" is item 5, which sits in row 1,
				// cell 1. The cell's first child must be its TextView for the cast below to work.
				tempLayout1.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);

						for (int j = 0; j < colorLayout.getChildCount(); j++) {

							View tempLayout1 = colorLayout.getChildAt(j).findViewById(R.id.layout1);
							View tempLayout2 = colorLayout.getChildAt(j).findViewById(R.id.layout2);
							View tempLayout3 = colorLayout.getChildAt(j).findViewById(R.id.layout3);
							View tempLayout4 = colorLayout.getChildAt(j).findViewById(R.id.layout4);

							View tempTv1 = colorLayout.getChildAt(j).findViewById(R.id.nameTv1);
							View tempTv2 = colorLayout.getChildAt(j).findViewById(R.id.nameTv2);
							View tempTv3 = colorLayout.getChildAt(j).findViewById(R.id.nameTv3);
							View tempTv4 = colorLayout.getChildAt(j).findViewById(R.id.nameTv4);

							tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

						}

						v.setBackgroundResource(R.anim.kuang_red);
						TextView textView = (TextView) ((LinearLayout) v).getChildAt(0);
						textView.setTextColor(getResources().getColor(R.color.c5_gray));
						String tag = v.getTag().toString();

						if (tag != null) {
							String[] temp = tag.split(";");
							if (temp != null && temp.length > 0) {

								int index = Integer.parseInt(temp[0]);
								// Images come from productDetails, not from dataArry; through
								// showDetails both hold the same colours. The gallery is rebuilt
								// even when the current colour is tapped again, and a colour with
								// no images keeps the previous pictures.
								ProductDetailsBean.ProductImage[] images = productDetails.getProductDetail().getColors()[index].getProductImages();

								if (images.length > 0) {
									productImages = images;
									setupImageGallery();
								}

								// SKUs are rebuilt only when the colour actually changes, so
								// tapping the current colour keeps the chosen SKU.
								if (selectedColorIndex != index) {

									selectedColorIndex = index;
									selectedSkuIndex = 0;
									// This reads the array passed into showColorOptions, captured
									// by the listener, not the colors field. If the new colour has
									// no SKUs, the SKU choice is cleared and the size section is
									// hidden.
									skus = dataArry[index].getSkus();
									if (skus != null && skus.length > 0) {
										selectedSku = skus[selectedSkuIndex].getSku();
										showSkuOptions(skus);
									} else {
										selectedSku = null;
										findViewById(R.id.sizeLayout).setVisibility(View.GONE);
									}

								}

							}
						}

					}
				});
				// The second cell behaves exactly like the first, with the index taken from this
				// cell's own tag.
				tempLayout2.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);

						for (int j = 0; j < colorLayout.getChildCount(); j++) {

							View tempLayout1 = colorLayout.getChildAt(j).findViewById(R.id.layout1);
							View tempLayout2 = colorLayout.getChildAt(j).findViewById(R.id.layout2);
							View tempLayout3 = colorLayout.getChildAt(j).findViewById(R.id.layout3);
							View tempLayout4 = colorLayout.getChildAt(j).findViewById(R.id.layout4);

							View tempTv1 = colorLayout.getChildAt(j).findViewById(R.id.nameTv1);
							View tempTv2 = colorLayout.getChildAt(j).findViewById(R.id.nameTv2);
							View tempTv3 = colorLayout.getChildAt(j).findViewById(R.id.nameTv3);
							View tempTv4 = colorLayout.getChildAt(j).findViewById(R.id.nameTv4);

							tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

						}

						v.setBackgroundResource(R.anim.kuang_red);
						TextView textView = (TextView) ((LinearLayout) v).getChildAt(0);
						textView.setTextColor(getResources().getColor(R.color.c5_gray));

						String tag = v.getTag().toString();

						if (tag != null) {
							String[] temp = tag.split(";");
							if (temp != null && temp.length > 0) {

								int index = Integer.parseInt(temp[0]);
								ProductDetailsBean.ProductImage[] images = productDetails.getProductDetail().getColors()[index].getProductImages();

								if (images.length > 0) {
									productImages = images;
									setupImageGallery();
								}

								if (selectedColorIndex != index) {

									selectedColorIndex = index;
									selectedSkuIndex = 0;
									skus = dataArry[index].getSkus();
									if (skus != null && skus.length > 0) {
										selectedSku = skus[selectedSkuIndex].getSku();
										showSkuOptions(skus);
									} else {
										selectedSku = null;
										findViewById(R.id.sizeLayout).setVisibility(View.GONE);
									}

								}
							}
						}

					}
				});

				tempLayout3.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);

						for (int j = 0; j < colorLayout.getChildCount(); j++) {

							View tempLayout1 = colorLayout.getChildAt(j).findViewById(R.id.layout1);
							View tempLayout2 = colorLayout.getChildAt(j).findViewById(R.id.layout2);
							View tempLayout3 = colorLayout.getChildAt(j).findViewById(R.id.layout3);
							View tempLayout4 = colorLayout.getChildAt(j).findViewById(R.id.layout4);

							View tempTv1 = colorLayout.getChildAt(j).findViewById(R.id.nameTv1);
							View tempTv2 = colorLayout.getChildAt(j).findViewById(R.id.nameTv2);
							View tempTv3 = colorLayout.getChildAt(j).findViewById(R.id.nameTv3);
							View tempTv4 = colorLayout.getChildAt(j).findViewById(R.id.nameTv4);

							tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

						}

						v.setBackgroundResource(R.anim.kuang_red);
						TextView textView = (TextView) ((LinearLayout) v).getChildAt(0);
						textView.setTextColor(getResources().getColor(R.color.c5_gray));
						String tag = v.getTag().toString();

						if (tag != null) {
							String[] temp = tag.split(";");
							if (temp != null && temp.length > 0) {

								int index = Integer.parseInt(temp[0]);
								ProductDetailsBean.ProductImage[] images = productDetails.getProductDetail().getColors()[index].getProductImages();

								if (images.length > 0) {
									productImages = images;
									setupImageGallery();
								}

								if (selectedColorIndex != index) {

									selectedColorIndex = index;
									selectedSkuIndex = 0;
									skus = dataArry[index].getSkus();
									if (skus != null && skus.length > 0) {
										selectedSku = skus[selectedSkuIndex].getSku();
										showSkuOptions(skus);
									} else {
										selectedSku = null;
										findViewById(R.id.sizeLayout).setVisibility(View.GONE);
									}

								}
							}
						}

					}
				});

				tempLayout4.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);

						for (int j = 0; j < colorLayout.getChildCount(); j++) {

							View tempLayout1 = colorLayout.getChildAt(j).findViewById(R.id.layout1);
							View tempLayout2 = colorLayout.getChildAt(j).findViewById(R.id.layout2);
							View tempLayout3 = colorLayout.getChildAt(j).findViewById(R.id.layout3);
							View tempLayout4 = colorLayout.getChildAt(j).findViewById(R.id.layout4);

							View tempTv1 = colorLayout.getChildAt(j).findViewById(R.id.nameTv1);
							View tempTv2 = colorLayout.getChildAt(j).findViewById(R.id.nameTv2);
							View tempTv3 = colorLayout.getChildAt(j).findViewById(R.id.nameTv3);
							View tempTv4 = colorLayout.getChildAt(j).findViewById(R.id.nameTv4);

							tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

							tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

						}

						v.setBackgroundResource(R.anim.kuang_red);
						TextView textView = (TextView) ((LinearLayout) v).getChildAt(0);
						textView.setTextColor(getResources().getColor(R.color.c5_gray));
						String tag = v.getTag().toString();

						if (tag != null) {
							String[] temp = tag.split(";");
							if (temp != null && temp.length > 0) {

								int index = Integer.parseInt(temp[0]);
								ProductDetailsBean.ProductImage[] images = productDetails.getProductDetail().getColors()[index].getProductImages();

								if (images.length > 0) {
									productImages = images;
									setupImageGallery();
								}

								if (selectedColorIndex != index) {

									selectedColorIndex = index;
									selectedSkuIndex = 0;
									skus = dataArry[index].getSkus();
									if (skus != null && skus.length > 0) {
										selectedSku = skus[selectedSkuIndex].getSku();
										showSkuOptions(skus);
									} else {
										selectedSku = null;
										findViewById(R.id.sizeLayout).setVisibility(View.GONE);
									}

								}
							}
						}

					}
				});
				// Rows are added in order, so row j of colorLayout holds items 4j to 4j+3. The
				// listeners rely on this when they walk the rows with getChildCount.
				colorLayout.addView(tempLayout);
			}

			// The SKU grid is built for the first colour, which is highlighted, after all colour
			// rows exist.
			selectedColorIndex = 0;
			selectedSkuIndex = 0;
			// selectedSku is cleared first, so a first colour without SKUs leaves nothing selected
			// and the cart button asks for a specification.
			selectedSku = null;
			skus = colors[selectedColorIndex].getSkus();

			if (skus != null && skus.length > 0) {
				showSkuOptions(skus);
				selectedSku = skus[selectedSkuIndex].getSku();
			} else {
				findViewById(R.id.sizeLayout).setVisibility(View.GONE);
			}
			colorLayout.setVisibility(View.VISIBLE);
			colorLayout.postInvalidate();

		} else {
			colorLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示商品sku
	 * 
	 * @param skusArray
	 *            sku数组
	 */
	public void showSkuOptions(ProductDetailsBean.Sku[] skusArray) {

		// Builds the SKU grid for one colour the same way as the colour grid: four per row, with
		// "index;sku" tags. Both callers set selectedColorIndex before calling. The price lookups
		// here and in the listeners index colors[selectedColorIndex].getSkus() by the same
		// position, so skusArray must be that colour's SKU array.
		if (skusArray != null && skusArray.length > 0) {
			// Old rows are removed so that switching colours replaces the grid instead of
			// appending to it.
			skuLayout.removeAllViews();
			skuLayout.postInvalidate();

			if (skusArray != null && skusArray.length > 0) {
				skuItems = buildSkuItems(skusArray);
				for (int i = 0; i < Math.ceil(skuItems.size() / 4.0); i++) {

					View tempLayout = getLayoutInflater().inflate(R.layout.item_propertys_item, null);
					TextView tempTv1 = (TextView) tempLayout.findViewById(R.id.nameTv1);
					TextView tempTv2 = (TextView) tempLayout.findViewById(R.id.nameTv2);
					TextView tempTv3 = (TextView) tempLayout.findViewById(R.id.nameTv3);
					TextView tempTv4 = (TextView) tempLayout.findViewById(R.id.nameTv4);

					LinearLayout tempLayout1 = (LinearLayout) tempLayout.findViewById(R.id.layout1);
					LinearLayout tempLayout2 = (LinearLayout) tempLayout.findViewById(R.id.layout2);
					LinearLayout tempLayout3 = (LinearLayout) tempLayout.findViewById(R.id.layout3);
					LinearLayout tempLayout4 = (LinearLayout) tempLayout.findViewById(R.id.layout4);

					// Unlike the colour grid, every last row takes this branch, and case 0 fills
					// all four cells. With 8 SKUs the second row is full; with 5 SKUs only the
					// first cell of the second row is shown.
					if (i == Math.ceil(skuItems.size() / 4.0) - 1) {
						switch (skuItems.size() % 4) {
						case 0:

							tempTv1.setText(skuItems.get(i * 4).text);
							tempLayout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

							tempTv2.setText(skuItems.get(i * 4 + 1).text);
							tempLayout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

							tempTv3.setText(skuItems.get(i * 4 + 2).text);
							tempLayout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);

							tempTv4.setText(skuItems.get(i * 4 + 3).text);
							tempLayout4.setTag(i * 4 + 3 + ";" + skuItems.get(i * 4 + 3).value);

							tempLayout1.setVisibility(View.VISIBLE);
							tempLayout2.setVisibility(View.VISIBLE);
							tempLayout3.setVisibility(View.VISIBLE);
							tempLayout4.setVisibility(View.VISIBLE);
							break;

						case 1:

							tempTv1.setText(skuItems.get(i * 4).text);
							tempLayout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);
							tempLayout1.setVisibility(View.VISIBLE);
							tempLayout2.setVisibility(View.GONE);
							tempLayout3.setVisibility(View.GONE);
							tempLayout4.setVisibility(View.GONE);

							break;
						case 2:
							tempTv1.setText(skuItems.get(i * 4).text);
							tempLayout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

							tempTv2.setText(skuItems.get(i * 4 + 1).text);
							tempLayout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

							tempLayout1.setVisibility(View.VISIBLE);
							tempLayout2.setVisibility(View.VISIBLE);
							tempLayout3.setVisibility(View.GONE);
							tempLayout4.setVisibility(View.GONE);
							break;
						case 3:
							tempTv1.setText(skuItems.get(i * 4).text);
							tempLayout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

							tempTv2.setText(skuItems.get(i * 4 + 1).text);
							tempLayout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

							tempTv3.setText(skuItems.get(i * 4 + 2).text);
							tempLayout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);

							tempLayout1.setVisibility(View.VISIBLE);
							tempLayout2.setVisibility(View.VISIBLE);
							tempLayout3.setVisibility(View.VISIBLE);
							tempLayout4.setVisibility(View.GONE);
							break;

						default:
							break;
						}
					} else {

						tempTv1.setText(skuItems.get(i * 4).text);
						tempLayout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

						tempTv2.setText(skuItems.get(i * 4 + 1).text);
						tempLayout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

						tempTv3.setText(skuItems.get(i * 4 + 2).text);
						tempLayout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);

						tempTv4.setText(skuItems.get(i * 4 + 3).text);
						tempLayout4.setTag(i * 4 + 3 + ";" + skuItems.get(i * 4 + 3).value);

						tempLayout1.setVisibility(View.VISIBLE);
						tempLayout2.setVisibility(View.VISIBLE);
						tempLayout3.setVisibility(View.VISIBLE);
						tempLayout4.setVisibility(View.VISIBLE);
					}

					if (i == 0) {

						tempLayout1.setBackgroundResource(R.anim.kuang_red);
						tempTv1.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
						tempTv2.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
						tempTv3.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
						tempTv4.setTextColor(getResources().getColor(R.color.c5_gray));

						// The shown price switches to the first SKU of the selected colour,
						// matching the highlighted first cell and the selectedSku set by the
						// callers.
						priceText.setText("¥" + colors[selectedColorIndex].getSkus()[0].getPrice());
					} else {
						tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
						tempTv1.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
						tempTv2.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
						tempTv3.setTextColor(getResources().getColor(R.color.c5_gray));

						tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
						tempTv4.setTextColor(getResources().getColor(R.color.c5_gray));

					}

					// Clears every highlight, marks the tapped cell, then shows that SKU's price
					// and stores its sku value. For a tag "2;<sku>", the price comes from SKU 2 of
					// the selected colour and selectedSku becomes the text after the semicolon.
					tempLayout1.setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View mv) {
							VdsAgent.onClick(this, mv);

							for (int j = 0; j < skuLayout.getChildCount(); j++) {

								View tempLayout1 = skuLayout.getChildAt(j).findViewById(R.id.layout1);
								View tempLayout2 = skuLayout.getChildAt(j).findViewById(R.id.layout2);
								View tempLayout3 = skuLayout.getChildAt(j).findViewById(R.id.layout3);
								View tempLayout4 = skuLayout.getChildAt(j).findViewById(R.id.layout4);

								View tempTv1 = skuLayout.getChildAt(j).findViewById(R.id.nameTv1);
								View tempTv2 = skuLayout.getChildAt(j).findViewById(R.id.nameTv2);
								View tempTv3 = skuLayout.getChildAt(j).findViewById(R.id.nameTv3);
								View tempTv4 = skuLayout.getChildAt(j).findViewById(R.id.nameTv4);

								tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

							}

							mv.setBackgroundResource(R.anim.kuang_red);
							TextView textView = (TextView) ((LinearLayout) mv).getChildAt(0);
							textView.setTextColor(getResources().getColor(R.color.c5_gray));

							String tag = mv.getTag().toString();

							if (tag != null) {
								String[] temp = tag.split(";");
								int index = Integer.parseInt(temp[0]);

								priceText.setText("¥" + colors[selectedColorIndex].getSkus()[index].getPrice());

								if (temp != null && temp.length > 0) {
									selectedSku = temp[1];
								}

							}

						}
					});
					tempLayout2.setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View mv) {
							VdsAgent.onClick(this, mv);

							for (int j = 0; j < skuLayout.getChildCount(); j++) {

								View tempLayout1 = skuLayout.getChildAt(j).findViewById(R.id.layout1);
								View tempLayout2 = skuLayout.getChildAt(j).findViewById(R.id.layout2);
								View tempLayout3 = skuLayout.getChildAt(j).findViewById(R.id.layout3);
								View tempLayout4 = skuLayout.getChildAt(j).findViewById(R.id.layout4);

								View tempTv1 = skuLayout.getChildAt(j).findViewById(R.id.nameTv1);
								View tempTv2 = skuLayout.getChildAt(j).findViewById(R.id.nameTv2);
								View tempTv3 = skuLayout.getChildAt(j).findViewById(R.id.nameTv3);
								View tempTv4 = skuLayout.getChildAt(j).findViewById(R.id.nameTv4);

								tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

							}

							mv.setBackgroundResource(R.anim.kuang_red);
							TextView textView = (TextView) ((LinearLayout) mv).getChildAt(0);
							textView.setTextColor(getResources().getColor(R.color.c5_gray));

							String tag = mv.getTag().toString();

							if (tag != null) {
								String[] temp = tag.split(";");
								int index = Integer.parseInt(temp[0]);

								priceText.setText("¥" + colors[selectedColorIndex].getSkus()[index].getPrice());

								if (temp != null && temp.length > 0) {
									selectedSku = temp[1];
								}

							}

						}
					});
					tempLayout3.setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View mv) {
							VdsAgent.onClick(this, mv);

							for (int j = 0; j < skuLayout.getChildCount(); j++) {

								View tempLayout1 = skuLayout.getChildAt(j).findViewById(R.id.layout1);
								View tempLayout2 = skuLayout.getChildAt(j).findViewById(R.id.layout2);
								View tempLayout3 = skuLayout.getChildAt(j).findViewById(R.id.layout3);
								View tempLayout4 = skuLayout.getChildAt(j).findViewById(R.id.layout4);

								View tempTv1 = skuLayout.getChildAt(j).findViewById(R.id.nameTv1);
								View tempTv2 = skuLayout.getChildAt(j).findViewById(R.id.nameTv2);
								View tempTv3 = skuLayout.getChildAt(j).findViewById(R.id.nameTv3);
								View tempTv4 = skuLayout.getChildAt(j).findViewById(R.id.nameTv4);

								tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

							}

							mv.setBackgroundResource(R.anim.kuang_red);
							TextView textView = (TextView) ((LinearLayout) mv).getChildAt(0);
							textView.setTextColor(getResources().getColor(R.color.c5_gray));

							String tag = mv.getTag().toString();

							if (tag != null) {
								String[] temp = tag.split(";");
								int index = Integer.parseInt(temp[0]);
								priceText.setText("¥" + colors[selectedColorIndex].getSkus()[index].getPrice());
								if (temp != null && temp.length > 0) {
									selectedSku = temp[1];
								}

							}
						}
					});

					tempLayout4.setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View mv) {
							VdsAgent.onClick(this, mv);

							for (int j = 0; j < skuLayout.getChildCount(); j++) {

								View tempLayout1 = skuLayout.getChildAt(j).findViewById(R.id.layout1);
								View tempLayout2 = skuLayout.getChildAt(j).findViewById(R.id.layout2);
								View tempLayout3 = skuLayout.getChildAt(j).findViewById(R.id.layout3);
								View tempLayout4 = skuLayout.getChildAt(j).findViewById(R.id.layout4);

								View tempTv1 = skuLayout.getChildAt(j).findViewById(R.id.nameTv1);
								View tempTv2 = skuLayout.getChildAt(j).findViewById(R.id.nameTv2);
								View tempTv3 = skuLayout.getChildAt(j).findViewById(R.id.nameTv3);
								View tempTv4 = skuLayout.getChildAt(j).findViewById(R.id.nameTv4);

								tempLayout1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv1).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv2).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv3).setTextColor(getResources().getColor(R.color.c5_gray));

								tempLayout4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) tempTv4).setTextColor(getResources().getColor(R.color.c5_gray));

							}

							mv.setBackgroundResource(R.anim.kuang_red);
							TextView textView = (TextView) ((LinearLayout) mv).getChildAt(0);
							textView.setTextColor(getResources().getColor(R.color.c5_gray));

							String tag = mv.getTag().toString();

							if (tag != null) {
								String[] temp = tag.split(";");
								int index = Integer.parseInt(temp[0]);
								priceText.setText("¥" + colors[selectedColorIndex].getSkus()[index].getPrice());
								if (temp != null && temp.length > 0) {
									selectedSku = temp[1];
								}

							}

						}
					});
					skuLayout.addView(tempLayout);
				}
				// The size section is shown again here because a previous colour without SKUs may
				// have hidden it.
				findViewById(R.id.sizeLayout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.sizeLayout).setVisibility(View.GONE);
			}

			skuLayout.postInvalidate();
			skuLayout.setVisibility(View.VISIBLE);
		} else {
			skuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 封装商品颜色
	 * 
	 * @param colorsArray
	 * @return
	 */
	public ArrayList<ItemBean> buildColorItems(ProductDetailsBean.Color[] colorsArray) {

		// Null or empty input gives an empty list rather than null.
		ArrayList<ItemBean> items = new ArrayList<ItemBean>();

		if (colorsArray != null && colorsArray.length > 0) {

			for (int i = 0; i < colorsArray.length; i++) {

				ItemBean itemBean = new ItemBean();
				itemBean.text = colorsArray[i].getColorName();
				itemBean.value = colorsArray[i].getColorId();
				items.add(itemBean);
			}

		}

		return items;

	}

	/**
	 * 封装商品sku
	 * 
	 * @param skusArray
	 * @return
	 */
	public ArrayList<ItemBean> buildSkuItems(ProductDetailsBean.Sku[] skusArray) {

		ArrayList<ItemBean> items = new ArrayList<ItemBean>();

		if (skusArray != null && skusArray.length > 0) {

			for (int i = 0; i < skusArray.length; i++) {

				ItemBean itemBean = new ItemBean();
				itemBean.text = skusArray[i].getSkuName();
				itemBean.value = skusArray[i].getSku();
				// Each text and value pair is written to the log at error level, with the text as
				// the tag.
				Log.e("bean.text:" + itemBean.text, "bean.value:" + itemBean.value);
				items.add(itemBean);
			}

		}

		return items;

	}

	/**
	 * 请求商品详情
	 */
	public void requestDetails(boolean showProgressDialog) {

		// The parameters are the product id, the store id and the user id from UtilMethod.getUid.
		// Appending "" to storeId sends a missing id as the text "null" instead of a null value.
		// The response is parsed into a new ProductDetailsBean and passed to showDetails. The
		// error listener does nothing, so a failed load leaves the screen as it was.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("storeId", storeId + "");
		params.put("uid", UtilMethod.getUid(this));
		addRequest(new ApiRequest(this, ApiConstants.PRODUCT_DETAILS, params,
				new ProductDetailsBean(), new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object response) {

						showDetails((ProductDetailsBean) response);

					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {

					}
				}, showProgressDialog));
	}

	/**
	 * 加入购物车
	 */
	public void addToCart(boolean showProgressDialog) {

		// Sends the chosen sku, the store id, the quantity exactly as typed and the user id. The
		// button handler checks the sku and the quantity first, but the quantity sent here is the
		// raw field text, not the parsed number.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sku", selectedSku);
		params.put("storeId", storeId + "");
		params.put("num", shopcarNumEdit.getText().toString() + "");
		params.put("uid", UtilMethod.getUid(this));
		addRequest(new ApiRequest(this, ApiConstants.ADD_SHOPCAR, params,
				new ProductDetailsBean(), new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object response) {

						// Only a result of "0" updates the cart label, using the count from the
						// response; other results change nothing. A request error shows the
						// failed_to_add_a_shopping_cart tip instead.
						if ("0".equals(((ProductDetailsBean) response).getResult())) {

							shopcarNumText.setText(getResources().getString(R.string.look_pages) + "(" + ((ProductDetailsBean) response).getNum()
									+ ")");

						}

					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {

						showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.failed_to_add_a_shopping_cart));
					}
				}, showProgressDialog));
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly and returns true so the event is consumed; other keys
		// keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
