/*
 * Forwards system connectivity changes to a single listener, choosing the mechanism by Android
 * version. Android O and later use a default-network callback, Lollipop up to O uses a
 * request-based network callback, and older releases use a broadcast receiver for the
 * connectivity-change action. register stores the listener and context and then builds the
 * monitor; unregister should follow with the same context and clears the callback, listener and
 * context. getAPNType separately maps the active network to a number: 0 for none, 1 for Wi-Fi, and
 * 2, 3 or 4 for mobile.
 */
package com.solrito.commons.commonutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solrito.commons.base.BaseApplication;

import java.util.Objects;

/**
 *  description 定义一个全局的广播来监听网络的变化
 *  <p>
 */

public class NetWorkMonitorManager {
    public static final String TAG = "NetWorkMonitor >>> : ";
    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static NetWorkMonitorManager ourInstance;
    private Context context;

    public static NetWorkMonitorManager getInstance() {
        // Locking on the class stops two threads from each creating an instance during the first
        // call.
        synchronized (NetWorkMonitorManager.class) {
            if (ourInstance == null) {
                ourInstance = new NetWorkMonitorManager();
            }
        }
        return ourInstance;
    }

    private NetWorkMonitorManager() {
    }

    public interface OnNetworkChangeListener {
        void changeNetWork();
    }

    /**
     * Every callback and receiver event calls this without a null check, so register needs a
     * non-null listener; only the context is checked there.
     */
    private OnNetworkChangeListener onNetworkChangeListener;

    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * The callback currently registered with ConnectivityManager, kept so initMonitor can remove
     * it before adding another and unregister can remove it at the end.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public void register(Context context, OnNetworkChangeListener onNetworkChangeListener) {
        Objects.requireNonNull(context, "context can not be null");
        this.onNetworkChangeListener = onNetworkChangeListener;
        this.context = context;
        initMonitor();
    }

    private void initMonitor() {
        // The system service always comes from the application context, not from the context
        // passed to register.
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing any earlier callback first means calling register twice leaves one callback
        // delivering each event, not two.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    getAPNType(context);
                    // The listener receives no details about the change and must query the network
                    // state itself, for example through getAPNType.
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    onNetworkChangeListener.changeNetWork();
                }
            };
            // Tracks only the system default network, so switching from Wi-Fi to mobile data
            // arrives as the old network lost and the new one available.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    getAPNType(context);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    onNetworkChangeListener.changeNetWork();
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    onNetworkChangeListener.changeNetWork();
                }
            };
            // A request from a builder with default settings can match more than the default
            // network, so events may arrive for each matching network.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } else {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ANDROID_NET_CHANGE_ACTION);
            // The receiver is registered on the context given to register, which is why unregister
            // must be passed that same context on these releases.
            context.registerReceiver(receiver, mFilter);
        }
    }


    public void unregister(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            context.unregisterReceiver(receiver);
        }
        // Clearing these references releases the caller's context and stops later events from
        // reaching the old listener.
        networkCallback = null;
        this.onNetworkChangeListener = null;
        this.context = null;
    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Compares the action without regard to case; any other action reaching this receiver
            // is ignored.
            if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                getAPNType(context);
                onNetworkChangeListener.changeNetWork();
            }
        }
    };


    /**
     * 获取当前网络模式-2G/3G/4G/wifi
     */
    public static int getAPNType(Context context) {
        // Stays 0 when there is no active network or its type is neither Wi-Fi nor mobile, for
        // example Ethernet.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Roaming pushes any mobile connection to the fallback: LTE while roaming fails this
            // test and the two below, ending at 2.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 4;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 3;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA)
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 2;
            } else {
                // Every mobile subtype not matched above, including ones newer than LTE, also
                // yields 2.
                netType = 2;
            }
        }
        return netType;
    }


}
