/*
 * Callback that NetworkChangeManager calls on every registered observer when it is told the
 * network changed.
 */
package com.evdavel.android.broadcastReceiver.manager;

public interface NetworkObserver {

    void onNetworkChange();

}
