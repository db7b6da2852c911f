/*
 * Hosts a two-page ViewPager, with the store page at index 0 and the brand page at index 1,
 * beneath a top bar holding a pair of radio tabs and a map button. The pages and listeners are
 * built on the first onPageShow for each view, and after that the radio group and the pager keep
 * each other in step. Checking a tab moves the pager and shows or hides the map button, and
 * selecting a page checks the matching tab. The top bar and tab styles are applied again on resume
 * and on each visibility change, and then passed on to the store page.
 */
package com.evdavel.android.shopping.fragment.enjoy;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.lwy.util.ThemeUtil;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.EnjoyPagerAdapter;
import com.evdavel.android.shopping.fragment.enjoy.activity.CouponMapActivity;
import com.evdavel.android.shopping.fragment.enjoy.util.EnjoyBaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class EnjoyFragment extends EnjoyBaseFragment {

    private RelativeLayout     topBar;
    private RadioGroup         chooseGroup;
    private RadioButton        storeTab;
    private RadioButton        brandTab;
    private ImageView          mapButton;
    private ArrayList<Fragment> fragments;
    private ViewPager          viewPager;
    /**
     * Kept apart from the list so refreshTheme can forward theme changes to it; it stays null
     * until initFragments runs.
     */
    private EnjoyStoreFragment storeFragment;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enjoy_home, container, false);
        topBar = (RelativeLayout) view.findViewById(R.id.rl_top);
        chooseGroup = (RadioGroup) view.findViewById(R.id.rg_choose_layout);
        storeTab = (RadioButton) view.findViewById(R.id.rb_store);
        brandTab = (RadioButton) view.findViewById(R.id.rb_brand);
        mapButton = (ImageView) view.findViewById(R.id.iv_map);
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                CouponMapActivity.start(getContext());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Fragments and listeners are set up here, not in onCreateContentView, so they are built
        // the first time the page is shown for each view.
        if (viewPager.getAdapter() == null) {
            initFragments();
            bindListeners();
        }
    }

    private void initFragments(){
        fragments = new ArrayList<>();
        storeFragment = new EnjoyStoreFragment();
        fragments.add(storeFragment);
        fragments.add(new EnjoyBrandFragment());
        FragmentManager fragmentManager = getFragmentManager();
        // The list order sets the page index: 0 is the store page and 1 is the brand page, which
        // matches the switch cases in both listeners.
        EnjoyPagerAdapter pagerAdapter = new EnjoyPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
    }


    private void bindListeners() {
        // The two listeners trigger each other: a tab check calls setCurrentItem, and the page
        // selection then calls setChecked on a button that is already checked, which changes
        // nothing, so the chain stops there.
        chooseGroup.setOnCheckedChangeListener(checkedListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            // Ids other than the two tabs are ignored, which leaves the pager and the map button
            // as they are.
            switch (checkedId){
                case R.id.rb_store:
                    viewPager.setCurrentItem(0);
                    // The map button shows only with the store tab, since opening the coupon map
                    // belongs to that page.
                    mapButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_brand:
                    viewPager.setCurrentItem(1);
                    mapButton.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            switch (position){
                case 0:
                    // Checking the tab here fires checkedListener, so a swipe also updates the map
                    // button's visibility.
                    storeTab.setChecked(true);
                    break;
                case 1:
                    brandTab.setChecked(true);
                    break;
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    @Override
    protected void onUserVisible(boolean isVisibleToUser) {
        // Runs refreshTheme whether the page became visible or hidden.
        super.onUserVisible(isVisibleToUser);
        refreshTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
    }

    private void refreshTheme() {
        // topBar is null until onCreateContentView has run, so the tabs are styled only once the
        // view exists; forwarding to storeFragment is checked on its own below.
        if( null != topBar ) {
            ThemeUtil.applyTopBarTheme((BaseActivity) getActivity(), topBar);
            // The VIP theme swaps in its own left and right button selectors and text colour
            // selector, and the other branch uses the matching default set.
            if (ThemeUtil.isVipTheme(getActivity())){
                storeTab.setBackgroundResource(R.drawable.selector_btn_left_vip);
                brandTab.setBackgroundResource(R.drawable.selector_btn_right_vip);
                storeTab.setTextColor(getResources().getColorStateList(R.color.selector_text_white_color_vip));
                brandTab.setTextColor(getResources().getColorStateList(R.color.selector_text_white_color_vip));
            }else{
                storeTab.setBackgroundResource(R.drawable.selector_btn_left);
                brandTab.setBackgroundResource(R.drawable.selector_btn_right);
                storeTab.setTextColor(getResources().getColorStateList(R.color.selector_text_white_color));
                brandTab.setTextColor(getResources().getColorStateList(R.color.selector_text_white_color));
            }
        }

        // storeFragment exists only after the first onPageShow, so an earlier resume or visibility
        // change styles only this fragment's own top bar.
        if( null != storeFragment ) {
            storeFragment.refreshTheme();
        }
    }
}
