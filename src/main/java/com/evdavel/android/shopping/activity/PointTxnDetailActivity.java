/*
 * Shows the points transaction rows for one of the user's cards and lets the user switch cards
 * through a spinner. The card list and the comma-separated card entries arrive in the launching
 * intent. The chosen entry gives the card number, which is looked up first in a per-card cache on
 * spinner changes or sent to the transaction-detail endpoint. Rows from the cache or from
 * TxnDetailCallback are filtered and flattened by addTxnDetails into the shared txnDetailAreas
 * list, which TxnDetailAdapter reads directly, so the list must be refilled before
 * notifyDataSetChanged is called. currentCardNo is set before each request and is the key the
 * callback uses to update the cache.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.adapter.SpinnerAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.TransArea;
import com.evdavel.android.dynamic.model.TransDetailArea;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.CardInfoCacheMapImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointTxnDetailActivity extends BaseActivity {
    private ArrayList<Card> cardList;
    /**
     * Each entry is split on commas: element 0 is the card number used for requests and the cache,
     * and element 1 is the text put in the title. For an entry "X,Y" the request uses X and the
     * title shows Y. Array positions are the spinner positions.
     */
    private String[] cardNoArray;
    private ListView txnListView;
    private LinearLayout nullMsgLayout;
    private TxnDetailAdapter adapter;
    private Spinner cardSpinner;
    private TextView titleCardNoText;
    private TextView trace_card_info;
    private LinearLayout cardSelectView;
    /**
     * Spinner position of the card to load; it starts from the intent's "index" extra (-1 when
     * absent) and may be replaced by the position of the card matching the "cardNum" extra.
     */
    private int selectedIndex;
    // 记录当前选中的cardNo
    private String currentCardNo = null;
    /**
     * Filled only by addTxnDetails and cleared before each refill; the adapter reads it through
     * getTxnDetailAreas, so it is the only source of rows on screen.
     */
    private List<TransDetailArea> txnDetailAreas = new ArrayList<TransDetailArea>();
    private TextView trace_count;
    private LinearLayout titleLayout;
    private TextView titleText;
    /**
     * Holds transaction JSON keyed by card number and row count; a hit lets a spinner change skip
     * the network and the loading dialog.
     */
    CardInfoCacheMapImpl overageCache = new CardInfoCacheMapImpl();
    private ArrayAdapter<String> spinnerAdapter;
    private ImageView titleDown;
    /**
     * Created only when the card entries are usable, then reused for every load; cancel() is
     * called on it before each card switch.
     */
    HttpRequest httpRequest;

    @Override
    public void onRefreshData() {
    }

    public List<TransDetailArea> getTxnDetailAreas() {
        return txnDetailAreas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.overage_txn_detail_layout);
        // 标题条
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout1, null);
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);// 标题文本
        titleCardNoText = (TextView) titleLayout.findViewById(R.id.title_text_cardNo);
        titleDown = (ImageView) titleLayout.findViewById(R.id.titleDownImg);
        titleCardNoText.setVisibility(View.VISIBLE);
        titleDown.setVisibility(View.GONE);
        titleText.setTextSize(12);
        titleCardNoText.setTextSize(10);
        setTitleLayout(titleLayout);

        cardList = (ArrayList) getIntent().getSerializableExtra("cardList");
        cardNoArray = getIntent().getStringArrayExtra("cardNoArray");
        txnListView = (ListView) findViewById(R.id.overage_txn_detail_list);
        nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_ll);// 空消息
        trace_card_info = (TextView) findViewById(R.id.trace_info);
        trace_card_info.setText(R.string.inte_det_txt);
        LayoutInflater.from(this);
        cardSelectView = (LinearLayout) findViewById(R.id.card_select_view);
        trace_count = (TextView) findViewById(R.id.trace_count);
        trace_count.setText("" + ApiConstants.INQ_TXN_NUM);
        cardSpinner = (Spinner) cardSelectView.findViewById(R.id.spinner);
        cardSpinner = (Spinner) findViewById(R.id.spinner);
        adapter = new TxnDetailAdapter(this);
        txnListView.setAdapter(adapter);
        // The intent must carry extras here. The loop below lets a card matching "cardNum"
        // override the "index" extra, with the last match winning when card numbers repeat.
        selectedIndex = getIntent().getExtras().getInt("index", -1);
        initialCardNum = getIntent().getExtras().getString("cardNum", getResources().getString(R.string.no_cards));
        for (int i = 0; i < cardList.size(); i++) {
            if (initialCardNum.equals(cardList.get(i).getCardNo())) {
                selectedIndex = i;
            }
        }
        if (selectedIndex != -1) {
            cardSpinner.setSelection(selectedIndex);
        } else {
            // With no index and no matching card, UtilMethod picks the default position from
            // cardList.
            selectedIndex = UtilMethod.setDefaultCardIndex(this, cardList);
        }

        // The spinner, title and first load all need at least one non-null entry; otherwise
        // nothing is loaded and httpRequest is never created.
        if (cardNoArray != null && cardNoArray.length > 0 && cardNoArray[0] != null) { // 转换数据到下拉spinner
            spinnerAdapter = new SpinnerAdapter(this, cardSpinner, android.R.layout.simple_spinner_item, cardNoArray);

            cardSpinner.setAdapter(spinnerAdapter);
            cardSpinner.setSelection(selectedIndex);
            // The title first shows entry 0, then loadCardDetail overwrites it with the selected
            // entry's values.
            String[] detail = cardNoArray[0].split(",");
            titleText.setText(detail[1]);
            titleCardNoText.setText(UtilMethod.getCardNoShowFormat(detail[0], false));
            httpRequest = new HttpRequest();
            // Loads the selected card straight from the network without reading the cache; the
            // loading dialog stays until TxnDetailCallback removes it.
            loadCardDetail(selectedIndex);
            cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, view, position, id);
                    // Stops any request still running before the newly picked card is handled.
                    httpRequest.cancel();
                    // Set before the cache lookup or request, because TxnDetailCallback.onSuccess
                    // writes the cache under this card number.
                    currentCardNo = cardNoArray[position].split(",")[0];
                    parent.setVisibility(View.VISIBLE);
                    // 加载积分明细
                    String jsonStr = overageCache.getCardTransactionLogs(currentCardNo, ApiConstants.INQ_TXN_NUM);
                    if (jsonStr != null) {
                        try {
                            JSONArray txnArea = new JSONArray(jsonStr);
                            // The list is cleared only after parsing succeeds, so a cached string
                            // that fails to parse leaves the previous rows in place.
                            txnDetailAreas.clear();
                            addTxnDetails(txnArea);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // The rows left after the bonus-id filter decide whether the list or the
                        // empty-message layout is shown.
                        if (txnDetailAreas.size() > 0) {
                            txnListView.setVisibility(View.VISIBLE);
                            nullMsgLayout.setVisibility(View.GONE);
                        } else {
                            txnListView.setVisibility(View.GONE);
                            nullMsgLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // On a cache miss, the same request body as in loadCardDetail is built:
                        // common parameters first, then card number, row count, phone number and
                        // token from UtilMethod.
                        JSONObject jdata = new JSONObject();
                        JSONObject datas = UtilMethod.putCommonParams(PointTxnDetailActivity.this, jdata);
                        try {
                            datas.put("cardNo", currentCardNo);
                            datas.put("inqTxnNum", ApiConstants.INQ_TXN_NUM);
                            datas.put("phoneNo", UtilMethod.getSPPhone(PointTxnDetailActivity.this));
                            datas.put("token", UtilMethod.getSPToken(PointTxnDetailActivity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 异步加载数据
                        httpRequest.setRequest(ApiConstants.TXN_DETAIL_URL, datas.toString());
                        TxnDetailCallback callback = new TxnDetailCallback();
                        httpRequest.execute(callback);
                        showDialog(DIALOG_LOADING);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }
    private String initialCardNum = "";

    /**
     * Sets currentCardNo and the title from entry selectedIndex, then always requests that card
     * from the network, ignoring the cache. The index must lie within cardNoArray and the entry
     * must contain a comma, or the array access or split(",")[1] throws.
     */
    public void loadCardDetail(int selectedIndex) {
        currentCardNo = cardNoArray[selectedIndex].split(",")[0];
        String[] detail = cardNoArray[selectedIndex].split(",");
        titleText.setText(detail[1]);
        titleCardNoText.setText(UtilMethod.getCardNoShowFormat(detail[0], false));
        JSONObject jdata = new JSONObject();
        JSONObject datas = UtilMethod.putCommonParams(PointTxnDetailActivity.this, jdata);
        try {
            datas.put("cardNo", currentCardNo);
            datas.put("inqTxnNum", ApiConstants.INQ_TXN_NUM);
            datas.put("phoneNo", UtilMethod.getSPPhone(PointTxnDetailActivity.this));
            datas.put("token", UtilMethod.getSPToken(PointTxnDetailActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 异步加载数据
        httpRequest.setRequest(ApiConstants.TXN_DETAIL_URL, datas.toString());
        TxnDetailCallback callback = new TxnDetailCallback();
        httpRequest.execute(callback);
        showDialog(DIALOG_LOADING);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 with data triggers a reload; the card index comes from the "index"
        // extra and defaults to 0. The spinner selection is not moved here, only the title and
        // rows change.
        if (resultCode == 1001 && data != null) {
            // 切换了卡，刷新数据
            httpRequest.cancel();
            loadCardDetail(data.getIntExtra("index", 0));
        }
    }

    /**
     * <p>
     * 异步接收数据 <br/>
     */
    public class TxnDetailCallback extends BaseCallback {
        /**
         * Removes the loading dialog, reads respCode and respDesc, and empties the rows before
         * deciding, so every code other than "00" leaves an empty list and shows the empty-message
         * layout. With a null response or a missing respCode, code stays null and the generic
         * failure toast is shown.
         */
        @Override
        public void onSuccess(JSONObject data) {
            removeDialog(DIALOG_LOADING);
            String code = null;
            String msg = "";
            if (data != null) {
                try {
                    code = data.getString("respCode");
                    msg = data.getString("respDesc");
                }
                catch (JSONException e) {
                    Log.e("PointTxnDetailActivity", e.getMessage());
                }
            }
            JSONArray txnArea = null;
            txnDetailAreas.clear();
            if ("00".equals(code)) {
                try {

                    txnArea = data.getJSONArray("txnArea");
                    // Only a "00" response stores its txnArea in the cache for currentCardNo, so
                    // later spinner picks of this card are served locally. If txnArea is missing,
                    // getJSONArray throws, nothing is cached, and addTxnDetails receives null and
                    // adds no rows.
                    overageCache.updateCardTransactionLogs(currentCardNo, txnArea.toString(), ApiConstants.INQ_TXN_NUM);
                }
                catch (JSONException e) {
                    Log.e("PointTxnDetailActivity", e.getMessage());
                }
                addTxnDetails(txnArea);
            } else if ("D3".equals(code)) {
                showToast(getResources().getString(R.string.get_trans_detail_null));
            } else if ("T6".equals(code) || "J8".equals(code)) {
                UtilMethod.gotoLoginTokenInvalid(PointTxnDetailActivity.this, code, msg);
            } else if ("27".equals(code)) {
                showToast(getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(code)) {
                showToast(getResources().getString(R.string.member_login_count_limit));
            } else if ("J1".equals(code)) {
                showToast(getResources().getString(R.string.member_card_no_here));
            } else {
                showToast(getResources().getString(R.string.get_trans_detail_fail));
            }
            // The adapter is notified only when rows exist; with no rows the list view is hidden
            // instead.
            if (txnDetailAreas.size() > 0) {
                txnListView.setVisibility(View.VISIBLE);
                nullMsgLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                txnListView.setVisibility(View.GONE);
                nullMsgLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure() {
            // A transport failure also empties the rows, but leaves list and empty-message
            // visibility as they were.
            removeDialog(DIALOG_LOADING);
            txnDetailAreas.clear();
            adapter.notifyDataSetChanged();

            showToast(R.string.get_trans_detail_fail);
        }
    }

    /**
     * Turns each transaction in txnArea into its detail rows and keeps only rows whose bonus id
     * starts with "33". It copies the parent's date, time, merchant name and transaction number
     * onto each kept row, so the adapter needs nothing else. A null array gives length 0 and adds
     * nothing. It only appends, so callers clear txnDetailAreas first.
     */
    private void addTxnDetails(JSONArray txnArea) {
        int len = (txnArea != null) ? txnArea.length() : 0;
        JSONObject jtxnDetail = null;
        for (int i = 0; i < len; i++) {
            try {
                jtxnDetail = txnArea.getJSONObject(i);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            TransArea transDetail = new TransArea(jtxnDetail);
            List<TransDetailArea> currentTxnAreas = transDetail.getTxnDtlArea();
            for (TransDetailArea txnDetailArea : currentTxnAreas) {
                if ((txnDetailArea.getBonusId().startsWith("33"))) {
                    txnDetailArea.setDate(transDetail.getTxnDate());
                    txnDetailArea.setTime(transDetail.getTxnTime());
                    txnDetailArea.setShop(transDetail.getMerchName());
                    txnDetailArea.setLmsInvoiceNo(transDetail.getTxnNo());
                    txnDetailAreas.add(txnDetailArea);
                }
            }
        }
    }

    /**
     * Renders txnDetailAreas row by row; count and items are read live from the activity's list,
     * so each refill shows once the adapter is notified.
     */
    class TxnDetailAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public TxnDetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return PointTxnDetailActivity.this.getTxnDetailAreas() != null ? PointTxnDetailActivity.this
                    .getTxnDetailAreas().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return PointTxnDetailActivity.this.getTxnDetailAreas() != null ? PointTxnDetailActivity.this
                    .getTxnDetailAreas().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates trans_adapter_item and keeps its six text views in a ViewHolder.
            // The holder is attached as the tag at the end of getView, so a recycled convertView
            // always carries one.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.trans_adapter_item, null, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.trans_date_time);
                holder.shopText = (TextView) convertView.findViewById(R.id.trans_shop);
                holder.amountText = (TextView) convertView.findViewById(R.id.trans_amt);
                holder.indexText = (TextView) convertView.findViewById(R.id.trans_index);
                holder.unitText = (TextView) convertView.findViewById(R.id.unit_text);
                holder.typeText = (TextView) convertView.findViewById(R.id.trans_type);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            TransDetailArea transDetailArea = PointTxnDetailActivity.this.getTxnDetailAreas().get(
                    position);
            String txnCode = transDetailArea.getTxnCode();
            holder.shopText.setText(transDetailArea.getShop());
            holder.timeText.setText(UtilMethod.getDateShowFormat(transDetailArea.getDate()) + "  " + UtilMethod.getTimeShowFormat(transDetailArea.getTime()));
            String plus = "";
            // Sign and colour depend on which code list contains txnCode: income codes get "+" and
            // red, expense codes get "-" and green, and any other code gets no sign and black. A
            // code found in both lists counts as income, because that branch is checked first.
            if (ApiConstants.INCOME_TXN_CODES.indexOf(txnCode) >= 0) {
                plus = "+";
                holder.unitText.setTextColor(getResources().getColor(R.color.text_red));
                holder.amountText.setTextColor(getResources().getColor(R.color.text_red));
            }
            else if (ApiConstants.EXPENSE_TXN_CODES.indexOf(txnCode) >= 0) {
                plus = "-";
                holder.unitText.setTextColor(getResources().getColor(R.color.text_green));
                holder.amountText.setTextColor(getResources().getColor(R.color.text_green));
            }
            else {
                holder.unitText.setTextColor(getResources().getColor(R.color.black));
                holder.amountText.setTextColor(getResources().getColor(R.color.black));
            }
            // The sign is prefixed to the quantity as UtilMethod renders it as an integer string;
            // a quantity rendered as "20" under an income code displays "+20".
            holder.amountText.setText(plus + UtilMethod.getIntStrFromFloat(transDetailArea.getQty()));
            holder.typeText.setText(UtilMethod.txnCodeTranslate(PointTxnDetailActivity.this, txnCode));
            // The transaction number copied in by addTxnDetails follows the trace_index label; the
            // unit text is always the fixed "分".
            holder.indexText.setText(getResources().getString(R.string.trace_index) + transDetailArea.getLmsInvoiceNo());
            holder.unitText.setText("分");
            convertView.setTag(holder);

            return convertView;
        }

        class ViewHolder {
            public TextView timeText;
            public TextView amountText;
            public TextView shopText;
            public TextView indexText;
            public TextView unitText;
            public TextView typeText;
        }
    }
}
