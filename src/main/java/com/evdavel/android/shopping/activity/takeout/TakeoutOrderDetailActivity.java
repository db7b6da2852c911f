/*
 * Shows one takeout order as two swipeable pages, a status page and a detail page, with two tab
 * labels kept in step with the pager. onCreate finds the views and reads the store phone and order
 * number from the launching intent, then attaches listeners, then builds or reuses both fragments
 * and hands them to a pager adapter. Tab clicks and page swipes both mark the chosen tab and tell
 * the newly shown fragment to refresh: the status page through onVisible, the detail page through
 * reloadIfNeeded. The title bar's left button closes the screen, and the right icon opens the
 * dialer with the store number.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.fragment.takeout.TakeoutOrderDetailFragment;
import com.evdavel.android.shopping.fragment.takeout.TakeoutOrderStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class TakeoutOrderDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentsAdapter pagerAdapter;
    /**
     * The order of this list fixes the page indexes, with status at 0 and detail at 1. The tab
     * listeners and onPageSelected both hard-code that mapping.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TakeoutOrderStatusFragment statusFragment;
    private TakeoutOrderDetailFragment detailFragment;

    private TextView statusTab;
    private TextView detailTab;

    private LinearLayout leftBtn;
    private TextView titleText;
    private ImageView rightImg;

    private String storeTel = "";
    private String orderNo = "";

    /**
     * The order matters. Views are looked up before listeners attach to them. The fragments the
     * listeners call are set only in loadData, which is safe because clicks cannot arrive
     * before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_order_detail);
        initViews();
        setListeners();
        loadData();
    }

    private void initViews() {
        leftBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        leftBtn.setVisibility(View.VISIBLE);
        statusTab = (TextView) findViewById(R.id.txt_status);
        detailTab = (TextView) findViewById(R.id.txt_detail);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("订单明细");
        rightImg = (ImageView) findViewById(R.id.right_title_img);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setBackgroundResource(R.drawable.icon_account);
        // getStringExtra returns null when the extra is absent, so both fields can end up null
        // despite their empty-string defaults.
        storeTel = getIntent().getStringExtra("store_tel");
        orderNo = getIntent().getStringExtra("order_no");
    }

    private void setListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeTel));
                startActivity(intent);
            }
        });
        statusTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                statusTab.setSelected(true);
                detailTab.setSelected(false);
                // If the pager was on the other page, setCurrentItem also fires onPageSelected,
                // which repeats the tab update and the onVisible call.
                viewPager.setCurrentItem(0);
                statusFragment.onVisible();
            }
        });
        detailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                statusTab.setSelected(false);
                detailTab.setSelected(true);
                viewPager.setCurrentItem(1);
                detailFragment.reloadIfNeeded();
            }
        });
        // Handles swipes, so the tabs and the refresh calls follow the page even when no tab was
        // tapped.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int page) {
                switch (page) {
                    case 0:
                        statusTab.setSelected(true);
                        detailTab.setSelected(false);
                        statusFragment.onVisible();
                        break;
                    case 1:
                        statusTab.setSelected(false);
                        detailTab.setSelected(true);
                        detailFragment.reloadIfNeeded();
                        break;
                    // The adapter always has exactly two pages, so this branch is never reached.
                    default:
                        break;
                }
            }
        });
    }

    private void loadData() {
        // Sets the initial tab state to match page 0 by hand, because no listener has fired yet.
        statusTab.setSelected(true);
        // After a rotation or process restore the fragment manager already holds the pages under
        // the tags FragmentPagerAdapter gives them, and the pager shows those; only missing pages
        // are created.
        statusFragment = (TakeoutOrderStatusFragment) restoredPage(R.id.viewpage, 0);
        detailFragment = (TakeoutOrderDetailFragment) restoredPage(R.id.viewpage, 1);
        if (statusFragment == null) {
            // A fresh fragment is built from the activity and the order number only when the
            // fragment manager has none for this page.
            statusFragment = new TakeoutOrderStatusFragment(this, orderNo);
        }
        if (detailFragment == null) {
            detailFragment = new TakeoutOrderDetailFragment(this, orderNo);
        }
        fragments.add(statusFragment);
        fragments.add(detailFragment);
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The pager already starts at page 0, so this fires no onPageSelected. That is why
        // onVisible is called directly on the next line.
        viewPager.setCurrentItem(0);

        statusFragment.onVisible();
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment is not already in the
     * fragment manager. After a restore, the restored fragments are shown, which is why loadData
     * stores and reuses those same instances.
     */
    public class FragmentsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<Fragment>();

        public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Keeps the activity's list itself, not a copy, so getCount is 2 once loadData has
            // added both pages.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The refresh hook from BaseActivity does nothing on this screen.
     */
    @Override
    public void onRefreshData() {
    }
}
