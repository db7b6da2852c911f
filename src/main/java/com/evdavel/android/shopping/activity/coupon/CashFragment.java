/*
 * Shows the cash coupon list and refreshes it on pull-down. initData takes the card list from the
 * running CouponActivity when there is one, and initViews binds that same list to the adapter.
 * onRefresh allows one refresh at a time, guarded by canRefresh. fetchCards loads cards on a
 * worker thread, then swaps them into the shared list through refreshHandler and sends message 0,
 * or sends message 1 on failure. Both handler cases record the refresh time, stop the pull header
 * and allow the next refresh.
 */
package com.evdavel.android.shopping.activity.coupon;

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
import com.evdavel.android.shopping.adapter.MemberCenterCasCouponListAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金券
 */
@Instrumented
public class CashFragment extends Fragment implements View.OnClickListener, YListView.OnXListViewListener {
    private LinearLayout noNetLayout;
    private LinearLayout emptyLayout;
    private TextView tipText;
    private TextView usedText;
    private YListView couponList;

    /**
     * After the first run this holds the stored marker "isFirstCouponRefresh"; before that it
     * holds whatever the preference helper returns for a missing key.
     */
    private String isFirstRefresh;
    /**
     * False while a fetch is in flight. Each handler case sets it back to true.
     */
    private boolean canRefresh = true;

    private View rootView = null;

    private PreferenceHelper prefs;

    private MemberCenterCasCouponListAdapter adapter;
    private MemberStringCodeBussiness cardService;

    /**
     * Replaced in initData by CouponActivity's list when that activity is running, so the fragment
     * and the activity then share one list object.
     */
    private List<Card> cardList = new ArrayList<Card>();

    /**
     * Runs on the main thread. fetchCards posts here from its worker thread, so all view and list
     * updates happen here.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 刷新成功
                    // An empty result after a refresh shows the empty layout instead of the list.
                    if (adapter.getBeans().size() > 0) { // 显示数据
                        couponList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // 刷新数据
                        adapter.setBeans(adapter.getBeans());
                        adapter.notifyDataSetChanged();
                        // 将刷新时间保存本地
                        prefs.put("refreshCouponTime", DateUtils.getCurrentTime()
                                .split(" ")[1]);
                    } else { // 显示提示
                        couponList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    couponList.setRefreshTime(prefs.getString("refreshCouponTime"));
                    // The pull header must be stopped on both outcomes, or it stays in its
                    // refreshing state.
                    couponList.stopRefresh();
                    canRefresh = true;
                    break;
                // Also reached when there is no network, when the request fails and when the server
                // returns an empty list. In each case the current list stays on screen.
                case 1: // 刷新失败
                    Toast toast = Toast.makeText(rootView.getContext(),
                            R.string.login_fail, 1000);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                    couponList.setRefreshTime(prefs.getString("refreshCouponTime"));
                    couponList.stopRefresh();
                    canRefresh = true;
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cash_cou, container, false);
        initData();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // A network state of 0 means no connection. This check runs on every resume, independent
        // of any refresh.
        if (NetworkDetector.getNetworkState(getActivity()) != 0) {
            noNetLayout.setVisibility(View.GONE);

        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        // With no running CouponActivity, the fragment keeps its own empty list.
        if (CouponActivity.instance != null) {
            cardList = CouponActivity.instance.cardList;
        }
        cardService = MemberStringCodeBussinessImpl.getIntancer();
        prefs = PreferenceHelper.getInstance(getActivity());
        isFirstRefresh = prefs.getString("isFirstCouponRefresh");

    }

    private void initViews() {
        usedText = (TextView) rootView.findViewById(R.id.usedText);
        tipText = (TextView) rootView.findViewById(R.id.tishiTx);
        tipText.setText("亲，你还没有现金券哦！");
        adapter = new MemberCenterCasCouponListAdapter(getActivity(), cardList);
        couponList = (YListView) rootView.findViewById(R.id.cash_coupon_list);
        couponList.setAdapter(adapter);
        couponList.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled; onLoadMore is never needed.
        couponList.setPullLoadEnable(false, true);
        couponList.setXListViewListener(this);
        couponList.headerView.reset();
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.cash_no_net_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.cash_nothing_Layout);

        // 是否显示列表
        if (adapter.getBeans().size() > 0) {
            couponList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            couponList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // 判断是否首次刷新
        if ("isFirstCouponRefresh".equals(isFirstRefresh)) { // 不是第一次刷新
            couponList.setRefreshTime(prefs.getString("refreshCouponTime"));
        } else { // 第一次刷新
            couponList.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            prefs.put("refreshCouponTime", DateUtils.getCurrentTime().split(" ")[1]);
            prefs.put("isFirstCouponRefresh", "isFirstCouponRefresh");
        }

        usedText.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // While a fetch is running, further pulls are ignored.
        if (canRefresh) { // 不能重复刷新
            if (NetworkDetector.getNetworkState(getActivity()) != 0) { // 有网络
                canRefresh = false;
                noNetLayout.setVisibility(View.GONE);
                fetchCards();

            } else { // 无网络
                noNetLayout.setVisibility(View.VISIBLE);
                // Sends message 1 so the pull header stops and the failure toast shows, even
                // though no request was made.
                refreshHandler.sendEmptyMessage(1);
            }
        }
    }

    private void fetchCards() {
        // Phone and token are read on the calling thread before the worker starts.
        final String phoneNo = UtilMethod.getSPPhone((BaseActivity) getActivity());
        // Read before the worker starts, so the thread only captures final strings.
        final String accessToken = UtilMethod.getSPToken((BaseActivity) getActivity());
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Runs the network call on the worker thread. Any exception is caught below
                    // and reported as message 1.
                    ArrayList<Card> list = cardService.getCardListToHttps((BaseActivity) getActivity(), phoneNo, accessToken, SharedPreferenceUtil.getInstance(getActivity()));
                    if (list != null && list.size() > 0) {
                        // The post is queued on the main thread before message 0, so the swap runs
                        // first and case 0 sees the new cards.
                        refreshHandler.post(new Runnable() {
                            public void run() {
                                // The adapter's beans are cardList itself, so they are cleared
                                // before the new cards go in.
                                adapter.getBeans().clear();
                                cardList.clear();
                                cardList.addAll(list);
                                adapter.setBeans(cardList);
                            }
                        });
                        refreshHandler.sendEmptyMessage(0);

                    } else {
                        // A null or empty list counts as a failure, so the old cards stay on
                        // screen.
                        refreshHandler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    refreshHandler.sendEmptyMessage(1);
                }
            }

            ;
        }.start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.usedText:
                Intent intent = new Intent(getActivity(), CouponUsedActivity.class);
                // The "C" type tells the used-coupon screen which coupons to show.
                intent.putExtra("couponType", "C");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lifecycle and visibility changes are forwarded to the analytics agent alongside the
        // normal fragment calls.
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
