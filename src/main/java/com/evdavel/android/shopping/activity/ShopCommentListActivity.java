/*
 * Shows every comment for one store: a header with the store name, address, rating and comment
 * count, above a pull-to-refresh list that loads more pages. loadComments sends one page request
 * to STORE_COMMENT_LIST. Its callbacks only post a Message to the main-thread handler: 0 for a
 * first page, 1 for an appended page, -1 for an error. The handler updates the views and always
 * ends with resetLoadState. pageNo is shared by these steps: onLoadMore raises it before a
 * request, and failure paths lower it again. The canRefresh and canLoadMore flags stop a second
 * pull while a request is still pending.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.CommentListAdapter;
import com.evdavel.android.shopping.model.CommentListBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全部评价
 * 
 */
public class ShopCommentListActivity extends BaseActivity implements View.OnClickListener, YListView.OnXListViewListener
{
    private LinearLayout leftTitleBtn, rightTitleBtn, nullLayout;
    private View headView;
    private TextView titleText, rightTitleText;

    private TextView shopNameText, shopAddressText, appraiseCountText;
    private ImageView appraiseValueImg, merchantImg;

    private YListView commentListView;
    private CommentListAdapter adapter;

    private String storeId;
    private String storeName;
    /**
     * One-based page index sent as "pageNo". It is reset to 1 for any first-page load and raised
     * only by onLoadMore.
     */
    private int pageNo = 1;
    private String merchantName = "";
    /**
     * Sent as a string parameter. The list's updateLoadMore calls use the literal 10 as the page
     * size, so the two must change together.
     */
    private String pageSize = "10";
    /**
     * appraiseList holds only the page most recently received, while displayList collects every
     * page shown so far and is what the adapter renders.
     */
    private ArrayList<CommentListBean.AppraiseList> appraiseList = new ArrayList<CommentListBean.AppraiseList>();
    private ArrayList<CommentListBean.AppraiseList> displayList = new ArrayList<CommentListBean.AppraiseList>();
    /**
     * Cleared when a pull starts and set back to true by resetLoadState, so a second refresh or
     * load-more is ignored until the current one finishes.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;

    public PreferenceHelper preferences;
    /**
     * Holds the stored marker that tells initViews whether a refresh time was already saved on an
     * earlier run.
     */
    private String refreshFlag;
    public final static int RESULT_ADD_COMMENT_SUCCESS = 1001;
    public boolean needReload = false; // 为true时在onResume中重新加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shopcommentlist);
        // Filled only when empty and cleared in onDestroy, so it points at the first live
        // instance.
        if (instance == null) {
            instance = this;
        }
        initIntentData();
        initViews();
        loadComments(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging and both flags are reset before reloading, so state left over from an earlier
        // load-more cannot skew the fresh first page.
        if (needReload) {
            pageNo = 1;
            canLoadMore = true;
            needReload = false;
            canRefresh = true;
            loadComments(true, false);
        }
    }

    private void initIntentData() {
        // Any extra the caller left out comes back as null. merchantName is therefore checked for
        // null before contains() below.
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        merchantName = getIntent().getStringExtra("merchantName");
        preferences = PreferenceHelper.getInstance(this);
        refreshFlag = preferences.getString("isFirstCommmentRefresh");
    }

    private void initViews() {
        initTitleBar();
        titleText = (TextView) findViewById(R.id.title_text);
        rightTitleText = (TextView) findViewById(R.id.right_title_text);
        titleText.setText(R.string.store_people_commen);
        rightTitleText.setText(R.string.add_store_people_commen);

        nullLayout = (LinearLayout) findViewById(R.id.null_layout);

        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        rightTitleBtn = (LinearLayout) findViewById(R.id.right_title_btn);

        // The header is inflated without a parent and added to the list, so it scrolls with the
        // comments and stays in place when adapters are replaced.
        headView = getLayoutInflater().inflate(R.layout.head_commentlist, null);
        shopNameText = (TextView) headView.findViewById(R.id.shopname_text);
        shopAddressText = (TextView) headView.findViewById(R.id.shopaddress_text);
        appraiseValueImg = (ImageView) headView.findViewById(R.id.appraiseValue_img);
        appraiseCountText = (TextView) headView.findViewById(R.id.appraiseCount_text);
        merchantImg = (ImageView) headView.findViewById(R.id.merchantImg);
        adapter = new CommentListAdapter(ShopCommentListActivity.this);
        commentListView = (YListView) findViewById(R.id.commintListView);
        commentListView.addHeaderView(headView);
        // 设置刷新时间
        if ("isFirstCommmentRefresh".equals(refreshFlag)) {
            commentListView.setRefreshTime(preferences.getString("refreshCommentTime"));
        }
        else {
            commentListView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            preferences.putString("refreshCommentTime", DateUtils.getCurrentTime().split(" ")[1]);
            preferences.putString("isFirstCommmentRefresh", "isFirstCommmentRefresh");
        }
        shopNameText.setText(merchantName);
        shopAddressText.setText(storeName);
        // The logo depends only on whether merchantName contains the fixed escaped substring. The
        // null check keeps a missing extra from throwing.
        if (merchantName != null && merchantName.contains("\u5168\u5bb6")) {
            merchantImg.setImageDrawable(getResources().getDrawable(R.drawable.stroe_logo_default_img));
        }
        else {
            merchantImg.setImageDrawable(getResources().getDrawable(R.drawable.stroe_logo_other_img));
        }
        leftTitleBtn.setOnClickListener(this);
        rightTitleBtn.setOnClickListener(this);
    }

    /**
     * For a first-page load (loadMore false) this resets pageNo to 1 itself. For load-more it
     * sends whatever value onLoadMore has already set. isShowProgress is passed through to
     * ApiRequest.
     */
    public void loadComments(boolean isShowProgress, final boolean loadMore) {
        if (!loadMore) {
            pageNo = 1;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeId", storeId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize);
        ApiRequest apiRequest = new ApiRequest(ShopCommentListActivity.this, ApiConstants.STORE_COMMENT_LIST, params,
                new CommentListBean(), new ApiRequest.SuccessListener3()
                {

                    @Override
                    public void onSuccess(Object response) {
                        Message msg = Message.obtain();
                        msg.obj = response;
                        // loadMore is captured in the callback so the handler can tell a
                        // replacement from an append. The refresh time is saved only when a first
                        // page succeeds, and resetLoadState then displays it.
                        if (!loadMore) {
                            msg.what = 0;
                            preferences.putString("refreshCommentTime", DateUtils.getCurrentTime().split(" ")[1]);
                        }
                        else {
                            msg.what = 1;
                        }
                        handler.sendMessage(msg);
                    }
                }, new ApiRequest.ErrorListener()
                {
                    @Override
                    public void onError(RequestError error) {
                        // Any request error goes to the -1 branch, which rolls back pageNo and
                        // re-enables both pulls.
                        handler.sendEmptyMessage(-1);
                    }
                }, isShowProgress);
        addRequest(apiRequest);
    }

    @Override
    public void onRefresh() {
        if (canRefresh) {
            // A network state of 0 is treated as offline. The indicator is stopped at once,
            // because no response will arrive to call resetLoadState.
            if (NetworkDetector.getNetworkState(this) != 0) {
                canRefresh = false;
                loadComments(false, false);
            }
            else {
                Toast.makeText(this, R.string.refresh_data_fail_check_network, Toast.LENGTH_SHORT).show();
                commentListView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            if (NetworkDetector.getNetworkState(this) != 0) {
                canLoadMore = false;
                // The page is raised before the request. For example, after page 1 it becomes 2,
                // and if that load fails the -1 branch brings it back to 1.
                pageNo++;
                loadComments(false, true);
            }
            else {
                Toast.makeText(this, R.string.load_data_fail_check_network, Toast.LENGTH_SHORT).show();
                commentListView.stopLoadMore();
            }
        }
    }

    /**
     * The Handler is created as a field while the activity is built on the main thread, so
     * handleMessage runs on the UI thread where views may be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    nullLayout.setVisibility(View.GONE);
                    commentListView.setVisibility(View.VISIBLE);
                    CommentListBean responseData = (CommentListBean) msg.obj;
                    // A result of "0" marks success. Any other result shows the server's message
                    // in a dialog and leaves the list unchanged.
                    if ("0".equals(responseData.getResult())) {
                        appraiseCountText.setText("("
                                + responseData.getStoreAppraiseCount()
                                + getResources().getString(R.string.bar)
                                + ")");
                        if (!TextUtils.isEmpty(responseData.getStoreAppraiseValue())) {
                            // The rating must be an integer string, because it goes through
                            // Integer.parseInt before drawPoint renders it into appraiseValueImg.
                            UtilMethod.drawPoint(ShopCommentListActivity.this, 5, Integer.parseInt(responseData
                                    .getStoreAppraiseValue()), appraiseValueImg);
                        }
                        if (responseData.getAppraiseList() != null && responseData.getAppraiseList().length > 0) {
                            // The first page replaces everything: the page is copied into
                            // appraiseList and then into a cleared displayList, and a new adapter
                            // is attached.
                            appraiseList.clear();
                            for (int i = 0; i < responseData.getAppraiseList().length; i++) {
                                appraiseList.add(responseData.getAppraiseList()[i]);
                            }
                            pageNo = 1;
                            displayList.clear();
                            displayList.addAll(appraiseList);
                            adapter = new CommentListAdapter(ShopCommentListActivity.this);
                            adapter.setCommentlist(displayList);
                            commentListView.setAdapter(adapter);
                            commentListView.setPullRefreshEnable(true);
                            commentListView.setPullLoadEnable(true, true);
                            // Called with the full displayList and the page size 10. The listener
                            // is attached only after data arrives, so pulls do nothing before the
                            // first successful load.
                            commentListView.updateLoadMore(displayList, 10);
                            commentListView.setXListViewListener(ShopCommentListActivity.this);
                        }
                        else {
                            nullLayout.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                            // An empty first page shows nullLayout and reuses the -1 path to reset
                            // state. pageNo is already 1 here, so it is not lowered.
                            handler.sendEmptyMessage(-1);
                        }
                    }
                    else {
                        ShopCommentListActivity.this.showTipDialog(getResources().getString(R.string.reminder),
                                responseData.getMessage());
                    }
                    // Runs on every outcome, including the server-error dialog, so the flags never
                    // stay false.
                    resetLoadState();
                    break;
                case 1:
                    nullLayout.setVisibility(View.GONE);
                    commentListView.setVisibility(View.VISIBLE);
                    CommentListBean responseData1 = (CommentListBean) msg.obj;
                    if ("0".equals(responseData1.getResult())) {
                        if (responseData1.getAppraiseList() != null && responseData1.getAppraiseList().length > 0) {
                            // The page replaces appraiseList and is then appended to displayList.
                            // For example, 10 shown plus a page of 10 gives 20, and the existing
                            // adapter is just notified.
                            appraiseList.clear();
                            for (int i = 0; i < responseData1.getAppraiseList().length; i++) {
                                appraiseList.add(responseData1.getAppraiseList()[i]);
                            }
                            displayList.addAll(appraiseList);
                            adapter.setCommentlist(displayList);
                            adapter.notifyDataSetChanged();
                            commentListView.setPullLoadEnable(true, true);
                            commentListView.updateLoadMore(displayList, 10);
                            commentListView.setPullRefreshEnable(true);
                            commentListView.setXListViewListener(ShopCommentListActivity.this);
                        }
                        else {
                            // An empty page means there is nothing more to fetch, so load-more is
                            // disabled while pull-to-refresh stays on.
                            adapter.notifyDataSetChanged();
                            commentListView.updateLoadMore(displayList, 10);
                            commentListView.setPullLoadEnable(false, true);
                            commentListView.setPullRefreshEnable(true);
                            commentListView.setXListViewListener(ShopCommentListActivity.this);
                        }
                    }
                    else {
                        // A server-side failure on load-more lowers the page so that the next pull
                        // asks for the same page again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        ShopCommentListActivity.this.showTipDialog(getResources().getString(R.string.reminder),
                                responseData1.getMessage());
                    }
                    resetLoadState();
                    break;
                case -1: // 加载失败
                    // For example, a failed request for page 3 leaves pageNo at 2, and the next
                    // onLoadMore retries page 3. A value of 1 is never lowered.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    resetLoadState();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.right_title_btn: // 发表评论
                // Adding a comment needs a logged-in user. Otherwise a toast is shown and the
                // login flow starts instead of AddCommentActivity.
                if (UtilMethod.isLogin(ShopCommentListActivity.this)) {
                    Intent intent2 = new Intent(ShopCommentListActivity.this, AddCommentActivity.class);
                    intent2.putExtra("storeId", storeId);
                    startActivityForResult(intent2, RESULT_ADD_COMMENT_SUCCESS);
                }
                else { // 弹出登录消息框
                    showToast(R.string.please_login);
                    UtilMethod.gotoLogin(ShopCommentListActivity.this, 0, -1, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshData() {
    }

    /**
     * Shared end of every handler branch: it reopens both pulls, stops both indicators and shows
     * the last saved refresh time.
     */
    private void resetLoadState() {
        canLoadMore = true;
        canRefresh = true;
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        commentListView.setRefreshTime(preferences.getString("refreshCommentTime"));
    }

    public static ShopCommentListActivity instance = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            // Only the activity that is being destroyed clears the static reference and its reload
            // request.
            needReload = false;
            instance = null;
        }
    }

}
