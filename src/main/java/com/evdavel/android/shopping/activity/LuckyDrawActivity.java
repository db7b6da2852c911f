/*
 * Runs a scratch-card lucky draw screen. When the device is online it adds a GuaGuaKa view to its
 * container and asks the server how many draws the user has, then shows either a no-chance panel
 * or the draw area with that count. Tapping the draw prompt posts a draw request carrying a chosen
 * card number, and a successful reply marks the round as drawn, enables the card and fills in the
 * prize and remaining count. Scratching the card's inner area, or a socket progress or status of
 * 80 or more, sends message 0 to messageHandler, which hides the card only after a successful
 * draw. Drawing again sends message 1, which swaps in a fresh GuaGuaKa and resets the round.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.activity.socketpay.SocketEventListener;
import com.evdavel.android.shopping.activity.socketpay.SocketPayManager;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.DrawPresentInfo;
import com.evdavel.android.shopping.model.LuckyDrawChanceInfo;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.view.GuaGuaKa;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawActivity extends BaseActivity implements
        View.OnClickListener, SocketEventListener {
    private RelativeLayout rightArea;
    private LinearLayout errorLayout, leftTitleButton;
    private ImageView errorImage, advertiseImage;
    private TextView errorText, titleText, rightTitleText, presentInfoText, presentNameText, checkDetailText, drawNumText, drawAgainText, rulesText, clickDrawText;
    private RelativeLayout drawArea;
    private FrameLayout guaKaTop;
    private LinearLayout guaKaContainer, noChanceLayout, chancesLayout;
    private LuckyDrawChanceInfo.DrawChance drawChance;
    private DrawPresentInfo.DrawPresent drawPresent;
    private GuaGuaKa guaGuaKa;
    /**
     * Set from the draw reply's lucky count in showDrawPresent, where it decides whether the
     * draw-again button shows.
     */
    private int remainingDraws = 2;
    /**
     * True until the first draw response succeeds, set true again when a new round starts and false
     * once its draw response succeeds. While true, message 0 leaves the scratch layer in place.
     */
    private Boolean isDrawing = true;

    /**
     * The views must be looked up before listeners are attached and before initPageData changes
     * their visibility, so these three steps run in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw);
        initViews();
        setListeners();
        initPageData();
    }

    private void initViews() {
        leftTitleButton = findViewById(R.id.left_title_btn);
        titleText = findViewById(R.id.title_text);
        rightTitleText = findViewById(R.id.right_title_text);
        rightArea = findViewById(R.id.rl_right_area);
        errorLayout = findViewById(R.id.ll_error);
        errorImage = findViewById(R.id.img_view);
        errorText = findViewById(R.id.txt_view);
        advertiseImage = findViewById(R.id.img_advertise);
        drawArea = findViewById(R.id.rl_draw_area);
        guaKaContainer = findViewById(R.id.fl_guaka);
        guaKaTop = findViewById(R.id.fl_guaka_top);
        presentInfoText = findViewById(R.id.txt_present_info);
        clickDrawText = findViewById(R.id.txt_click_draw);
        presentNameText = findViewById(R.id.txt_present_name);
        checkDetailText = findViewById(R.id.txt_check_detail);
        noChanceLayout = findViewById(R.id.ll_no_chance);
        chancesLayout = findViewById(R.id.ll_chances);
        drawNumText = findViewById(R.id.draw_num);
        drawAgainText = findViewById(R.id.txt_draw_again);
        rulesText = findViewById(R.id.txt_rules);
        titleText.setText("我的抽奖机会");
        rightTitleText.setText("中奖记录");
    }

    private void setListeners() {
        leftTitleButton.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        clickDrawText.setOnClickListener(this);
        drawAgainText.setOnClickListener(this);
        rulesText.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        // The matching unregister call is in onDestroy; progress or status callbacks of 80 or more
        // feed message 0 to the handler.
        SocketPayManager.register(this);
    }

    /**
     * The first scratch card is created and the chances fetched only when a network is available;
     * otherwise the network error panel is shown and guaGuaKa stays null.
     */
    private void initPageData() {
        if (UtilMethod.isNetConnect(this)) {
            rightArea.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            guaGuaKa = new GuaGuaKa(this);
            attachTouchListener(guaGuaKa);
            guaKaContainer.addView(guaGuaKa);
            requestDrawChance();
        } else {
            rightArea.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_net_error);
            errorText.setText(getString(R.string.error_net_connect));
        }
    }

    /**
     * The reveal zone is the view's bounds shrunk by 100 dp on the left and right and 20 dp on the
     * top and bottom; touches outside it do nothing here.
     */
    private void attachTouchListener(GuaGuaKa guaGuaKa) {
        guaGuaKa.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch (View view, MotionEvent motionEvent){
                int left = view.getLeft() + UtilMethod.dip2px(LuckyDrawActivity.this, 100.0F);
                int top = view.getTop() + UtilMethod.dip2px(LuckyDrawActivity.this, 20.0F);
                int right = view.getRight() - UtilMethod.dip2px(LuckyDrawActivity.this, 100.0F);
                int bottom = view.getBottom() - UtilMethod.dip2px(LuckyDrawActivity.this, 20.0F);
                // Scratching the inner area of the card reveals the result after a second
                if (motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                    // Each qualifying touch event, including each move, posts its own delayed
                    // message, so one scratch can queue many message 0s; they take effect only
                    // once isDrawing is false.
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageHandler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
                // Returning false leaves the event unconsumed, so the GuaGuaKa view's own touch
                // handling still runs.
                return false;
            }

        });
    }

    /**
     * A JSONException while filling the parameters is only printed, and the request is still sent
     * with whatever was put before it. The loading dialog opened here is dismissed by
     * DrawChanceCallback on either outcome.
     */
    private void requestDrawChance() {
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNo", sharedPreferences.getString("inhon2phone", ""));
            params.put("token", UtilMethod.getSPToken(this));
            params = UtilMethod.putCommonParams(this, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setRequest(ApiConstants.URL_DRAW_CHANCE, params.toString());
        httpRequest.execute(new DrawChanceCallback(this));
    }

    /**
     * Status "0" shows the no-chance panel and hides the draw area; status "1" shows the draw area
     * with the card disabled until a draw succeeds; any other status leaves visibility unchanged.
     * An empty image address skips loading the advertisement.
     */
    public void showDrawChance(LuckyDrawChanceInfo.DrawChance drawChance) {
        rightArea.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        this.drawChance = drawChance;
        if (!"".equals(drawChance.getImgAddress())) {
            Glide.with(this)
                    .load(drawChance.getImgAddress())
                    .placeholder(R.drawable.shape_rect_white).into(advertiseImage);
        }
        if ("0".equals(drawChance.getStatus())) {
            noChanceLayout.setVisibility(View.VISIBLE);
            drawArea.setVisibility(View.GONE);
            chancesLayout.setVisibility(View.GONE);
        } else if ("1".equals(drawChance.getStatus())) {
            noChanceLayout.setVisibility(View.GONE);
            drawArea.setVisibility(View.VISIBLE);
            chancesLayout.setVisibility(View.VISIBLE);
            guaGuaKa.setEnabled(false);
            clickDrawText.setVisibility(View.VISIBLE);
            drawNumText.setText(drawChance.getDrawChances());
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.right_title_text:
                startActivity(new Intent(this, LuckyDrawHistoryActivity.class));
                break;
            case R.id.txt_rules:
                // Until the chance reply arrives drawChance is null, and the rule dialog gets an
                // empty body.
                showTipDialog(getString(R.string.lucky_draw_rule), drawChance != null ? drawChance.getActivityRule() : "");
                break;
            case R.id.txt_check_detail:
                // drawPresent is stored by a successful draw reply; the detail page opens only
                // when both its target type and value are present.
                if(drawPresent.getGoType() != null && drawPresent.getGoValue() != null) {
                    HomeFragment.homeInstance.openPageByType(drawPresent.getGoType(), drawPresent.getGoValue(), "", false, "", "", "");
                }
                break;
            case R.id.txt_click_draw:
               drawLottery();
                break;
            case R.id.txt_draw_again:
                // Draw-again goes through message 1, so the round reset runs in the same handler
                // that hides the card.
                messageHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Message 0 hides the scratched card and enables draw-again, but only after a successful draw.
     * Message 1 starts a new round: it sets isDrawing again, disables draw-again, shows the prompt
     * and cover, and replaces the used GuaGuaKa with a fresh one wired to the same touch logic.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isDrawing) {
                        guaKaContainer.setVisibility(View.GONE);
                        drawAgainText.setEnabled(true);
                    }
                    break;
                case 1:
                    isDrawing = true;
                    drawAgainText.setEnabled(false);
                    guaKaContainer.setVisibility(View.VISIBLE);
                    clickDrawText.setVisibility(View.VISIBLE);
                    guaKaTop.setVisibility(View.VISIBLE);
                    guaGuaKa.setEnabled(false);
                    if (guaGuaKa != null) {
                        // The used card is removed before the new one is added, so it does not
                        // stay in the container under the fresh card.
                        guaKaContainer.removeView(guaGuaKa);
                    }
                    guaGuaKa = new GuaGuaKa(LuckyDrawActivity.this);
                    attachTouchListener(guaGuaKa);
                    guaKaContainer.addView(guaGuaKa);
                    break;
            }
        }
    };

    /**
     * Picks the card to send by walking the valid cards, skipping status "9", keeping the last one
     * seen and stopping early at the stored default card number. Example: cards A (status 9), B
     * and C with default B gives B; with no matching default it gives C; with only status-9 cards
     * or an empty list an empty cardNo is sent.
     */
    private void drawLottery() {
        List<Card> cardList = PageFrameActivity.instance.getValidCards();
        Card card = null;
        for (int i = 0; i < cardList.size(); i++) {
            if (!"9".equals(cardList.get(i).getCardStatus())) {
                card = cardList.get(i);
                // A missing default comes back as null, which equals no card number, so the loop
                // then runs to the end.
                String cardNo = UtilMethod.getStringSP(this, "defcardno", (String) null);
                if (card.getCardNo().equals(cardNo)) {
                    break;
                }
            }
        }
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNo", sharedPreferences.getString("inhon2phone", ""));
            params.put("token", UtilMethod.getSPToken(this));
            params.put("cardNo", card == null ? "" : card.getCardNo());
            params.put("channel", "android-app");
            params = UtilMethod.putCommonParams(this, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setRequest(ApiConstants.URL_DRAW, params.toString());
        httpRequest.execute(new DrawCallback(this));
    }
    /**
     * Award type "1" is shown as the quantity in points, type "5" shows only the award name, and
     * any other type shows the name plus the detail link. The remaining count is parsed with
     * Integer.parseInt, so a non-numeric lucky count throws NumberFormatException; draw-again
     * shows only while the count is above zero.
     */
    private void showDrawPresent(DrawPresentInfo.DrawPresent drawPresent) {
        clickDrawText.setVisibility(View.GONE);
        guaKaTop.setVisibility(View.GONE);

if("1".equals(drawPresent.getAwardType())) {
    presentInfoText.setText("恭喜您获得");
    presentNameText.setText(drawPresent.getAwardQty()+"积分");
    checkDetailText.setVisibility(View.GONE);
} else if("5".equals(drawPresent.getAwardType())) {
    presentInfoText.setText("");
    checkDetailText.setVisibility(View.GONE);
    presentNameText.setText(drawPresent.getAwardName());
}else {
    presentInfoText.setText("");
    checkDetailText.setVisibility(View.VISIBLE);
    presentNameText.setText(drawPresent.getAwardName());
}
        remainingDraws = Integer.parseInt(drawPresent.getLuckyCounts());

        drawNumText.setText(remainingDraws + "");
        if (remainingDraws > 0) {
            drawAgainText.setVisibility(View.VISIBLE);
        } else {
            drawAgainText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setListeners.
        SocketPayManager.unregister(this);
    }

    /**
     * Parses the chance reply with Gson: code "00" shows the chances, "L2" shows the
     * empty-activity panel, and any other code or a request failure shows the load-failed panel.
     * The loading dialog is dismissed first on every path.
     */
    class DrawChanceCallback extends BaseCallback {
        BaseActivity activity;

        public DrawChanceCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject resp) {
            activity.dismissLoadingDialog();
            String respStr = resp.toString();
            Gson gson = new Gson();
            LuckyDrawChanceInfo drawChanceInfo = gson.fromJson(respStr, LuckyDrawChanceInfo.class);
            if ("00".equals(drawChanceInfo.getRespCode())) {
                showDrawChance(drawChanceInfo.getDrawChanceArea());
            } else if ("L2".equals(drawChanceInfo.getRespCode())) {
                rightArea.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.icon_empty_activity);
                errorText.setText(getString(R.string.error_empty_activity));
            } else {
                rightArea.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.icon_load_failed);
                errorText.setText(getString(R.string.error_load_failed));
            }
        }

        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();
            UtilMethod.handDefaultFailRequest(activity);
            rightArea.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_load_failed);
            errorText.setText(getString(R.string.error_load_failed));
        }
    }

    /**
     * Only code "00" changes state: it clears isDrawing so a scratch can reveal, enables the card
     * and keeps the award for the detail link. "T6" goes to login through the token-invalid
     * helper; any other code only dismisses the dialog.
     */
    class DrawCallback extends BaseCallback {
        BaseActivity activity;

        public DrawCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject resp) {
            activity.dismissLoadingDialog();
            String respStr = resp.toString();
            Gson gson = new Gson();
            DrawPresentInfo drawPresentInfo = gson.fromJson(respStr, DrawPresentInfo.class);
            if ("00".equals(drawPresentInfo.getRespCode())) {
                isDrawing = false;
                guaGuaKa.setEnabled(true);
                clickDrawText.setVisibility(View.GONE);
                drawPresent = drawPresentInfo.getDrawAwardArea();
                showDrawPresent(drawPresent);
            } else if ("T6".equals(drawPresentInfo.getRespCode())) {
                UtilMethod.gotoLoginTokenInvalid(LuckyDrawActivity.this, drawPresentInfo.getRespCode(), "");
            }
        }

        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();
            UtilMethod.handDefaultFailRequest(activity);
        }
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * A progress of 80 or more asks the handler to hide the card, which happens only after a
     * successful draw.
     */
    @Override
    public void onSocketProgress(int percent) {
        if(percent >= 80) {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Status values use the same 80 threshold as progress.
     */
    @Override
    public void onSocketStatus(int status) {
        if(status >= 80) {
            messageHandler.sendEmptyMessage(0);
        }
    }
}
