/*
 * Shows details for one brand whose id arrives in the "brandId" intent extra. onCreate binds the
 * views and click listeners, then requestBrandDetail posts that id to BRAND_DETAIL_URL and passes
 * the parsed BrandDetailBean to showBrandDetail. brandDetailBean is the state the buttons share:
 * until a successful response stores it, the store-activity and nearby-store buttons do nothing,
 * and so does the buy button for a logged-in user. The buy and nearby-store buttons both open
 * NearbyStoreActivity with the brand id, name and LocationHolder coordinates; the buy path also
 * requires login and adds "type" = 1.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.BrandDetailBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.LocationHolder;

import java.util.HashMap;

/**
 * 门店详情页
 *
 */

public class MerchantDetailsActivity extends BaseActivity {
    private LinearLayout titleLayout;
    private TextView brandNameText;
    private TextView brandInfoText;
    private TextView integralRuleText;
    private TextView cardRuleText;
    private TextView buyBtn;
    private TextView storeActBtn;
    private TextView nearbyStoreBtn;
    private ImageView bannerGallery;

    /**
     * Holds the response's image array; only its first entry is ever loaded into the banner.
     */
    private String[] brandImages;
    /**
     * Read from the intent in onCreate; it stays null when the extra is absent and then goes into
     * the request parameters as null.
     */
    private String brandId;
    /**
     * Assigned only by showBrandDetail when the result is "0" and a brand detail is present; every
     * button listener null-checks it before building an intent.
     */
    private BrandDetailBean brandDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_merchantdetails);

        // The title bar is inflated separately, so its title text and back button are found inside
        // titleLayout rather than through the activity's findViewById.
        titleLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);
        ((TextView) titleLayout.findViewById(R.id.title_text))
                .setText(getResources().getString(R.string.store_details));
        brandNameText = (TextView) findViewById(R.id.brandName_text);
        brandInfoText = (TextView) findViewById(R.id.brandInfo_text);
        integralRuleText = (TextView) findViewById(R.id.integralRule_text);
        cardRuleText = (TextView) findViewById(R.id.cardRule_text);
        buyBtn = (TextView) findViewById(R.id.buy_btn);
        storeActBtn = (TextView) findViewById(R.id.storeAct_btn);
        nearbyStoreBtn = (TextView) findViewById(R.id.nearbyStore_btn);
        bannerGallery = (ImageView) findViewById(R.id.banner_gallery);
        if (getIntent() != null) {
            // getStringExtra returns null when "brandId" was not put into the intent.
            brandId = getIntent().getStringExtra("brandId");
        }
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });

        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Logged-out users only get a toast. For logged-in users the click does nothing
                // until brandDetailBean has been loaded.
                if (UtilMethod.isLogin(MerchantDetailsActivity.this)) {
                    if (brandDetailBean != null) {
                        if (!UtilMethod.isLogin(MerchantDetailsActivity.this))
                            UtilMethod.gotoLogin(MerchantDetailsActivity.this);
                        else {
                            // Same target and extras as the nearby-store button, plus "type" = 1.
                            Intent intent = new Intent(
                                    MerchantDetailsActivity.this,
                                    NearbyStoreActivity.class);
                            intent.putExtra("brandId",
                                    brandDetailBean.getBrandDetail()
                                            .getBrandId()
                            );
                            intent.putExtra("shopName",
                                    brandDetailBean.getBrandDetail()
                                            .getBrandName()
                            );
                            // The LocationHolder coordinates are read at click time, so the
                            // activity gets whatever location is stored at that moment.
                            intent.putExtra("latitude", LocationHolder.latitude);
                            intent.putExtra("longitude", LocationHolder.longitude);
                            intent.putExtra("latitude", LocationHolder.latitude);
                            intent.putExtra("longitude", LocationHolder.longitude);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.please_login));
                }

            }
        });

        storeActBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks before a successful response are ignored, because there is no brand id to
                // pass yet.
                if (brandDetailBean != null) {
                    Intent intent = new Intent(MerchantDetailsActivity.this,
                            AllActivityListAcitivity.class);
                    // Only the brand id is passed to the activity list screen.
                    intent.putExtra("brandId", brandDetailBean.getBrandDetail()
                            .getBrandId());
                    startActivity(intent);
                }
            }
        });

        nearbyStoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The same screen as the buy path, but without a login check and without the
                // "type" extra.
                if (brandDetailBean != null) {
                    Intent intent = new Intent(MerchantDetailsActivity.this,
                            NearbyStoreActivity.class);
                    intent.putExtra("brandId", brandDetailBean.getBrandDetail()
                            .getBrandId());
                    intent.putExtra("shopName", brandDetailBean.getBrandDetail()
                            .getBrandName());
                    intent.putExtra("latitude", LocationHolder.latitude);
                    intent.putExtra("longitude", LocationHolder.longitude);
                    startActivity(intent);
                }
            }
        });

        // The request starts only after every view and listener is set up, so showBrandDetail can
        // write to the views whenever its result arrives.
        requestBrandDetail();
    }

    @Override
    public void initData() {

    }

    /**
     * Fills the page from a brand-detail response. The bean is stored only for result "0" with a
     * brand detail, so the buttons stay inactive otherwise. Only result "0" fills the views; any
     * other result shows the response message in an alert.
     */
    public void showBrandDetail(BrandDetailBean bean) {
        // Putting the literal first means a null result goes to the else branch and shows the
        // message instead of throwing.
        if ("0".equals(bean.getResult())) {
            // Result "0" with a null brand detail changes nothing on screen and shows no message.
            if (bean.getBrandDetail() != null) {
                brandDetailBean = bean;
                // A null or empty image array leaves the banner as laid out. With, say, three
                // URLs, only brandImages[0] is loaded, with home_sm_def_img passed as the fallback
                // drawable.
                if (bean.getBrandDetail().getBrandImages() != null
                        && bean.getBrandDetail().getBrandImages().length > 0) {
                    brandImages = bean.getBrandDetail().getBrandImages();

                    // Image loading is skipped once the activity is finishing, since the response
                    // can arrive after the user has left.
                    if (MerchantDetailsActivity.this != null
                            && !isFinishing()) {
                        ImageLoadOfUrlUttils
                                .imgageLoadOfUrlMethods(MerchantDetailsActivity.this, bannerGallery,
                                        brandImages[0],
                                        R.drawable.home_sm_def_img);
                    }
                }
                brandNameText.setText(bean.getBrandDetail().getBrandName());
                brandInfoText.setText(bean.getBrandDetail().getBrandInfo());
                integralRuleText
                        .setText(bean.getBrandDetail().getIntegralRule());
                cardRuleText.setText(bean.getBrandDetail().getCardRule());
            }
        } else {
            // The dialog gets an empty title and the server's message as its body.
            showTipDialog("", bean.getMessage());
        }
    }

    public void requestBrandDetail() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // brandId is the only request parameter.
        parameterMap.put("brandId", brandId);

        // A fresh BrandDetailBean is supplied along with a success listener that casts the result
        // back to that type.
        addRequest(new ApiRequest(this, ApiConstants.BRAND_DETAIL_URL, parameterMap,
                new BrandDetailBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object jsonBeanResult) {
                showBrandDetail((BrandDetailBean) jsonBeanResult);
            }
        }, new ApiRequest.ErrorListener() {
            // On error nothing is shown and brandDetailBean stays null, so the buttons stay
            // inactive.
            @Override
            public void onError(RequestError error) {
            }
        }, true));
    }
}
