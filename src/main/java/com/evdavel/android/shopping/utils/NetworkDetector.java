/*
 * Classifies connectivity. getNetworkState returns 0 when there is no usable network, 1 when Wi-Fi
 * is connected or connecting, and -1 when a usable network exists without Wi-Fi. isMobile relies
 * on getNetworkState, while isWIFI scans every network instead.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

    public static int getNetworkState(Context context) {
        // Stays 0 when the service is missing or there is no available active network.
        int i = 0;
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//管理手机的网络连接的类

        if (con != null) {

            NetworkInfo netWorkInfo = con.getActiveNetworkInfo();
            // Wi-Fi is only looked at once some active network is available, so Wi-Fi alone with
            // no available active network still gives 0.
            if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
                if (!wifi && netWorkInfo.isAvailable()) {
                    i = -1;
                } else if (wifi&&netWorkInfo.isAvailable()) {
                    i = 1;
                }

            }
        }
        return i;
    }

    /**
     * Matches on the type name "WIFI" and needs a full connection, unlike getNetworkState, which also
     * accepts connecting.
     */
    public boolean isWIFI(Context context) {
        boolean z = false;
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con != null) {
            // Returns on the first Wi-Fi entry that is fully connected; otherwise it falls through
            // to false.
            NetworkInfo[] infos = con.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if ("WIFI".equals(ni.getTypeName()) && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return z;
    }

    /**
     * True when the app is on a usable network without Wi-Fi (getNetworkState gives -1).
     */
    public static boolean isMobile(Context context) {
        return getNetworkState(context) == -1;
    }
}
