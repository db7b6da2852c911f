/*
 * Lets the user mark goods from one takeout order as liked and sends those marks to the server.
 * loadGoods fetches the order's goods and fills the list. Like actions from the list reach onLike
 * through the GoodsEveluateClick registration, and onLike flips the matching item and raises its
 * count. The commit button runs submitEvaluate, which sends only the liked items. Both requests
 * are signed with a timestamp, are built on a new thread and show a loading dialog until a
 * callback removes it. A successful submit returns RESULT_OK with the order number and closes the
 * screen.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.takeout.TakeoutEveluateAdapter;
import com.evdavel.android.shopping.dao.takeout.GoodsEveluateClick;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.shopping.utils.sign.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements LikeCallback so that like actions raised through GoodsEveluateClick come back to this
 * activity's onLike.
 */
public class TakeoutOrderEveluateActivity extends BaseActivity implements GoodsEveluateClick.LikeCallback {

    private LinearLayout leftBtn;
    private Button commitBtn;
    private TextView titleText;
    private String orderNo = "";

    private TakeoutEveluateAdapter goodsAdapter;
    private ListView listView;
    /**
     * Stays null until loadGoods succeeds. Each successful load replaces it with a new list, which
     * the adapter then shares.
     */
    private List<TakeoutGoodsBean> goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_order_evaluate);
        initViews();
        setListeners();
        loadData();
    }

    private void initViews() {
        leftBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        leftBtn.setVisibility(View.VISIBLE);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我要评价");
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void setListeners() {
        // Registration happens before any list rows exist, so like actions from the rows can reach
        // this activity. It is undone both when the back button is tapped and in onDestroy.
        GoodsEveluateClick.register(this);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                GoodsEveluateClick.unregister(TakeoutOrderEveluateActivity.this);
                finish();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                submitEvaluate();
            }
        });
    }

    private void loadData() {
        orderNo = getIntent().getStringExtra("order_no");

        loadGoods();
    }

    @Override
    public void onLike(TakeoutGoodsBean bean) {
        // Matches by size id and changes only the first match. If nothing matches, no item changes
        // but the list is still redrawn.
        for (TakeoutGoodsBean goods : this.goodsList) {
            if (bean.getSize_id().equals(goods.getSize_id())) {
                // like_number is kept as a string, so it is parsed, raised and written back. For
                // example, "4" becomes "5". parseInt throws if the string is not a decimal
                // integer.
                int likeNum = Integer.parseInt(goods.getLike_number()) + 1;
                goods.setLiked(true);
                goods.setLike_number(likeNum + "");
                break;
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }

    private void submitEvaluate() {
        if (goodsList == null) {
            return;
        }
        EvaluateRequest request = new EvaluateRequest();
        final List<EvaluateRequest.EvaluateItem> items = new ArrayList<>();
        for (TakeoutGoodsBean goods : goodsList) {
            // EvaluateItem is an inner class, so each item is created through an existing
            // EvaluateRequest instance.
            EvaluateRequest.EvaluateItem item = request.new EvaluateItem();
            item.setSizeId(goods.getSize_id());
            // Only liked goods are added. If none are liked, an empty item list is still sent.
            if (goods.getLiked()?true:false) {
                items.add(item);
            }
        }
        request.setOrderNo(orderNo);
        request.setItems(items);
        Gson gson = new Gson();
        // The JSON is built on the UI thread before the worker starts, so the request carries the
        // goods state at the moment of the tap.
        final String json = gson.toJson(request);

        // Each of the two callbacks below removes this dialog, whether the request succeeds or
        // fails.
        showDialog(DIALOG_LOADING);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Cuts the millisecond clock to its first ten digits, which gives whole seconds
                // while the value has 13 digits. For example, 1234567890123 becomes "1234567890".
                String timestamp = String.valueOf(System.currentTimeMillis()).toString().substring(0, 10);
                long time = Long.parseLong(timestamp);
                // The signature covers the fixed prefix plus this same time value, so the
                // timestamp parameter sent below must match it.
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX
                        + time, SignUtils.getSignKey());
                HashMap<String, String> params = new HashMap<>();
                params.put("timestamp", time + "");
                params.put("sign", sign);
                // The whole serialized request travels as one string under the "params" key.
                params.put("params", json);

                ApiRequest apiRequest = new ApiRequest(TakeoutOrderEveluateActivity.this,
                        ApiConstants.SUBMIT_EVALUATE_URL, params, null, new ApiRequest.SuccessListener2() {
                    @Override
                    public void onSuccess(JsonObject response, String errorCode, String info) {
                        removeDialog(DIALOG_LOADING);

                        // Only this one error code counts as success. Any other code shows the
                        // server's info text, and the screen stays open.
                        if(errorCode.equals("10000")) {
                            response.get("data").getAsString();
                            Toast toast = Toast.makeText(TakeoutOrderEveluateActivity.this, "评价完成！", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            // The result carries the order number back so the calling screen can
                            // tell which order was evaluated.
                            Intent result = new Intent();
                            result.putExtra("order_no", orderNo);
                            setResult(RESULT_OK, result);
                            finish();
                        }
                        else {
                            Toast toast = Toast.makeText(TakeoutOrderEveluateActivity.this, info, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {
                    // On a request error the dialog is only dismissed. No message is shown and the
                    // screen stays open.
                    @Override
                    public void onError(RequestError error) {
                        removeDialog(DIALOG_LOADING);
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrderEveluateActivity.this, apiRequest);
            }
        });
        thread.start();
    }

    private void loadGoods() {
        showDialog(DIALOG_LOADING);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Uses the same seconds timestamp and signing scheme as submitEvaluate, but sends
                // the order number as a plain parameter.
                String timestamp = String.valueOf(System.currentTimeMillis()).toString().substring(0, 10);
                long time = Long.parseLong(timestamp);
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX
                        + time, SignUtils.getSignKey());
                HashMap<String, String> params = new HashMap<>();
                params.put("timestamp", time + "");
                params.put("sign", sign);
                params.put("order_no", orderNo);
                ApiRequest apiRequest = new ApiRequest(TakeoutOrderEveluateActivity.this,
                        ApiConstants.EVALUATE_GOODS_URL, params, null, new ApiRequest.SuccessListener2() {
                    @Override
                    public void onSuccess(JsonObject response, String errorCode, String info) {
                        removeDialog(DIALOG_LOADING);

                        if(errorCode.equals("10000")) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the List element type that Gson needs, which a
                            // plain class literal would lose.
                            goodsList = gson.fromJson(response.get("data"), new TypeToken<List<TakeoutGoodsBean>>() {
                            }.getType());
                            if (null != goodsList) {
                                // The adapter is created once and reused by any later load, which
                                // only swaps in the new list.
                                if (goodsAdapter == null) {
                                    goodsAdapter = new TakeoutEveluateAdapter(TakeoutOrderEveluateActivity.this);
                                }
                                goodsAdapter.setList(goodsList);
                                // The list is passed to the same adapter that onLike later
                                // redraws, so changes to the beans show up in the rows.
                                listView.setAdapter(goodsAdapter);
                            }
                        }
                        else {
                            Toast toast = Toast.makeText(TakeoutOrderEveluateActivity.this, info, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {
                    @Override
                    public void onError(RequestError error) {
                        removeDialog(DIALOG_LOADING);
                        Toast toast = Toast.makeText(TakeoutOrderEveluateActivity.this, "网络请求出错！", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrderEveluateActivity.this, apiRequest);
            }
        });
        thread.start();
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * Unregisters so the click registry does not keep calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        GoodsEveluateClick.unregister(this);
        super.onDestroy();
    }

    // Serialized with Gson; the JSON keys are the ones the server receives.
    class EvaluateRequest {
        /**
         * Gson writes these fields under the keys given in SerializedName, not under the Java
         * field names. Renaming a field therefore leaves the JSON unchanged.
         */
        @SerializedName("b")
        private String orderNo;
        @SerializedName("c")
        private List<EvaluateItem> items;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setItems(List<EvaluateItem> items) {
            this.items = items;
        }

        /**
         * Each item carries only the size id of one liked product and nothing about the like
         * count.
         */
        class EvaluateItem {
            @SerializedName("b")
            private String sizeId;

            public void setSizeId(String sizeId) {
                this.sizeId = sizeId;
            }
        }
    }
}
