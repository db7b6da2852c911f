/*
 * Keeps one shared list of network observers and, when notifyNetworkChange runs, calls each one's
 * onNetworkChange in the order they registered. An observer added twice is called twice, and
 * unRegister removes only its first entry.
 */
package com.evdavel.android.broadcastReceiver.manager;

import com.evdavel.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeManager {

    private static final String TAG="NetworkChangeManager";

    List<NetworkObserver> mObserverLists=new ArrayList<>();

    /**
     * Created when the class loads, so newInstance always returns this same object.
     */
    private static volatile NetworkChangeManager mInstance=new NetworkChangeManager();

    private NetworkChangeManager(){}

    public static NetworkChangeManager newInstance(){

        return mInstance;
    }

    public   void register(NetworkObserver observer){
        mObserverLists.add(observer);
    }

    public  void unRegister(NetworkObserver observer){
        mObserverLists.remove(observer);
    }

    public void notifyNetworkChange(){
        Logger.i(TAG,"notifyNetworkChange");
        for (NetworkObserver observer:mObserverLists){
            observer.onNetworkChange();
        }
    }

}
