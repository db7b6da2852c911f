/*
 * Shows the signed-in member's product coupons in a pull-to-refresh list, loading them over the
 * network in two chained background steps. A card fetch runs first and, whether it succeeds with
 * message 0 or throws, is followed by a coupon fetch. The coupon fetch posts message 2 on success
 * or message 1 on failure. The handler then updates the list, the empty and no-network layouts,
 * the loading dialog and the stored refresh time. The canRefresh flag blocks a second pull until
 * one of those messages clears it. The first load reuses the host CouponActivity's card list when
 * one is available and no refresh is flagged.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.MemberCenterProCouponListAdapter;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ProductFragment extends Fragment implements View.OnClickListener,
        YListView.OnXListViewListener {
    private View rootView = null;
    /**
     * Cleared when a pull refresh starts a load and set back only by handler messages 1 and 2, so
     * pulls made while a load is running are ignored.
     */
    private boolean canRefresh = true;

    private LinearLayout noNetLayout, emptyLayout;
    private TextView usedTextView, tipText;
    private YListView couponListView;
    /**
     * The list the adapter was built with; initList may rebind this field to
     * CouponActivity.instance.cardList, and message 2 refills it from fetchedCards.
     */
    private List<Card> cards = new ArrayList<Card>();
    private List<Coupon> coupons = new ArrayList<Coupon>();
    /**
     * Written by the card-loading thread and read by the handler when message 2 arrives; a null or
     * empty result leaves cards as they were.
     */
    private ArrayList<Card> fetchedCards = new ArrayList<Card>();
    private MemberCenterProCouponListAdapter couponAdapter;
    private MemberStringCodeBussiness couponManager;
    private PreferenceHelper preferences;
    /**
     * Equals "isFirstCouponRefresh" once an earlier view creation has already saved a refresh time
     * to preferences.
     */
    private String firstRefreshFlag;
    /**
     * Used to show and dismiss the loading dialog and to read the stored phone and token; it is
     * nulled in onDetach, so handler messages that arrive later skip the dialog.
     */
    private BaseActivity hostActivity;

    /**
     * The framework re-creates fragments through this empty constructor; hostActivity is then
     * filled in by onAttach, which also overwrites any value set by the other constructor.
     */
    public ProductFragment() {

    }

    public ProductFragment(CouponActivity hostActivity) {
        super();
        this.hostActivity = hostActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.product_cou, container, false);
        // The order matters: initViews needs rootView, and initList uses the views from initViews
        // and the manager and preferences from initData.
        initData();
        initViews();
        initList();
        return rootView;
    }

    private void initData() {
        couponManager = MemberStringCodeBussinessImpl.getIntancer();
        preferences = PreferenceHelper.getInstance(getActivity());
        firstRefreshFlag = preferences.getString("isFirstCouponRefresh");
    }

    private void initViews() {
        usedTextView = (TextView) rootView.findViewById(R.id.usedText);

        tipText = (TextView) rootView.findViewById(R.id.tishiTx);
        tipText.setText("亲，你还没有商品券哦！");

        noNetLayout = (LinearLayout) rootView
                .findViewById(R.id.pro_no_net_layout);
        emptyLayout = (LinearLayout) rootView
                .findViewById(R.id.pro_nothing_Layout);

        usedTextView.setOnClickListener(this);
    }

    private void initList() {
        couponAdapter = new MemberCenterProCouponListAdapter(getActivity(), cards);
        couponListView = (YListView) rootView
                .findViewById(R.id.pro_coupon_list);
        couponListView.setAdapter(couponAdapter);
        // Only pull-to-refresh is enabled, which is why onLoadMore can stay empty.
        couponListView.setPullRefreshEnable(true);
        couponListView.setPullLoadEnable(false, true);
        couponListView.setXListViewListener(this);
        couponListView.headerView.reset();

        couponListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // The marker is written on the first view creation, so later creations show the saved time
        // instead of resetting it. The time saved is the second space-separated part of
        // DateUtils.getCurrentTime().
        if ("isFirstCouponRefresh".equals(firstRefreshFlag)) {
            couponListView.setRefreshTime(preferences.getString("refreshCouponTime"));
        } else {
            couponListView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            preferences.putString("refreshCouponTime", DateUtils.getCurrentTime().split(" ")[1]);
            preferences.putString("isFirstCouponRefresh", "isFirstCouponRefresh");
        }

        // Chooses the first load. With a host instance, no refresh flagged and non-empty cards,
        // the card request is skipped and coupons are fetched directly. Every other case fetches
        // cards first, with the loading dialog shown.
        if (CouponActivity.instance != null) {
            cards = CouponActivity.instance.cardList;
            if (CouponActivity.refreshFlag) {
                loadCards(true);
            } else {
                if (cards != null && cards.size() > 0) {
                    loadCoupons();
                } else {
                    loadCards(true);
                }
            }
        } else {
            loadCards(true);
        }
    }

    @Override
    public void onRefresh() {
        if (canRefresh) {
            // A state of 0 means no network: the no-network layout is shown, and message 1 stops
            // the refresh header and resets canRefresh without any request.
            if (NetworkDetector.getNetworkState(getActivity()) != 0) {
                canRefresh = false;
                noNetLayout.setVisibility(View.GONE);
                loadCards(false);
            } else {
                noNetLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Phone and token are read on the calling thread before the worker starts. Success posts
     * message 0, and the handler then starts loadCoupons. An exception calls loadCoupons directly
     * from the worker, so coupons are requested either way.
     */
    public void loadCards(boolean isProgressShow) {
        final String phoneNo = UtilMethod.getSPPhone(hostActivity);
        final String sessionId = UtilMethod.getSPToken(hostActivity);
        if (isProgressShow && hostActivity != null) {
            hostActivity.showLoadingDialog();
        }
        new Thread() {
            public void run() {
                super.run();
                try {
                    fetchedCards.clear();
                    fetchedCards = couponManager.getCardListToHttps(
                            (BaseActivity) getActivity(), phoneNo, sessionId,
                            SharedPreferenceUtil.getInstance(getActivity()));
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadCoupons();
                }
            }

        }.start();
    }

    /**
     * Skipped entirely when the fragment is not added to an activity, in which case no message 1
     * or 2 follows.
     */
    public void loadCoupons() {
        if (isAdded()) {
            final String sessionId = UtilMethod.getSPToken(hostActivity);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The worker replaces coupons, and the handler reads it after message 2.
                        coupons = couponManager.getInterestListToHttps(
                                (BaseActivity) getActivity(), sessionId,
                                SharedPreferenceUtil.getInstance(getActivity()));
                        handler.sendEmptyMessage(2);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }

    // 0: cards loaded, 1: failure, 2: coupons loaded
    Handler handler = new Handler() {
        // The Handler was built without a Looper argument, so messages run on the looper of the
        // thread that constructed the fragment, not on the worker threads that post them.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (hostActivity != null) {
                        hostActivity.dismissLoadingDialog();
                    }
                    couponListView.stopRefresh();
                    // Cards are replaced only when the card fetch returned some; otherwise the
                    // previous cards are shown again alongside the new coupons.
                    if (fetchedCards != null && fetchedCards.size() > 0) {
                        cards.clear();
                        cards.addAll(fetchedCards);
                        couponAdapter.getBeans().clear();
                    }

                    // The coupons, when there are any, are shown as a trailing Card of their own,
                    // after the member cards.
                    List<Card> shownCards = new ArrayList<Card>(cards);
                    Card card = new Card();
                    card.setCouponList(coupons);
                    // For example, 2 member cards and 3 coupons give 3 beans. 0 cards and 0
                    // coupons give 0 beans, and the empty layout is shown below.
                    if (coupons != null && coupons.size() > 0) {
                        shownCards.add(card);
                    }
                    couponAdapter.setBeans(shownCards);

                    couponAdapter.notifyDataSetChanged();
                    couponListView.setRefreshTime(preferences.getString("refreshCouponTime"));
                    couponListView.stopRefresh();
                    canRefresh = true;
                    // The current time is saved as the refresh time only when something is shown,
                    // so an empty result keeps the previous time.
                    if (couponAdapter.getBeans().size() > 0) {
                        couponListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        preferences.putString("refreshCouponTime", DateUtils.getCurrentTime()
                                .split(" ")[1]);
                        couponListView.setRefreshTime(preferences.getString("refreshCouponTime"));
                    } else {
                        couponListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (hostActivity != null) {
                        hostActivity.dismissLoadingDialog();
                    }
                    // Reached when the coupon request fails or a pull is made without network, and
                    // both show the login_fail string.
                    Toast toast = Toast.makeText(getActivity(), R.string.login_fail, Toast.LENGTH_SHORT);
                    // For any non-null Toast this check is false, so the toast is shown through
                    // VdsAgent.
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    couponListView.setRefreshTime(preferences.getString("refreshCouponTime"));
                    couponListView.stopRefresh();
                    canRefresh = true;
                    break;
                case 0:
                    // Runs here on the handler's thread and chains the coupon request after a
                    // successful card fetch.
                    loadCoupons();
                    break;
                default:
                    break;
            }
        }

        ;

    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.usedText:
                Intent intent = new Intent(getActivity(), CouponUsedActivity.class);
                intent.putExtra("couponType", "P");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Connectivity is rechecked on every resume, so the no-network layout matches the current
        // state even without a pull.
        if (NetworkDetector.getNetworkState(getActivity()) != 0) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This and the remaining lifecycle overrides only forward the event to VdsAgent alongside the
     * framework call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
