/*
 * A reusable title bar that inflates a fixed layout holding a left image, a close image, a middle
 * text, a right text and a right image, then applies any styled XML attributes to those children.
 * Callers adjust the children through setters for text, visibility, tags and click listeners.
 * Clicks arrive either through per-view listeners or through one ClickCallback that receives every
 * child's click via onClick. Each constructor chains to the three-argument one, which stores the
 * context before inflating, because inflation and attribute parsing both read it.
 */
package com.evdavel.android.shopping.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.AppStyleables;
import com.evdavel.android.R;
import com.evdavel.android.view.statusbar.StatusBarUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UnityTilterBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftImage;
    private ImageView closeImage;
    private TextView midText;
    private TextView rightText;
    private ImageView rightImage;

    private Context context;

    private LinearLayout titleLayout;

    public UnityTilterBar(Context context) {
        this(context, null);
    }

    public UnityTilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnityTilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Views must exist before attributes are applied, since every attribute case writes into
        // one of the inflated children.
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this bar itself, so the lookups below search the
        // bar's own new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_unity_titlebar, this, true);
        this.leftImage = (ImageView) view.findViewById(R.id.iv_left_img);
        this.closeImage = (ImageView) view.findViewById(R.id.iv_close);
        this.midText = (TextView) view.findViewById(R.id.tv_mid_text);
        this.rightText = (TextView) view.findViewById(R.id.tv_right_text);
        this.rightImage = (ImageView) view.findViewById(R.id.iv_right_img);
        this.titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleables.UnityTilterBar);
        // Only attributes actually set in XML are counted here, so unset attributes keep whatever
        // the layout file defines.
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i ++) {
            int attribute = ta.getIndex(i);
            // cases are the indices of the UnityTilterBar styleable attributes
            switch (attribute) {
                case 0:
                    closeImage.setImageDrawable(ta.getDrawable(attribute));
                    break;
                case 1:
                    setViewVisibility(ta, closeImage, attribute);
                    break;
                case 2:
                    leftImage.setImageDrawable(ta.getDrawable(attribute));
                    break;
                case 3:
                    setViewVisibility(ta, leftImage, attribute);
                    break;
                case 4:
                    midText.setText(ta.getString(attribute));
                    break;
                case 5:
                    // White is used if the value cannot be read as a color.
                    midText.setTextColor(ta.getColor(attribute, 0xFFFFFFFF));
                    break;
                case 6:
                    // Falls back to 14 sp converted to pixels; setTextSize is given pixels so the
                    // value is not scaled a second time.
                    midText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(attribute, (int) spToPx(14)));
                    break;
                case 7:
                    setViewVisibility(ta, midText, attribute);
                    break;
                case 8:
                    rightImage.setImageDrawable(ta.getDrawable(attribute));
                    break;
                case 9:
                    setViewVisibility(ta, rightImage, attribute);
                    break;
                case 10:
                    rightText.setText(ta.getString(attribute));
                    break;
                case 11:
                    rightText.setTextColor(ta.getColor(attribute, 0xFFFFFFFF));
                    break;
                case 12:
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(attribute, (int) spToPx(14)));
                    break;
                case 13:
                    setViewVisibility(ta, rightText, attribute);
                    break;
            }
        }
        // The TypedArray must be recycled once every index has been read.
        ta.recycle();
    }

    /**
     * Shared by all four visibility attributes; despite the local name, it applies to whichever
     * view is passed.
     */
    private void setViewVisibility(TypedArray ta, View view, int attr) {
        boolean showLeftImage = ta.getBoolean(attr, false);
        if (showLeftImage) {
            view.setVisibility(View.VISIBLE);
        } else {
            // False hides the view with INVISIBLE rather than GONE, so it still takes its space
            // and the other children keep their positions.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales by the display metrics, e.g. with a scaled density of 2, 14 sp becomes 28 px; a null
     * context yields 0.
     */
    private float spToPx(final float sp) {
        if (context == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public void setMidText(String text) {
        // Null or blank text is ignored and the previous title stays visible.
        if (StringUtils.isNotBlank(text)) {
            midText.setText(text);
        }
    }

    /**
     * Unlike the String overload, this one always replaces the text.
     */
    public void setMidText(int id) {
        midText.setText(context.getResources().getString(id));
    }

    public void setRightText(String text) {
        if (StringUtils.isNotBlank(text)) {
            rightText.setText(text);
        }
    }
    public void setRightText(int id) {
        rightText.setText(context.getResources().getString(id));
    }

    public void setLeftImgVisible(int visibility){
        leftImage.setVisibility(visibility);

    }

    public void setRightImgVisible(int visibility){
        rightImage.setVisibility(visibility);

    }

    public void setRightTextVisible(int visibility){
        rightText.setVisibility(visibility);
    }

    /**
     * A null tag is ignored, so an existing tag cannot be cleared through this method.
     */
    public void setRightTextTag(Object obj){

        if (obj!=null){
            rightText.setTag(obj);
        }
    }
    public void setMidTextTag(Object obj){

        if (obj!=null){
            midText.setTag(obj);
        }
    }
    public Object getMidTextTag(){

            return midText.getTag();

    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * Takes a color resource id, which is resolved here, not a packed color value.
     */
    public void setTitleBackageColor(int colorId) {
        if(titleLayout!=null){
            titleLayout.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    /**
     * The title layout turns red only when not transparent, but the status bar is set to red
     * whenever an activity is given, whatever the flag.
     */
    public void setupStatusBar(Activity activity, boolean isTansparet){
        if(!isTansparet){
            setTitleBackageColor(R.color.c1_red);
        }

        if(activity!=null){
            StatusBarUtils.setColor(activity,getResources().getColor(R.color.c1_red),0);
        }

    }

    /**
     * A null listener is ignored, so these setters cannot remove a listener once it is set.
     */
    public void setLeftImageOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            leftImage.setOnClickListener(onClickListener);
        }
    }
    public void setCloseOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            closeImage.setOnClickListener(onClickListener);
        }
    }
    public void setMidOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener!=null){
             midText.setOnClickListener(onClickListener);
        }
    }
    public void setRightImageOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            rightImage.setOnClickListener(onClickListener);
        }
    }
    public void setRightTextOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            rightText.setOnClickListener(onClickListener);
        }
    }
    /**
     * Gives one handler for all five children; the handler tells them apart by the View it
     * receives.
     */
    public  interface ClickCallback{
       void onClickListener(View view);
    }
    private ClickCallback clickCallback;
    public void setClickCallback(ClickCallback clickCallback) {
        // Replaces any listener set earlier by the individual setters, and a later call to one of
        // those setters takes that child away from the callback again.
        leftImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        midText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        this.clickCallback = clickCallback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the forwarded click, and the analytics
        // agent is told about the click before the callback runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        clickCallback.onClickListener(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
