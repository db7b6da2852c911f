/*
 * Shows the transaction history of one stored-value card, chosen from a spinner of cards passed in
 * the starting intent. onCreate works out the starting card index, fills the spinner and calls
 * loadTxnDetail, which posts a request through the shared httpClient. TxnDetailCallback then
 * rebuilds transAreas from the reply, stores the raw array in txnCache and switches between the
 * list and the empty view. Spinner selections read txnCache first and only send a request when
 * there is no entry for that card and record count. addTransAreas filters each parsed record by
 * process code, and TransAdapter draws transAreas row by row with signed, colored amounts.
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

/**
 * 卡余额查询的交易明细
 *
 */
public class OverageTxnDetailActivity extends BaseActivity {

    private ListView txnListView;

    private LinearLayout cardSelectLayout;

    private LinearLayout emptyLayout;

    private TextView traceCountText;

    private ArrayAdapter<String> spinnerAdapter;

    private Spinner spinner;

    /**
     * Position in cardNoArray and cardList of the card shown first; it stays -1 until onCreate
     * resolves it.
     */
    private int selectedIndex;
    /**
     * Card number from the "cardNum" extra; it is used only to find that card's position in
     * cardList.
     */
    private String cardNo = "";
    private ArrayList<Card> cardList = new ArrayList<>();
    /**
     * Each entry is a "cardNo,cardName" string: index 0 of the split is the number sent to the
     * server and cached under, and index 1 is the name shown in the title.
     */
    private String[] cardNoArray;
    /**
     * Card of the latest request or cache lookup. TxnDetailCallback reads it when the reply
     * arrives and uses it as the cache key, so it is set before each execute.
     */
    private String currentCardNo = null;
    /**
     * Rows read by TransAdapter; they are cleared and refilled on every reply or cache hit.
     */
    private List<TransArea> transAreas = new ArrayList<>();
    /**
     * One instance is shared by loadTxnDetail and the spinner listener, so the cancel() in
     * onItemSelected reaches whichever request is still in flight.
     */
    HttpRequest httpClient = new HttpRequest();
    /**
     * Process codes kept as ordinary transactions. Matching uses indexOf on this comma-joined
     * string, so a code counts if it appears anywhere in it; for example, "7708" is found at index
     * 5.
     */
    private String txnProcCodes = "7707,7708,7647," +
            "7646,7648,7317,9757";
    /**
     * Codes whose records are kept only through detail lines with bonus id prefix "31" (see
     * addTransAreas).
     */
    private String bonusProcCodes = "7807,7307";
    /**
     * Holds the raw txnArea JSON per card number and INQ_TXN_NUM. TxnDetailCallback writes it and
     * the spinner listener reads it.
     */
    CardInfoCacheMapImpl txnCache = new CardInfoCacheMapImpl();

    private TransAdapter adapter;
    private TextView titleText;
    private TextView cardNoText;
    private ImageView titleDownImage;
    private LinearLayout titleLayout;

    /**
     * Returns the live list rather than a copy, so TransAdapter sees each clear and refill once
     * notifyDataSetChanged is called.
     */
    public List<TransArea> getTransAreas() {
        return this.transAreas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.overage_txn_detail_layout);
        // The title bar is inflated on its own and passed to setTitleLayout. The card name goes in
        // title_text and the formatted number in title_text_cardNo, with the dropdown arrow
        // hidden.
        titleLayout = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.common_title_layout1, null);
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);
        cardNoText = (TextView) titleLayout.findViewById(R.id.title_text_cardNo);
        titleDownImage = (ImageView) titleLayout.findViewById(R.id.titleDownImg);
        cardNoText.setVisibility(View.VISIBLE);
        titleDownImage.setVisibility(View.GONE);
        titleText.setTextSize(12);
        cardNoText.setTextSize(10);
        setTitleLayout(titleLayout);
        // Neither extra is null-checked here; the loop below calls size() on cardList, so that
        // extra must be present.
        cardNoArray = this.getIntent().getStringArrayExtra("cardNoArray");
        cardList = (ArrayList<Card>) this.getIntent().getSerializableExtra("cardList");
        txnListView = (ListView) findViewById(R.id.overage_txn_detail_list);
        LayoutInflater.from(this);
        cardSelectLayout = (LinearLayout) findViewById(R.id.card_select_view);
        emptyLayout = (LinearLayout) findViewById(R.id.null_msg_ll);
        traceCountText = (TextView) findViewById(R.id.trace_count);
        // trace_count shows the fixed number of records requested per query (INQ_TXN_NUM).
        traceCountText.setText(ApiConstants.INQ_TXN_NUM + "");

        spinner = (Spinner) cardSelectLayout.findViewById(R.id.spinner);
        spinner = (Spinner) findViewById(R.id.spinner);
        selectedIndex = this.getIntent().getExtras().getInt("index", -1);
        cardNo = this.getIntent()
                .getExtras()
                .getString("cardNum",
                        this.getResources().getString(R.string.no_cards));
        // A card number match overrides the "index" extra, and if several cards match, the last
        // one wins. Example: an index extra of 0 with cardNum equal to cardList[2]'s number gives
        // selectedIndex 2.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardNo.equals(cardList.get(i).getCardNo())) {
                selectedIndex = i;
            }
        }
        if (selectedIndex != -1) {
            spinner.setSelection(selectedIndex);
        } else {
            // With neither a usable index nor a match, UtilMethod.setDefaultCardIndex chooses the
            // index from cardList.
            selectedIndex = UtilMethod.setDefaultCardIndex(this, cardList);
        }
        // The spinner, the first request and the selection listener are set up only when a first
        // card string exists; otherwise no request is sent from here.
        if (cardNoArray != null && cardNoArray.length > 0 && cardNoArray[0] != null) {
            spinnerAdapter = new SpinnerAdapter(this,
                    spinner, android.R.layout.simple_spinner_item, cardNoArray);
            spinner.setAdapter(spinnerAdapter);
            spinner.setSelection(selectedIndex);
            // Sets the title from the first entry; loadTxnDetail on the next line replaces it with
            // the entry at selectedIndex.
            String[] regex = cardNoArray[0].split(",");
            //显示出卡名和卡号

            titleText.setText(regex[1]);

            cardNoText.setText(UtilMethod.getCardNoShowFormat(regex[0], false));
            // This first load always goes to the server and skips txnCache, unlike later spinner
            // selections.
            loadTxnDetail(selectedIndex);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    VdsAgent.onItemSelected(this, parent, view, position, id);
                    // Cancelling first stops a late reply for the previous card from clearing or
                    // filling the list, as in PointTxnDetailActivity. Its loading dialog goes too.
                    httpClient.cancel();
                    removeDialog(DIALOG_LOADING);
                    // Set before the cache lookup and the request so that the callback caches
                    // under the newly selected card.
                    currentCardNo = cardNoArray[position].split(",")[0];
                    parent.setVisibility(View.VISIBLE);
                    // A cached array for this card and record count avoids the network, and the
                    // list is rebuilt from it directly.
                    String cardJson = txnCache.getCardTransactionLogs(currentCardNo, ApiConstants.INQ_TXN_NUM);

                    if (cardJson != null) {
                        try {
                            JSONArray txnArray = new JSONArray(cardJson);
                            transAreas.clear();
                            addTransAreas(txnArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list and empty view are toggled here because no callback runs on
                        // this path; an empty or unparsable cache entry shows the empty layout.
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(transAreas.size() > 0 ? View.GONE : View.VISIBLE);
                        txnListView.setVisibility(transAreas.size() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // On a cache miss, the body matches loadTxnDetail: common parameters plus
                        // card number, record count, phone and token.
                        JSONObject requestJson = new JSONObject();
                        JSONObject reqHeaderJson = UtilMethod.putCommonParams(
                                OverageTxnDetailActivity.this, requestJson);
                        try {
                            reqHeaderJson.put("cardNo", currentCardNo);
                            reqHeaderJson.put("inqTxnNum", ApiConstants.INQ_TXN_NUM);
                            reqHeaderJson.put("phoneNo", UtilMethod.getSPPhone(OverageTxnDetailActivity.this));
                            reqHeaderJson.put("token", UtilMethod.getSPToken(OverageTxnDetailActivity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        httpClient.setRequest(ApiConstants.TXN_DETAIL_API, reqHeaderJson.toString());
                        TxnDetailCallback txnDetailCallback = new TxnDetailCallback();
                        httpClient.execute(txnDetailCallback);
                        // Dialog 0 is removed in both TxnDetailCallback paths, or when the next
                        // selection cancels this request.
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
                OverageTxnDetailActivity.this.finish();
            }
        });
        // The adapter reads transAreas through getTransAreas, so later clears and refills need
        // only notifyDataSetChanged.
        adapter = new TransAdapter(this);
        txnListView.setAdapter(adapter);
    }

    /**
     * Puts the card at index in the title and always requests its records from TXN_DETAIL_API,
     * bypassing txnCache. index must be valid for cardNoArray. Called from onCreate and
     * onActivityResult.
     */
    public void loadTxnDetail(int index) {
        currentCardNo = cardNoArray[index].split(",")[0];
        String[] regex = cardNoArray[index].split(",");
        titleText.setText(regex[1]);
        cardNoText.setText(UtilMethod.getCardNoShowFormat(regex[0], false));
        JSONObject requestJson = new JSONObject();
        JSONObject reqHeaderJson = UtilMethod.putCommonParams(OverageTxnDetailActivity.this, requestJson);
        try {
            reqHeaderJson.put("cardNo", currentCardNo);
            reqHeaderJson.put("inqTxnNum", ApiConstants.INQ_TXN_NUM);
            reqHeaderJson.put("phoneNo", UtilMethod.getSPPhone(OverageTxnDetailActivity.this));
            reqHeaderJson.put("token", UtilMethod.getSPToken(OverageTxnDetailActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.setRequest(ApiConstants.TXN_DETAIL_API, reqHeaderJson.toString());
        TxnDetailCallback txnDetailCallback = new TxnDetailCallback();
        httpClient.execute(txnDetailCallback);
        showDialog(DIALOG_LOADING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1001 with data reloads the card at its "index" extra, or 0 if that
        // extra is absent; requestCode is not checked.
        if (resultCode == 1001 && data != null) {
            loadTxnDetail(data.getIntExtra("index", 0));
        }
    }

    public class TxnDetailCallback extends BaseCallback {

        @Override
        public void onSuccess(JSONObject response) {
            // The loading dialog is removed first, whatever the response code.
            OverageTxnDetailActivity.this.removeDialog(DIALOG_LOADING);
            JSONArray txnArray = null;
            // respcode stays null when the response is null or has no respCode, and then falls
            // through to the generic failure toast.
            String respcode = null;
            String respDesc = "";
            try {
                if (response != null) {
                    respcode = response.getString("respCode");
                    respDesc = response.getString("respDesc");
                }
            } catch (JSONException e1) {
                Log.e("ChangeMemPasswordActivity", e1.getMessage());
            }
            // Cleared before branching, so every code other than "00" ends with an empty list and
            // the empty layout showing.
            transAreas.clear();
            if ("00".equals(respcode)) {
                try {
                    // On "00", the raw txnArea array is cached under currentCardNo before
                    // filtering, so a later cache hit runs the same filter. If txnArea is missing,
                    // txnArray stays null and addTransAreas adds nothing.
                    txnArray = response.getJSONArray("txnArea");
                    txnCache.updateCardTransactionLogs(currentCardNo, txnArray.toString(), ApiConstants.INQ_TXN_NUM);
                } catch (JSONException e) {
                    Log.e("ChangeMemPasswordActivity", e.getMessage());
                }
                addTransAreas(txnArray);
            } else if ("D3".equals(respcode)) {
                OverageTxnDetailActivity.this
                        .showToast(OverageTxnDetailActivity.this
                                .getResources().getString(R.string.get_trans_detail_null));
            } else if ("T6".equals(respcode) || "J8".equals(respcode)) {
                // T6 and J8 pass the code and its description to UtilMethod.gotoLoginTokenInvalid
                // instead of showing a toast.
                UtilMethod.gotoLoginTokenInvalid(OverageTxnDetailActivity.this, respcode, respDesc);
            } else if ("27".equals(respcode)) {
                OverageTxnDetailActivity.this
                        .showToast(OverageTxnDetailActivity.this
                                .getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(respcode)) {
                OverageTxnDetailActivity.this
                        .showToast(OverageTxnDetailActivity.this
                                .getResources().getString(R.string.member_login_count_limit));
            } else if ("J1".equals(respcode)) {
                OverageTxnDetailActivity.this
                        .showToast(OverageTxnDetailActivity.this
                                .getResources().getString(R.string.member_card_no_here));

            } else {
                OverageTxnDetailActivity.this
                        .showToast(OverageTxnDetailActivity.this
                                .getResources().getString(R.string.get_trans_detail_fail));
            }
            // notifyDataSetChanged is called only when rows exist; otherwise the list is hidden
            // behind the empty layout.
            if (transAreas.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                txnListView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                txnListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure() {
            // The list is emptied and redrawn, but the list and empty layout keep the visibility
            // they had.
            OverageTxnDetailActivity.this.removeDialog(DIALOG_LOADING);
            transAreas.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends matching records to transAreas without clearing it, so callers clear it first. A
     * null array counts as length 0 and adds nothing.
     */
    private void addTransAreas(JSONArray txnArray) {
        int length = 0;
        if (txnArray != null) {
            length = txnArray.length();
        }
        int i = 0;
        JSONObject json = null;
        for (i = 0; i < length; i++) {
            try {
                json = txnArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TransArea transArea = new TransArea(json);

            String procCode = transArea.getProcCode();
            // Example: a record with procCode "7647" is found in txnProcCodes and added.
            if (txnProcCodes.indexOf(procCode) >= 0) {
                transAreas.add(transArea);
            }
            // For 7807 and 7307, the record is added for each detail line whose bonus id starts
            // with "31". A record with no such line is left out.
            if (bonusProcCodes.indexOf(procCode) >= 0) {
                List<TransDetailArea> transDetailAreas = transArea.getTxnDtlArea();
                for (TransDetailArea txnDetail : transDetailAreas) {
                    if (txnDetail.getBonusId().startsWith("31")) {
                        transAreas.add(transArea);
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    class TransAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TransAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 instead of failing when the list is null.
            return OverageTxnDetailActivity.this.getTransAreas() != null
                    ? OverageTxnDetailActivity.this.getTransAreas().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return OverageTxnDetailActivity.this.getTransAreas() != null
                    ? OverageTxnDetailActivity.this.getTransAreas()
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are found only when a new row is inflated; recycled rows take the holder
            // from the tag set at the end of this method.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.trans_adapter_item, null, false);
                holder.dateTimeText = (TextView) convertView
                        .findViewById(R.id.trans_date_time);
                holder.shopText = (TextView) convertView.findViewById(R.id.trans_shop);
                holder.amountText = (TextView) convertView.findViewById(R.id.trans_amt);
                holder.traceIndexText = (TextView) convertView.findViewById(R.id.trans_index);
                holder.unitText = (TextView) convertView.findViewById(R.id.unit_text);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TransArea transArea = OverageTxnDetailActivity.this.getTransAreas().get(position);
            holder.shopText.setText(transArea.getMerchName());
            // Date and time are formatted separately and joined by two spaces.
            holder.dateTimeText.setText(UtilMethod
                    .getDateShowFormat(transArea.getTxnDate()) + "  "
                    + UtilMethod.getTimeShowFormat(transArea.getTxnTime()));
            String transDirection = UtilMethod.proCodeTranslate(OverageTxnDetailActivity.this,
                    transArea.getProcCode())
                    + transArea.getTxnAmt()
                    + OverageTxnDetailActivity.this
                    .getResources().getString(R.string.yuan);
            //7707 交易另计赠送数量

            if ("7707".equals(transArea.getProcCode())) {
                // For a 7707 record, the gift quantity sums qty over detail lines with bonus id
                // prefix "32", plus prefix "31" lines whose txn code is "8807". Example: qty "5"
                // on a 32 line and "2" on a 31/8807 line gives 7.0, appended as gift_yuan +
                // "7.0)".
                float qty = 0;
                List<TransDetailArea> detailAreas = transArea.getTxnDtlArea();
                for (TransDetailArea transDetailArea : detailAreas) {
                    if (transDetailArea.getBonusId().startsWith("32")) {
                        qty += Float.parseFloat(transDetailArea.getQty());
                    } else if (transDetailArea.getBonusId().startsWith("31") && "8807".equals(transDetailArea.getTxnCode())) {
                        qty += Float.parseFloat(transDetailArea.getQty());
                    }
                }
                if (qty > 0) {
                    transDirection += OverageTxnDetailActivity.this
                            .getResources().getString(R.string.gift_yuan) + qty + ")";
                }
            }
            String procCode = transArea.getProcCode();
            String flag = "";
            // Color and sign depend on whether the code is in ApiConstants.INCOME_PROC_CODES (red,
            // "+") or EXPENSE_PROC_CODES (green, "-"), tested by substring as with txnProcCodes.
            // Any other code is black with no sign.
            if (ApiConstants.INCOME_PROC_CODES.indexOf(procCode) >= 0) {

                holder.unitText.setTextColor(getResources().getColor(
                        R.color.text_red));
                holder.amountText.setTextColor(getResources().getColor(
                        R.color.text_red));
                flag = "+";
            } else if (ApiConstants.EXPENSE_PROC_CODES.indexOf(procCode) >= 0) {
                holder.unitText.setTextColor(getResources().getColor(
                        R.color.text_green));
                holder.amountText.setTextColor(getResources().getColor(
                        R.color.text_green));
                flag = "-";
            } else {
                holder.unitText.setTextColor(getResources().getColor(
                        R.color.black));
                holder.amountText.setTextColor(getResources().getColor(
                        R.color.black));
            }
            // Only an all-digit amount is parsed again: for an income code, "100" shows as
            // "+100.0", while a value such as "12.50" is shown unchanged after the sign.
            if (UtilMethod.isAllDigitStr(transArea.getTxnAmt())) {
                // For 7307 and 9817, the figure shown is the running sum of qty over detail lines
                // with bonus id prefix "31", not txnAmt. The text is rewritten after each such
                // line, so the last write holds the total.
                if ("7307".equals(transArea.getProcCode()) || "9817".equals(transArea.getProcCode())) {

                    List detailAreas = new ArrayList<TransDetailArea>();
                    detailAreas = transArea.getTxnDtlArea();
                    if (detailAreas.size() > 0) {
                        double count = 0;
                        for (int i = 0; i < detailAreas.size(); i++) {
                            String bonusId = "";
                            bonusId = ((TransDetailArea) detailAreas.get(i)).getBonusId().substring(0, 2);
                            if ("31".equals(bonusId)) {
                                count += Double.parseDouble(((TransDetailArea) detailAreas.get(i)).getQty());
                                holder.amountText.setText(flag + count);
                            }
                        }

                    }
                } else {
                    double amount = Double.parseDouble(transArea.getTxnAmt());
                    holder.amountText.setText(flag + amount);
                }
            } else {
                holder.amountText.setText(flag + transArea.getTxnAmt());
            }

            holder.traceIndexText.setText(OverageTxnDetailActivity.this.getResources().getString(
                    R.string.trace_index) + transArea.getTxnNo());

            // The tag is stored on every call so that a recycled row finds its holder at the
            // getTag branch above.
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder {
            public TextView dateTimeText;
            public TextView amountText;
            public TextView shopText;
            public TextView traceIndexText;
            public TextView unitText;
        }
    }

}
