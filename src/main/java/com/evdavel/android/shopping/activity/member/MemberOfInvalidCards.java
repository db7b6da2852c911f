/*
 * Shows the member's invalid cards, fetched once on creation on a worker thread and displayed
 * through a handler. The worker posts message 0, 1 or 3 for cards found, none found or an error,
 * and always follows with message 2 to remove the loading dialog. Without network only message 3
 * is sent, and no dialog is opened. Loaded cards are sorted, with those whose SSV is "0" placed
 * last, before being passed to the adapter.
 */
package com.evdavel.android.shopping.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.CardInvalidListAdapter;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.service.impl.CardServiceImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.SortCardListClass;
import com.evdavel.android.shopping.utils.NetworkDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberOfInvalidCards extends BaseActivity implements View.OnClickListener {

    private ListView invalidCardList;
    private TextView titleText;
    private LinearLayout backButton, emptyLayout;
    private CardInvalidListAdapter adapter = null;
    /**
     * Replaced by the worker's result and read by the handler on message 0. The adapter starts
     * with the initial empty list and receives the sorted list through setCardList.
     */
    private List<Card> invalidCards = new ArrayList<Card>();
    private CardService cardService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mem_card_invalid);
        initService();
        initViews();
        // The service and views must exist before loading, because the handler writes to
        // emptyLayout, invalidCardList and adapter.
        loadInvalidCards();
    }

    private void initService() {
        cardService = CardServiceImpl.getInstance(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);

        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        backButton.setVisibility(View.VISIBLE);

        titleText.setText("已失效集享卡");

        emptyLayout = (LinearLayout) findViewById(R.id.inval_nothing_Layout);
        adapter = new CardInvalidListAdapter(this, invalidCards);
        invalidCardList = (ListView) findViewById(R.id.mem_card_invalid_list);
        invalidCardList.setAdapter(adapter);

        backButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
        }
    }

    private void loadInvalidCards() {
        // A network state of 0 means no connection; message 3 then shows the empty layout and
        // toast without starting a request.
        if(NetworkDetector.getNetworkState(this)!=0){
            showDialog(DIALOG_LOADING);
            // User id and token are read on the UI thread and captured as finals for the worker.
            final String userId = UtilMethod.getUid(this);
            final String sessionId = UtilMethod.getSPToken(this);
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        invalidCards = cardService.getInvalidCards(MemberOfInvalidCards.this, sessionId, userId);
                        // A null result throws inside the try, so the catch posts message 3 before
                        // message 2 closes the dialog.
                        if (invalidCards.size() > 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(3);
                    } finally {
                        // Sent after the result message in every outcome, so the dialog closes
                        // only after the list or the empty layout has been updated.
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        }else{
            handler.sendEmptyMessage(3);
        }

    }

    // 0: cards loaded, 1: no cards, 2: dismiss dialog, 3: no network or loading failed
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    emptyLayout.setVisibility(View.GONE);
                    invalidCardList.setVisibility(View.VISIBLE);
                    // sortCards also reorders invalidCards in place, but the adapter gets the new
                    // list it returns.
                    adapter.setCardList(sortCards(invalidCards));
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    removeDialog(DIALOG_LOADING);
                    break;
                case 1:
                    emptyLayout.setVisibility(View.VISIBLE);
                    invalidCardList.setVisibility(View.GONE);
                    break;
                // Used both for a missing connection and for a failed request, so both show the
                // same network-failure toast.
                case 3:
                    emptyLayout.setVisibility(View.VISIBLE);
                    invalidCardList.setVisibility(View.GONE);
                    Toast toast = Toast.makeText(MemberOfInvalidCards.this, "网络连接失败,请检查网络配置!", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                        break;
                    }
                    VdsAgent.showToast(toast);
                    break;
            }
        }

        ;
    };

    @Override
    public void onRefreshData() {

    }

    // Sorts the cards and moves those with SSV "0" to the end.
    private List<Card> sortCards(List<Card> cards){
        // Sorting first means each partition below keeps the comparator's order.
        Collections.sort(cards, new SortCardListClass());
        List<Card> sortedCards = new ArrayList<Card>();
        List<Card> brca = new ArrayList<Card>();
        List<Card> nobrca = new ArrayList<Card>();
        // Worked example: sorted A with SSV "1", B with "0" and C with no SSV gives A, C, B,
        // because a null or empty SSV falls through to the final else.
        for (Card card : cards) {
            if(!TextUtils.isEmpty(card.getSSV())&&card.getSSV().equals("0")){
                brca.add(card);
            }else if(!TextUtils.isEmpty(card.getSSV())&&card.getSSV().equals("0")){
            }else{
                nobrca.add(card);
            }
        }
        sortedCards.addAll(nobrca);
        sortedCards.addAll(brca);
        return sortedCards;
    }
}
