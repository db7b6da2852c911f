/*
 * Three independent static helpers for app lifecycle work. One checks whether the app's own
 * process is in the foreground. One compares the version code saved in SharedPreferenceUtil with
 * the installed one, reports a new, up or normal start through UtilMethod.getAppSetInfo and keeps
 * the saved code current. One uploads locally stored message statistics in batches on background
 * threads until none remain.
 */
package com.evdavel.android.shopping.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.MessageStatisticsBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MessageStatisticsBussinessImpl;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.List;

public class AppIsBackGround {

    /**
     * Finds the running process whose name equals the package name and returns true for any
     * importance other than foreground; if no such process is listed, the app is treated as
     * foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.e(context.getPackageName(), "\u5904\u4e8e\u540e\u53f0" + appProcess.processName);
                    return true;
                } else {
                    Log.e(context.getPackageName(), "\u5904\u4e8e\u524d\u53f0" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @Title: isVersionToHttp
     * @Description: Compares the stored version code with the installed one and reports the start type
     */
    public static void isVersionToHttp(AbActivity act) {


        SharedPreferenceUtil spu = SharedPreferenceUtil.getInstance(act);
        String appVersionCode = spu.loadStrPrefer("appVersionCode");
        String versionCode = getVersionCode(act);

        if ("".equals(appVersionCode)) { // first install
            Log.e("\u521d\u6b21\u4e0b\u8f7d\u5e94\u7528", "\u521d\u6b21\u4e0b\u8f7d\u5e94\u7528");
            UtilMethod.getAppSetInfo(act, "new");
            // The saved code is written only on a first or upgraded start, so it holds the highest
            // version that has run.
            spu.save("appVersionCode", versionCode);
        } else {
            int appVersionCodeTemp = Integer.valueOf(appVersionCode).intValue();
            int versionCodeTemp = Integer.valueOf(versionCode).intValue();

            // The comparison is numeric: saved 12 with installed 13 reports up and saves 13, while
            // saved 13 with installed 12 falls to normal and keeps the saved 13.
            if (appVersionCodeTemp < versionCodeTemp) {  // updated install
                Log.e("\u66f4\u65b0\u4e0b\u8f7d\u5e94\u7528", "\u66f4\u65b0\u4e0b\u8f7d\u5e94\u7528");
                UtilMethod.getAppSetInfo(act, "up");
                spu.save("appVersionCode", versionCode);
            } else { // normal start
                Log.e("\u6b63\u5e38\u542f\u52a8\u5e94\u7528", "\u6b63\u5e38\u542f\u52a8\u5e94\u7528");
                UtilMethod.getAppSetInfo(act, "normal");
            }
        }
    }


    /**
     * @Title: getVersionCode
     * @Description: Returns the installed version code
     * @param act
     */
    private static String getVersionCode(AbActivity act) {
        // Returns the installed versionCode as a decimal string, or an empty string when the
        // package lookup fails.
        PackageManager packageManager = act.getPackageManager();
        PackageInfo packInfo;
        String versionCode = "";
        try {
            packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
            versionCode = packInfo.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * @Title: queryMessageStaticsBymemberThreadToHttp
     * @Description: Uploads the locally stored message statistics by member
     */
    public static void queryMessageStaticsBymemberThreadToHttp(final AbActivity context) {
        final MessageStatisticsBussiness msb = MessageStatisticsBussinessImpl.getInstancer(context);

        // Nothing is started when getNetworkState returns 0. Each batch repeats this check,
        // because the loop continues by calling this method again.
        final int netWork = NetworkDetector.getNetworkState(context); // network state
        if (netWork != 0) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Loads the pending statistics; an empty or null list ends the upload
                        // chain.
                        List<String> beanList = msb.queryMessageStaticCountsToDbByDataTime();

                        if (beanList != null && beanList.size() > 0) {
                            String result = msb.queryMessageStaticsBymemberThreadToHttp(context, beanList);

                            // A non-empty server result is passed to deleteStatMeg, so the
                            // uploaded records are not sent again in the next batch.
                            if (result != null && !"".equals(result)) { // uploaded, delete the local records
                                msb.deleteStatMeg(result);
                                Log.e("\u7edf\u8ba1\u6210\u529f\uff0c\u5220\u9664\u672c\u5730\u5e93", "\u7edf\u8ba1\u6210\u529f\uff0c\u5220\u9664\u672c\u5730\u5e93");
                                sleep(2000);// wait 2 seconds, then upload the next batch until nothing is left
                                // Starts a fresh thread for the next batch rather than looping
                                // here. The chain stops on an empty list, an empty result, no
                                // network, or any exception, which is only printed.
                                queryMessageStaticsBymemberThreadToHttp(context);
                            }
                        } else {
                            Log.e("\u9000\u51faapp\u7edf\u8ba1", "\u9000\u51faapp\u7edf\u8ba1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            };
            thread.start();
        }

    }
}
