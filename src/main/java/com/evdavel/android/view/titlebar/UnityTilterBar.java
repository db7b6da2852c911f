/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout, keeping
 * references to its left image, close image, middle text, right text, right image, title row and
 * share views, then applying XML attributes from the UnityTilterBar styleable. After construction,
 * callers change texts, images, visibility, click listeners, colors and a red or white theme
 * through public setters that write straight to those cached views. The title row's height is
 * forced to a 45 dp value, plus the status bar height after KitKat, through the static height
 * helpers. Clicks reach callers either through per-view listeners or through one
 * OnCustomClickListener relayed from this bar's onClick, and the show and hide methods treat the
 * share-setting area and the right area as alternatives.
 */
package com.evdavel.android.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdavel.android.R;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.StatusBarUtil;
import com.evdavel.android.utils.ViewUtils;
import com.solrito.commons.commonutils.DisplayUtil;

public class UnityTilterBar extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private ImageView  iv_left_img;
    private ImageView  iv_close;
    private TextView   tv_mid_text;
    private TextView   tv_right_text;
    private ImageView  iv_right_img;
    private LinearLayout ll_title_layout;
    /**
     * Set only by addViewClickListener; onClick forwards each click of the five relayed title
     * views to it.
     */
    private OnCustomClickListener customClickListener;
    private static final String TAG = "UnityTilterBar";
    /**
     * Theme codes for setTheme, which compares only against THEME_WHITE, so THEME_RED and any
     * other integer both select the red look.
     */
    public static final int THEME_RED = 0;
    public static final int THEME_WHITE = 1;


    public UnityTilterBar(Context context) {
       this(context,null);
    }


    public UnityTilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: context must be stored before initView inflates with it, and the views must
     * exist before initAttrs writes attribute values into them.
     */
    public UnityTilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAttrs(attrs);
    }

    private void initView(){
        // Inflating with attachToRoot true adds the layout's contents as children of this bar, so
        // the returned view is this bar and the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_unity_titlebar, this,true);
        iv_left_img = (ImageView) view.findViewById(R.id.iv_left_img);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_mid_text = (TextView) view.findViewById(R.id.tv_mid_text);
        tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
        iv_right_img = (ImageView) view.findViewById(R.id.iv_right_img);
        ll_title_layout = (LinearLayout) view.findViewById(R.id.ll_title_layout);

        mShareSettingView = view.findViewById(R.id.share_setting);
        mRightAreaView = view.findViewById(R.id.right_area);
        mIconImageView = (ImageView) view.findViewById(R.id.share_setting_icon);
        mShareImageView = (ImageView) view.findViewById(R.id.share_setting_share);
        // Resizes the title row right after lookup, so the bar has its final height before any
        // attribute or setter runs.
        smartTitleHeight(context, ll_title_layout);

    }

    private void initAttrs(AttributeSet attrs) {
        // Only attributes that have values are visited below: getIndexCount and getIndex enumerate
        // those, and each index is the attribute's position in the UnityTilterBar styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnityTilterBar);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex( i);
            switch (index){
                // Case 0 colors this whole RelativeLayout, whereas setTheme and
                // setTitleBackageColor color only the inner title row.
                case 0:
                    setBackgroundColor(typedArray.getColor(index, Color.WHITE));
                    break;
                case 1:
                    iv_close.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case 2:
                    getVisible(typedArray, iv_close, index);
                    break;
                case 3:
                    iv_left_img.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case 4:
                    getVisible(typedArray, iv_left_img, index);
                    break;
                case 5:
                    tv_mid_text.setText(typedArray.getString(index));
                    break;
                case 6:
                    tv_mid_text.setTextColor(typedArray.getColor(index, Color.WHITE));
                    break;
                case 7:
                    // The attribute is read as a plain integer and applied in sp units, so a value
                    // of 16 yields 16 sp text.
                    tv_mid_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,typedArray.getInteger(index,14));
                    break;
                case 8:
                    getVisible(typedArray, tv_mid_text, index);
                    break;
                case 9:
                    iv_right_img.setImageDrawable(typedArray.getDrawable(index));
                    break;
                case 10:
                    getVisible(typedArray, iv_right_img, index);
                    break;
                case 11:
                    tv_right_text.setText(typedArray.getString(index));
                    break;
                case 12:
                    tv_right_text.setTextColor(typedArray.getColor(index, Color.WHITE));
                    break;
                case 13:
                     tv_right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,typedArray.getInteger(index,14));
                    break;
                case 14:
                    getVisible(typedArray, tv_right_text, index);
                    break;

                case 15:
                    // setTheme replaces the title row color, the left, close and right images and
                    // both text colors, so when this attribute is handled after those per-view
                    // attributes it overrides them.
                    setTheme(typedArray.getInteger(index, THEME_WHITE));
                    break;
            }
        }

        // Recycling hands the TypedArray back to the framework; it must not be read after this
        // line.
        typedArray.recycle();
    }

    /**
     * A false flag hides the view with INVISIBLE, which keeps its space in the layout, rather than
     * GONE.
     */
    private void getVisible(TypedArray typedArray, View view, int resouceId) {
        boolean visible = typedArray.getBoolean(resouceId, false);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts sp to pixels with the current display metrics, returning 0 when no context is held.
     */
    private float sp2px(float sp) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }

    /**
     * Null or empty input is ignored, so this overload cannot clear the middle text; the previous
     * text stays.
     */
    public void setMidText(String midText) {
        if (!TextUtils.isEmpty(midText)) {
            tv_mid_text.setText(midText);
        }
    }

    /**
     * Resolves the string resource through the stored context and writes an empty text when no
     * context is held.
     */
    public void setMidText(int resouceId) {
        tv_mid_text.setText(context != null ?
                context.getResources().getString(resouceId) : "");
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tv_right_text.setText(rightText);
        }
    }

    public void setRightText(int resouceId) {
        tv_right_text.setText(context.getResources().getString(resouceId));
    }

    public void setLeftImageSource(int resouceId) {
        iv_left_img.setImageResource(resouceId);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE, not a
     * boolean flag.
     */
    public void setLeftImgVisible(int isShow){
        iv_left_img.setVisibility(isShow);
    }

    public void setRightImgVisible(int isShow){
        iv_right_img.setVisibility(isShow);
    }

    public void setRightTextVisible(int isShow){
        tv_right_text.setVisibility(isShow);
    }

    public void setCloseVisible(int isShow){
        if(iv_close!=null){
            iv_close.setVisibility(isShow);
        }

    }
    /**
     * Same effect as setLeftImgVisible, with a null check on the image view.
     */
    public void setLeftImageVisible(int isShow){
        if(iv_left_img!=null){
            iv_left_img.setVisibility(isShow);
        }

    }

    /**
     * A null tag is ignored, so an existing tag cannot be cleared through this method.
     */
    public void setRightTextTag(Object textTag){
        if(textTag!=null){
            tv_right_text.setTag(textTag);
        }

    }
    public void setMidTextTag(Object midTextTag){
        if(midTextTag!=null){
            tv_mid_text.setTag(midTextTag);
        }
    }

    public Object getMidTextTag(){
        return tv_mid_text.getTag();
    }

    public LinearLayout getTitleLayout(){
        return ll_title_layout;
    }

    public ImageView getLeftImage(){
        return iv_left_img;
    }
    public TextView getRightView(){
        return tv_right_text;
    }
    public TextView getMiddleView(){
        return tv_mid_text;
    }

    /**
     * Expects a color resource id, not an ARGB value, and resolves it with ContextCompat.getColor
     * against the stored context.
     */
    public void setTitleBackageColor(int resColor){

        if(ll_title_layout!=null){
            ll_title_layout.setBackgroundColor(ContextCompat.getColor(context,resColor));
        }
    }

    /**
     * Null listeners are skipped, so the existing listener stays in place; to change routing for
     * this view, pass a new listener.
     */
    public void setLeftImageOnClickListener(OnClickListener onClickListener){
        if(onClickListener!=null){
            iv_left_img.setOnClickListener(onClickListener);
        }
    }

    public void setCloseOnClickListener(OnClickListener onClickListener){
        if(onClickListener!=null){
            iv_close.setOnClickListener(onClickListener);
        }
    }

    public void setMidOnClickListener(OnClickListener onClickListener){
        if(onClickListener!=null){
            tv_mid_text.setOnClickListener(onClickListener);
        }
    }

    public void setRightImageOnClickListener(OnClickListener onClickListener){
        if(onClickListener!=null){
            iv_right_img.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextOnClickListener(OnClickListener onClickListener){
        if(onClickListener!=null){
            tv_right_text.setOnClickListener(onClickListener);
        }
    }
    /**
     * Share and right-area views found in initView; showShare, showShareIcon and showRightArea
     * switch between mShareSettingView and mRightAreaView.
     */
    private View mShareSettingView;
    private View mRightAreaView;
    private ImageView mIconImageView;
    private ImageView mShareImageView;

    /**
     * Unlike the title-view setters, this one passes a null listener through.
     */
    public void setShareIconClick(OnClickListener onClickListener) {
        if (mIconImageView != null) {
            mIconImageView.setOnClickListener(onClickListener);
        }
    }

    public void setShareClick(OnClickListener onClickListener) {
        if (mShareImageView != null) {
            mShareImageView.setOnClickListener(onClickListener);
        }
    }

    public ImageView getShareIconImageView() {
        return mIconImageView;
    }

    /**
     * Title bar height; above KitKat the status bar height is included.
     * @param context
     * @return
     */
    public static int titleHeight(Context context) {
        // Example: on KitKat (API 19) and below the result is only the converted 45 dp; on API 21
        // the status bar height is added to it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DisplayUtil.dip2px(45);
        } else {
            return DisplayUtil.dip2px(45) + StatusBarUtil.getStatusBarHeight(context);
        }
    }

    public static void smartTitleHeight(Context context, View titleView) {
        if (titleView == null||context==null) {
            return;
        }
        // Without existing layout params there is nothing to adjust, so the view keeps its height.
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if(params==null){
            return;
        }
        params.height = titleHeight(context);
        // Setting the params back is what requests a new layout with the changed height.
        titleView.setLayoutParams(params);
    }

    /**
     * Points the five title views at this bar's onClick, replacing any listener set earlier
     * through the individual setters; calling an individual setter afterwards takes that view back
     * out of the relay. The share views are not included.
     */
    public void addViewClickListener(OnCustomClickListener onCustomClickListener){
        iv_left_img.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_mid_text.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        iv_right_img.setOnClickListener(this);
        customClickListener = onCustomClickListener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on unchanged, so the receiver tells views apart by id or by
        // comparing against the getters.
        customClickListener.onClickListener(v);
    }

    public interface OnCustomClickListener{
        public void onClickListener(View v);
    }

    /**
     * Same as setTitleBackageColor, but resolves the color resource with the supplied context
     * instead of the stored one, and does nothing if that context is null.
     */
    public void setTitleBgColor(Context context, int colorResId) {
        if (ll_title_layout != null && context != null) {
            ll_title_layout.setBackgroundColor(ContextCompat.getColor(context, colorResId));
        }
    }

    public void setTheme(int theme) {
        // Any value other than THEME_WHITE, including THEME_RED, gives a red title row with white
        // images and text; THEME_WHITE gives a white row with black ones.
        if (theme != THEME_WHITE) {
            if (context != null) {
                setTitleBackageColor(R.color.c1_red);
                setLeftImageSource(R.drawable.white_back_arrow);
                ViewUtils.setImageSource(iv_close, R.drawable.web_close_img);
                tv_mid_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                tv_right_text.setTextColor(ContextCompat.getColor(context,R.color.white));
                ViewUtils.setImageSource(iv_right_img,R.drawable.icon_share);
            }

        } else {
            if (context != null) {
                setTitleBackageColor(R.color.c7_white);
                setLeftImageSource(R.drawable.black_back_arrow);
                ViewUtils.setImageSource(iv_close, R.drawable.black_close_icon);
                tv_mid_text.setTextColor(ContextCompat.getColor(context,R.color.black));
                tv_right_text.setTextColor(ContextCompat.getColor(context,R.color.black));
                ViewUtils.setImageSource(iv_right_img, R.drawable.black_share_icon);
            }
        }
    }

    public void showShare () {
        Logger.i(TAG, "showShare");
        //分享设置显示
        ViewUtils.setViewVisible(mShareSettingView, View.VISIBLE);
        // Hiding the right area while the share-setting area is shown keeps only one of the two
        // visible on the right side.
        ViewUtils.setViewVisible(mRightAreaView, View.GONE);
        //显示分享icon
        ViewUtils.setViewVisible(mShareImageView, View.VISIBLE);
    }

    public void hideShare () {
        Logger.i(TAG, "hideShare");
        // Hides only the share image; the share-setting container and the share icon keep their
        // visibility.
        ViewUtils.setViewVisible(mShareImageView, View.GONE);
    }

    public void hideShareIcon () {
        Logger.i(TAG, "hideShareIcon");
        ViewUtils.setViewVisible(mIconImageView, View.GONE);
    }

    public void hideShareArea () {
        Logger.i(TAG, "hideShareArea");
        // Leaves the right area untouched, so if it was already hidden, neither area is shown
        // afterwards.
        ViewUtils.setViewVisible(mShareSettingView, View.GONE);
    }

    public void showShareIcon () {
        Logger.i(TAG, "showShareIcon");
        //分享设置显示
        ViewUtils.setViewVisible(mShareSettingView, View.VISIBLE);
        // Mirrors showShare but reveals the share icon instead of the share image, which keeps its
        // current visibility.
        ViewUtils.setViewVisible(mRightAreaView, View.GONE);
        //显示分享icon
        ViewUtils.setViewVisible(mIconImageView, View.VISIBLE);
    }

    public void hideRightAreaAndShareArea () {
        ViewUtils.setViewVisible(mShareSettingView, View.GONE);
        ViewUtils.setViewVisible(mRightAreaView, View.GONE);
    }

    public void showRightArea () {
        Logger.i(TAG, "showRightArea");
        ViewUtils.setViewVisible(mShareSettingView, View.GONE);
        // Reverse of showShare: the share-setting area is hidden and the right area shown.
        ViewUtils.setViewVisible(mRightAreaView, View.VISIBLE);
    }

}
