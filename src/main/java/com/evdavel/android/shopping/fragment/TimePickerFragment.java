/*
 * Shows a 24-hour TimePickerDialog preset to the given hour and minute, or to the current time
 * when they are -1. It reports the choice to a hosting SignAlertActivity as a zero-padded "HH:mm"
 * string together with the alert type. The values are copied into the fragment's arguments so they
 * survive re-creation.
 */
package com.evdavel.android.shopping.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.TimePicker;

import com.evdavel.android.shopping.activity.SignAlertActivity;

import java.util.Calendar;

/**
 * 时间选择器
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	/**
	 * Passed back unchanged to SignAlertActivity.onTimeSet, so the host can tell which alert the
	 * time is for.
	 */
	private int alertType = 0;
	/**
	 * -1 means "not set", and onCreateDialog then uses the current hour; minute below works the
	 * same way.
	 */
	private int hour = -1;
	private int minute = -1;

	/**
	 * 系统重建本对话框时用：alertType、hour、minute 在 onCreate 中从 arguments 取回。
	 */
	public TimePickerFragment() {
	}

	/**
	 * Writes the values into the arguments as well as the fields, because re-creation uses the
	 * empty constructor and onCreate restores from the arguments.
	 */
	public TimePickerFragment(int alertType, int hour, int minute) {
		this.alertType = alertType;
		this.hour = hour;
		this.minute = minute;
		Bundle args = new Bundle();
		args.putInt("alert_type", alertType);
		args.putInt("hour", hour);
		args.putInt("minute", minute);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertType = getArguments().getInt("alert_type");
		hour = getArguments().getInt("hour");
		minute = getArguments().getInt("minute");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		// The current time is used only when a field still holds -1.
		int hour = this.hour == -1 ? c.get(Calendar.HOUR_OF_DAY) : this.hour;
		int minute = this.minute == -1 ? c.get(Calendar.MINUTE) : this.minute;

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, this, hour, minute, true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Any host other than SignAlertActivity gets no callback.
		if (getActivity() instanceof SignAlertActivity) {
			String h = hourOfDay + "";
			String m = minute + "";
			// Single digits are padded, so 7 and 5 give "07:05".
			h = hourOfDay < 10 ? "0" + hourOfDay : h;
			m = minute < 10 ? "0" + minute : m;
			SignAlertActivity activity = (SignAlertActivity) getActivity();
			String time = h + ":" + m;
			activity.onTimeSet(alertType, time);
		}
	}
}
