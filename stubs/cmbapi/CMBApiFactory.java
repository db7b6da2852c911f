/*
 * Stand-in for the CMB app SDK's factory: its API reports the bank app as not installed.
 */
package cmbapi;

import android.content.Context;
import android.content.Intent;

public class CMBApiFactory {
    public static CMBApi createCMBAPI(Context context, String appId) {
        return new CMBApi() {
            @Override
            public boolean isCMBAppInstalled() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                return false;
            }
        };
    }
}
