/*
 * Shared base for the app's activities. onCreate registers the activity with AppManager, locks
 * portrait without a title, hides the soft keyboard, calls the subclass's initFrameWork to build
 * the content, then optionally registers with EventBus; onDestroy undoes the EventBus and
 * AppManager steps. The class also offers toolbar, status bar and SmartRefreshLayout paging
 * helpers, plus a two-press exit. On Android 8.0, activities with a translucent or floating theme
 * go through a reflection path that keeps a fixed orientation off.
 */
package com.solrito.commons.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrito.commons.R;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.callback.RefreshCallBack;
import com.solrito.commons.commonutils.ToastUtils;
import com.solrito.commons.commonwidget.StatusBarCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonActivity extends AppCompatActivity {
    private long mExitTime;//两次返回键退出的时间差
    private boolean mEnableListenKeyboardState = false;//是否需要监听软键盘的状态
    private InputMethodManager imm;
    /**
     * 刷新起始页
     */
    protected int mRefreshPage = 1;
    /**
     * 刷新加载数量
     */
    protected int mRefreshCount = 10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate reads the activity info, so the manifest's fixed orientation
        // has already been replaced with unspecified.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//默认隐藏软键盘
        // Window features must be requested before content is set. So this runs before
        // initFrameWork, where setContentView is called.
        doBeforeSetcontentView();
        initFrameWork(savedInstanceState);
        // Registration comes after the content is built. Sticky events delivered at once on
        // register then find the views ready.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    abstract void initFrameWork(Bundle savedInstanceState);
    private void doBeforeSetcontentView() {
        AppManager.getAppManager().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through the override below, which drops the request on Android 8.0 for translucent
        // or floating windows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorResId 颜色id
     */
    public void setStatusBarColor(int colorResId,int mode) {
        // Mode 0 only sets the color, and mode 1 also calls changeToLightStatusBar. Any other mode
        // does nothing.
        if (mode==0){
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, colorResId), 0);

        }else if (mode==1){
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, colorResId), 0);

            StatusBarCompat.changeToLightStatusBar(this);
        }

    }

    /**
     * Unlike the overload above, this takes a color value rather than a resource id and applies it
     * straight to the given activity's window.
     */
    public void setStatusBarColor(int color, Activity activity) {
        activity.getWindow().setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color, Activity activity) {
        activity.getWindow().setNavigationBarColor(color);
    }
    /**
     * @describe 头部沉浸式
     */
    protected void setTranslanteBar() {
        StatusBarCompat.translucentStatusBar(this);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. Returns 0 when the lookup finds
     * nothing, because getIdentifier then returns 0.
     */
    protected int getStatusBarHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    protected void setJumpButtonTopMargin(ViewGroup button) {
        // The cast requires the button to sit in a RelativeLayout; its top margin becomes the
        // status bar height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight();
        button.setLayoutParams(layoutParams);
    }

    protected void setTitleBar(String title, View.OnClickListener onClickListener) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Returns quietly when the layout has no common toolbar. An empty or null title leaves the
        // current title text in place.
        if (toolbar == null) return;
        if(!TextUtils.isEmpty(title)) {
            TextView toolbarTitle = (TextView) findViewById(R.id.common_toolBar_title);
            toolbarTitle.setText(title);
        }
        toolbar.setNavigationIcon(R.drawable.toolbar_left);
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    protected void setTitleBar(String title, View.OnClickListener onClickListener, boolean hasTitle, String subTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar == null) return;
        if(!TextUtils.isEmpty(title)) {
            TextView toolbarTitle = (TextView) findViewById(R.id.common_toolBar_title);
            toolbarTitle.setText(title);
        }
        // The right text view is only made visible when hasTitle is true and is never hidden here.
        // A false value leaves it as the layout set it.
        TextView btnRight = (TextView) findViewById(R.id.common_toolBar_text_right);
        if (hasTitle) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(subTitle);
        }
        toolbar.setNavigationIcon(R.drawable.toolbar_left);
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    protected void setTitleTextColor(int color){
        TextView tvTitle=findViewById(R.id.common_toolBar_title);
        tvTitle.setTextColor(color);
    }
    protected void setRightTitleTextColor(int color){
        TextView tvTitle=findViewById(R.id.common_toolBar_text_right);
        tvTitle.setTextColor(color);
    }
    protected void setTitleTextSize(float titleSize){
        TextView tvTitle=findViewById(R.id.common_toolBar_title);
        tvTitle.setTextSize(titleSize);
    }

    protected void setMiddleTextStyle(Typeface typeface){
        TextView tvTitle=findViewById(R.id.common_toolBar_title);
        tvTitle.setTypeface(typeface);
    }

    /**
     * Pages start at mRefreshPage 1. Pull-down resets the page to 1 and passes type 1; load-more
     * increments the page first and passes type 2. For example, two load-mores after a refresh ask
     * for page 3 with mRefreshCount 10 items.
     */
    protected void setRefresh(SmartRefreshLayout mSwipeRefreshLayout, RefreshCallBack callBack) {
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

    protected void setFinishRefresh(SmartRefreshLayout mSwipeRefreshLayout, boolean isLoadMore) {
        // Ends whichever of refresh or load-more is running, then sets whether load-more stays
        // allowed. For example, pass false once the last page has arrived.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.getState() == RefreshState.Refreshing) {
            mSwipeRefreshLayout.finishRefresh();
        } else if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.getState() == RefreshState.Loading) {
            mSwipeRefreshLayout.finishLoadMore();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnableLoadMore(isLoadMore);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEnableListenKeyboardState) {
            addKeyboardStateListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeKeyBoardStateListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate. isRegisterEventBus must return the same value for
        // the whole life of the activity, or the unregister does not match.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        AppManager.getAppManager().removeActivity(this);

    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }
    protected void showToast(int msg) {
        ToastUtils.showToast(msg);
    }


    /**
     * Both handlers drop null events before calling the protected hooks, which do nothing unless
     * overridden. At registration the sticky handler also receives the last posted sticky EventT.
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

    public void oDoubleCheck() {
        // mExitTime starts at 0, so the first press shows the prompt and records the time. A press
        // within 2000 ms of that exits. For example, presses at 0 and 1500 ms exit; presses at 0
        // and 2500 ms prompt twice.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    public void exitApp() {
        AppManager.getAppManager().AppExit(this, false);
    }

    /**=========================================================软键盘状态处理=========================================================*/

    public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {

    }

    private ViewTreeObserver.OnGlobalLayoutListener onKeyboardStateChangedListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        int mScreenHeight = 0;
        boolean isCurrentActive = false;

        private int getScreenHeight() {
            if (mScreenHeight > 0) {
                return mScreenHeight;
            }
            Point point = new Point();
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(point);
            mScreenHeight = point.y;
            return mScreenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            int heightDifference = screenHeight - r.bottom;

            //高度差大于屏幕高度的四分之一时认为软键盘弹起
            boolean active = Math.abs(heightDifference) > screenHeight / 4;
            if (isCurrentActive != active) {
                isCurrentActive = active;
                onKeyboardStateChanged(active, heightDifference);
            }
        }
    };

    private void addKeyboardStateListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    private void removeKeyBoardStateListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onKeyboardStateChangedListener);
    }

    // Android 8.0 上透明或浮动窗口的Activity的屏幕方向处理

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array by reflection and asks the
            // hidden ActivityInfo.isTranslucentOrFloating about this theme. Any failure is printed
            // and treated as false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Overwrites the orientation in the activity's own ActivityInfo and returns whether
            // that worked; onCreate ignores the result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Reached both from onCreate, through doBeforeSetcontentView, and from subclasses. Each
        // call repeats the reflective theme check.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // 此情况下不设置屏幕方向
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftInputFromWindow() {
        try {
            // Uses the focused view's window token. With no focused view, the call throws, the
            // exception is caught, and nothing is hidden.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
