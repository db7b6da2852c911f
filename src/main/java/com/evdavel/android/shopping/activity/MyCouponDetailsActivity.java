/*
 * Shows the details of one coupon, passed in through the launching intent, together with the card
 * it belongs to. onCreate sets the layout, loadIntentData reads the type, card and coupon extras,
 * and initViews looks up the views and calls bindCouponData only when a coupon arrived.
 * bindCouponData fills every label and computes validDateText from the type. onClick later hands
 * that same text, the coupon and the card to TaskUtils.couponUseImmediately when the code button
 * is pressed.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.TaskUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

/**
 * 我的优惠卷详情
 */
public class MyCouponDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout leftTitleBtn;
    private TextView titleText;
    private TextView timeText;
    private TextView contentText;
    private TextView couponCountText;
    private TextView cardNoText;
    private ImageView couponImage;
    private TextView couponNameText;
    // 优惠券码
    private LinearLayout couponCodeLayout;
    private TextView limitUsedText;
    private Button couponCodeBtn;
    private Coupon coupon; // 优惠券
    private Card card; // 优惠券关联的卡
    private int couponType; // 0: 显示起止日期 1: 显示截止日期 2: 显示使用日期

    /**
     * Set by bindCouponData according to couponType. It stays null when no coupon was passed or
     * the type is outside 0 to 2, and then null is what the code button passes on.
     */
    private String validDateText = null;
    /**
     * Replaced by the coupon's quantity string during binding, so "0" remains only when no coupon
     * was passed.
     */
    private String quantity = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_item_details);
        // Extras must be read before initViews, because initViews checks coupon to decide whether
        // to bind any data.
        loadIntentData();
        initViews();
    }

    @Override
    public void onRefreshData() {

    }

    // 加载跳转数据
    private void loadIntentData() {
        // A missing "type" extra gives 0, so by default the start-to-end date range is shown.
        couponType = getIntent().getIntExtra("type", 0);
        card = (Card) getIntent().getSerializableExtra("card");
        coupon = (Coupon) getIntent().getSerializableExtra("coupon");
    }

    // 初始化UI
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        leftTitleBtn.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.timeTx);
        contentText = (TextView) findViewById(R.id.contentTx);
        couponCountText = (TextView) findViewById(R.id.couCountTx);
        cardNoText = (TextView) findViewById(R.id.storeNameTx);
        couponImage = (ImageView) findViewById(R.id.coupon_img);
        couponNameText = (TextView) findViewById(R.id.couponNameTx);
        couponCodeLayout = (LinearLayout) findViewById(R.id.couponCodelayout);
        limitUsedText = (TextView) findViewById(R.id.coupon_limit_used_tx);
        couponCodeBtn = (Button) findViewById(R.id.btn_coupon_code);
        couponCodeBtn.setOnClickListener(this);
        if (coupon != null) {
            // 绑定优惠券数据
            bindCouponData();
        }
    }

    private void bindCouponData() {
        quantity = coupon.getQty();
        // The full bonus name is preferred over the plain name, and a null or empty value falls
        // through to the next choice. Title and name label always receive the same text.
        if (coupon.getBonusFullName() != null && !"".equals(coupon.getBonusFullName())) {
            titleText.setText(coupon.getBonusFullName());
            couponNameText.setText(coupon.getBonusFullName());
        } else if (coupon.getName() != null && !"".equals(coupon.getName())) {
            titleText.setText(coupon.getName());
            couponNameText.setText(coupon.getName());
        } else {
            titleText.setText("");
            couponNameText.setText("");
        }
        if (!"".equals(coupon.getCouponScope())) {
            limitUsedText.setText(coupon.getCouponScope());
        } else {
            limitUsedText.setText("");
        }
        // The image address is the common image prefix joined with the coupon's image path, and
        // the default drawable is handed to the loader along with it.
        String couponUrl = CommonUris.IMAGE_URL + coupon.getBonusImg();
        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(this, couponImage, couponUrl, R.drawable.home_sm_def_img);
        // For type 0 the text is the formatted start date, the localized "to" string, then the
        // formatted end date. Type 1 shows only the end date and type 2 only the use date.
        switch (couponType) {
        case 0:
            validDateText = UtilMethod.getDateShowFormat(coupon.getStartDate())
                    + getResources().getString(R.string.str_to)
                    + UtilMethod.getDateShowFormat(coupon.getEndDate());
            break;
        case 1:
            validDateText = UtilMethod.getDateShowFormat(coupon.getEndDate());
            break;
        case 2:
            validDateText = UtilMethod.getDateShowFormat(coupon.getUseDate());
            break;
        default:
            break;
        }
        timeText.setText(validDateText);
        // The quantity is followed by the localized unit string, so "3" is shown as 3 with that
        // unit after it.
        couponCountText.setText(quantity
                + getResources().getString(R.string.zhang));
        // The card extra is required whenever a coupon was passed, because card is read here
        // without a null check.
        if (!"".equals(card.getCardNo())) {
            cardNoText.setText(card.getCardNo());
        } else {
            cardNoText.setText("");
        }
        if (coupon.getCouponRule() != null && !"".equals(coupon.getCouponRule())) {
            contentText.setText(coupon.getCouponRule());
        } else {
            contentText.setText("");
        }

        // SVC 显示券码入口, NSVC 隐藏
        if ("SVC".equals(coupon.getcSVC())) {
            // Any value other than SVC or NSVC leaves the layout's visibility as it is. INVISIBLE
            // still keeps the layout's space on screen.
            couponCodeLayout.setVisibility(View.VISIBLE);
        } else if ("NSVC".equals(coupon.getcSVC())) {
            couponCodeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.left_title_btn:
            finish();
            break;

        case R.id.btn_coupon_code:
            // When a PageFrameActivity instance exists, this screen is added to its activities
            // list before the use flow starts.
            if(PageFrameActivity.instance != null)
            {
                PageFrameActivity.instance.activities.add(this);
            }
            // validDateText may be null here if the type was outside 0 to 2.
            TaskUtils.couponUseImmediately(this, coupon, card, validDateText);
            break;
        }
    }

}
