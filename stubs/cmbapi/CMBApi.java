/*
 * Stand-in for the CMB (China Merchants Bank) app SDK, a payment SDK that can't be had: the bank
 * app is never installed here, so nothing is paid.
 */
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean isCMBAppInstalled();

    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
