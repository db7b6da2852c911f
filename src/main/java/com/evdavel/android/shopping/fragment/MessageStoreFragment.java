/*
 * Shows a paged list of messages fetched with type "4", with pull-to-refresh and load-more on a
 * YListView. onCreateView picks the page size, sets up services and views, and starts the first
 * load. onRefresh and onLoadMore adjust pageNum and check the canRefresh or canLoadMore flag
 * before calling loadMessages. Each load runs the service calls on a new thread and posts a coded
 * message to handler, which updates displayedMessages, the adapter and the empty view on the
 * handler's thread. deleteMessage follows the same worker-then-handler path for one item, and
 * resetLoadState reopens both gestures after most load outcomes.
 */
package com.evdavel.android.shopping.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.adapter.SystemMessageStoreAdapter;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.SystemMessageBussinessImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店消息列表，支持下拉刷新和分页加载
 */
@Instrumented
public class MessageStoreFragment extends Fragment implements YListView.OnXListViewListener {

    private YListView listView;
    /**
     * Shown in place of listView when there is nothing to list, a request failed or there is no
     * network; emptyImage and emptyText inside it are set by each handler case that shows it.
     */
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Holds the latest refreshed first page. Case 0 of the handler replaces it with the list that
     * each refresh posts.
     */
    private List<SystemMessageListCantDetele> messages = new ArrayList<SystemMessageListCantDetele>();
    /**
     * Everything currently shown: the refreshed first page plus every later page appended by case
     * 1. After appends and deletes the adapter is pointed at this list rather than at messages.
     */
    private List<SystemMessageListCantDetele> displayedMessages = new ArrayList<SystemMessageListCantDetele>();
    /**
     * Cleared by onRefresh before it loads and set again by resetLoadState. The progress dialog in
     * loadMessages only shows while this is true, so the first load shows it but a pull refresh,
     * which clears the flag first, does not.
     */
    private boolean canRefresh = true;
    /**
     * 1-based page to request. onLoadMore raises it before loading, onRefresh and case 0 set it to
     * 1, and case 1 lowers it again when that page came back with no list.
     */
    private int pageNum = 1;
    /**
     * Items per request: onCreateView sets 6 when the activity's type is "5" or "7", otherwise 20.
     */
    private int pageSize = 20;
    /**
     * The most recently created instance is stored here. Each new fragment replaces it.
     */
    public static MessageStoreFragment instance = null;
    private View rootView;
    private DisplayMetrics dm;
    private SystemMessageStoreAdapter adapter;
    private MessageCenterActivity activity;
    /**
     * Cleared by onLoadMore and set again by resetLoadState, so onLoadMore starts no second page
     * request until a handler case has reset it.
     */
    private boolean canLoadMore = true;
    private ProgressDialog pd = null;
    /**
     * Status from the first service call, written on the worker thread: 0 leads to fetching the
     * page, 10000 posts code 5, and any other value posts code 6.
     */
    private int requestResult = -1;
    /**
     * Sent as the type with every request; the adapter is only built or refreshed while this
     * equals "4".
     */
    private String systemMessageType = "4";
    /**
     * Preference read in initServices; initViews compares it with "isFirstSysSmsRefresh" to decide
     * whether a refresh time was stored on an earlier run.
     */
    private String firstRefreshState;
    public PreferenceHelper prefs;
    private SystemMessageBussiness messageService;

    public int resultCode = -1;

    /**
     * Built without a Looper, so it binds to the thread that creates the fragment. Worker threads
     * post here so that every view change runs on that thread. Codes: 0 means a refreshed first
     * page, 1 an appended or empty later page, -1 an empty or failed first page, 2 a deletion (obj
     * = the message), 3 a failed delete, 4 no network, 5 a token error, 6 any other service state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A refreshed first page replaces messages and refills displayedMessages, then the
                // list view gets both gestures, its load-more state from the shown list and
                // pageSize, and this fragment as listener.
                case 0:
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    messages = (List<SystemMessageListCantDetele>) msg.obj;
                    displayedMessages.clear();
                    displayedMessages.addAll(messages);
                    if (systemMessageType != null && "4".equals(systemMessageType)) {
                        // The adapter is only created here, over messages. Cases 1 and 2 call
                        // setBeans on it without a null check, so they expect this case to have
                        // run first; this is also where the listener that fires onLoadMore is
                        // first attached.
                        adapter = new SystemMessageStoreAdapter(activity, messages);
                        listView.setAdapter(adapter);
                    }
                    listView.setPullRefreshEnable(true);
                    listView.setPullLoadEnable(true, true);
                    listView.updateLoadMore(displayedMessages, pageSize);
                    listView.setXListViewListener(MessageStoreFragment.this);
                    resetLoadState();
                    break;
                case 1:
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // An empty later page marks the end of the list, and load-more is switched off
                    // for it.
                    // A failed later page carries no list. Nothing is appended, and that page is
                    // requested again by the next load-more.
                    if (msg.obj == null) {
                        // arg1 is the page the worker asked for. Only if pageNum still equals it
                        // is it stepped back: page 3 fails while pageNum is 3, pageNum becomes 2,
                        // and the next onLoadMore asks for 3 again. If a refresh reset pageNum to
                        // 1 in the meantime, it is left alone.
                        if (pageNum == msg.arg1) {
                            pageNum--;
                        }
                    } else if (((List<SystemMessageListCantDetele>) msg.obj).size() > 0) {
                        displayedMessages.addAll((List<SystemMessageListCantDetele>) msg.obj);

                        if (systemMessageType != null && "4".equals(systemMessageType)) {
                            adapter.setBeans(displayedMessages);
                            adapter.notifyDataSetChanged();
                        }

                        listView.setPullLoadEnable(true, true);
                        listView.updateLoadMore(displayedMessages, pageSize);
                    } else {
                        listView.updateLoadMore(displayedMessages, pageSize);
                        listView.setPullLoadEnable(false, true);
                    }

                    listView.setPullRefreshEnable(true);
                    listView.setXListViewListener(MessageStoreFragment.this);
                    resetLoadState();
                    break;
                // Empty or failed first page: the list is hidden behind the no-data view, and
                // resetLoadState still runs so canRefresh does not stay false.
                case -1:
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.no_datas_img);
                    emptyText.setText(activity.getResources().getString(R.string.error_no_data));

                    resetLoadState();
                    break;
                case 2:
                    // The deleted message is looked up again, because a refresh may have
                    // replaced the list since the delete was asked for.
                    displayedMessages.remove(msg.obj);

                    // When items remain, the adapter is pointed at the shorter list. When none
                    // remain, the empty layout is shown without setting its image or text here, so
                    // it keeps whatever an earlier case put there.
                    if (displayedMessages.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        if (systemMessageType != null && "4".equals(systemMessageType)) {
                            adapter.setBeans(displayedMessages);
                            adapter.notifyDataSetChanged();
                        }

                        listView.setPullLoadEnable(true, true);
                        listView.setPullRefreshEnable(true);
                        listView.setXListViewListener(MessageStoreFragment.this);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Posted by deleteMessage when the service returns a non-zero result or
                    // throws; the lists are not touched.
                    Toast detele = Toast.makeText(activity, activity.getResources().getString(R.string.syetem_message_detele_fail), Toast.LENGTH_SHORT);
                    // makeText returns a Toast, so this test sends it through VdsAgent.showToast;
                    // each toast in this class is shown through the same test.
                    if (!(detele instanceof Toast)) {
                        detele.show();
                    } else {
                        VdsAgent.showToast(detele);
                    }
                    break;
                // No network when a load or delete was started: a toast plus the network-error
                // empty view. resetLoadState is not called here, so both flags keep their current
                // values.
                case 4:
                    Toast nd = Toast.makeText(activity, activity.getResources().getString(R.string.net_errors_message), Toast.LENGTH_SHORT);
                    if (!(nd instanceof Toast)) {
                        nd.show();
                    } else {
                        VdsAgent.showToast(nd);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.icon_net_error);
                    emptyText.setText(getString(R.string.error_net_connect));
                    break;
                case 5:
                    // A service status of 10000 ends up here; the error is passed to the
                    // PageFrameActivity instance when there is one, and the load flags are not
                    // reset.
                    if (PageFrameActivity.instance != null) {
                        PageFrameActivity.instance.showTokenError();
                    }
                    break;
                case 6:
                    // Any other service status: the no-data view and an unknown-status toast, then
                    // the gestures are reopened.
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.no_datas_img);
                    emptyText.setText(activity.getResources().getString(R.string.error_no_data));
                    Toast nko = Toast.makeText(activity, activity.getResources().getString(R.string.no_kown_message), Toast.LENGTH_SHORT);
                    if (!(nko instanceof Toast)) {
                        nko.show();
                    } else {
                        VdsAgent.showToast(nko);
                    }
                    resetLoadState();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflater's context must be a MessageCenterActivity or this cast throws; its type
        // field decides the page size below.
        activity = (MessageCenterActivity) inflater.getContext();
        instance = this;
        // Inflated with no parent, so layout parameters from container are not applied to the root
        // view.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_storemessage, null);

        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (activity != null) {
            if ("5".equals(activity.type) || "7".equals(activity.type)) {
                pageSize = 6;
            } else {
                pageSize = 20;
            }
        }
        // Order matters: initServices loads prefs and firstRefreshState that initViews reads, and
        // loadMessages needs the dialog and listView that initViews creates.
        initServices();
        initViews();
        loadMessages(true);
        // Reports an analytics event with a fixed key each time the view is created.
        UtilMethod.umengSelfEvent((Activity) activity, "NKB035");
        return rootView;
    }

    private void initServices() {
        prefs = PreferenceHelper.getInstance(activity);
        firstRefreshState = prefs.getString("isFirstSysSmsRefresh");
        messageService = SystemMessageBussinessImpl.getInstance(activity);
    }

    private void initViews() {
        listView = (YListView) rootView.findViewById(R.id.list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.null_ll);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_view);
        emptyText = (TextView) rootView.findViewById(R.id.txt_view);
        // The dialog can be closed by back or an outside touch; closing it does not stop a worker
        // thread already running.
        pd = CustomDialogUtils.getProgressBar(activity);
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        pd.setMessage(activity.getResources().getString(R.string.loading));
        // On a run where the marker is not yet stored, the second space-separated token of
        // DateUtils.getCurrentTime() is shown and saved, and the marker is written; after that the
        // saved time is shown.
        if ("isFirstSysSmsRefresh".equals(firstRefreshState)) {
            listView.setRefreshTime(prefs.getString("refreshSysSmsTime"));
        } else {
            listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            //判断第一次  保存时间
            prefs.putString("refreshSysSmsTime", DateUtils.getCurrentTime().split(" ")[1]);
            prefs.putString("isFirstSysSmsRefresh", "isFirstSysSmsRefresh");
        }
    }

    /**
     * Requests page pageNum for a refresh (isRefresh true) or a load-more. With no network, only
     * code 4 is posted and no thread starts.
     */
    private void loadMessages(final boolean isRefresh) {
        if (NetworkDetector.getNetworkState(activity) != 0) {
            if (!pd.isShowing() && pd != null && isRefresh && canRefresh) {
                if (pd instanceof ProgressDialog) {
                    VdsAgent.showDialog(pd);
                } else {
                    pd.show();
                }
            }
            // Captured before the thread starts, so the request and the arg1 that case 1 compares
            // with stay on the page asked for even if pageNum changes before the reply.
            final int requestPage = pageNum;
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        if (activity != null) {
                            // Two service calls with the same token, page, size and type: the
                            // first returns a status, and only status 0 leads to the second call
                            // that fetches the list.
                            requestResult = messageService.getsystemMessagesBooelean(activity, UtilMethod.getSPToken(activity), "" + requestPage, "" + pageSize, systemMessageType);
                            if (requestResult == 0) {
                                List<SystemMessageListCantDetele> page = messageService.getsystemMessages(activity, UtilMethod.getSPToken(activity), "" + requestPage, "" + pageSize, systemMessageType);
                                if (page.size() > 0) {
                                    // A non-empty refresh also saves the current time, which
                                    // resetLoadState then shows as the refresh time.
                                    if (isRefresh) {
                                        prefs.putString("refreshSysSmsTime", DateUtils.getCurrentTime().split(" ")[1]);
                                        handler.sendMessage(handler.obtainMessage(0, page));
                                    } else
                                        handler.sendMessage(handler.obtainMessage(1, requestPage, 0, page));
                                } else {
                                    // An empty result goes to case -1 only for a first-page
                                    // refresh. An empty later page reaches case 1 with an empty
                                    // list, and that case turns load-more off.
                                    if (isRefresh && requestPage == 1) {
                                        handler.sendEmptyMessage(-1);
                                    } else
                                        handler.sendMessage(handler.obtainMessage(1, requestPage, 0, page));
                                }
                            } else if (requestResult == 10000) {
                                handler.sendEmptyMessage(5);
                            } else {
                                handler.sendEmptyMessage(6);
                            }
                        }
                    } catch (Exception e) {
                        // A failed first page is routed like an empty result. A failed later page
                        // reaches case 1 without a list. Either way the load flags still get reset.
                        if (isRefresh && requestPage == 1) {
                            handler.sendEmptyMessage(-1);
                        } else
                            handler.sendMessage(handler.obtainMessage(1, requestPage, 0));
                        e.printStackTrace();
                    } finally {
                        // Runs for every outcome, including the exception path, and dismisses the
                        // dialog from the worker thread.
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                }

            }.start();
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Deletes one message on a worker thread. Case 2 removes that message from displayedMessages
     * on success.
     */
    public void deleteMessage(final SystemMessageListCantDetele systemMessageListCantDetele, final int position) {
        // Unlike loadMessages, the dialog here does not depend on canRefresh, so it shows for each
        // delete started while online.
        if (NetworkDetector.getNetworkState(activity) != 0) {
            if (!pd.isShowing() && pd != null) {
                if (pd instanceof ProgressDialog) {
                    VdsAgent.showDialog(pd);
                } else {
                    pd.show();
                }
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        int result;
                        // position goes to the service along with the message, but case 2 later
                        // removes the message by object, not by position.
                        result = messageService.systemMessageDetelById(UtilMethod.getSPToken(activity), systemMessageListCantDetele, position);
                        if (result == 0) {
                            Message msg = Message.obtain();
                            msg.obj = systemMessageListCantDetele;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else
                            handler.sendEmptyMessage(3);
                    } catch (Exception e) {
                        // An exception posts the fail message, and the list stays as it was.
                        handler.sendEmptyMessage(3);
                        e.printStackTrace();
                    } finally {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                }
            }.start();
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onRefresh() {
        // While a refresh is running, canRefresh is false and further pulls do nothing; the
        // refresh header is then stopped by resetLoadState when the handler reports.
        if (canRefresh) {
            NetworkDetector util = new NetworkDetector();
            if (util.getNetworkState(activity) != 0) {
                pageNum = 1;
                canRefresh = false;
                loadMessages(true);
            } else {
                Toast nd = Toast.makeText(activity, R.string.refresh_data_fail_check_network, Toast.LENGTH_SHORT);
                if (!(nd instanceof Toast)) {
                    nd.show();
                } else {
                    VdsAgent.showToast(nd);
                }
                // With no network no handler message will arrive, so the header is stopped here.
                listView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            NetworkDetector util = new NetworkDetector();
            if (util.getNetworkState(activity) != 0) {
                canLoadMore = false;
                // Raised before the request; if that page comes back with no list, case 1 rolls it
                // back.
                pageNum++;
                loadMessages(false);
            } else {
                Toast nd = Toast.makeText(activity, R.string.load_data_fail_check_network, Toast.LENGTH_SHORT);
                if (!(nd instanceof Toast)) {
                    nd.show();
                } else {
                    VdsAgent.showToast(nd);
                }
                // Stopped here because no request was started that would reach resetLoadState.
                listView.stopLoadMore();
            }
        }
    }

    /**
     * Called from handler cases 0, 1, -1 and 6: reopens both gestures, stops the header and footer
     * animations and shows the saved refresh time.
     */
    private void resetLoadState() {
        canLoadMore = true;
        canRefresh = true;
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(prefs.getString("refreshSysSmsTime"));
    }

    /**
     * This override and the lifecycle ones after it call the superclass first, then pass the same
     * event to VdsAgent.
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
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
