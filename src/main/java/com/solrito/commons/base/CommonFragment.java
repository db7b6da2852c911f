/*
 * Shared base for the app's fragments, with the same paging, status bar, toast, keyboard-hiding
 * and EventBus hooks as CommonActivity. When isRegisterEventBus returns true, the fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroy. onViewCreated also
 * fetches the input method manager that hideSoftInputFromWindow needs, and sets the host window to
 * hide the soft keyboard.
 */
package com.solrito.commons.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.callback.RefreshCallBack;
import com.solrito.commons.commonutils.ToastUtils;
import com.solrito.commons.commonwidget.StatusBarCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonFragment extends Fragment {

    protected int mRefreshPage = 1;
    protected int mRefreshCount = 10;
    private InputMethodManager imm;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        // Needs an attached activity. imm stays null until the first view is created, and the
        // catch in hideSoftInputFromWindow covers a call made before then.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//默认隐藏软键盘
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Same paging as CommonActivity.setRefresh: refresh resets mRefreshPage to 1 with type 1, and
     * load-more increments it first with type 2. For example, one load-more after a refresh asks
     * for page 2.
     */
    public void setRefresh(SmartRefreshLayout mSwipeRefreshLayout, RefreshCallBack callBack) {
        mSwipeRefreshLayout.setEnableOverScrollDrag(true)//打开越界回弹，默认为false(关闭状态)
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        mRefreshPage++;
                        callBack.getRefreshDate(2, mRefreshPage, mRefreshCount);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        mRefreshPage = 1;
                        callBack.getRefreshDate(1, mRefreshPage, mRefreshCount);
                    }
                });
    }

    /**
     * Unlike the activity version, this dereferences the layout without a null check, so the
     * caller must pass one. It ends the running refresh or load-more, then allows further
     * load-more only when isLoadMore is true.
     */
    protected void setFinishRefresh(SmartRefreshLayout mSwipeRefreshLayout, boolean isLoadMore) {
        if (mSwipeRefreshLayout.getState() == RefreshState.Refreshing) {
            mSwipeRefreshLayout.finishRefresh();
        } else if (mSwipeRefreshLayout.getState() == RefreshState.Loading) {
            mSwipeRefreshLayout.finishLoadMore();
        }
        mSwipeRefreshLayout.setEnableLoadMore(isLoadMore);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorResId 颜色id
     */
    public void setStatusBarColor(int colorResId) {
        // requireContext throws when the fragment is not attached. This version always calls
        // changeToLightStatusBar after setting the color, where the activity version chooses by
        // mode.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(requireContext(), colorResId), 0);
        StatusBarCompat.changeToLightStatusBar(getActivity());
    }

    public void setStatusBarColorInFragment() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    public void setStatusBarColorToLight() {
        StatusBarCompat.translucentStatusBar(getActivity(), true);
        StatusBarCompat.changeToLightStatusBar(getActivity());
    }

    protected void hideSoftInputFromWindow() {
        try {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }
    protected void showToast(int msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Null events are dropped, and the hooks below do nothing unless overridden. At registration
     * the sticky handler also receives the latest sticky EventT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventT eventT) {
        if (eventT != null) {
            receiveEvent(eventT);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(EventT eventT) {
        if (eventT != null) {
            receiveStickyEvent(eventT);
        }
    }

    protected void receiveEvent(EventT eventT) {
    }

    protected void receiveStickyEvent(EventT eventT) {
    }

    /**
     * Returns 0 when the platform's status_bar_height dimension is not found.
     */
    protected int getStatusBarHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

}
