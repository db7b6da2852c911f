/*
 * Shows a single-wheel picker dialog listing the strings held by a shared instance. The chosen
 * string is reported through the TimesResult callback when the right button is pressed.
 * getInstance creates the instance once and keeps it in the public static field timesDialog, so
 * the list from the first call is shown by every later dialog unless the field is reset.
 * showDateTimePicker inflates the address dialog layout, hides two of its three wheels, sizes the
 * text from the screen width and wires the two buttons.
 */
package com.evdavel.android.shopping.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.evdavel.android.R;
import com.evdavel.android.db.StringAdapter;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.view.AddressDialog;
import com.evdavel.android.view.OnWheelChangedListener;
import com.evdavel.android.view.WheelView;

import java.util.List;

public class TimesDialogUtils {

	/**
	 * Holds the single instance; getInstance creates one only while this is null.
	 */
	public static TimesDialogUtils timesDialog;

	private List<String> strLeft;

	/**
	 * Only the list is stored; the activity argument is not kept.
	 */
	private TimesDialogUtils(AbActivity activity, List<String> strLeft) {
		this.strLeft = strLeft;
	}

	public interface TimesResult {
		void result(String times);
	}

	/**
	 * Later calls return the existing instance, so the list passed on those calls is not used.
	 */
	public static TimesDialogUtils getInstance(AbActivity activity, List<String> strLeft) {

		if (timesDialog == null) {

			timesDialog = new TimesDialogUtils(activity, strLeft);
		}
		return timesDialog;
	}

	public void showDateTimePicker(final TimesResult result, AbActivity activity) {

		LayoutInflater inflater = activity.getLayoutInflater();

		View initView = inflater.inflate(R.layout.address_dialog_layout, null);
		final WheelView left = (WheelView) initView.findViewById(R.id.year);
		initView.findViewById(R.id.month).setVisibility(View.GONE);
		initView.findViewById(R.id.day).setVisibility(View.GONE);

		// Text size steps by screen width in pixels: e.g. 720 gives 35, 1080 or more gives 40, and
		// widths below 200 keep the starting 15.
		int textSize = 15;
		if (activity.mDisplayMetrics.widthPixels >= 1080) {
			textSize = 40;
		} else if (activity.mDisplayMetrics.widthPixels >= 640) {
			textSize = 35;
		} else if (activity.mDisplayMetrics.widthPixels >= 480) {
			textSize = 25;
		} else if (activity.mDisplayMetrics.widthPixels >= 320) {
			textSize = 15;
		} else if (activity.mDisplayMetrics.widthPixels >= 200) {
			textSize = 10;
		}
		left.TEXT_SIZE = textSize;
		StringAdapter adapterlef = new StringAdapter(strLeft);
		left.setAdapter(adapterlef);
		// The wheel does not wrap around and starts at the first entry.
		left.setCyclic(false);
		left.setCurrentItem(0);
		OnWheelChangedListener listenerYear = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}

		};
		left.addChangingListener(listenerYear);
		// The product is cast after the multiply. For example, a density of 2.75 gives 2.75 * 210 =
		// 577 pixels.
		int pixels = (int) (activity.mDisplayMetrics.density * 210);
		final AddressDialog dialog = new AddressDialog(activity, initView, R.style.address_dialog, pixels);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button only closes the dialog, and result is not called.
				dialog.dismiss();
			}
		});
		dialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String times = "";
				// With an empty list the callback receives "" instead of indexing into the list.
				if (strLeft.size() > 0) {
					times = strLeft.get(left.getCurrentItem());
				}
				if (result != null) {
					result.result(times);
				}
			}
		});
	}

}
