/*
 * Callback interface whose one method receives a View named templateRoot.
 */
package com.evdavel.android.dynamic.cardinfo;

import android.view.View;

/**
 * 付款码切换被捆绑会员回调
 */

public interface PayCodeSwitchCardClickCallback {
    void switchCardClick(View templateRoot);
}
