/*
 * Bottom pop-up for choosing a payment method. The title and description are chosen from the
 * constructor arguments, and each button click closes the window and reports the choice through
 * PopupActionListener.
 */
package com.evdavel.android.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavel.android.R;

/**
 * 尊享会员升级/续费的支付方式选择：0 支付宝，1 微信；取消只关闭。
 */
public class ActionPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface PopupActionListener {
        void onAction(int type);
    }

    private final PopupActionListener listener;

    /**
     * @param renewType 1 升级，2 续费，其他不显示标题
     * @param cardDesc  卡片说明，空时不显示
     */
    public ActionPopupWindow(Activity activity, String renewType, String cardDesc, PopupActionListener listener) {
        // The final true makes the window focusable, so it takes key input such as back while it
        // is shown.
        super(View.inflate(activity, R.layout.popup_pay_action, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        View view = getContentView();
        TextView titleText = (TextView) view.findViewById(R.id.tv_pay_title);
        TextView descText = (TextView) view.findViewById(R.id.tv_pay_desc);
        if ("1".equals(renewType)) {
            titleText.setText(R.string.member_right_upgrade);
        } else if ("2".equals(renewType)) {
            titleText.setText(R.string.member_right_renew);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cardDesc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(cardDesc);
        }
        view.findViewById(R.id.btn_alipay).setOnClickListener(this);
        view.findViewById(R.id.btn_wxpay).setOnClickListener(this);
        view.findViewById(R.id.btn_pay_cancel).setOnClickListener(this);
        // The window is given a background so that outside touches, enabled on the next line, can
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // The window closes first on every click. Cancel, or a missing listener, ends here with no
        // callback, and only the two pay buttons report 0 or 1.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_alipay) {
            listener.onAction(0);
        } else if (id == R.id.btn_wxpay) {
            listener.onAction(1);
        }
    }
}
