/*
 * Runs a merchant points lookup as an AsyncTask whose first string argument must be a non-empty id
 * before the token and member id are read through UtilMethod. Unlike the wallet task, it gives the
 * callback no start notice. The result is null on every path, and the callback's success method is
 * called with it regardless.
 */
package com.evdavel.android.dynamic.net.integralwallet;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evdavel.android.dynamic.model.PointMerchantForId;
import com.evdavel.android.utils.UtilMethod;

public class MerchPointAsynTask extends AsyncTask<String,Integer,PointMerchantForId> {
    private Activity abActivity;
    private MerchPointCallback merchPointCallback;

    public MerchPointAsynTask(Activity abActivity, MerchPointCallback merchPointCallback) {
        this.abActivity = abActivity;
        this.merchPointCallback = merchPointCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected PointMerchantForId doInBackground(String... strings) {
        try {
            // All four checks must pass: a missing or empty first argument, or a null activity,
            // skips the reads entirely.
            if (strings!=null&&strings.length>=1&&abActivity!=null&&!TextUtils.isEmpty(strings[0])){
                UtilMethod.getSPToken(abActivity);
                UtilMethod.getStringSP(abActivity, "inhon2memberid", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PointMerchantForId pointMerchantForId) {
        super.onPostExecute(pointMerchantForId);
        // Called even when the result is null, so the receiver must handle null.
        if (merchPointCallback!=null){
            merchPointCallback.merchPointSuccess(pointMerchantForId);
        }
    }
}
