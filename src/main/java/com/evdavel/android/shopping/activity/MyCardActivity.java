/*
 * Hosts a two-page ViewPager for the user's cards, with MyCardListFragment on page 0 and
 * MyCardDetailFragment on page 1, both built in onCreate. The card list comes in the launching
 * intent under "cardList" and is kept in cards. It is then copied into sortedCards in this order:
 * the stored default card, then cards whose SSV is not "0", then cards whose SSV is "0". loadCards
 * refetches the list on a background thread and hands it to the main-thread handler, which
 * rebuilds sortedCards and refreshes the list page. Leaving from page 0 returns sortedCards with
 * result code 9, while results from child screens either forward a chosen card (code 5) or replace
 * the list (code 1001).
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.CardListListener;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.MyCardDetailFragment;
import com.evdavel.android.shopping.fragment.MyCardListFragment;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.User;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.service.impl.CardServiceImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.CardSortComparator;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * “我的卡”的Activity
 */

public class MyCardActivity extends BaseActivity implements CardListListener {
    private MyCardDetailFragment detailFragment;
    private MyCardListFragment listFragment;
    /**
     * Set in onCreate only when empty, so the first live instance is kept until its own onDestroy
     * clears it; the handler's dismiss step checks it.
     */
    public static MyCardActivity instance = null;
    private int cardPosition;
    private ArrayList<Fragment> fragments = null;
    private ViewPager pager;
    public int type = 0;
    private User user;
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Written by the loader thread and read by the handler after message 0, so the handler only
     * copies a list the thread has finished assigning.
     */
    private List<Card> fetchedCards = new ArrayList<Card>();
    /**
     * Ordered copy of cards that the fragments read through getSortedCards and that goBack returns
     * to the caller.
     */
    private List<Card> sortedCards = new ArrayList<Card>();
    /**
     * The field starts true, but onCreate replaces it with the intent extra, which defaults to
     * false.
     */
    public boolean toJiXiang = true;
    private CardService cardService = null;
    private boolean activationFlag = false;

    public MyCardDetailFragment getDetailFragment() {
        return detailFragment;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public List<Card> getSortedCards() {
        return sortedCards;
    }

    @Override
    public ViewPager getPager() {
        return pager;
    }

    public boolean isActivationFlag() {
        return activationFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.login);
        initTitleBar();

        // A second MyCardActivity created while one is alive does not replace the static
        // reference.
        if (instance == null)
            instance = this;
        cardService = CardServiceImpl.getInstance(this);
        type = getIntent().getIntExtra("type", 0);
        toJiXiang = getIntent().getBooleanExtra("isToJiXiang", false);
        activationFlag = getIntent().getBooleanExtra("isFlagActivation", false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Replaces the empty initial list with the caller's cards, then orders them before the
            // fragments are created, so the fragments see the sorted list from the start.
            cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cardList");
            updateSortedCards();
        }

        pager = (ViewPager) findViewById(R.id.vPager);
        // Returning false lets the ViewPager go on handling the touch, so swiping between pages
        // still works.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        user = ((ShoppingApplication) this.getApplication()).getUser();
        detailFragment = new MyCardDetailFragment();
        listFragment = new MyCardListFragment();

        // Page order matters: goBack treats index 0 as the list, and PageChangeListener treats
        // index 1 as the detail.
        fragments = new ArrayList<Fragment>();
        fragments.add(listFragment);
        fragments.add(detailFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();

        AbFragmentPagerAdapter myPagerAdapter = new AbFragmentPagerAdapter(
                fragmentManager, fragments);
        pager.setAdapter(myPagerAdapter);

        getLeftTitleButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                goBack();
            }
        });
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Does nothing when cards is empty, so sortedCards then keeps whatever it held before.
     */
    private void updateSortedCards() {
        if (cards.size() > 0) {
            sortedCards.clear();
            // The default card number is read from the "defcardno" preference, the key the detail
            // screen writes when the user sets a default card; null means no default exists.
            ArrayList<Card> cards = sortCards(UtilMethod.getStringSP(this, "defcardno", null));
            sortedCards.addAll(cards);
        }
    }

    /**
     * Sorts cards in place with CardSortComparator and then splits it into three groups that keep
     * that order. Example: sorted [A(SSV "0"), B(SSV ""), C(SSV "1")] with default C gives [C, B,
     * A].
     */
    private ArrayList<Card> sortCards(String cardNo) {
        Collections.sort(cards, new CardSortComparator());

        ArrayList<Card> allCards = new ArrayList<Card>();
        ArrayList<Card> notSubCards = new ArrayList<Card>();
        ArrayList<Card> subCards = new ArrayList<Card>();

        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            if (cardNo != null && card.getCardNo().equals(cardNo)) {
                // Inserting at index 0 puts the default card ahead of everything; if several cards
                // share that number, the later ones end up first.
                allCards.add(0, card);
            } else if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
                notSubCards.add(card);
            } else if (!TextUtils.isEmpty(card.getSSV())&&card.getSSV().equals("0")) {
            }else {
                subCards.add(card);
            }
        }
        // Cards whose SSV is not "0" (empty included) come before cards whose SSV is "0".
        allCards.addAll(subCards);
        allCards.addAll(notSubCards);

        return allCards;

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int postion) {
            switch (postion) {
                case 1:
                    // Asks for a fresh balance only once the detail fragment is attached, each
                    // time page 1 is selected.
                    if (detailFragment.getHostActivity() != null) {
                        detailFragment.requestOverage(true);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Back from the detail page steps to the list page; back from the list page ends the activity
     * and hands the current order back.
     */
    public void goBack() {
        int current = pager.getCurrentItem();
        if (current == 0) {
            Intent intent = new Intent();
            intent.putExtra("cardList", (Serializable) sortedCards);
            // Result code 9 carries the sorted list under "cardList" so the caller can pick up
            // reordering or refreshed data.
            setResult(9, intent);
            finish();
        } else {
            pager.setCurrentItem(current - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Code 5 forwards the chosen card and its memberId unchanged to this activity's caller
            // and closes.
            if (resultCode == 5) {
                Intent intent = new Intent();
                intent.putExtra("card", (Card) data.getSerializableExtra("card"));
                intent.putExtra("memberId", data.getStringExtra("memberId"));
                setResult(5, intent);
                finish();
            } else if (resultCode == 1001) {
                cards = (ArrayList<Card>) data.getExtras().getSerializable("cardList");
                updateSortedCards();
                pager.setCurrentItem(0);
                if (listFragment != null) {
                    listFragment.refreshList();
                }
            }
        }
    }

    /**
     * Callback from CardListListener: rebinds the detail page to the current card and redraws the
     * list.
     */
    @Override
    public void refreshCards() {

        if (detailFragment != null) {
            detailFragment.bindCard();
        }
        if (listFragment != null) {
            listFragment.refreshList();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference only if it still points to this activity, so a newer live
        // instance is not cleared.
        if (instance == this) {
            instance = null;
        }
    }

    public void loadCards(final String cardNo) {
        final String token = UtilMethod.getSPToken(this);
        final String phoneNo = UtilMethod.getSPPhone(this);
        // A network state of 0 means no connection; in that case only the error toast (message 1)
        // is shown, and no dialog is opened.
        if (NetworkDetector.getNetworkState(this) != 0) {
            showDialog(0);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The query runs off the main thread, and the UI is touched only through
                        // handler messages.
                        fetchedCards = (ArrayList<Card>) cardService.queryCards(MyCardActivity.this, phoneNo, cardNo, token);
                        if (fetchedCards != null && fetchedCards.size() > 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Message 2 is posted in every outcome, including exceptions, so dialog 0
                        // is always dismissed. Because messages are handled in order, a message 0
                        // posted earlier updates the list first.
                        handler.sendEmptyMessage(2);
                    }
                }

            }.start();
        } else {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Copies the fetched cards into the existing cards list rather than replacing it,
                // then re-sorts and redraws the list fragment.
                case 0:
                    cards.clear();
                    cards.addAll(fetchedCards);
                    updateSortedCards();
                    if (listFragment != null) {
                        listFragment.refreshList();
                    }
                    break;
                case 1:
                    Toast.makeText(MyCardActivity.this, R.string.net_errors_message, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Dismisses the dialog only while some MyCardActivity is registered as the
                    // live instance.
                    if (MyCardActivity.instance != null)
                        removeDialog(0);
                    break;
            }

        }
    };

}
