/*
 * Hosts one message list page inside a ViewPager that cannot be swiped, configured from the
 * "typeBundle" extra. The bundle's "type" selects listUrl and detailUrl, its "title" labels the
 * screen and decides whether the page is a MessageStoreFragment or a SystemMessageFragment, and
 * "cardList" is stored in a public field. Back presses and the title back button both go through
 * selectPreviousPage. onDestroy clears the static titleText and SystemMessageFragment.instance,
 * and onResume takes over any pending message id held in GlobalState.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.MessageStoreFragment;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.dynamic.model.Card;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {
    /**
     * Static, so it is shared across instances: the latest onCreate sets it and any onDestroy
     * nulls it.
     */
    public static TextView titleText;
    private RadioGroup radioGroup;
    private SystemMessageFragment systemMessageFragment;
    private ArrayList<Fragment> fragments = null;    //页卡视图集合
    private ViewPager viewPager;

    private MessageStoreFragment storeMessageFragment;
    /**
     * This default is replaced in onCreate by the bundle's value, which is null when the bundle
     * has no "type".
     */
    public String type = "2";
    public String listUrl = "";
    public String detailUrl = "";
    private String messageId;
    private String title = "";

    public ArrayList<Card> cardList = new ArrayList<Card>();

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_messagecenter);
        initBaseViews();
        // The bundle is dereferenced right away, so starting this screen without a "typeBundle"
        // extra throws.
        Bundle bundle = getIntent().getBundleExtra("typeBundle");
        type = bundle.getString("type");
        title = bundle.getString("title");
        // This is an unchecked cast, and the value is null when the bundle has no "cardList".
        cardList = (ArrayList<Card>) bundle.getSerializable("cardList");
        // This must run after type is read from the bundle, because it branches on that value.
        initTypeUrls();
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(title);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_card_password);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Only one fragment is ever added, so ViewPager clamps a request for page 1 to
                // page 0.
                if (checkedId == R.id.storemessage_btn) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.systemmessage_btn) {
                    viewPager.setCurrentItem(1);
                }
            }
        });


        fragments = new ArrayList<Fragment>();
        // A null or different title selects the system message fragment.
        if ("门店快讯".equals(title)) {
            storeMessageFragment = new MessageStoreFragment();
            fragments.add(storeMessageFragment);
        } else {
            systemMessageFragment = new SystemMessageFragment();
            fragments.add(systemMessageFragment);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        AbFragmentPagerAdapter mPagerAdapter = new AbFragmentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(mPagerAdapter);
        // Swiping is disabled; pages change only programmatically
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectPreviousPage();
            }
        });
    }

    private void initTypeUrls() {
        // Any type other than 2, 4, 5, 7 or 8 leaves both URLs as empty strings.
        if ("2".equals(type)) {
            listUrl = ApiConstants.MESSAGE_LIST_URL_TYPE_2;
            detailUrl = ApiConstants.MESSAGE_DETAIL_URL_TYPE_2;
        }
        else if ("4".equals(type)) {
            listUrl = ApiConstants.MESSAGE_LIST_URL_TYPE_4;
            detailUrl = ApiConstants.MESSAGE_DETAIL_URL_TYPE_4;
        }
        else if ("5".equals(type)) {
            listUrl = ApiConstants.MESSAGE_LIST_URL_TYPE_5;
            detailUrl = ApiConstants.MESSAGE_DETAIL_URL_TYPE_5;
        }
        else if ("7".equals(type)) {
            listUrl = ApiConstants.MESSAGE_LIST_URL_TYPE_7;
            detailUrl = ApiConstants.MESSAGE_DETAIL_URL_TYPE_7;
        }
        else if ("8".equals(type)) {
            listUrl = ApiConstants.MESSAGE_LIST_URL_TYPE_8;
            detailUrl = ApiConstants.MESSAGE_DETAIL_URL_TYPE_8;
        }

    }

    @Override
    public void initData() {

    }

    /**
     * 按下back按钮时调用
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back closes the screen only through finish in
        // selectPreviousPage.
        selectPreviousPage();
        return;
    }

    /**
     * 选择当前页的前一页
     */
    private void selectPreviousPage() {
        // For example, on page 1 back moves to page 0, and on page 0 it finishes. With a single
        // page, it always finishes.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(currentItem - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static references are cleared so that they do not outlive this screen.
        titleText = null;
        // Cleared whichever fragment this screen showed, since the field is static on
        // SystemMessageFragment.
        if (SystemMessageFragment.instance != null) {
            SystemMessageFragment.instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is copied and both globals are reset, so each pending message is taken up by only
        // one resume.
        if (GlobalState.hasPendingMessage) {
            messageId = GlobalState.pendingMessageId;
            GlobalState.pendingMessageId = null;
            GlobalState.hasPendingMessage = false;
        }
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, and data is dereferenced only for 1705 and
        // 1707, which both store the "messageId" extra.
        switch (resultCode) {
            case 1705:
                messageId = data.getStringExtra("messageId");
                break;
            case 1707:
                messageId = data.getStringExtra("messageId");
                break;
            default:

                break;
        }
    }
}
