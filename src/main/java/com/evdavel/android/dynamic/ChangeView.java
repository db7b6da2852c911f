/*
 * Frame layout that inflates its own child layout and exposes two hooks, one setting the notice
 * text and one attaching a click listener to the change area, both going through ViewUtils.
 */
package com.evdavel.android.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.utils.ViewUtils;

public class ChangeView extends FrameLayout {

    View changeView;
    TextView changeNoticeView;

    public ChangeView(Context context) {
        this(context, null);
    }

    public ChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children here, which the findViewById
        // calls below depend on.
        inflate(getContext(), R.layout.layout_change_view, this);
        changeView = findViewById(R.id.pay_code_change_ll);
        changeNoticeView = (TextView) findViewById(R.id.pay_code_change_tv);
    }

    public void changeContent(String notice) {
        ViewUtils.setText(changeNoticeView, notice);
    }

    public void setChangeClick(OnClickListener changeClick) {
        ViewUtils.setViewClickListener(changeView, changeClick);
    }
}
