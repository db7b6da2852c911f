/*
 * Shows a three-wheel dialog for picking a province, a city in it and an area in that city, and
 * writes the choice into a WheelBean. One shared instance holds six lists: the AddressBean rows
 * for each level and their display labels, which the wheel adapters read. showAddressPicker fills
 * all three levels from the bean's stored positions. The province and city listeners refill the
 * levels below them when a wheel moves. The confirm button then reads the current positions from
 * the row lists and hands the bean to the callback.
 */
package com.evdavel.android.db;

import android.view.View;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.AddressBean;
import com.evdavel.android.view.AddressDialog;
import com.evdavel.android.view.OnWheelChangedListener;
import com.evdavel.android.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressDialogUtils {
	private AddressResolver addressResolver;
	public static AddressDialogUtils addressDialog;
	/**
	 * Row lists and label lists run in parallel: index i of strLeft labels leftList row i, so
	 * every refill clears and rebuilds both together.
	 */
	private List<AddressBean> leftList, centerList, rightList;
	private List<String> strLeft, strCenter, strRight;
	/**
	 * Called only by the confirm button, after it fills the bean; the cancel button never calls
	 * it.
	 */
	public interface AddressResult {
		void result(WheelBean bean);
	}
	/**
	 * Only the first call's activity is used, and only for its application context; later calls
	 * return the same instance and the same lists.
	 */
	public static AddressDialogUtils getInstance(AbActivity activity){
		if (addressDialog==null){
			addressDialog=new AddressDialogUtils(activity);
		}
		return addressDialog;
	}

	private AddressDialogUtils(AbActivity activity) {
		/**
		 * 数据库处理类
		 */
		addressResolver = AddressResolver.getInstance(activity.getApplicationContext());
		leftList = new ArrayList<AddressBean>();
		centerList = new ArrayList<AddressBean>();
		rightList = new ArrayList<AddressBean>();
		strLeft = new ArrayList<String>();
		strCenter = new ArrayList<String>();
		strRight = new ArrayList<String>();
	}

	/**
	 * 初始化滚轮
	 * 
	 * @param result
	 * @param bean //默认设置那个
	 */
	public void showAddressPicker(final AddressResult result,final WheelBean bean,  final AbActivity activity) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.address_dialog_layout, null);

		// 实例化控件
		final WheelView left = (WheelView) contentView.findViewById(R.id.year);
		final WheelView center = (WheelView) contentView.findViewById(R.id.month);
		final WheelView right = (WheelView) contentView.findViewById(R.id.day);
		
		// Text size steps with screen width: 720 pixels gives 35, 1080 or more gives 40, and below
		// 200 the starting 15 is kept.
		int wheelSize=15;
		if(activity.mDisplayMetrics.widthPixels >= 1080){
			wheelSize=40;
		}
		else if(activity.mDisplayMetrics.widthPixels >= 640){
			wheelSize=35;
		}
		else if(activity.mDisplayMetrics.widthPixels >= 480){
			wheelSize=25;
		}
		else if(activity.mDisplayMetrics.widthPixels >= 320){
			wheelSize=15;
		}
		else if(activity.mDisplayMetrics.widthPixels >= 200){
			wheelSize=10;
		}
		
		left.TEXT_SIZE = wheelSize;
		center.TEXT_SIZE = wheelSize;
		right.TEXT_SIZE = wheelSize;
		
		// The lists belong to the shared instance and outlive each dialog, so they are cleared
		// before refilling.
		leftList.clear();
		leftList.addAll(addressResolver.getProvince());
		strLeft.clear();
		for(int i=0;i< leftList.size();i++){
			// Names longer than five characters keep their first four plus "..", so a
			// six-character name shows as four characters and two dots; a five-character name
			// stays whole.
			if(leftList.get(i).getName().length() > 5){
				strLeft.add(leftList.get(i).getName().substring(0, 4) + "..");
			}else{
				strLeft.add(leftList.get(i).getName());
			}
		}
		centerList.clear();
		// bean.leftPos and bean.centerPos must index existing rows, because get throws otherwise;
		// a new WheelBean's zeros pick the first province and its first city.
		centerList.addAll(addressResolver.getCity(leftList.get(bean.leftPos).getId()));
		strCenter.clear();
		for(int i=0;i< centerList.size();i++){
			if(centerList.get(i).getName().length() > 5){
				strCenter.add(centerList.get(i).getName().substring(0, 4) + "..");
			}else{
				strCenter.add(centerList.get(i).getName());
			}
		}
		rightList.clear();
		rightList.addAll(addressResolver.getAreaList(centerList.get(bean.centerPos).getId()));
		strRight.clear();
		for(int i=0;i< rightList.size();i++){
			if(rightList.get(i).getName().length() > 5){
				strRight.add(rightList.get(i).getName().substring(0, 4) + "..");
			}else{
				strRight.add(rightList.get(i).getName());
			}
		}
		// Each adapter holds the label list itself rather than a copy, so the listeners' later
		// clear-and-refill changes what it returns.
		left.setAdapter(new StringAdapter(strLeft));
		left.setCyclic(false);
		left.setCurrentItem(bean.leftPos);
		center.setAdapter(new StringAdapter(strCenter));
		center.setCyclic(false);
		center.setCurrentItem(bean.centerPos);
		right.setAdapter(new StringAdapter(strRight));
		right.setCyclic(false);
		right.setCurrentItem(bean.rightPos);
		// Moving the province wheel reloads its cities, then the areas of the first city, and
		// resets both lower wheels to 0 to match.
		OnWheelChangedListener leftListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				centerList.clear();
				centerList.addAll(addressResolver.getCity(leftList.get(left.getCurrentItem()).getId()));
				strCenter.clear();
				for(int i=0;i< centerList.size();i++){
					if(centerList.get(i).getName().length() > 5){
						strCenter.add(centerList.get(i).getName().substring(0, 4) + "..");
					}else{
						strCenter.add(centerList.get(i).getName());
					}
				}
				rightList.clear();
				// A province with no cities leaves rightList empty instead of indexing into an
				// empty list.
				if(centerList.size() >0){
					rightList.addAll(addressResolver.getAreaList(centerList.get(0).getId()));
				}
				strRight.clear();
				if(rightList.size()>0){
					for(int i=0;i< rightList.size();i++){
						if(rightList.get(i).getName().length() > 5){
							strRight.add(rightList.get(i).getName().substring(0, 4) + "..");
						}else{
							strRight.add(rightList.get(i).getName());
						}
					}
				}else{
					// With no areas the wheel shows one blank label while rightList stays empty,
					// so the confirm handler takes its city-only branch.
					strRight.add("");
				}
				center.setAdapter(new StringAdapter(strCenter));
				right.setAdapter(new StringAdapter(strRight));
				
				center.setCurrentItem(0);
				right.setCurrentItem(0);
			}
		};
		OnWheelChangedListener centerListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				rightList.clear();
				// Moving the city wheel reloads only the areas of the current city and resets the
				// area wheel to 0.
				rightList.addAll(addressResolver.getAreaList(centerList.get(center.getCurrentItem()).getId()));
				strRight.clear();
				if(rightList.size()>0){
					for(int i=0;i< rightList.size();i++){
						if(rightList.get(i).getName().length() > 5){
							strRight.add(rightList.get(i).getName().substring(0, 4) + "..");
						}else{
							strRight.add(rightList.get(i).getName());
						}
					}
				}else{
					strRight.add("");
				}
				right.setAdapter(new StringAdapter(strRight));
				right.setCurrentItem(0);
			}
		};
		OnWheelChangedListener rightListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		left.addChangingListener(leftListener);
		center.addChangingListener(centerListener);
		right.addChangingListener(rightListener);
		// The product is cast after the multiply, so 1.5 gives 315 pixels and 3.0 gives 630.
		int displayHeight = (int) (activity.mDisplayMetrics.density * 210);
		final AddressDialog dialog = new AddressDialog(activity, contentView, R.style.address_dialog, displayHeight);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// Cancel only dismisses: the bean keeps its values and result is not called.
		dialog.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if(leftList.size()>0&&centerList.size()>0&&rightList.size()>0){
					// Full names from the row lists are used, not the shortened labels, and they
					// are joined with no separator, so A, B and C give ABC.
					bean.address = leftList.get(left.getCurrentItem()).getName()+ centerList.get(center.getCurrentItem()).getName()+rightList.get(right.getCurrentItem()).getName();
					bean.provinceId=leftList.get(left.getCurrentItem()).getId();
					bean.cityId=centerList.get(center.getCurrentItem()).getId();
					bean.areaId=rightList.get(right.getCurrentItem()).getId();
					
					bean.provinceName=leftList.get(left.getCurrentItem()).getName();
					bean.cityName=centerList.get(center.getCurrentItem()).getName();
					bean.areaName=rightList.get(right.getCurrentItem()).getName();
					
					// Storing the positions lets the next showAddressPicker call with this bean
					// reopen the wheels on the same choice.
					bean.leftPos=left.getCurrentItem();
					bean.centerPos=center.getCurrentItem();
					bean.rightPos=right.getCurrentItem();
				}else if(leftList.size()>0&&centerList.size()>0&&rightList.size()==0){
					bean.address = leftList.get(left.getCurrentItem()).getName()+ centerList.get(center.getCurrentItem()).getName();
					bean.provinceId=leftList.get(left.getCurrentItem()).getId();
					bean.cityId=centerList.get(center.getCurrentItem()).getId();
					bean.areaId="";
					
					bean.provinceName=leftList.get(left.getCurrentItem()).getName();
					bean.cityName=centerList.get(center.getCurrentItem()).getName();
					bean.areaName="";
					
					bean.leftPos=left.getCurrentItem();
					bean.centerPos=center.getCurrentItem();
					bean.rightPos=0;
				}else if(leftList.size()>0&&centerList.size()<0&&rightList.size()>0){
					bean.address = leftList.get(left.getCurrentItem()).getName()+rightList.get(right.getCurrentItem()).getName();
					bean.provinceId=leftList.get(left.getCurrentItem()).getId();
					bean.cityId="";
					bean.areaId=rightList.get(right.getCurrentItem()).getId();
					
					bean.provinceName=leftList.get(left.getCurrentItem()).getName();
					bean.cityName="";
					bean.areaName=rightList.get(right.getCurrentItem()).getName();
					
					bean.leftPos=left.getCurrentItem();
					bean.centerPos=0;
					bean.rightPos=right.getCurrentItem();
				}
				
				// If no branch matches, the bean reaches the callback unchanged; a null callback
				// is skipped.
				if (result != null) {
					result.result(bean);
				}
			}
		});
	}
}
