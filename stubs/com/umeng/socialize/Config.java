// Stand-in for the UMeng share SDK's com.umeng.socialize.Config (not served): the settings the
// app writes before sharing. Only the progress dialog shown while sharing is used.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** Dialog the share SDK shows while it works; set by the host screen. */
    public static Dialog dialog;
}
