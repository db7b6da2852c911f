/*
 * Hosts a three-page ViewPager for managing a card PIN. Page 0 changes the PIN, and pages 1 and 2
 * hold the two reset fragments. A radio group moves between page 0 and page 1 and relabels the
 * title's right button, which then calls submitChange on page 0 or goToNextStep on page 1. The
 * intent's card numbers, index and card number are kept in fields and exposed through public
 * getters along with the reset fragments. An intent "tab" value of 2 opens on the reset page and
 * makes back close the screen instead of stepping back a page.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.ChangeCardPasswordFragment;
import com.evdavel.android.shopping.fragment.ResetCardPasswordOneFragment;
import com.evdavel.android.shopping.fragment.ResetCardPasswordTwoFragment;

import java.util.ArrayList;

public class ManageCardPasswordActivity extends BaseActivity {
    private LinearLayout titleLayout;
    private TextView rightTitleText;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * The add order below fixes the page indices: 0 is the change fragment, 1 is reset step one
     * and 2 is reset step two. The right button, goPrevious and onPageSelected all compare
     * currentItem against these numbers.
     */
    private ArrayList<Fragment> fragments = null;
    private ChangeCardPasswordFragment changePasswordFragment;
    private ResetCardPasswordOneFragment resetPasswordOneFragment;
    private ResetCardPasswordTwoFragment resetPasswordTwoFragment;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private String[] cardNos;
    private int index;
    private String cardNo;
    /**
     * A value of 2 selects the reset flow. Any other value, including 0 when the "tab" extra is
     * absent, opens the change page.
     */
    int tabType;

    /**
     * These getters return values assigned in onCreate, so they are null or 0 before it runs.
     */
    public int getIndex() {
        return index;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String[] getCardNos() {
        return cardNos;
    }

    public ResetCardPasswordOneFragment getResetPasswordOneFragment() {
        return resetPasswordOneFragment;
    }

    public ResetCardPasswordTwoFragment getResetPasswordTwoFragment() {
        return resetPasswordTwoFragment;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.reset_card_password_layout);
        titleLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.common_title_layout, null);
        ((TextView) titleLayout.findViewById(R.id.title_text))
                .setText(getResources().getString(R.string.manage_pin));
        rightTitleText = (TextView) titleLayout
                .findViewById(R.id.right_title_text);
        setTitleLayout(titleLayout);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_card_password);
        // This stays null when the intent carries no "cardNoArray", and getCardNos returns it
        // as-is.
        cardNos = getIntent().getStringArrayExtra("cardNoArray");
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // swiping between pages is disabled
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true consumes every touch, so pages move only through setCurrentItem
                // calls.
                return true;
            }
        });
        // getExtras() must be non-null here; an intent without extras makes this line throw.
        index = getIntent().getExtras().getInt("index", 0);
        tabType = getIntent().getExtras().getInt("tab");
        cardNo = getIntent().getExtras().getString("cardNo");
        resetPasswordOneFragment = new ResetCardPasswordOneFragment();
        resetPasswordTwoFragment = new ResetCardPasswordTwoFragment();
        changePasswordFragment = new ChangeCardPasswordFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(changePasswordFragment);
        fragments.add(resetPasswordOneFragment);
        fragments.add(resetPasswordTwoFragment);
        // refreshCaptcha is only called once the fragment reports an activity. Otherwise the
        // refresh waits for onPageSelected(1).
        if (resetPasswordOneFragment.getManageActivity() != null) {
            resetPasswordOneFragment.refreshCaptcha();
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        AbFragmentPagerAdapter pagerAdapter = new AbFragmentPagerAdapter(
                supportFragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                goPrevious();
            }
        });
        titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // Page 2 has no branch, so the right button does nothing on reset step
                        // two.
                        int currentItem = viewPager.getCurrentItem();
                        if (currentItem == 0) {
                            changePasswordFragment.submitChange();
                        } else if (currentItem == 1) {
                            resetPasswordOneFragment.goToNextStep();
                        }
                    }
                });
        checkedListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                VdsAgent.onCheckedChanged(this, radioGroup, checkedId);
                // Any other id, meaning the reset button, goes to page 1, never straight to page
                // 2.
                if (checkedId == R.id.change_password_rg) {
                    viewPager.setCurrentItem(0);
                    rightTitleText.setText(getResources().getString(
                            R.string.sure));
                } else {
                    viewPager.setCurrentItem(1);
                    rightTitleText.setText(getResources().getString(
                            R.string.next_step));
                }
            }
        };
        // The buttons are set before the listener is attached at the end of onCreate, so these
        // setChecked calls do not fire checkedListener. That is why the page and label are set
        // here directly. In the else branch the pager stays on its default page 0.
        if (tabType == 2) {
            viewPager.setCurrentItem(1);
            rightTitleText.setText(getResources().getString(
                    R.string.next_step));
            ((RadioButton) findViewById(R.id.change_password_rg)).setChecked(false);
            ((RadioButton) findViewById(R.id.reset_password_rg)).setChecked(true);
        } else {
            rightTitleText.setText(getResources().getString(R.string.sure));
            ((RadioButton) findViewById(R.id.change_password_rg)).setChecked(true);
            ((RadioButton) findViewById(R.id.reset_password_rg)).setChecked(false);
        }
        radioGroup.setOnCheckedChangeListener(checkedListener);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        goPrevious();
    }

    /**
     * Back steps one page down, so page 2 goes to 1 and page 1 goes to 0, and page 0 finishes.
     * With tabType 2, every page finishes instead.
     */
    private void goPrevious() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0 || tabType == 2) {
            finish();
        } else {
            viewPager.setCurrentItem(--currentItem);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 1 is selected either by the reset radio button or by stepping back from page 2,
            // and each time a fresh captcha is requested. Other pages are ignored.
            switch (position) {
                case 1:
                    if (resetPasswordOneFragment.getManageActivity() != null) {
                        resetPasswordOneFragment.refreshCaptcha();
                    }
                    break;
            }

        }
    }

}
