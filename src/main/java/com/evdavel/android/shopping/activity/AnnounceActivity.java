/*
 * Hosts two announcement pages in a pager, with subjects at index 0 and one announcement's content
 * at index 1. Swiping is blocked, so pages change only through code: an intent messageId opens the
 * content page directly, goPrevious returns to the list and reloads it, and goBack either steps
 * back or finishes. The title follows the selected page. messageId is held here with public
 * accessors, and the content fragment is given a reference to this activity.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.AnnounceContentFragment;
import com.evdavel.android.shopping.fragment.AnnounceSubjectFragment;
import com.evdavel.android.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 公告界面
 */
public class AnnounceActivity extends BaseActivity {
    private TextView titleText;
    public NoScrollViewPager viewPager;
    private AnnounceContentFragment contentFragment;
    private AnnounceSubjectFragment subjectFragment;
    private ArrayList<Fragment> fragments = null;

    public String messageId;
    /**
     * Read from the intent; a value of 1 makes back finish the screen even from the content page.
     */
    private int pageType = 0;

    @Override
    public ViewPager getViewPager() {
        return getNoScrollViewPager();
    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public NoScrollViewPager getNoScrollViewPager() {
        return viewPager;
    }

    public AnnounceContentFragment getContentFragment() {
        return contentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.announce_layout);
        initTitleBar();
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.newAnnouncement));
        viewPager = (NoScrollViewPager) findViewById(R.id.vPager);
        // The order of the fragments sets the page indexes used everywhere else, subject at 0 and
        // content at 1; setActivity hands the content fragment this screen.
        contentFragment = new AnnounceContentFragment();
        contentFragment.setActivity(this);
        subjectFragment = new AnnounceSubjectFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(subjectFragment);
        fragments.add(contentFragment);
        FragmentManager fm = getSupportFragmentManager();
        AbFragmentPagerAdapter cardAdapter = new AbFragmentPagerAdapter(fm, fragments);
        viewPager.setAdapter(cardAdapter);

        if (getIntent() != null) {
            messageId = getIntent().getStringExtra("messageId");
            pageType = getIntent().getIntExtra("pageType", 0);
        }
        // A non-empty messageId refreshes the content fragment and jumps straight to page 1.
        if (!TextUtils.isEmpty(messageId)) {
            getContentFragment().refresh();
            getNoScrollViewPager().setCurrentItem(1);
        }
        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                goBack();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 gets the new-announcement title and any other page the details title.
                if (arg0 == 0) {
                    titleText.setText(getResources().getString(R.string.newAnnouncement));
                } else {
                    titleText.setText(getResources().getString(R.string.Announcement_details));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Consuming every touch keeps the user from swiping between pages.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void goBack() {
        int index = viewPager.getCurrentItem();
        // Example: on page 1 with pageType 0, back clears the content fragment and returns to page
        // 0; with pageType 1 it finishes at once.
        if (index == 0 || 1 == pageType) {
            finish();
        } else {
            titleText.setText(getResources().getString(R.string.newAnnouncement));
            contentFragment.clear();
            viewPager.setCurrentItem(index - 1);
        }
    }

    /**
     * Steps back one page and reloads the subject list; unlike goBack it never finishes the screen
     * and does not clear the content fragment.
     */
    public void goPrevious() {
        int index = viewPager.getCurrentItem();
        titleText.setText(getResources().getString(R.string.newAnnouncement));
        viewPager.setCurrentItem(index - 1);
        subjectFragment.loadSubjects();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onRefreshData() {

    }
}
