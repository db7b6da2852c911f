/*
 * Builds a full-width popup in code: a centred title above a list of the given time strings. The
 * title adds the closing time when endTime is non-empty. Tapping a row passes its position and
 * text to the listener, then closes the popup. The popup takes focus and closes on a touch outside
 * it.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 选择送达时间的底部弹窗：上方显示门店营业结束时间，下面是可选的送达时间，点一项即回调并关闭。
 */
public class DeliveryTimePopup extends PopupWindow {

	public interface OnTimeSelectedListener {
		void onTimeSelected(int index, String text);
	}

	public DeliveryTimePopup(Context context, String endTime, final List<String> times,
			final OnTimeSelectedListener listener) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		// 12dp converted to pixels: at density 2.0 this gives 24px of padding on each side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		// A null or empty endTime both fall back to the plain title.
		title.setText(endTime == null || "".equals(endTime) ? "选择送达时间" : "选择送达时间（营业至" + endTime + "）");
		content.addView(title);

		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, times));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listener must not be null. position indexes times directly because the adapter
				// shows that same list.
				listener.onTimeSelected(position, times.get(position));
				dismiss();
			}
		});
		content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
