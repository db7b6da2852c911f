/*
 * Builds one row per message type, each with a title, an unread badge and the latest title, and
 * opens that type's message list when a row is tapped. The calls must come in order: onCreateView
 * makes the root view, then the host calls initViews, which builds the rows and starts the first
 * load. loadUnreadTypes does nothing before that. Loading runs the unread query on a new thread
 * and posts the result to the main thread, where a null result leaves the rows unchanged.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.SystemMessageBussinessImpl;
import com.evdavel.android.shopping.model.SystemUnreadAndType;
import com.evdavel.android.shopping.model.SystemUnreadAndTypeFirstMsg;
import com.evdavel.android.utils.UtilMethod;

/**
 * 消息中心（主框架第 3 页）：各类消息的未读数和最新一条
 */
public class MessageCenterFragment extends Fragment {

    /** 类型：2 系统消息，4 门店快讯，5 活动消息，7 消费消息，8 提醒消息 */
    private static final String[] TYPES = {"7", "8", "5", "4", "2"};
    /**
     * Index-aligned with TYPES: entry i is the title for the type at TYPES[i].
     */
    private static final int[] TITLES = {R.string.msg_type_consume, R.string.msg_type_remind,
            R.string.msg_type_activity, R.string.msg_type_store, R.string.msg_type_system};

    /** 还没建过视图 */
    public boolean firstLoad = true;

    private View rootView;
    private LinearLayout typeLayout;
    /**
     * Filled by initViews, one per type in TYPES order, and read by showUnread.
     */
    private final TextView[] countTexts = new TextView[TYPES.length];
    private final TextView[] lastTexts = new TextView[TYPES.length];
    /**
     * Posts results from the loading thread back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_center, container, false);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ll_message_types);
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText(R.string.tab_message);
        return rootView;
    }

    /** 建出各类消息的行，并加载未读数 */
    public void initViews() {
        // Without a view from onCreateView there is nothing to fill, so the fragment stays in its
        // first-load state.
        if (rootView == null) {
            return;
        }
        // Cleared before loading, since loadUnreadTypes returns early while it is still true.
        firstLoad = false;
        // Removes the old rows, so calling this again rebuilds them instead of adding duplicates.
        typeLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < TYPES.length; i++) {
            View row = inflater.inflate(R.layout.item_message_type, typeLayout, false);
            ((TextView) row.findViewById(R.id.txt_type_name)).setText(TITLES[i]);
            countTexts[i] = (TextView) row.findViewById(R.id.txt_unread);
            lastTexts[i] = (TextView) row.findViewById(R.id.txt_last_msg);
            // A final copy of i for the click listener.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openList(TYPES[index], getString(TITLES[index]));
                }
            });
            typeLayout.addView(row);
        }
        loadUnreadTypes(true);
    }

    /** 打开一类消息的列表：MessageCenterActivity 按标题选门店快讯或其余类型，提醒消息带上会员卡 */
    private void openList(String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        // Only reminder messages take the card list, and this cast needs the fragment to be hosted
        // by PageFrameActivity.
        if ("8".equals(type)) {
            bundle.putSerializable("cardList", ((PageFrameActivity) getActivity()).cards);
        }
        startActivity(new Intent(getActivity(), MessageCenterActivity.class).putExtra("typeBundle", bundle));
    }

    /**
     * 查询各类未读数（后台线程），回到主线程刷新
     * @param showLoading 是否显示加载框
     */
    public void loadUnreadTypes(boolean showLoading) {
        final AbActivity activity = (AbActivity) getActivity();
        // Nothing is queried without a host, before the first build, or when the user is logged
        // out.
        if (activity == null || firstLoad || !UtilMethod.isLogin(activity)) {
            return;
        }
        if (showLoading) {
            activity.showDialog(AbActivity.DIALOG_LOADING);
        }
        // Read on the calling thread; an unset id gives an empty string.
        final String uid = activity.abSharedPreferences.getString("inhon2memberid", "");
        new Thread() {
            @Override
            public void run() {
                SystemUnreadAndType unread = null;
                try {
                    SystemMessageBussiness bussiness = SystemMessageBussinessImpl.getInstance(activity);
                    unread = bussiness.systemMessageSystemUnreadAndType(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final SystemUnreadAndType result = unread;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is removed whether or not the query worked.
                        activity.removeDialog(AbActivity.DIALOG_LOADING);
                        if (result != null) {
                            showUnread(result);
                        }
                    }
                });
            }
        }.start();
    }

    private void showUnread(SystemUnreadAndType unread) {
        // The counts are listed in TYPES order: 7, 8, 5, 4, 2.
        int[] counts = {unread.getSysNumSevenCount(), unread.getSysNumEightCount(), unread.getSysNumFiveCount(),
                unread.getSysNumFourCount(), unread.getSysNumTwoCount()};
        for (int i = 0; i < TYPES.length; i++) {
            // Skips rows that were never built.
            if (countTexts[i] == null) {
                continue;
            }
            countTexts[i].setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
            // A count above 99 shows as "99", so 150 shows "99"; a count of zero hides the badge.
            countTexts[i].setText(counts[i] > 99 ? "99" : String.valueOf(counts[i]));
            // Latest messages are keyed "num" plus the type, e.g. "num7" for consumption.
            SystemUnreadAndTypeFirstMsg first = unread.getMapBean() == null ? null : unread.getMapBean().get("num" + TYPES[i]);
            // A missing entry or title clears any old text left on the row.
            lastTexts[i].setText(first == null || first.getFtitle() == null ? "" : first.getFtitle());
        }
    }
}
