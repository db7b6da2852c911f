/*
 * Shows the member level benefits screen. On create it builds the title, list and empty-state
 * views, then fetches level records for the current member level on a background thread, but only
 * when a network is available. The worker thread reports back through the handler with integer
 * codes. The handler changes the views on the main thread: it either fills the adapter, or shows
 * the empty text plus a reminder dialog that closes the screen on confirm. The shared list field
 * is replaced by the worker and then handed to the adapter by the handler.
 */
package com.evdavel.android.shopping.activity.memlevel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.adapter.MemberLevelListAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.shopping.model.LevelVip;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.NetworkDetector;

import java.util.ArrayList;
import java.util.List;

public class MemberVipActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText;

    private ListView levelListView;

    private TextView noDataText;

    private MemberStringCodeBussiness vipService;

    private LinearLayout backButton;

    /**
     * Created only when PageFrameActivity.instance exists; handler code 0 calls into it.
     */
    private MemberLevelListAdapter adapter = null;

    /**
     * Starts empty so the adapter has a list before loading; the worker thread later replaces this
     * reference with the service result instead of filling it.
     */
    private List<LevelVip> levelVipList = new ArrayList<LevelVip>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_vip_layout);

        // Order matters: the service must exist before loading starts, and the views and adapter
        // must be set up before any handler message is processed.
        initService();
        initViews();
        loadLevelVips();
    }

    private void initService() {
        vipService = MemberStringCodeBussinessImpl.getIntancer();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("会员权益");
        titleText.setVisibility(View.VISIBLE);
        noDataText = (TextView) findViewById(R.id.no_data_tx);

        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        levelListView = (ListView) findViewById(R.id.member_vip_level_listview);

        // The adapter takes the member level from the frame activity's static instance; without
        // that instance no adapter is attached to the list.
        if(PageFrameActivity.instance != null){
            adapter = new MemberLevelListAdapter(this,levelVipList,PageFrameActivity.instance.memberLevel);
            levelListView.setAdapter(adapter);
        }

        backButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void loadLevelVips() {
        // A state of 0 from NetworkDetector is treated as offline; any other value starts the
        // fetch.
        if (NetworkDetector.getNetworkState(this) != 0) {
            showDialog(DIALOG_LOADING);
            new Thread(){
                public void run(){
                    super.run();
                    try {
                        levelVipList = vipService.getMemberLevelToHttps(MemberVipActivity.this,PageFrameActivity.instance.memberLevel);
                        // Data counts as present only if at least one level has a non-empty rights
                        // list. For example, levels with 0, 0 and 2 rights send code 0, while
                        // three levels with 0 rights each send code 1, as an empty result does.
                        if(levelVipList.size() > 0){
                            boolean hasData = false;
                            for(int i = 0; i < levelVipList.size(); i++){
                                if(levelVipList.get(i).getRightList().size() > 0){
                                    hasData = true;
                                    break;
                                }
                            }
                            if(hasData){
                                handler.sendEmptyMessage(0);
                            }else{
                                handler.sendEmptyMessage(1);
                            }
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        // Any exception from the service or the checks above becomes the same
                        // empty-state code 1.
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }finally{
                        // Sent on every path after the result message, so the handler first shows
                        // or hides the list and then removes the loading dialog.
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        }else{
            // Offline path: no loading dialog was shown, so no code 2 follows; code 3 handles the
            // message and the empty state by itself.
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void initData() {

    }

    public void showNoRightsDialog(){
        // Confirm closes the activity; cancel leaves it open on the empty state.
        DialogUtils.createTwoButton(this,getResources().getString( R.string.reminder),"暂无权益数据", "", "", false, false, new DialogUtils.TwoButtonDialogListenner() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Created on the activity's main thread, so the worker routes view changes here by code: 0
     * data ready, 1 empty or failed, 2 loading finished, 3 no network.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    noDataText.setVisibility(View.GONE);
                    levelListView.setVisibility(View.VISIBLE);
                    // Hands the list fetched by the worker to the adapter before the refresh.
                    adapter.setMlists(levelVipList);
                    adapter.notifyDataSetChanged();
                    break;
                case 1://失败
                    noDataText.setVisibility(View.VISIBLE);
                    levelListView.setVisibility(View.GONE);
                    showNoRightsDialog();
                    break;
                case 2:
                    removeDialog(DIALOG_LOADING);
                    break;
                case 3:
                    Toast toast = Toast.makeText(MemberVipActivity.this,
                            "网络连接失败,请检查网络配置!", 1000);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    noDataText.setVisibility(View.VISIBLE);
                    levelListView.setVisibility(View.GONE);
                    showNoRightsDialog();
                    break;
                default:
                    break;
            }
        }
    };
}
