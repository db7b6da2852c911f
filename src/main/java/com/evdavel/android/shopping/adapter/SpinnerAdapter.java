/*
 * Shows cards in a Spinner. Each card array entry is a comma-separated string: part one is the
 * card number, part two the product text, part three the image URL. The constructor gives
 * ArrayAdapter only the formatted numbers. getView and getDropDownView re-split the raw entries to
 * build a row with text and a loaded image. Both paint one row red on yellow: the closed view
 * marks the position from setPos, the drop-down marks the spinner's current selection.
 */
package com.evdavel.android.shopping.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

public class SpinnerAdapter extends ArrayAdapter<String> {

	/**
	 * Raw entries; each index must line up with the formatted number given to the superclass at
	 * the same index.
	 */
	private String[] cardArray = null;
	/**
	 * Holds the image view of whichever row was bound last, since every getView or getDropDownView
	 * call overwrites it.
	 */
	private ImageView cardImg;
	/**
	 * Row highlighted in the closed view; it is 0, the first entry, until setPos changes it.
	 */
	private int pos = 0;
	private Spinner spinner;
	private AbActivity activity;
	private int resId = 0;
	
	public SpinnerAdapter(AbActivity activity, Spinner sp, int textViewResId,String[] cardArray) {
		super(activity, textViewResId, getCardNo(cardArray));  
		this.activity = activity;
		this.spinner = sp;
		this.resId = textViewResId;
		this.cardArray = cardArray;
	}

	public String[] getCardArray() {
		return cardArray;
	}

	public void setCardArray(String[] cardArray) {
		this.cardArray = cardArray;
	}

	/**
	 * Builds the superclass items from part one of each entry, so "1234,Gold,url" yields the
	 * formatted "1234"; an entry with no comma is formatted whole, and a null array throws.
	 */
	private static String[] getCardNo(String[] cardArray) {
		int len = cardArray.length;
		String cardStr[] = new String[len];
		for(int i = 0; i<len; i++){
			cardStr[i] = UtilMethod.getCardNoShowFormat(cardArray[i].split(",")[0], false);
		}
		return cardStr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is ignored, so no colours or text
		// carry over from a recycled row.
		View view =  activity.getLayoutInflater().inflate(R.layout.spinner_select_card,
                parent, false);
		// Each entry needs at least three comma-separated parts, because indexes 1 and 2 are read
		// below.
		String cardStr[] = cardArray[position].split(",");
		TextView cardNo = (TextView) view.findViewById(R.id.card_no);
		TextView cardPro = (TextView) view.findViewById(R.id.card_product);
		cardImg = (ImageView) view.findViewById(R.id.card_img);
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, cardImg, cardStr[2], R.drawable.home_sm_def_img);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();//获取手机宽度
		ViewGroup.LayoutParams params = cardImg.getLayoutParams();
		// The image is a fifth of the screen width, e.g. 216 px on a 1080 px screen, and the
		// height is derived from that width through the scale constant.
		params.width = (dm.widthPixels / 5);
		// 0.63141024   长：宽    85.6:54
		params.height = (int)(params.width * CommonUris.CARD_IMAGE_SCALE);
		cardImg.setLayoutParams(params);
		cardPro.setText(cardStr[1]);
		cardNo.setText(UtilMethod.getCardNoShowFormat(cardStr[0], false));
		if (pos == position) {
			cardNo.setTextColor(activity.getResources().getColor(R.color.red));
			cardPro.setTextColor(activity.getResources().getColor(R.color.red));
			view.setBackgroundColor(activity.getResources().getColor(R.color.yellow));
		}
		return view;
	}
	/**下拉选择控件被选中后，item的视图*/
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.spinner_select_card,
                parent, false);
		String cardStr[] = cardArray[position].split(",");
		TextView cardNo = (TextView) view.findViewById(R.id.card_no);
		TextView cardPro = (TextView) view.findViewById(R.id.card_product);
		cardImg = (ImageView) view.findViewById(R.id.card_img);
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, cardImg, cardStr[2], R.drawable.home_sm_def_img);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();//获取手机宽度
		ViewGroup.LayoutParams params = cardImg.getLayoutParams();
		params.width = (dm.widthPixels / 5);
		// 0.63141024   长：宽    85.6:54
		params.height = (int)(params.width * CommonUris.CARD_IMAGE_SCALE);
		cardImg.setLayoutParams(params);
		cardPro.setText(cardStr[1]);
		cardNo.setText(UtilMethod.getCardNoShowFormat(cardStr[0], false));
		// Compares with the spinner's live selection rather than pos, so the open list marks the
		// card currently chosen.
		if (spinner.getSelectedItemPosition() == position) {
			cardNo.setTextColor(activity.getResources().getColor(R.color.red));
			cardPro.setTextColor(activity.getResources().getColor(R.color.red));
			view.setBackgroundColor(activity.getResources().getColor(R.color.yellow));
		}
		return view;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

}
