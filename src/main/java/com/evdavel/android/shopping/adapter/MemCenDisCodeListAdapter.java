/*
 * Shows discount-code vouchers and handles a tap on a row's use area according to the voucher
 * type. Types "4" and "5" are redeemed in place: barcodesToUseThread calls the redemption service
 * on a worker thread, stores the reply in mMap and posts result codes to handler. Other types open
 * either a web page from the voucher's short URL or a barcode screen. mlist and mMap are shared
 * between the worker thread and handler.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.activity.coupon.CreatBarcodeByDisCodeActivity;
import com.evdavel.android.shopping.activity.coupon.DisCodeToUseSuccessActivity;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.model.BarCodeProducts;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemCenDisCodeListAdapter extends BaseAdapter {
	/** 扫码转换 */
	private MemberStringCodeBussiness mscb = null;
	/** 数据 */
	private List<BarCode> mlist = new ArrayList<BarCode>();
	/**存储转换之后的数据*/
	private Map<String,String> mMap = new HashMap<String, String>();
	/**
	 * When false, every row is drawn grey and its use area is disabled, so no row can start a
	 * redemption or navigation.
	 */
	private boolean isFlg = true;
	
	private AbActivity activity;
	private LayoutInflater inflater;

	/**
	 * The list is held by reference, so a voucher removed after a successful redemption also
	 * leaves the caller's list.
	 */
	public MemCenDisCodeListAdapter(AbActivity activity,List<BarCode> mlist, MemberStringCodeBussiness mscb,boolean isFlg) {
		this.mscb = mscb;
		this.mlist = mlist;
		this.activity = activity;
		this.isFlg = isFlg;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must call it for the view to refresh.
	 */
	public void setMlist(List<BarCode> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the holder kept in the view tag, so each colour, text and listener below
	 * is set again for every position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDisHolder viewHolder = null;
		final BarCode barCode;
		if (convertView == null)
		{
			convertView = inflater.inflate (R.layout.dis_code_item, null);
			viewHolder = new ViewDisHolder ();
			viewHolder.disCode = (TextView) convertView.findViewById (R.id.dis_code);
			viewHolder.disName = (TextView) convertView.findViewById (R.id.dis_name);
			viewHolder.disTime = (TextView) convertView.findViewById (R.id.dis_time);
			viewHolder.toUseLayout = (LinearLayout) convertView.findViewById (R.id.to_use_layout);
			viewHolder.imgUsed = (ImageView) convertView.findViewById(R.id.to_use_tx);
			convertView.setTag (viewHolder);
		} else {
			viewHolder = (ViewDisHolder) convertView.getTag ();
		}
		
		if (isFlg) {
			viewHolder.disName.setTextColor(activity.getResources().getColor(R.color.c3_black));
			viewHolder.imgUsed.setImageResource(R.drawable.discount_code);
			viewHolder.toUseLayout.setEnabled(true);
		} else {
			viewHolder.disName.setTextColor(activity.getResources().getColor(R.color.c5_gray));
			viewHolder.imgUsed.setImageResource(R.drawable.discount_code);
			viewHolder.toUseLayout.setEnabled(false);
		}
		
		// A null entry leaves the recycled row's texts as they were, and its listener does
		// nothing.
		barCode = mlist.get(position);
		if(barCode != null)
		{
			viewHolder.disName.setText(barCode.getVouCouDesc());
			viewHolder.disCode.setText(new StringBuilder(activity.getResources().getString(R.string.tx_discount_code)).append(barCode.getVoucherCode()).toString());
			viewHolder.disTime.setText(activity.getResources().getString(R.string.coupon_start_end_time));
		}

		viewHolder.toUseLayout.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				if (barCode != null)
				{
					if (barCode != null)
					{
						String voucherType = barCode.getVoucherType ();
						if (voucherType != null)
						{
							// Only these two types are redeemed here; any other non-null type
							// navigates instead, and a null type ignores the tap.
							if ("4".equals(voucherType) || "5".equals(voucherType))
							{
								barcodesToUseThread (barCode, voucherType);
							}
							else
							{
								// Detail type "2" opens the short URL with an empty title; any
								// other or empty detail type opens the barcode screen with the
								// code, name, merchant and rules.
								if (!TextUtils.isEmpty(barCode.getEvsDetailType()) && barCode.getEvsDetailType().equals("2")) {
									Intent intent = new Intent();
									intent.setClass(activity, WebActivity.class);
									intent.putExtra("title", "");
									intent.putExtra("url", barCode.getShortUrl());
									activity.startActivity(intent);
								} else {
									Intent intent = new Intent (activity, CreatBarcodeByDisCodeActivity.class);
									intent.putExtra("disCode", barCode.getVoucherCode());
									/*保存优惠券名称*/
									intent.putExtra("disCodeName", barCode.getVouCouDesc());
                                    /*保存优惠券商户名称*/
                                    intent.putExtra("disMerName", barCode.getMerchantName());
                                    /*保存优惠券规则*/
									intent.putExtra("disCodeRules", barCode.getEvsRules());
									activity.startActivity (intent);	
								}
							}
						}
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Needs at least one product on the voucher, because only the first product's code and amount
	 * are sent; an empty product list throws before the dialog is shown.
	 */
	private void barcodesToUseThread (final BarCode bean,final String type)
	{
		final String token = UtilMethod.getSPToken(activity);
		final String phoneNo = UtilMethod.getSPPhone(activity);
		final BarCodeProducts products = bean.getBeanPro().get(0);
		// A state of 0 is treated as no network: no request is made and message 3 shows a network
		// toast.
		int netWork = NetworkDetector.getNetworkState (activity);
		if (netWork != 0)
		{
			activity.showDialog(AbActivity.DIALOG_LOADING);
			Thread thread = new Thread ()
			{
				@Override
				public void run ()
				{
					super.run ();
					try
					{
						mMap = mscb.barcodesUseToHttp(activity, phoneNo, token, 
								bean.getVoucherCode(), products.getProductCode(), 
								bean.getRedeemTimes(), bean.getVoucherType(), products.getProductAmt());
						if(mMap.size() > 0){
							Message message =Message.obtain();
							message.what =0;
							// type is "4" or "5" here, so arg1 is 4 or 5 and lets the handler tell
							// the two apart.
							message.arg1 = Integer.valueOf(type);
							message.obj = bean;
							handler.sendMessage(message);
						}
						else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e){
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					} finally {
						// Sent after 0 or 1, so the dialog closes only once the result is handled.
						// On an exception 1 is sent before this.
						handler.sendEmptyMessage(2);
					}
				}
			};
			thread.start();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that creates the
	 * adapter, and it handles the worker's messages in the order they were sent.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only a respCode of "00" counts as success; any other value, or a missing key,
				// takes the failure branch.
				String respCode = mMap.get("respCode");
				if ("00".equals(respCode)){
					BarCode bean = (BarCode) msg.obj;
					// Removes the redeemed voucher from the shared list by equality and redraws
					// the list; type 5 also opens a coupon screen before the success screen.
					mlist.remove(bean);
					notifyDataSetChanged();
					if (msg.arg1 == 5) {
						CouponActivity.start(activity, new ArrayList<>(), true);
					}
					Intent intent = new Intent(activity, DisCodeToUseSuccessActivity.class);
					intent.putExtra("cardNo", mMap.get("cardNo"));
					intent.putExtra("exchangeProduct", mMap.get("exchangeProduct"));
					activity.startActivity(intent);
				} else {
					String description = mMap.get("description");
					// The server's description is shown only when it is non-empty and at most 45
					// characters long; otherwise a generic failure toast is shown.
					if (description != null && !"".equals(description) && description.length() <= 45) {
						Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "核销失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				Toast.makeText(activity, "核销失败！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				activity.removeDialog(AbActivity.DIALOG_LOADING);
				break;
			case 3:
				Toast.makeText(activity, "兑换失败,请检查网络配置!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	class ViewDisHolder
	{
		private LinearLayout toUseLayout;
		private TextView disCode, disName, disTime;
		private ImageView imgUsed;
	}
}
