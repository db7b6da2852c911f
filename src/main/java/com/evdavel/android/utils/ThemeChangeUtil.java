/*
 * Login and membership checks read from shared preferences, and builders for icons and colours
 * that change with checked, selected, pressed or focused state. isZXMember builds on loginEd, so
 * the member flag counts only while a token is stored. Each helper that attaches a drawable sets
 * its bounds first, because setCompoundDrawables draws with the bounds already set.
 * netImgToDrawable chains two image loads so the default image is added after the state images.
 */
package com.evdavel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bratenix.ImageLoadTarget;
import com.bratenix.ImageLoadUtils;
import com.solrito.commons.commonutils.DisplayUtil;

public class ThemeChangeUtil {

	/**
	 * 判断是否登录过
	 */
	public static boolean loginEd(Context context) {
		// Logged in means the "inhon2token" entry in the private "app_share" file holds a
		// non-empty string. A missing entry falls back to "", which returns false.
		SharedPreferences sp=context.getSharedPreferences("app_share",Context.MODE_PRIVATE);
		if(sp==null) return false;
		String thtoken = sp.getString("inhon2token", "");
		if (thtoken != null && !"".equals(thtoken)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是尊享会员
	 */
	public static boolean isZXMember(Context context) {
		String zxobj = SharedPreferenceUtil.getInstance(context).loadStrPrefer(
				"zunxiangMemberStr");
		// The stored flag must be exactly "Y", so values like "y" or "true" give false.
		if (!TextUtils.isEmpty(zxobj)&&"Y".equals(zxobj)&&ThemeChangeUtil.loginEd(context)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置textview的图标
	 *
	 * @param tv
	 * @param drawableobj
	 */
	public static void setDrawableLeft(TextView tv, Drawable drawableobj) {

		if (tv != null && drawableobj != null) {
			// The drawable is sized to its intrinsic width and height and placed on the left. The
			// top, right and bottom slots are cleared.
			drawableobj.setBounds(0, 0, drawableobj.getIntrinsicWidth(),
					drawableobj.getIntrinsicHeight());
			tv.setCompoundDrawables(drawableobj, null, null, null);
		}
	}

	public static void setDrawableTop(Context context, TextView tv,
									  Drawable drawableobj) {
		if (tv != null && drawableobj != null) {
			// Same sizing as setDrawableLeft, but the drawable goes on top and the other three
			// slots are cleared.
			drawableobj.setBounds(0, 0, drawableobj.getIntrinsicWidth(),
					drawableobj.getIntrinsicHeight());
			tv.setCompoundDrawables(null, drawableobj, null, null);
		}
	}

	/**
	 * state_focused 请求获取焦点的状态
	 * state_selected 选中状态
	 * state_pressed 按压、轻击状态
	 * state_checked checked规定控件是否选中
	 *
	 * @param context
	 * @param normal
	 * @param checked
	 * @return
	 */
	public static StateListDrawable getSelectorDrawable(Context context, int normal, int checked) {
		StateListDrawable drawable;
		if (context != null) {
			drawable = new StateListDrawable();
			// StateListDrawable uses the first added entry whose states match. So any of focused,
			// selected, pressed or checked shows the checked resource, and the empty set at 158
			// must stay last as the fallback. Each addState gets its own drawable from
			// ContextCompat.
			drawable.addState(new int[]{android.R.attr.state_focused}, ContextCompat.getDrawable(context, checked));
			drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, checked));
			drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, checked));
			drawable.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(context, checked));
			drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normal));
		} else {
			// A null context gives a null result, so callers must handle null.
			drawable = null;
		}
		return drawable;
	}

	/**
	 * 将网图转换成 {@code Drawable} 用于 {@code StateListDrawable}
	 */
	public static void netImgToDrawable(final Context context, final RadioButton tabView, String checked, final String netImgUriNormal) {
		if (context != null && tabView != null && !TextUtils.isEmpty(netImgUriNormal) && !TextUtils.isEmpty(checked)) {
			// Existing icons are cleared at once, so the tab shows no icon until both asynchronous
			// loads have called back.
			tabView.setCompoundDrawables(null, null, null, null);
			ImageLoadUtils.loadPicWithResource(context, checked, new ImageLoadTarget() {
				@Override
				public void onResourceReady(Drawable picDrawable) {
					final StateListDrawable drawable = new StateListDrawable();
					drawable.addState(new int[]{android.R.attr.state_focused}, picDrawable);
					drawable.addState(new int[]{android.R.attr.state_selected}, picDrawable);
					drawable.addState(new int[]{android.R.attr.state_pressed}, picDrawable);
					drawable.addState(new int[]{android.R.attr.state_checked}, picDrawable);
					// The normal image loads only inside the checked image's callback. This keeps
					// the empty-state entry after the four state entries; added first, it would
					// match every state and hide the checked image.
					ImageLoadUtils.loadPicWithResource(context, netImgUriNormal, new ImageLoadTarget() {
						@Override
						public void onResourceReady(Drawable picDrawable) {
							drawable.addState(new int[]{}, picDrawable);
							// Bounds are a fixed 20dp square whatever the downloaded image size,
							// and the icon is placed on top of the tab.
							drawable.setBounds(0, 0, DisplayUtil.dip2px(20f), DisplayUtil.dip2px(20f));
							tabView.setCompoundDrawables(null, drawable, null, null);
						}
					});
				}
			});
		}
	}

	/**
	 * state_focused 请求获取焦点的状态
	 * state_selected 选中状态
	 * state_pressed 按压、轻击状态
	 * state_checked checked规定控件是否选中
	 *
	 * @param context
	 * @param normal
	 * @param checked
	 * @return
	 */
	public static ColorStateList getSelectorColor(Context context, int normal, int checked) {
		ColorStateList color;
		if (context != null) {
			// colors lines up with states by index: unchecked uses normal, checked uses checked,
			// and the empty set falls back to normal. The negative attribute at index 0 means
			// "state_checked absent".
			int[] colors = new int[]{normal, checked, normal};
			int[][] states = new int[3][];
			states[0] = new int[]{-android.R.attr.state_checked};
			states[1] = new int[]{android.R.attr.state_checked};
			states[2] = new int[]{};
			color = new ColorStateList(states, colors);
		} else {
			color = null;
		}
		return color;
	}

	/**
	 * @param colorId 颜色id
	 */
	public static GradientDrawable getCircularShap(Context context, int colorId) {
		// setColor takes the argument as an ARGB colour value. A null context returns a plain
		// GradientDrawable without the 12dp oval shape, colour or size.
		GradientDrawable myGrad = new GradientDrawable();
		if (context != null) {
			int size = DisplayUtil.dip2px(12f);
			myGrad.setShape(GradientDrawable.OVAL);
			myGrad.setColor(colorId);
			myGrad.setSize(size, size);
		}
		return myGrad;
	}

	/**
	 * @return ParseColor color
	 */
	public static int parseColor(String colors) {
		// Any exception from Color.parseColor, for example an unknown name or malformed hex, is
		// caught and leaves 0, which is fully transparent.
		int color = 0;
		try {
			color = Color.parseColor(colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}
}
