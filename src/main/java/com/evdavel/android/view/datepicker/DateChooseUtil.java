/*
 * Shows a date picker inside a dialog and hands the chosen year, month and day back as strings. A
 * cached instance keeps the current selection in three string fields: each showDateTimePicker call
 * seeds them from the given date, the picker's change listener overwrites them, and the dialog's
 * right button passes them to the DateResult callback.
 */
package com.evdavel.android.view.datepicker;

import android.graphics.Color;
import android.view.View;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.view.AddressDialog;

import java.util.Calendar;
import java.util.Date;

public class DateChooseUtil {

	/**
	 * Created on the first getInstance call and reused afterwards; the activity given then is not
	 * kept, so each call passes its own.
	 */
	public static DateChooseUtil dateChooseUtil;

	public static DateChooseUtil getInstance(AbActivity activity) {
		if (dateChooseUtil == null) {
			dateChooseUtil = new DateChooseUtil(activity);
		}

		return dateChooseUtil;
	}

	private DateChooseUtil(AbActivity activity) {
	}

	private Calendar mCalendar;

	private String sYear = "";
	private String sMonth = "";
	private String sDay = "";

	public void showDateTimePicker(final DateResult result, Date date, AbActivity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.main_date, null);
		final DatePicker mDatePicker1 = (DatePicker) view.findViewById(R.id.date_picker1);
		mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);

		sYear = mCalendar.get(Calendar.YEAR) + "";
		// Calendar months count from zero, so January (0) is stored as "1".
		sMonth = mCalendar.get(Calendar.MONTH) + 1 + "";
		sDay = mCalendar.get(Calendar.DAY_OF_MONTH) + "";

		mDatePicker1.setTextColor(activity.getResources().getColor(R.color.text_black_light)).setFlagTextColor(Color.WHITE).setDate(date)
		.setTextSize(55).setFlagTextSize(35).setOnDateChangedListener(new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				sYear = year + "";
				sMonth = monthOfYear + "";
				sDay = dayOfMonth + "";
			}
		}).setSoundEffectsEnabled(false);

		// The product is cast after the multiply, so a density of 2.75 gives 2.75 * 210 =
		// 577.
		int height = (int) (activity.mDisplayMetrics.density * 210);
		final AddressDialog dialog = new AddressDialog(activity, view, R.style.address_dialog, height);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without a callback leaves the caller unaware of any change.
				dialog.dismiss();
			}
		});
		dialog.setRightButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null callback still lets the dialog close.
				if (result != null) {
					result.result(sYear, sMonth, sDay);
				}
			}
		});
	}

	public interface DateResult {
		void result(String year, String month, String day);
	}

}
