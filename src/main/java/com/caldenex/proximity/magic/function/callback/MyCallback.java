/*
 * Picks the activity with the highest confidence from a detection result, saves it as the user
 * status through CacheUtil, shows a notification for it, and then stops the recognizer.
 */
package com.caldenex.proximity.magic.function.callback;

import android.content.Context;
import android.util.Log;

import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.NotificationUtil;
import com.caldenex.proximity.myna.ActivityRecognizer;
import com.caldenex.proximity.myna.DetectedActivitiesResult;
import com.caldenex.proximity.myna.RecognitionResult;

public class MyCallback {
    private Context context;
    /**
     * Last confidences read, kept between calls.
     */
    double ONFOOT =0;
    double INVEHICLE =0;
    double STILL =0;
    public MyCallback(Context context) {
        this.context = context;
    }
    public void onResult(RecognitionResult result) {
        // Throws ClassCastException if the result is not a DetectedActivitiesResult.
        onResult((DetectedActivitiesResult) result);
    }

    public void onResult(DetectedActivitiesResult result) {
        // DetectedActivitiesResult为RecognitionResult的子类
        ONFOOT=result.getActivities()[0].getConfidence();
        INVEHICLE=result.getActivities()[1].getConfidence();
        STILL=result.getActivities()[2].getConfidence();
        Log.e("DemoLog","ONFOOT:"+ONFOOT+"-> INVEHICLE:"+INVEHICLE+"-> STILL:"+STILL+"。");
       // Comparisons are strict: with 0.5, 0.5 and 0.2 no branch above matches, so nothing is
       // stored or shown and the values are only logged.
       if (ONFOOT>INVEHICLE&&ONFOOT>STILL){
           CacheUtil.setHumanStatus(context,"ON_FOOT");
           NotificationUtil.displayNotification(context,"ON_FOOT");
           Log.e("DemoLog","ON_FOOT");
       }else if (INVEHICLE>ONFOOT&&INVEHICLE>STILL){
           CacheUtil.setHumanStatus(context,"IN_VEHICLE");
           NotificationUtil.displayNotification(context,"IN_VEHICLE");
           Log.e("DemoLog","IN_VEHICLE");
       }else if (STILL>ONFOOT&&STILL>INVEHICLE){
           CacheUtil.setHumanStatus(context,"STILL");
           NotificationUtil.displayNotification(context,"STILL");
           Log.e("DemoLog","STILL");
       }else if (ONFOOT == INVEHICLE|| ONFOOT == STILL|| INVEHICLE == STILL){
           Log.e("DemoLog","ONFOOT:"+ONFOOT+"-> INVEHICLE:"+INVEHICLE+"-> STILL:"+STILL+"。");
   }
        // The recognizer is stopped after every result, whatever the outcome, so each start yields
        // one reading.
        if (ActivityRecognizer.isReady() && ActivityRecognizer.isStarted()){
            ActivityRecognizer.stop();
            Log.e("DemoLog","stop");
        }

    }
}
