/*
 * Hosts the card-binding form: a ViewPager holding one BindCardFragment, with a title bar whose
 * left button steps back and whose right button calls the fragment's submitBind(). Before the
 * pager is built, onCreate turns the caller's existing cards into a JSON array of {cardNo,
 * cardProduct} objects. It reads them from a serialized "cardList" extra when present, or else
 * parses a "cardNoArray" JSON string. The array and the caller's phone number are exposed through
 * getters. A barcode-scan result arriving through onActivityResult is written into the fragment's
 * card-number input.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.fragment.BindCardFragment;
import com.evdavel.android.dynamic.model.Card;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BindCardActivity
 * @Description: 绑定电子卡
 */
public class BindCardActivity extends BaseActivity {

    /**
     * Assigned in onCreate and returned by getViewPager; goBack and onActivityResult read its
     * current page.
     */
    private ViewPager viewPager;


    private BindCardFragment cardFragment;
    private ArrayList<Fragment> fragments = null;
    private String phoneNum;

    /**
     * Replaced in onCreate by the "cardList" extra, which can leave it null when that extra is
     * absent.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Starts empty, so getCardJsonArray returns an empty array, not null, when neither extra
     * supplies cards or when parsing fails.
     */
    private JSONArray cardJsonArray = new JSONArray();

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public JSONArray getCardJsonArray() {
        return cardJsonArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.login);
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);

        TextView title_text = (TextView) titleLayout.findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.bind_new_card));

        TextView right_title_text = (TextView) titleLayout.findViewById(R.id.right_title_text);
        right_title_text.setText(getResources().getString(R.string.commit));

        // Null when the launching intent carries no "phoneNum" extra.
        phoneNum = getIntent().getStringExtra("phoneNum");

        viewPager = (ViewPager) findViewById(R.id.vPager);
        // Returning false consumes nothing, so touches still reach the pager's own handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        cardFragment = new BindCardFragment();

        // Requires the intent to carry extras; a missing "cardList" entry yields null and sends
        // control to the string fallback.
        cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cardList");
        if (cards != null) {
            int count = cards.size();
            for (int i = 0; i < count; i++) {
                Card card = cards.get(i);

                // Each card becomes {"cardNo": ..., "cardProduct": ...}; a JSONException drops
                // only that card and the loop continues.
                JSONObject object = new JSONObject();
                try {
                    object.put("cardNo", card.getCardNo());
                    object.put("cardProduct", card.getCardProduct());
                    cardJsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The assignment runs only after the JSONArray constructor succeeds, so an empty, null
            // or malformed string leaves the empty array in place.
            String cardsString = (String) getIntent().getExtras().getSerializable("cardNoArray");
            if (!TextUtils.isEmpty(cardsString)) {
                try {
                    cardJsonArray = new JSONArray(cardsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The adapter receives only the bind fragment.
        fragments = new ArrayList<Fragment>();
        fragments.add(cardFragment);

        FragmentManager fm = getSupportFragmentManager();

        AbFragmentPagerAdapter adapter = new AbFragmentPagerAdapter(fm, fragments);

        viewPager.setAdapter(adapter);

        // Every callback of this listener is empty, so page changes trigger nothing.
        viewPager.setOnPageChangeListener(new BindCardPageListener());

        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                goBack();
            }
        });
        // The right title button, labelled with the commit string, delegates submission entirely
        // to the fragment.
        titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                cardFragment.submitBind();
            }
        });

    }


    public class BindCardPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Steps back one page or closes the screen; for example, from page 1 the first back press
     * shows page 0 and the second calls finish().
     */
    private void goBack() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(currentItem - 1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode, not requestCode, so any returning screen that reports
        // BARCODE_SUCCESS_FINISH is treated as a scan and must supply data.
        switch (resultCode) {

            case CommonUris.BARCODE_SUCCESS_FINISH:

                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    if (viewPager.getCurrentItem() == 0) {

                        // If the fragment or its input is unavailable, the scanned number has
                        // nowhere to go and the screen closes instead.
                        if (cardFragment != null && cardFragment.getCardNumInput() != null) {
                            cardFragment.getCardNumInput().setText(result);
                        } else {
                            finish();
                        }
                    }
                }

                break;

            default:
                break;
        }

    }

}
