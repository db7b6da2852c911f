/*
 * Runs an integral wallet lookup as an AsyncTask: onPreExecute notifies the callback on the UI
 * thread, doInBackground reads a token and the "inhon2memberid" value through UtilMethod on a
 * worker thread, and onPostExecute hands the result to the callback. The result is null on every
 * path, so callers always receive null in onPostExecute. Any exception in the background step is
 * printed and swallowed, so the callback still fires.
 */
package com.evdavel.android.dynamic.net.integralwallet;

import android.app.Activity;
import android.os.AsyncTask;

import com.evdavel.android.dynamic.model.PointExchangeMerchant;
import com.evdavel.android.utils.UtilMethod;

public class IntegralWalletAsynTask extends AsyncTask<String,Integer,PointExchangeMerchant> {
    /**
     * The activity may be null, in which case the background step reads nothing.
     */
    private Activity abActivity;
    private IntegralWalletCallback integralWalletCallback;

    public IntegralWalletAsynTask(Activity abActivity, IntegralWalletCallback integralWalletCallback){
        this.abActivity=abActivity;
        this.integralWalletCallback = integralWalletCallback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The callback is optional; both hooks are skipped when it is null.
        if (integralWalletCallback!=null){
            integralWalletCallback.onPreExecute();
        }
    }

    @Override
    protected PointExchangeMerchant doInBackground(String... strings) {
        try {
            // Without an activity there is no context for the UtilMethod reads, so they are
            // skipped.
            if (abActivity!=null){
                UtilMethod.getSPToken(abActivity);
                UtilMethod.getStringSP(abActivity, "inhon2memberid", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PointExchangeMerchant pointExchangeMerchant) {
        super.onPostExecute(pointExchangeMerchant);
        if (integralWalletCallback!=null){
            integralWalletCallback.onPostExecute(pointExchangeMerchant);
        }
    }
}
