/*
 * Lets the user pick activity filters and returns them to the caller. loadFilterData fetches the
 * category lists into filterData, and renderFilterOptions rebuilds four chip rows from that data
 * and the four selected indices. Each chip click updates its row's index and re-renders.
 * submitFilter turns the indices into ids, or into empty strings for no restriction, and finishes
 * with result code 1002. It also returns the indices under the same extras onCreate reads, so
 * reopening the screen with them restores the selection. Clear resets the indices, and back leaves
 * without a result.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.FilterBean;
import com.solrito.commons.weight.flow.FlowLayout;

import java.util.HashMap;
import java.util.Locale;

public class ActFilterActivity extends BaseActivity {

	//活动类型
	private FlowLayout  activityTypeLayout;
	
	//币种类型
	private FlowLayout  cardTypeLayout;
	
	//积分类型
	private FlowLayout  integralLayout;
	
	//热度
	private FlowLayout  heatLayout;
	
	
	private TextView clearBtn;
	
	private TextView submitBtn;
	
	/**
	 * Labels for the heat row, which has no separate no-restriction chip: index 0 is the
	 * unrestricted choice, and index 1 sends isHot "1".
	 */
	private String[] chineseLabels = {"不限","热门活动"};
	private String[] traditionalLabels = {"不限","熱門活動"};
	
	private FilterBean  filterData;
	
	//各项类型的点击状态标识
	// 活动类型
	private int activityTypeIndex  = -1;
	// 币种类型
	private int cardTypeIndex= -1;
	// 积分类型
	private int integralIndex= -1;
	//热度
	private int heatIndex= 0;
	
	
	/**
	 * Replaced in onCreate by one of the two label arrays, chosen from the default locale.
	 */
	private String[] currentLabels = new String[]{};
	
	//筛选后的结果值
	private String activityTypeValue;
	private String currencyTypeValue;
	private String integralTypeValue;
	private String hotValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		setContentLayout(R.layout.activity_actfilter);
		((TextView)findViewById(R.id.title_text)).setText("活动筛选");
		((TextView)findViewById(R.id.right_title_text)).setText("确定");
		
		activityTypeLayout=(FlowLayout)findViewById(R.id.acttype_flowlayout);
		cardTypeLayout=(FlowLayout)findViewById(R.id.cardtype_flowlayout);
		integralLayout=(FlowLayout)findViewById(R.id.jifen_flowlayout);
		heatLayout=(FlowLayout)findViewById(R.id.actheat_flowlayout);
		
		clearBtn=(TextView) findViewById(R.id.clear_btn);
		
		submitBtn=(TextView) findViewById(R.id.submit_btn);
		
		// Indices from the caller restore a previous selection, and missing extras fall back to
		// the cleared state.
		if(null!=getIntent()){
			activityTypeIndex=getIntent().getIntExtra("acttypeTag", -1);
		    cardTypeIndex=getIntent().getIntExtra("cardtypeTag", -1);
			integralIndex=getIntent().getIntExtra("jifenTag", -1);
			heatIndex=getIntent().getIntExtra("actheatTag", 0);
		}

		
		// Only the language "zh" outside TW, HK and MO picks the simplified labels. Every other
		// locale, including non-Chinese ones, gets the traditional set.
		String country = Locale.getDefault().getCountry();
		if (Locale.getDefault().getLanguage().equals("zh") && !"TW".equals(country)
				&& !"HK".equals(country) && !"MO".equals(country)) {
			currentLabels = chineseLabels;
		} else {
			currentLabels= traditionalLabels;
		}
		// Back closes without setResult, so the caller gets no filter values.
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The title bar's right button and the bottom submit button both run submitFilter.
		findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFilter();
			}
		});
		
		clearBtn.setOnClickListener(new 
				View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clear only resets the indices and redraws; nothing is returned until the
						// user submits.
						activityTypeIndex=-1;
						cardTypeIndex=-1;
						integralIndex=-1;
						heatIndex=0;						
						renderFilterOptions();
					}
				});
		submitBtn.setOnClickListener(new 
				View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						submitFilter();
					}
				});
		
		loadFilterData();
	}
	
	public void submitFilter(){
		
		// Before filterData arrives, submitting does nothing if any server-driven row has a
		// selection, because its id would have to be read from the arrays. With all three rows at
		// -1 it goes on: for example, heatIndex 1 alone returns three empty ids and isHot "1".
		if(null==filterData && (-1!=activityTypeIndex || -1!=cardTypeIndex || -1!=integralIndex)){
			return;
		}
		
		if(-1==activityTypeIndex){
			activityTypeValue="";
		}else{
			// The index is used directly on the array, so it must lie within the current list.
			activityTypeValue=filterData.getActivityTypeList()[activityTypeIndex].getId();
		}
		
	   if(-1==cardTypeIndex){
		   currencyTypeValue="";
		}else{
			currencyTypeValue=filterData.getActivityCardList()[cardTypeIndex].getId();
		}
	   
		if(-1==integralIndex){
			integralTypeValue="";
		}else{
			integralTypeValue=filterData.getJfTypeList()[integralIndex].getId();
		}
		
		if(heatIndex==0){
			hotValue="";
		}else{
			// Any nonzero heat index is sent as its decimal string, so 1 becomes "1".
			hotValue=""+heatIndex;
		}
		
		Intent intent=new Intent();
		intent.putExtra("activityType", activityTypeValue);
		intent.putExtra("currencyType", currencyTypeValue);
		intent.putExtra("IntegralType", integralTypeValue);
		intent.putExtra("isHot", hotValue);
		
		// The raw indices go back under the keys onCreate reads, letting the caller pass them in
		// again next time.
		intent.putExtra("acttypeTag", activityTypeIndex);
		intent.putExtra("cardtypeTag", cardTypeIndex);
		intent.putExtra("jifenTag", integralIndex);
		intent.putExtra("actheatTag", heatIndex);
		
		setResult(1002, intent);
		finish();
	}
	
	
	@Override
	public void onRefreshData() {
		
	}
	
	/**
	 * 渲染分类选择
	 */
	public void renderFilterOptions(){
		// Each call drops all chips and rebuilds the four rows, so the red highlight matches the
		// current indices after every call. While filterData is still null, all rows stay empty,
		// including the heat row.
		activityTypeLayout.removeAllViews();
		cardTypeLayout.removeAllViews();
		integralLayout.removeAllViews();
		heatLayout.removeAllViews();
		
		if(null != filterData){
			
			//活动类型布局
			for (int i = -1; i < filterData.getActivityTypeList().length; i++) {
				View viewFilter1 = getLayoutInflater().inflate(R.layout.item_actfilter, null);
				TextView textNameView1=(TextView) viewFilter1.findViewById(R.id.text);
				
				if(-1==i){
					textNameView1.setText(getResources().getString(R.string.no_rule));
				}else{
					textNameView1.setText(filterData.getActivityTypeList()[i].getName());
				}
				
				if(i == activityTypeIndex){
					textNameView1.setTextColor(getResources().getColor(R.color.text_red));
					textNameView1.setBackgroundResource(R.drawable.btn_blank_normal);
				}else{
					textNameView1.setTextColor(getResources().getColor(R.color.drak_gray));
					textNameView1.setBackgroundResource(R.drawable.btn_gray_bg);
				}
				
				// The tag carries the chip's index; the click handler parses it back and
				// re-renders.
				textNameView1.setTag(i);
				textNameView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						activityTypeIndex=Integer.parseInt(v.getTag().toString());
						renderFilterOptions();
					}
				});
				
				activityTypeLayout.addView(viewFilter1);
			}
			
			//币种布局
			for (int i = -1; i < filterData.getActivityCardList().length; i++) {
				View viewFilter1 = getLayoutInflater().inflate(R.layout.item_actfilter, null);
				TextView textNameView1=(TextView) viewFilter1.findViewById(R.id.text);
				
				if(-1==i){
					textNameView1.setText(getResources().getString(R.string.no_rule));
				}else{
					textNameView1.setText(filterData.getActivityCardList()[i].getName());
				}
				
				if(i == cardTypeIndex){
					textNameView1.setTextColor(getResources().getColor(R.color.text_red));
					textNameView1.setBackgroundResource(R.drawable.btn_blank_normal);
				}else{
					textNameView1.setTextColor(getResources().getColor(R.color.drak_gray));
					textNameView1.setBackgroundResource(R.drawable.btn_gray_bg);
				}
				
				textNameView1.setTag(i);
				textNameView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cardTypeIndex=Integer.parseInt(v.getTag().toString());
						renderFilterOptions();
					}
				});
				
				cardTypeLayout.addView(viewFilter1);
			}
			
			//积分布局
			for (int i = -1; i < filterData.getJfTypeList().length; i++) {
				View viewFilter3 = getLayoutInflater().inflate(R.layout.item_actfilter, null);
				TextView textNameView3=(TextView) viewFilter3.findViewById(R.id.text);
				
				if(-1==i){
					textNameView3.setText(getResources().getString(R.string.no_rule));
				}else{
					textNameView3.setText(filterData.getJfTypeList()[i].getName());
				}
				
				if(i == integralIndex){
					textNameView3.setTextColor(getResources().getColor(R.color.text_red));
					textNameView3.setBackgroundResource(R.drawable.btn_blank_normal);
				}else{
					textNameView3.setTextColor(getResources().getColor(R.color.drak_gray));
					textNameView3.setBackgroundResource(R.drawable.btn_gray_bg);
				}
				
				textNameView3.setTag(i);
				textNameView3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						integralIndex=Integer.parseInt(v.getTag().toString());
						renderFilterOptions();
					}
				});
				
				integralLayout.addView(viewFilter3);
			}
			
			
			// The heat row uses the local labels, starting at 0 with no extra chip.
			for (int i = 0; i < currentLabels.length; i++) {
				View viewFilter4 = getLayoutInflater().inflate(R.layout.item_actfilter, null);
				TextView textNameView4=(TextView) viewFilter4.findViewById(R.id.text);
					textNameView4.setText(currentLabels[i]);
				
				if(i == heatIndex){
					textNameView4.setTextColor(getResources().getColor(R.color.text_red));
					textNameView4.setBackgroundResource(R.drawable.btn_blank_normal);
				}else{
					textNameView4.setTextColor(getResources().getColor(R.color.drak_gray));
					textNameView4.setBackgroundResource(R.drawable.btn_gray_bg);
				}
				
				textNameView4.setTag(i);
				textNameView4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						heatIndex=Integer.parseInt(v.getTag().toString());
						renderFilterOptions();
					}
				});
				
				heatLayout.addView(viewFilter4);
			}
		}
	}
	
	
	/**
	 * 加载动态分类
	 */
	public void loadFilterData(){
		// The request carries no parameters. On success the parsed FilterBean is stored and the
		// rows are drawn, while an error is ignored and leaves the rows empty.
		HashMap<String, String> hMap = new HashMap<String, String>();
		ApiRequest apiRequest = new ApiRequest(ActFilterActivity.this,
				ApiConstants.ACTIVITY_FILTER, hMap, new FilterBean(),
				new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object data) {
						filterData=(FilterBean) data;
						renderFilterOptions();
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
					}
				}, true);
		addRequest(apiRequest);
	}
}
