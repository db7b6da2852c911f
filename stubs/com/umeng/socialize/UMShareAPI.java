// Stand-in for the UMeng share SDK (com.umeng.socialize), which is not served. No share service is
// reached: isInstall asks the package manager for the target's app, and every share that
// ShareAction sends is recorded here (see getSharedRecords) and reported as done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static final List<String> sharedRecords = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** True when the app that shares to this target is installed (MORE needs none). */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        String pkg = platform.getPackageName();
        if (pkg == null) {
            return true;
        }
        Context ctx = activity != null ? activity : context;
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The share SDK reads the target app's answer here; the stand-in has none to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    static void record(String line) {
        sharedRecords.add(line);
    }

    /** Every share sent so far, one line each: target, then the content. */
    public static List<String> getSharedRecords() {
        return new ArrayList<>(sharedRecords);
    }
}
