/*
 * Shows the member-level cards in an animated card stack, with each card's rights grid and a
 * bottom bar for upgrading or renewing by Alipay or WeChat Pay. onCreate first shows one empty
 * placeholder card. A worker thread then builds a signed key from the member's brand and level
 * pairs, and a successful reply replaces the stack with vipLevels. Every card change runs
 * showCard, which fills the rights grid, asks the server for that brand's renew type and lets
 * updateButtons pick the bar. Paying goes popup, then requestPayInfo, then Alipay or WeChat, then
 * handler, then PayResultActivity. The fields brandId, cardDesc, renewType, annualFee, goodsName,
 * orderNo and payType are written by these callbacks and read by later steps.
 */
package com.evdavel.android.shopping.activity.memlevel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.libray.infinitecards.InfiniteCardView;
import com.libray.infinitecards.transformer.DefaultTransformerToBack;
import com.libray.infinitecards.transformer.DefaultTransformerToFront;
import com.libray.infinitecards.transformer.DefaultZIndexTransformerCommon;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evdavel.android.R;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.lwy.model.AppPayInfo;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.PayResultActivity;
import com.evdavel.android.shopping.adapter.RightsAdapter;
import com.evdavel.android.shopping.model.LevelVip;
import com.evdavel.android.shopping.model.MemberOfMerchLevel;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.util.ActionPopupWindow;
import com.evdavel.android.util.MyGridView;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WxPayListener side is onPayResult, which only acts on code 0 and then opens the payment
 * result page through the handler.
 */
public class MemberRightActivity extends BaseActivity implements View.OnClickListener, WXPayEntryActivity.WxPayListener {

    private InfiniteCardView cardView;
    private TextView titleText;
    private LinearLayout backButton;
    private BaseAdapter cardAdapter;
    private ImageView preButton, nextButton;
    private MyGridView vipGridView;
    private Button upgradeButton, renewButton;
    private View bottomDivider;
    private RelativeLayout upgradeLayout, renewLayout;
    /**
     * Backs the first adapter and holds one empty LevelVip, so the stack shows a card before the
     * server answers.
     */
    private ArrayList<LevelVip> memberLevels = new ArrayList<>();
    /**
     * The server's level list, filled by requestMemberLevels. showCard and loadRenewInfo index it
     * by the card position that the stack reports.
     */
    private ArrayList<LevelVip> vipLevels = new ArrayList<>();

    private IWXAPI wxApi;
    private WXPayEntryActivity wxPayEntry;
    /**
     * Set from a successful pay-order reply and passed to PayResultActivity as order_no.
     */
    private String orderNo = "";
    /**
     * The merchant id of the card now shown, sent as brandId in the renew query and passed on as
     * brand_id.
     */
    private String brandId = "";
    /**
     * 0 for Alipay, 1 for WeChat Pay, set by requestPayInfo and passed on as pay_type.
     */
    private int payType = 0;
    /**
     * Sent as goodsName with the pay order. updateButtons replaces it for renew types "1" and "2",
     * so this default is used only if neither arrived.
     */
    private String goodsName = "升级为尊享会员";
    private String cardDesc = "";
    /**
     * An empty value makes updateButtons hide both bars. It is also handed to the pay popup and to
     * the result page.
     */
    private String renewType = "";
    /**
     * Sent as both transAmount and totalAmount. It is only replaced when the renew type is "1" or
     * "2", so otherwise it keeps the last value read.
     */
    private String annualFee = "";  //年费
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_right);
        initViews();
        initCardView();
        // The placeholder card must exist before the level request starts, because the stack needs
        // an adapter to draw.
        loadMemberLevels();
    }

    private void initViews() {
        cardView = (InfiniteCardView) findViewById(R.id.cardview);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("会员权益");
        titleText.setVisibility(View.VISIBLE);
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        preButton = (ImageView) findViewById(R.id.pre);
        nextButton = (ImageView) findViewById(R.id.next);
        vipGridView = (MyGridView) findViewById(R.id.vip_gridView);
        upgradeButton = (Button) findViewById(R.id.btn_upgrade);
        bottomDivider = findViewById(R.id.view_bottom);
        upgradeLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        renewLayout = (RelativeLayout) findViewById(R.id.rl_renew);
        renewButton = (Button) findViewById(R.id.btn_renew);
        // startWxPay reuses this handle and registers again with the app id carried in each order
        // before it sends a request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // This activity is given to the WXPayEntryActivity instance as its listener, and
        // onPayResult is the method that instance calls back.
        wxPayEntry = new WXPayEntryActivity();
        wxPayEntry.setWxPayListener(this);
    }

    private void initCardView() {
        //模拟加载后的数据
        LevelVip vip = new LevelVip();
        memberLevels.add(vip);
        cardAdapter = new CardAdapter(this, memberLevels);
        // Until the level list arrives, the stack shows only the placeholder.
        cardView.setAdapter(cardAdapter);

        //设置点击事件
        backButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        //监听默认动画翻页
        cardView.setCardAnimationListener(new InfiniteCardView.CardAnimationListener(){

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onCardChanged(int position) {
                // Each change of the front card refreshes the rights grid and the renew query for
                // that position in vipLevels.
                showCard(position);
            }
        });
    }

    private void loadMemberLevels() {
        // The dialog opens on the UI thread. The request path below closes it on success or error,
        // and the empty path closes it at once.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> brandIds = new ArrayList<>();
                // This needs PageFrameActivity.instance and its memberLevel to be set already.
                // Otherwise this line throws on the worker thread.
                List<MemberOfMerchLevel> levelList = PageFrameActivity.instance.memberLevel.getMemLevelList();
                StringBuffer params = new StringBuffer();
                params.append("[");
                // Each level adds ["brandId",levelId] and a comma. Brands b1 at level 2 and b2 at
                // level 5 give [["b1",2],["b2",5], which the trim below turns into
                // [["b1",2],["b2",5]].
                for (int i = 0; i < levelList.size(); i++) {
                    MemberOfMerchLevel level = levelList.get(i);
                    params.append("[");
                    params.append("\"").append(level.getBrandId()).append("\"");  //品牌id要加双引号
                    params.append(",");
                    params.append(Integer.valueOf(level.getLevelId()));
                    params.append("]");
                    params.append(",");
                }
                // An empty level list leaves only "[" (length 1), so no request is sent, the
                // loading dialog is dismissed and the placeholder card stays. Otherwise the
                // trailing comma is removed and the outer bracket is closed.
                int index = params.lastIndexOf(",");
                if(params.length() == 1 || -1 == index){
                    dismissLoadingDialog();
                } else {
                    params = new StringBuffer(params.substring(0, index));
                    params.append("]");
                    String key = params.toString();

                    //签名
                    String timestamp = (System.currentTimeMillis() + "").substring(0, 10);
                    String exp = ApiConstants.SIGN_PREFIX;
                    exp = exp + timestamp;
                    // The signature covers the fixed prefix plus the timestamp. The key string is
                    // sent as it is, while the sign and timestamp are URL-encoded as UTF-8.
                    String sign = SignUtils.sign(exp, SignUtils.getKey());
                    HashMap<String, String> signMap = new HashMap<>();
                    try {
                        signMap.put("key", key);
                        // sign
                        signMap.put("sign", URLEncoder.encode(sign, "UTF-8"));
                        // timestamp
                        signMap.put("timestamp", URLEncoder.encode(timestamp + "", "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    requestMemberLevels(signMap);
                }
            }
        }).start();
    }

    private void requestMemberLevels(Map<String, String> map) {
        ((PostRequest) OkGo.post(ApiConstants.levelVipUrl).tag(this)).execute(new MemberChecker(this, 1, map) {

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog();
                String body = response.body();
                JsonObject json = new Gson().fromJson(body, JsonObject.class);
                // Only state "10000" replaces the placeholder list. The adapter is rebuilt on
                // vipLevels, and the first card's rights and renew info are loaded when there is a
                // card. On any other state the single empty placeholder card remains.
                String state = json.get("state").getAsString();
                if("10000".equals(state)){
                    Gson gson = new Gson();
                    // Gson reads the data array as a List<LevelVip> by way of the TypeToken, and
                    // the result replaces the field outright.
                    vipLevels = gson.fromJson(json.get("data"), new TypeToken<List<LevelVip>>(){}.getType());
                    // A new adapter is needed, because the old one still points at the placeholder
                    // list.
                    cardAdapter = new CardAdapter(MemberRightActivity.this, vipLevels);
                    cardView.setAdapter(cardAdapter);
                    if(!vipLevels.isEmpty()){
                        showCard(0);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }
    
    private void showCard(int pos){
        // Rebuilds the grid from the rights of the card at pos, then starts the renew query for
        // the same card.
        vipGridView.setAdapter(new RightsAdapter(this, vipLevels.get(pos).getRights()));
        loadRenewInfo(pos);
    }

    private void loadRenewInfo(final int index) {
        // Here brandId and cardDesc switch to this card, so a popup or result page opened later
        // uses the card now shown.
        brandId = vipLevels.get(index).getMerchant_id();
        cardDesc = vipLevels.get(index).getCard_desc();
        // The card captured here is the one passed to updateButtons when the reply comes, even if
        // the user has moved on to another card by then.
        final LevelVip info = vipLevels.get(index);
        // The previous card's renew type and pay bars go until this card's answer brings its own.
        renewType = "";
        updateButtons(renewType, index, info);
        Map<String, String> map = new HashMap<>();
        // An empty string is used when no member id is stored.
        String memberId = preferences.getString("inhon2memberid", "");
        map.put("memberId", memberId);
        map.put("token", UtilMethod.getSPToken(this));
        map.put("brandId", brandId);
        PostRequest request = OkGo.post(ApiConstants.renewTypeUrl);
        ((PostRequest) request.tag(this)).execute(new MemberChecker(this, 0, map) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject object = new JSONObject(body);
                    String code = object.getString("respCode");
                    if(code.equals("00")){
                        // Only respCode "00" updates renewType and the bars. Other codes leave the
                        // bars hidden, as set by the reset above.
                        renewType = object.getString("renewType");
                        if("1".equals(renewType) || "2".equals(renewType)){
                            // The fee key is read just as the reply spells it. A reply without it
                            // throws a JSONException, which skips the updateButtons call below.
                            annualFee = object.getString("annulaFee");
                        }
                        updateButtons(renewType, index, info);
                    } else if("T6".equals(code)){
                        // Code T6 goes to the token-invalid login flow. Any other code is shown as
                        // a bare toast.
                        UtilMethod.gotoLoginTokenInvalid(MemberRightActivity.this, code, "");
                    } else {
                        Toast.makeText(MemberRightActivity.this, code + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Chooses at most one of the two bars. Type "1" shows the upgrade bar only when the card's
     * upgrade_support is "Y". Type "2" shows the renew bar only when renewal_support is "Y". Any
     * other type, including the "" reset, hides both bars and the divider. The divider always
     * matches the bar being shown.
     */
    private void updateButtons(String type, int index, LevelVip info){
        //根据返回结果判断尊享按钮或者续费按钮的显隐
        if("1".equals(type)){
            goodsName = "升级尊享会员";
            renewLayout.setVisibility(View.GONE);
            if(info.getUpgrade_support().equals("Y")){
                upgradeLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                upgradeLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        } else if ("2".equals(type)) {
            goodsName = "续费尊享会员";
            upgradeLayout.setVisibility(View.GONE);
            if(info.getRenewal_support().equals("Y")){
                bottomDivider.setVisibility(View.VISIBLE);
                renewLayout.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
                renewLayout.setVisibility(View.GONE);
            }
        } else {
            upgradeLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            renewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.pre:
                // Brings the last card to the front. With 3 cards that is index 2, and with one
                // card the only card animates back to the front.
                if(cardAdapter.getCount() > 0){
                    setPreviousAnim();
                    cardView.bringCardToFront(cardAdapter.getCount()-1); // 上一页
                }
                break;
            case R.id.next:
                // Brings index 1 forward, so at least two cards are needed. A single card makes
                // this button do nothing.
                if(cardAdapter.getCount() > 1){
                    setNextAnim();
                    cardView.bringCardToFront(1); // 下一页
                }
                break;
            case R.id.btn_renew:
            case R.id.btn_upgrade: //升级按钮，和续费按钮一样
                // Both buttons open the same popup with the current renew type and card
                // description. Choice 0 starts Alipay, choice 1 starts WeChat Pay, and any other
                // choice is ignored.
                ActionPopupWindow popuWindow = new ActionPopupWindow(this, renewType, cardDesc, new ActionPopupWindow.PopupActionListener() {
                    @Override
                    public void onAction(int type) {
                        if(type == 0){//支付宝支付
                            requestPayInfo(0);
                        } else if(1 == type){ //微信支付
                            requestPayInfo(1);
                        }}});
                View parent = findViewById(R.id.main);
                // The popup is shown at the bottom centre of the root view, by way of VdsAgent.
                VdsAgent.showAtLocation(popuWindow, parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    private void requestPayInfo(final int type) {
        // Stored first so the result page gets the method even though the reply comes later.
        payType = type;
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        String memberId = preferences.getString("inhon2memberid", "");
        map.put("memberId", memberId);
        map.put("token", UtilMethod.getSPToken(this));
        // The order type tells the server which payment channel's payload to return.
        map.put("orderType", type==0 ? "alipay_app" : "wxpay_app");
        map.put("transAmount", annualFee);
        map.put("totalAmount", annualFee);
        map.put("goodsName", goodsName);
        ((PostRequest) OkGo.post(ApiConstants.payOrderUrl).tag(this)).execute(new MemberChecker(this, 0, map) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog();
                String body = response.body();
                AppPayInfo info = new Gson().fromJson(body, AppPayInfo.class);
                // On "00" the order number is kept for the result page. The payInfo field is
                // Base64-decoded with the DEFAULT flags before it is routed by type.
                if(info.getRespCode().equals("00")){
                    orderNo = info.getOrderNo();
                    String dataStr = new String(Base64.decode(info.getPayInfo(), Base64.DEFAULT));
                    if(type == 0){
                        startAlipay(dataStr);
                    } else if (type == 1) {
                        startWxPay(dataStr);
                    }
                } else {
                    // A failed order only shows a toast, and the loading dialog is already closed
                    // by this point.
                    Toast.makeText(MemberRightActivity.this, "获取支付信息失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }

    private void startAlipay(String dataStr) {
        final String payInfo = dataStr;
        // PayTask.pay blocks until the Alipay flow returns, so it runs off the UI thread. Its raw
        // result comes back to the handler as message 1.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(MemberRightActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    private void startWxPay(String dataStr){
        try {
            // The decoded payload must be JSON with appid, partnerid, prepayid, noncestr,
            // timestamp, package and sign. A missing key throws, and then nothing is sent.
            JSONObject object = new JSONObject(dataStr);
            PayReq request = new PayReq();
            request.appId = object.getString("appid");
            request.partnerId = object.getString("partnerid");
            request.prepayId = object.getString("prepayid");
            request.nonceStr = object.getString("noncestr");
            request.timeStamp = object.getString("timestamp");
            request.packageValue = object.getString("package");
            request.sign = object.getString("sign");
            // Registers again with the order's own app id before sending, so the request goes out
            // under that id.
            wxApi.registerApp(object.getString("appid"));
            wxApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int code, String result) {
        // Only code 0 posts message 0, which opens the result page. Failure codes, such as the 1
        // sent after a failed Alipay payment, end here.
        switch (code) {
            case 0:
                //完成
                handler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    /**
     * Made when the activity is built, so its messages are handled on the main thread. This lets
     * the worker thread's Alipay result show toasts and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The extras give the result page the order, the pay method, the brand and the
                    // renew type that were current when the payment finished.
                    Intent intent = new Intent(MemberRightActivity.this, PayResultActivity.class);  //跳转到支付结果页
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("pay_type", payType);
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("re_new_type", renewType);
                    // Request code 3001 is matched in onActivityResult.
                    MemberRightActivity.this.startActivityForResult(intent, 3001);
                    break;
                case 1:
                    // PayResult splits the raw Alipay string. Its resultStatus picks among
                    // success, processing and failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                        Toast.makeText(MemberRightActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //返回状态0：成功，1：失败
                        onPayResult(0, resultStatus);
                    } else if (TextUtils.equals(resultStatus, "8000")) { //正在处理中
                        // A payment still being confirmed shows only a toast, and the result page
                        // is not opened.
                        Toast.makeText(MemberRightActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else { //支付失败
                        Toast.makeText(MemberRightActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        onPayResult(1, resultStatus);
                    }
                    break;
                case 2:
                    Toast.makeText(MemberRightActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 3: //关闭本页面
                    // Sent after the result page returns RESULT_OK, and it closes this page too.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Feeds the card stack. It keeps a reference to the given list and does not copy it, so the
     * count follows that list.
     */
    private static class CardAdapter extends BaseAdapter {
        private ArrayList<LevelVip> levels;
        private BaseActivity activity;

        CardAdapter(BaseActivity activity, ArrayList<LevelVip> levels) {
            this.activity = activity;
            this.levels = levels;
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled card view when one is given, and inflates a new one only when
            // there is none.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_right_card, parent, false);
            }
            ImageView imageview = (ImageView) convertView.findViewById(R.id.img_view);
            // A null or empty card_img draws the background colour resource through Glide, so the
            // placeholder card shows as a plain card.
            if(levels.get(position).getCard_img() == null || "".equals(levels.get(position).getCard_img())){
                Glide.with(activity).load(Integer.valueOf(R.color.background)).into(imageview);
            } else {
                loadCardImage(activity, convertView, imageview, levels.get(position).getCard_img());
            }
            return convertView;
        }

        private void loadCardImage(final BaseActivity activity, View convertView,
                                   ImageView iv, String url) {
            // Remote images are centre-cropped, and the default home image is shown if loading
            // fails.
            Glide.with(activity).load(url).centerCrop().error(R.drawable.home_sm_def_img).into(iv);
        }
    }

    /**
     * Sets up the plain move-to-front animation with a linear interpolator and the library's
     * default transformers.
     */
    private void setPreviousAnim(){
        cardView.setClickable(true);
        cardView.setAnimType(InfiniteCardView.ANIM_TYPE_FRONT);
        cardView.setAnimInterpolator(new LinearInterpolator());
        cardView.setTransformerToFront(new DefaultTransformerToFront());
        cardView.setTransformerToBack(new DefaultTransformerToBack());
        cardView.setZIndexTransformerToBack(new DefaultZIndexTransformerCommon());
    }

    /**
     * Sets up the front-to-last animation used by the next button, with custom back and z-index
     * transformers.
     */
    private void setNextAnim(){
        cardView.setClickable(false);
        cardView.setAnimType(InfiniteCardView.ANIM_TYPE_FRONT_TO_LAST);
        cardView.setAnimInterpolator(new OvershootInterpolator(-8));
        cardView.setTransformerToFront(new com.libray.infinitecards.transformer.DefaultCommonTransformer());
        cardView.setTransformerToBack(new com.libray.infinitecards.AnimationTransformer() {
            @Override
            public void transformAnimation(View item, float r, int width, int height, int fromPosition, int toPosition) {
                // The scale goes from the from-slot size to the to-slot size as r runs from 0 to
                // 1. For a card moving from 0 to 2 at r=0.5, the scale is 0.8 - 0 + 0.1*0.5*(-2) =
                // 0.7.
                final float scale = 0.8f - 0.1f * fromPosition + 0.1f * r * (fromPosition - toPosition);

                ViewHelper.setScaleX(item, scale);
                ViewHelper.setScaleY(item, scale);

                // The card swings out to 0.75 of the width and -22.5 degrees at the midpoint, then
                // swings back. At r=0.25 it is at 0.375 of the width and -11.25 degrees.
                if (r < 0.5) {
                    ViewCompat.setTranslationX(item, width * r * 1.5f);
                    ViewCompat.setRotationY(item, -45 * r);
                } else {
                    ViewCompat.setTranslationX(item, width * 1.5f * (1 - r));
                    ViewCompat.setRotationY(item, -45 * (1 - r));
                }
            }

            @Override
            public void transformInterpolatedAnimation(View item, float r, int width, int height, int fromPosition, int toPosition) {
                final int delta = fromPosition - toPosition;
                final float scale = 0.8f - 0.1f * fromPosition + 0.1f * r * delta;

                // 按缩放后的高度差和卡片位置偏移
                final float translationY = (0.8f - scale) * -height * 0.5f
                        - (fromPosition * 0.02f - delta * (0.02f * r)) * width;

                ViewHelper.setTranslationY(item, translationY);
            }
        });
        cardView.setZIndexTransformerToBack(new com.libray.infinitecards.ZIndexTransformer() {
            @Override
            public void transformAnimation(com.libray.infinitecards.CardItem card, float r, int width, int height, int fromPosition, int toPosition) {
                // The card keeps its old layer for the first half and takes its new layer at the
                // midpoint, where it is furthest out. Moving from 0 to 2 goes from zIndex 1.00 to
                // 1.02.
                if (r < 0.5f) {
                    card.zIndex = fromPosition * 0.01f + 1.0f;
                } else {
                    card.zIndex = toPosition * 0.01f + 1.0f;
                }
            }
            @Override
            public void transformInterpolatedAnimation(com.libray.infinitecards.CardItem card, float r, int width, int height, int fromPosition, int toPosition) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the 3001 result page closes this page. Any other result leaves it
        // open.
        if(requestCode==3001&&resultCode == RESULT_OK) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onRefreshData() {
    }
}
