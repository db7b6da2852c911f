/*
 * Shows the user's shopping cart and lets a cart line's specification and quantity be changed, or
 * the line removed. Each return to the screen requests the cart list. Every cart response, whether
 * from the list, an update or a delete request, goes through showShopcar, which switches between
 * the list and an empty-state panel. Opening a line's editor copies that line's color, sku code,
 * id and quantity into fields, then requests the product's details. The response builds rows of
 * color and size choices, highlighting cells from those copied values; taps rewrite the shared
 * fields, and confirming sends them back as a cart update.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.ShopcarListAdapter;
import com.evdavel.android.shopping.model.ItemBean;
import com.evdavel.android.shopping.model.ProductDetailsBean;
import com.evdavel.android.shopping.model.ShopcarBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车页面
 */
public class ShopcarActivity extends BaseActivity {
	private LinearLayout titleLayout;
	private TextView titleText;
	private TextView rightTitleText;

	/**
	 * Edit-mode flag, flipped by the right title text. It is public, so code outside this class
	 * can read it.
	 */
	public boolean editing = false;
	boolean dataLoaded = true;
	private ListView listView;
	private LinearLayout nullMsgLayout;
	private ShopcarListAdapter adapter;
	/**
	 * Set only when a response's result code is "0"; a failed response leaves the previous value
	 * in place.
	 */
	ShopcarBean shopcarBean;
	/**
	 * Cart entry whose editor dialog is open; its color and sku seed the initial selection.
	 */
	ShopcarBean.SkuList selectedSku;
	/**
	 * Built by showDialog and kept in a field so the dialog's own button listeners can dismiss it.
	 */
	PopupDialog dialog;
	/**
	 * Holds a color id, not a name. buildColorItems compares it with each color's getColorId to
	 * find selectedColorIndex, and a color tap sets it from the part of the tag after ";".
	 */
	String selectedColor = "";
	/**
	 * Positions in the colors and skus arrays. colorItems and skuItems are built in the same
	 * order, so the highlight code and the tag parsing can use one index for both.
	 */
	int selectedColorIndex = 0, selectedSkuIndex = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout must be set before the findViewById calls below, which look up views
		// inside it.
		setContentLayout(R.layout.activity_shopcar);
		listView = (ListView) findViewById(R.id.listview);
		nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_layout);

		// The title bar is inflated on its own, with no parent, and handed to setTitleLayout. Its
		// views are therefore looked up on titleLayout, not on the activity.
		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);

		titleText = (TextView) titleLayout.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.shopping_bag));
		rightTitleText = (TextView) titleLayout.findViewById(R.id.right_title_text);
		rightTitleText.setText(getResources().getString(R.string.edit));
		setTitleLayout(titleLayout);
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Toggles between edit and done modes; the label always names the action the next tap
		// performs.
		rightTitleText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (editing) {
					editing = false;
					rightTitleText.setText(getResources().getString(R.string.edit));
				} else {
					editing = true;
					rightTitleText.setText(getResources().getString(R.string.dones));
				}
				// The adapter is null until a non-empty cart arrives, so a toggle before then only
				// changes the flag and the label. After that, every row is redrawn so anything
				// drawn from the mode refreshes.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Renders any cart response. Result code "0" counts as success: a non-empty getShopcarInfo
	 * fills the list and shows the edit button. A null or zero-length array shows the empty panel
	 * and hides edit, since there is nothing to edit. Any other code also shows the empty panel
	 * and pops up the response's message.
	 */
	public void showShopcar(ShopcarBean shopcarBean) {
		if ("0".equals(shopcarBean.getResult())) {
			this.shopcarBean = shopcarBean;
			if (shopcarBean.getShopcarInfo() != null && shopcarBean.getShopcarInfo().length > 0) {
				// A new adapter is built for every response rather than reusing the old one; the
				// list is detached from the old adapter first.
				listView.setAdapter(null);
				adapter = new ShopcarListAdapter(ShopcarActivity.this);
				adapter.setList(shopcarBean.getShopcarInfo());
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				nullMsgLayout.setVisibility(View.GONE);
				rightTitleText.setVisibility(View.VISIBLE);
			} else {
				nullMsgLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				rightTitleText.setVisibility(View.GONE);
			}
		} else {
			rightTitleText.setVisibility(View.GONE);
			nullMsgLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// The reminder shows the message carried in the response, not a fixed string.
			showTipDialog(getResources().getString(R.string.reminder), shopcarBean.getMessage());
		}

	}

	/**
	 * Requests the cart for the stored uid and passes progress through to the request. Errors go
	 * to an empty handler, so a failed load leaves the screen as it was.
	 */
	public void loadShopcar(boolean progress) {
		// 加载购物车列表
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getUid(this));
		// A new ShopcarBean is passed with the request, and the success handler casts its result
		// back to ShopcarBean.
		addRequest(new ApiRequest(this, ApiConstants.SHOPCAR_LIST, params, new ShopcarBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object result) {
				showShopcar((ShopcarBean) result);
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {
			}
		}, progress));
	}

	@Override
	public void onRefreshData() {
		 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, with progress on, so the cart is read again after
		// the user comes back from another page.
		loadShopcar(true);
	}

	/**
	 * Opens the editor for one cart line. Both indexes are reset to 0 first, so a line with no
	 * matching color or sku falls back to the first entry. selectedColor and skuCode are copied
	 * from the line before the detail request, because buildColorItems and buildSkuItems compare
	 * against them later to choose the highlighted cells. Views are bound before the request is
	 * added, because the detail handler draws into propertyLayout and property2Layout.
	 */
	public void showSkuDialog(ShopcarBean.SkuList sku) {
		selectedColorIndex = 0;
		selectedSkuIndex = 0;
		selectedSku = sku;
		selectedColor = sku.getColor();
		skuCode = sku.getSku();
		// skuId is the cart line's own id; updateCart sends it as "id" together with the sku code.
		skuId = sku.getId();
		View view = getLayoutInflater().inflate(R.layout.shopcar_dialog_layout, null);
		bindDialogViews(view);
		numEdit.setText(sku.getNum());
		loadProductDetail(false, sku.getProductId());
		// The dialog is shown straight away; the color and size rows are filled in when the
		// product details come back.
		showDialog(view);

	}

	private void showDialog(View dialogView) {
		// The dialog width is 320 density-independent pixels converted to pixels; for example,
		// density 2.0 gives 640.
		int scrWidth = (int) (320 * mDisplayMetrics.density);
		dialog = new PopupDialog(ShopcarActivity.this, dialogView, R.style.address_dialog, scrWidth);

		// Tapping outside the dialog or pressing Cancel closes it without sending anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Confirm checks the input before sending. An empty or null sku code prompts for a
		// specification. A count of zero or less shows a reminder and resets the field to "1".
		// Only when both checks pass does the dialog close and the update go out.
		dialog.setConfirmListener(new OnClickListener() {
			public void onClick(View v) {
				int num;
				// Empty text is read as "0" so that parseInt gets digits; an empty field then
				// takes the count branch below.
				num = Integer.parseInt(numEdit.getText().toString().equals("") ? "0" : numEdit.getText().toString());
				if (TextUtils.isEmpty(skuCode) || skuCode == null) {
					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.please_choose_specifications));

				} else if (num <= 0) {
					showTipDialog(getResources().getString(R.string.reminder),
							getResources().getString(R.string.pay_count_more_one));
					// The dialog stays open with the field set to "1", so the user can confirm
					// again with a valid count.
					numEdit.setText("1");
				} else {
					dialog.dismiss();
					// updateCart reads numEdit, skuId and skuCode at this moment, so the request
					// carries the dialog's latest taps.
					updateCart(true);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Views of the current dialog. bindDialogViews rebinds them each time a dialog opens, so they
	 * point at the newest dialog.
	 */
	LinearLayout colorLayout, propertyLayout, sizeLayout, property2Layout, minusBtn, addBtn;
	TextView numEdit;

	/**
	 * Looks up the dialog's containers and quantity controls into fields, and wires minus and plus
	 * to change the count in place.
	 */
	private void bindDialogViews(View dialogView) {
		colorLayout = (LinearLayout) dialogView.findViewById(R.id.colorLayout);
		propertyLayout = (LinearLayout) dialogView.findViewById(R.id.propertyLayout);
		sizeLayout = (LinearLayout) dialogView.findViewById(R.id.sizeLayout);
		property2Layout = (LinearLayout) dialogView.findViewById(R.id.property2Layout);

		minusBtn = (LinearLayout) dialogView.findViewById(R.id.minusBtn);
		addBtn = (LinearLayout) dialogView.findViewById(R.id.addBtn);
		numEdit = (TextView) dialogView.findViewById(R.id.shopcarNumEdt);
		minusBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty field reads as 0, and the floor below keeps the count at least 1. For
				// example, "" gives -1 and then 1, and "1" gives 0 and then 1.
				int count = Integer.parseInt(numEdit.getText().toString().equals("") ? "0" : numEdit.getText().toString()) - 1;

				if (count <= 0) {
					count = 1;
				}
				numEdit.setText("" + count);

			}
		});
		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field gives 1 and "3" gives 4; the floor only matters when the parsed
				// text was negative.
				int count = Integer.parseInt(numEdit.getText().toString().equals("") ? "0" : numEdit.getText().toString()) + 1;

				if (count <= 0) {
					count = 1;
				}
				numEdit.setText("" + count);
			}
		});
	}

	/**
	 * Removes a cart line by id, sending type "0" to the update endpoint. A success response
	 * already carries the cart, so showShopcar displays it directly instead of reloading. A null
	 * response or any other result code shows the failure reminder. Request errors go to an empty
	 * handler.
	 */
	public void deleteProduct(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UtilMethod.getUid(this));
		params.put("id", id);
		// updateCart uses the same endpoint with type "1"; apart from the sku and num parameters,
		// this value is what tells the two calls apart.
		params.put("type", "0");
		addRequest(new ApiRequest(this, ApiConstants.SHOPCAR_UPDATE, params, new ShopcarBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				ShopcarBean result = (ShopcarBean) response;
				if (result != null && "0".equals(result.getResult())) {
					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.product_delte_success));
					showShopcar(result);
				} else {
					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.product_delte_fail));
				}
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {
			}
		}, true));
	}

	/**
	 * 加载商品详情
	 */
	public void loadProductDetail(boolean progress, String productId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("storeId", "");
		params.put("uid", UtilMethod.getUid(this));
		addRequest(new ApiRequest(this, ApiConstants.PRODUCT_DETAIL, params, new ProductDetailsBean(),
				new ApiRequest.SuccessListener3() {
					@Override
					public void onSuccess(Object result) {
						showProductDetail((ProductDetailsBean) result);
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
					}
				}, progress));
	}

	/**
	 * The product's colors from the last detail response, and the sku list of the chosen color.
	 * Color taps index into colors using the number parsed from a cell tag.
	 */
	ProductDetailsBean.Color[] colors;
	ProductDetailsBean.Sku[] skus;
	/**
	 * skuCode is the chosen sku. It is set from the cart line, then from the first sku of a newly
	 * tapped color, or from a tapped size cell. skuId is the cart line id.
	 */
	String skuCode, skuId;

	/**
	 * Choices are drawn only when the result is "0" and the detail is non-null; anything else
	 * leaves the dialog's choice areas untouched.
	 */
	public void showProductDetail(ProductDetailsBean result) {
		if ("0".equals(result.getResult()) && result.getProductDetail() != null) {
			colors = result.getProductDetail().getColors();
			showColors(colors);
		}
	}

	/**
	 * Sends the dialog's choice for the cart line: "id" is the line, "sku" the chosen code, "num"
	 * the raw quantity text and "type" is "1". As in deleteProduct, a success response is shown
	 * directly, and a failure reuses the delete-failure message.
	 */
	public void updateCart(boolean progress) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", skuId);
		params.put("sku", skuCode);
		// The raw field text is sent; the confirm handler has already checked that it parses to at
		// least 1.
		params.put("num", numEdit.getText().toString());
		params.put("type", "1");
		params.put("uid", UtilMethod.getUid(this));
		addRequest(new ApiRequest(this, ApiConstants.SHOPCAR_UPDATE, params, new ShopcarBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				ShopcarBean result = (ShopcarBean) response;
				if (result != null && "0".equals(result.getResult())) {
					showShopcar(result);
				} else {
					showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.product_delte_fail));
				}
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {
			}
		}, progress));
	}

	/**
	 * Display items built from colors and skus, in the same order and with the same length as
	 * those arrays.
	 */
	ArrayList<ItemBean> colorItems, skuItems;

	/**
	 * Lays out color choices in rows of four, inflating one row view per group and adding it to
	 * propertyLayout. After the rows, it draws the sku list of selectedColorIndex, and hides the
	 * size section when that color has no skus. A null or empty array hides the whole color
	 * section.
	 */
	public void showColors(ProductDetailsBean.Color[] colors) {
		if (colors != null && colors.length > 0) {
			// Building the items also moves selectedColorIndex to the color whose id equals
			// selectedColor, so this call must come before the highlight checks below.
			colorItems = buildColorItems(colors);
			// 每行四项，tag 格式为 "索引;值"
			for (int i = 0; i < Math.ceil((double) (colorItems.size()) / 4); i++) {
				View view = getLayoutInflater().inflate(R.layout.item_propertys_item, null);
				TextView nameTv1 = (TextView) view.findViewById(R.id.nameTv1);
				TextView nameTv2 = (TextView) view.findViewById(R.id.nameTv2);
				TextView nameTv3 = (TextView) view.findViewById(R.id.nameTv3);
				TextView nameTv4 = (TextView) view.findViewById(R.id.nameTv4);
				final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
				final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
				final LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
				final LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);

				// Only a last row that is not full takes the switch. For example, 6 colors give
				// ceil(6/4) = 2 rows: row 0 fills four cells, and row 1 has 6 % 4 = 2, so it shows
				// cells tagged "4;…" and "5;…" and hides the other two. With 8 colors the
				// remainder is 0, so the last row takes the full-row branch.
				if (i == Math.ceil((double) (colorItems.size()) / 4) - 1 && colorItems.size() % 4 != 0) {
					switch (colorItems.size() % 4) {
						case 1 :
							nameTv1.setText(colorItems.get(i * 4).text);
							layout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.GONE);
							layout3.setVisibility(View.GONE);
							layout4.setVisibility(View.GONE);
							break;

						case 2 :
							nameTv1.setText(colorItems.get(i * 4).text);
							layout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);
							nameTv2.setText(colorItems.get(i * 4 + 1).text);
							layout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							layout3.setVisibility(View.GONE);
							layout4.setVisibility(View.GONE);
							break;

						case 3 :
							nameTv1.setText(colorItems.get(i * 4).text);
							layout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);
							nameTv2.setText(colorItems.get(i * 4 + 1).text);
							layout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);
							nameTv3.setText(colorItems.get(i * 4 + 2).text);
							layout3.setTag(i * 4 + 2 + ";" + colorItems.get(i * 4 + 2).value);
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							layout3.setVisibility(View.VISIBLE);
							layout4.setVisibility(View.GONE);
							break;

						default :
							break;
					}
				} else {
					nameTv1.setText(colorItems.get(i * 4).text);
					layout1.setTag(i * 4 + ";" + colorItems.get(i * 4).value);
					nameTv2.setText(colorItems.get(i * 4 + 1).text);
					layout2.setTag(i * 4 + 1 + ";" + colorItems.get(i * 4 + 1).value);
					nameTv3.setText(colorItems.get(i * 4 + 2).text);
					layout3.setTag(i * 4 + 2 + ";" + colorItems.get(i * 4 + 2).value);
					nameTv4.setText(colorItems.get(i * 4 + 3).text);
					layout4.setTag(i * 4 + 3 + ";" + colorItems.get(i * 4 + 3).value);
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.VISIBLE);
					layout3.setVisibility(View.VISIBLE);
					layout4.setVisibility(View.VISIBLE);
				}
				// Only the row holding selectedColorIndex gets a red cell with gray siblings;
				// other rows keep their backgrounds as inflated. The text color is the same gray
				// in every case, so the background alone marks the choice.
				if (selectedColorIndex == i * 4) {
					layout1.setBackgroundResource(R.anim.kuang_red);
					nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
					layout2.setBackgroundResource(R.drawable.kuang_gray);
					nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
					layout3.setBackgroundResource(R.drawable.kuang_gray);
					nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
					layout4.setBackgroundResource(R.drawable.kuang_gray);
					nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

				} else if (selectedColorIndex == i * 4 + 1) {
					layout2.setBackgroundResource(R.anim.kuang_red);
					nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
					layout1.setBackgroundResource(R.drawable.kuang_gray);
					nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
					layout3.setBackgroundResource(R.drawable.kuang_gray);
					nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
					layout4.setBackgroundResource(R.drawable.kuang_gray);
					nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

				} else if (selectedColorIndex == i * 4 + 2) {
					layout3.setBackgroundResource(R.anim.kuang_red);
					nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
					layout2.setBackgroundResource(R.drawable.kuang_gray);
					nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
					layout1.setBackgroundResource(R.drawable.kuang_gray);
					nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
					layout4.setBackgroundResource(R.drawable.kuang_gray);
					nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

				} else if (selectedColorIndex == i * 4 + 3) {
					layout4.setBackgroundResource(R.anim.kuang_red);
					nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));
					layout2.setBackgroundResource(R.drawable.kuang_gray);
					nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
					layout3.setBackgroundResource(R.drawable.kuang_gray);
					nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
					layout1.setBackgroundResource(R.drawable.kuang_gray);
					nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));

				}
				// The four cell listeners are identical and read v rather than the captured
				// layouts, so the cell's tag alone decides which color was chosen. The loop first
				// grays every cell in every row of propertyLayout, and then the tapped cell turns
				// red.
				layout1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < propertyLayout.getChildCount(); i++) {
							View linear1 = propertyLayout.getChildAt(i).findViewById(R.id.layout1);
							View linear2 = propertyLayout.getChildAt(i).findViewById(R.id.layout2);
							View linear3 = propertyLayout.getChildAt(i).findViewById(R.id.layout3);
							View linear4 = propertyLayout.getChildAt(i).findViewById(R.id.layout4);
							View name1 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv1);
							View name2 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv2);
							View name3 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv3);
							View name4 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv4);
							linear1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
							linear2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
							linear3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
							linear4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
						}
						v.setBackgroundResource(R.anim.kuang_red);
						((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
						// The tag splits into [index, colorId]. For example, "5;x" gives index 5
						// and sets selectedColor to "x".
						String color = v.getTag().toString();
						if (color != null) {
							String[] colorStr = color.split(";");
							if (colorStr != null && colorStr.length > 0) {
								int colorindex = Integer.parseInt(colorStr[0]);
								selectedColor = colorStr[1];

								// Sku rows are rebuilt only when the color actually changes;
								// tapping the chosen color again keeps the current size choice. On
								// a change, the first sku becomes the choice before showSkus runs,
								// so buildSkuItems finds it at index 0 and that cell is
								// highlighted.
								if (selectedColorIndex != colorindex) {
									selectedColorIndex = colorindex;

									// The parsed index also indexes colors, because colorItems was
									// built from colors in the same order.
									skus = colors[colorindex].getSkus();

									selectedSkuIndex = 0;
									if (skus != null && skus.length > 0) {
										skuCode = skus[selectedSkuIndex].getSku();
										showSkus(skus);
									}
								}
							}
						}
					}
				});
				// Same handler as layout1's; the color index comes from this cell's own tag.
				layout2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < propertyLayout.getChildCount(); i++) {
							View linear1 = propertyLayout.getChildAt(i).findViewById(R.id.layout1);
							View linear2 = propertyLayout.getChildAt(i).findViewById(R.id.layout2);
							View linear3 = propertyLayout.getChildAt(i).findViewById(R.id.layout3);
							View linear4 = propertyLayout.getChildAt(i).findViewById(R.id.layout4);
							View name1 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv1);
							View name2 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv2);
							View name3 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv3);
							View name4 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv4);
							linear1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
							linear2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
							linear3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
							linear4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
						}
						v.setBackgroundResource(R.anim.kuang_red);
						((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
						String color = v.getTag().toString();
						if (color != null) {
							String[] colorStr = color.split(";");
							if (colorStr != null && colorStr.length > 0) {
								int colorindex = Integer.parseInt(colorStr[0]);
								selectedColor = colorStr[1];

								if (selectedColorIndex != colorindex) {
									selectedColorIndex = colorindex;

									skus = colors[colorindex].getSkus();

									selectedSkuIndex = 0;
									if (skus != null && skus.length > 0) {
										skuCode = skus[selectedSkuIndex].getSku();
										showSkus(skus);
									}
								}
							}
						}
					}
				});
				// Same handler as layout1's, reading this cell's tag.
				layout3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < propertyLayout.getChildCount(); i++) {
							View linear1 = propertyLayout.getChildAt(i).findViewById(R.id.layout1);
							View linear2 = propertyLayout.getChildAt(i).findViewById(R.id.layout2);
							View linear3 = propertyLayout.getChildAt(i).findViewById(R.id.layout3);
							View linear4 = propertyLayout.getChildAt(i).findViewById(R.id.layout4);
							View name1 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv1);
							View name2 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv2);
							View name3 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv3);
							View name4 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv4);
							linear1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
							linear2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
							linear3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
							linear4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
						}
						v.setBackgroundResource(R.anim.kuang_red);
						((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
						String color = v.getTag().toString();
						if (color != null) {
							String[] colorStr = color.split(";");
							if (colorStr != null && colorStr.length > 0) {
								int colorindex = Integer.parseInt(colorStr[0]);
								selectedColor = colorStr[1];

								if (selectedColorIndex != colorindex) {
									selectedColorIndex = colorindex;

									skus = colors[colorindex].getSkus();

									selectedSkuIndex = 0;
									if (skus != null && skus.length > 0) {
										skuCode = skus[selectedSkuIndex].getSku();
										showSkus(skus);
									}
								}
							}
						}
					}
				});
				// Same handler as layout1's, reading this cell's tag.
				layout4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < propertyLayout.getChildCount(); i++) {
							View linear1 = propertyLayout.getChildAt(i).findViewById(R.id.layout1);
							View linear2 = propertyLayout.getChildAt(i).findViewById(R.id.layout2);
							View linear3 = propertyLayout.getChildAt(i).findViewById(R.id.layout3);
							View linear4 = propertyLayout.getChildAt(i).findViewById(R.id.layout4);

							View name1 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv1);
							View name2 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv2);
							View name3 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv3);
							View name4 = propertyLayout.getChildAt(i).findViewById(R.id.nameTv4);

							linear1.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
							linear2.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
							linear3.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
							linear4.setBackgroundResource(R.drawable.kuang_gray);
							((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
						}
						v.setBackgroundResource(R.anim.kuang_red);
						((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
						String color = v.getTag().toString();
						if (color != null) {
							String[] colorStr = color.split(";");
							if (colorStr != null && colorStr.length > 0) {
								int colorindex = Integer.parseInt(colorStr[0]);
								selectedColor = colorStr[1];
								if (selectedColorIndex != colorindex) {
									selectedColorIndex = colorindex;

									skus = colors[colorindex].getSkus();

									selectedSkuIndex = 0;
									if (skus != null && skus.length > 0) {
										skuCode = skus[selectedSkuIndex].getSku();
										showSkus(skus);
									}
								}
							}
						}
					}
				});
				// Rows are appended to propertyLayout, which showSkuDialog inflates fresh for each
				// dialog.
				propertyLayout.addView(view);
			}
			// Reads this.colors, which showProductDetail set to the same array passed in here.
			// showSkus runs before skuCode is reassigned, so buildSkuItems still sees the cart
			// line's sku and sets selectedSkuIndex to its position; the next line then reads that
			// code back. For example, if the cart sku matches skus[2], the index becomes 2 and the
			// third cell turns red. With no match, the index stays 0 and skuCode becomes the first
			// sku.
			skus = this.colors[selectedColorIndex].getSkus();
			if (skus != null && skus.length > 0) {
				showSkus(skus);
				skuCode = skus[selectedSkuIndex].getSku();
			} else
				sizeLayout.setVisibility(View.GONE);
			propertyLayout.setVisibility(View.VISIBLE);
			propertyLayout.postInvalidate();
		} else
			propertyLayout.setVisibility(View.GONE);
	}

	/**
	 * Draws one color's size choices into property2Layout in rows of four, following the same
	 * pattern as showColors. Cell tags are "index;skuCode", and a tap updates only skuCode.
	 */
	public void showSkus(ProductDetailsBean.Sku[] skus) {
		if (skus != null && skus.length > 0) {
			// Old rows are cleared because this method runs again on every color change within one
			// dialog, and the new sizes must replace the old ones rather than be appended.
			property2Layout.removeAllViews();
			property2Layout.postInvalidate();
			if (skus != null && skus.length > 0) {
				skuItems = buildSkuItems(skus);
				for (int i = 0; i < Math.ceil((double) (skuItems.size()) / 4); i++) {
					View view = getLayoutInflater().inflate(R.layout.item_propertys_item, null);
					TextView nameTv1 = (TextView) view.findViewById(R.id.nameTv1);
					TextView nameTv2 = (TextView) view.findViewById(R.id.nameTv2);
					TextView nameTv3 = (TextView) view.findViewById(R.id.nameTv3);
					TextView nameTv4 = (TextView) view.findViewById(R.id.nameTv4);
					final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
					final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
					final LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
					final LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
					// Unlike showColors, every last row enters the switch, so a full last row is
					// handled by case 0. For example, 8 skus give 2 rows with 8 % 4 = 0, so row 1
					// fills cells 4 to 7. With 5 skus, row 1 shows one cell, tagged "4;…".
					if (i == Math.ceil((double) (skuItems.size()) / 4) - 1) {
						switch (skuItems.size() % 4) {
							case 0 :
								nameTv1.setText(skuItems.get(i * 4).text);
								layout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

								nameTv2.setText(skuItems.get(i * 4 + 1).text);
								layout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

								nameTv3.setText(skuItems.get(i * 4 + 2).text);
								layout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);

								nameTv4.setText(skuItems.get(i * 4 + 3).text);
								layout4.setTag(i * 4 + 3 + ";" + skuItems.get(i * 4 + 3).value);

								layout1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								layout3.setVisibility(View.VISIBLE);
								layout4.setVisibility(View.VISIBLE);
								break;
							case 1 :
								nameTv1.setText(skuItems.get(i * 4).text);
								layout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);
								layout1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.GONE);
								layout3.setVisibility(View.GONE);
								layout4.setVisibility(View.GONE);
								break;
							case 2 :
								nameTv1.setText(skuItems.get(i * 4).text);
								layout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);
								nameTv2.setText(skuItems.get(i * 4 + 1).text);
								layout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);
								layout1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								layout3.setVisibility(View.GONE);
								layout4.setVisibility(View.GONE);
								break;
							case 3 :
								nameTv1.setText(skuItems.get(i * 4).text);
								layout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);
								nameTv2.setText(skuItems.get(i * 4 + 1).text);
								layout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);
								nameTv3.setText(skuItems.get(i * 4 + 2).text);
								layout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);
								layout1.setVisibility(View.VISIBLE);
								layout2.setVisibility(View.VISIBLE);
								layout3.setVisibility(View.VISIBLE);
								layout4.setVisibility(View.GONE);
								break;

							default :
								break;
						}
					} else {
						nameTv1.setText(skuItems.get(i * 4).text);
						layout1.setTag(i * 4 + ";" + skuItems.get(i * 4).value);

						nameTv2.setText(skuItems.get(i * 4 + 1).text);
						layout2.setTag(i * 4 + 1 + ";" + skuItems.get(i * 4 + 1).value);

						nameTv3.setText(skuItems.get(i * 4 + 2).text);
						layout3.setTag(i * 4 + 2 + ";" + skuItems.get(i * 4 + 2).value);

						nameTv4.setText(skuItems.get(i * 4 + 3).text);
						layout4.setTag(i * 4 + 3 + ";" + skuItems.get(i * 4 + 3).value);

						layout1.setVisibility(View.VISIBLE);
						layout2.setVisibility(View.VISIBLE);
						layout3.setVisibility(View.VISIBLE);
						layout4.setVisibility(View.VISIBLE);
					}
					// The highlight follows selectedSkuIndex, which buildSkuItems has just set
					// from skuCode.
					if (selectedSkuIndex == i * 4) {
						layout1.setBackgroundResource(R.anim.kuang_red);
						nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
						layout2.setBackgroundResource(R.drawable.kuang_gray);
						nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
						layout3.setBackgroundResource(R.drawable.kuang_gray);
						nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
						layout4.setBackgroundResource(R.drawable.kuang_gray);
						nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

					} else if (selectedSkuIndex == i * 4 + 1) {
						layout2.setBackgroundResource(R.anim.kuang_red);
						nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
						layout1.setBackgroundResource(R.drawable.kuang_gray);
						nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
						layout3.setBackgroundResource(R.drawable.kuang_gray);
						nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
						layout4.setBackgroundResource(R.drawable.kuang_gray);
						nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

					} else if (selectedSkuIndex == i * 4 + 2) {
						layout3.setBackgroundResource(R.anim.kuang_red);
						nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
						layout2.setBackgroundResource(R.drawable.kuang_gray);
						nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
						layout1.setBackgroundResource(R.drawable.kuang_gray);
						nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));
						layout4.setBackgroundResource(R.drawable.kuang_gray);
						nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));

					} else if (selectedSkuIndex == i * 4 + 3) {
						layout4.setBackgroundResource(R.anim.kuang_red);
						nameTv4.setTextColor(getResources().getColor(R.color.c5_gray));
						layout2.setBackgroundResource(R.drawable.kuang_gray);
						nameTv2.setTextColor(getResources().getColor(R.color.c5_gray));
						layout3.setBackgroundResource(R.drawable.kuang_gray);
						nameTv3.setTextColor(getResources().getColor(R.color.c5_gray));
						layout1.setBackgroundResource(R.drawable.kuang_gray);
						nameTv1.setTextColor(getResources().getColor(R.color.c5_gray));

					}
					// Grays every size cell in property2Layout, marks the tapped cell red, and
					// takes the sku code after ";" as the new choice. The confirm handler reads
					// skuCode, not selectedSkuIndex.
					layout1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < property2Layout.getChildCount(); i++) {
								View linear1 = property2Layout.getChildAt(i).findViewById(R.id.layout1);
								View linear2 = property2Layout.getChildAt(i).findViewById(R.id.layout2);
								View linear3 = property2Layout.getChildAt(i).findViewById(R.id.layout3);
								View linear4 = property2Layout.getChildAt(i).findViewById(R.id.layout4);
								View name1 = property2Layout.getChildAt(i).findViewById(R.id.nameTv1);
								View name2 = property2Layout.getChildAt(i).findViewById(R.id.nameTv2);
								View name3 = property2Layout.getChildAt(i).findViewById(R.id.nameTv3);
								View name4 = property2Layout.getChildAt(i).findViewById(R.id.nameTv4);

								linear1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
								linear2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
								linear3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
								linear4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
							}
							v.setBackgroundResource(R.anim.kuang_red);
							((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
							String sku = v.getTag().toString();
							if (sku != null) {
								String[] skuStr = sku.split(";");
								if (skuStr != null && skuStr.length > 0) {
									skuCode = skuStr[1];
								}
							}
						}
					});
					// Same handler as layout1's, reading this cell's tag.
					layout2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < property2Layout.getChildCount(); i++) {
								View linear1 = property2Layout.getChildAt(i).findViewById(R.id.layout1);
								View linear2 = property2Layout.getChildAt(i).findViewById(R.id.layout2);
								View linear3 = property2Layout.getChildAt(i).findViewById(R.id.layout3);
								View linear4 = property2Layout.getChildAt(i).findViewById(R.id.layout4);
								View name1 = property2Layout.getChildAt(i).findViewById(R.id.nameTv1);
								View name2 = property2Layout.getChildAt(i).findViewById(R.id.nameTv2);
								View name3 = property2Layout.getChildAt(i).findViewById(R.id.nameTv3);
								View name4 = property2Layout.getChildAt(i).findViewById(R.id.nameTv4);

								linear1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
								linear2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
								linear3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
								linear4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
							}
							v.setBackgroundResource(R.anim.kuang_red);
							((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
							String sku = v.getTag().toString();
							if (sku != null) {
								String[] skuStr = sku.split(";");
								if (skuStr != null && skuStr.length > 0) {
									skuCode = skuStr[1];
								}
							}
						}
					});
					layout3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < property2Layout.getChildCount(); i++) {
								View linear1 = property2Layout.getChildAt(i).findViewById(R.id.layout1);
								View linear2 = property2Layout.getChildAt(i).findViewById(R.id.layout2);
								View linear3 = property2Layout.getChildAt(i).findViewById(R.id.layout3);
								View linear4 = property2Layout.getChildAt(i).findViewById(R.id.layout4);
								View name1 = property2Layout.getChildAt(i).findViewById(R.id.nameTv1);
								View name2 = property2Layout.getChildAt(i).findViewById(R.id.nameTv2);
								View name3 = property2Layout.getChildAt(i).findViewById(R.id.nameTv3);
								View name4 = property2Layout.getChildAt(i).findViewById(R.id.nameTv4);

								linear1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
								linear2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
								linear3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
								linear4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
							}
							v.setBackgroundResource(R.anim.kuang_red);
							((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
							String sku = v.getTag().toString();
							if (sku != null) {
								String[] skuStr = sku.split(";");
								if (skuStr != null && skuStr.length > 0) {
									skuCode = skuStr[1];
								}
							}
						}
					});
					layout4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < property2Layout.getChildCount(); i++) {
								View linear1 = property2Layout.getChildAt(i).findViewById(R.id.layout1);
								View linear2 = property2Layout.getChildAt(i).findViewById(R.id.layout2);
								View linear3 = property2Layout.getChildAt(i).findViewById(R.id.layout3);
								View linear4 = property2Layout.getChildAt(i).findViewById(R.id.layout4);
								View name1 = property2Layout.getChildAt(i).findViewById(R.id.nameTv1);
								View name2 = property2Layout.getChildAt(i).findViewById(R.id.nameTv2);
								View name3 = property2Layout.getChildAt(i).findViewById(R.id.nameTv3);
								View name4 = property2Layout.getChildAt(i).findViewById(R.id.nameTv4);

								linear1.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name1).setTextColor(getResources().getColor(R.color.c5_gray));
								linear2.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name2).setTextColor(getResources().getColor(R.color.c5_gray));
								linear3.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name3).setTextColor(getResources().getColor(R.color.c5_gray));
								linear4.setBackgroundResource(R.drawable.kuang_gray);
								((TextView) name4).setTextColor(getResources().getColor(R.color.c5_gray));
							}
							v.setBackgroundResource(R.anim.kuang_red);
							((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.c5_gray));
							String sku = v.getTag().toString();
							if (sku != null) {
								String[] skuStr = sku.split(";");
								if (skuStr != null && skuStr.length > 0) {
									skuCode = skuStr[1];
								}
							}
						}
					});

					property2Layout.addView(view);
				}
				// The size section is shown once at least one row has been added.
				sizeLayout.setVisibility(View.VISIBLE);
			} else
				sizeLayout.setVisibility(View.GONE);
			property2Layout.postInvalidate();
			property2Layout.setVisibility(View.VISIBLE);
		} else
			property2Layout.setVisibility(View.GONE);
	}

	/**
	 * Turns colors into name/id items and, in the same pass, sets selectedColorIndex to the last
	 * color whose id equals selectedColor. With no match, the index keeps its previous value. A
	 * null selectedColor is replaced with "" first, so equals is always called on a non-null
	 * string.
	 */
	public ArrayList<ItemBean> buildColorItems(ProductDetailsBean.Color[] colors) {
		if (selectedColor == null) {
			selectedColor = "";
		}
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		if (colors != null && colors.length > 0) {
			for (int i = 0; i < colors.length; i++) {
				ItemBean bean = new ItemBean();
				bean.text = colors[i].getColorName();
				if (selectedColor.equals(colors[i].getColorId())) {
					selectedColorIndex = i;
				}
				bean.value = colors[i].getColorId();
				itemBeans.add(bean);
			}
		}
		return itemBeans;

	}

	/**
	 * Works like buildColorItems, but for skus: items carry the name and the code, and
	 * selectedSkuIndex moves to the last sku whose code equals skuCode, or stays put when none
	 * match. A null skuCode is replaced with "" first.
	 */
	public ArrayList<ItemBean> buildSkuItems(ProductDetailsBean.Sku[] skus) {
		if (skuCode == null) {
			skuCode = "";
		}
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		if (skus != null && skus.length > 0) {
			for (int i = 0; i < skus.length; i++) {
				ItemBean bean = new ItemBean();
				bean.text = skus[i].getSkuName();
				if (skuCode.equals(skus[i].getSku())) {
					selectedSkuIndex = i;
				}
				bean.value = skus[i].getSku();
				itemBeans.add(bean);
			}
		}
		return itemBeans;

	}

}
