/*
 * In onCreate, this class stores itself in a static field for the static getters, opens two
 * encrypted MMKV stores and then starts ARouter. getMMKV and getMMKV_no_clear return null until
 * initMMKV has run. Each store takes over the SharedPreferences file of the same name, then clears
 * that file, so the import happens once.
 */
package com.solrito.commons.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$cmb;
import com.tencent.mmkv.MMKV;
import com.solrito.commons.R;
import com.solrito.commons.api.EnvType;

public class BaseApplication extends Application {

    private static BaseApplication baseApplication;
    private static MMKV mmkv, mmkv_no_clear;


    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        initMMKV();
        initARouter();
    }

    public static Context getAppContext() {
        return baseApplication;
    }

    public static Application getApp() {
        return baseApplication;
    }

    public static MMKV getMMKV() {
        return mmkv;
    }

    public static MMKV getMMKV_no_clear() {
        return mmkv_no_clear;
    }


    public static Resources getAppResources() {
        return baseApplication.getResources();
    }

    private void initMMKV() {
        MMKV.initialize(this);
        //加密KEY
        String rsa = getString(R.string.rsa_key_rlease);
        // Both stores are opened in single-process mode with the same key, read from resources, so
        // only one process of the app should open them.
        mmkv = MMKV.mmkvWithID("sp_data", MMKV.SINGLE_PROCESS_MODE, rsa);
        mmkv_no_clear = MMKV.mmkvWithID("user_login_data", MMKV.SINGLE_PROCESS_MODE, rsa);

        //导入SharedPreferen
        SharedPreferences sp = getSharedPreferences("sp_data", MODE_PRIVATE);
        // Only a non-empty file is imported. Clearing it afterwards keeps a later launch from
        // importing it again and overwriting values written to MMKV since then.
        if (!sp.getAll().isEmpty()) {
            mmkv.importFromSharedPreferences(sp);
            sp.edit().clear().apply();
        }
        SharedPreferences sp2 = getSharedPreferences("user_login_data", MODE_PRIVATE);
        if (!sp2.getAll().isEmpty()) {
            mmkv_no_clear.importFromSharedPreferences(sp2);
            sp2.edit().clear().apply();
        }
    }

    private void initARouter() {
        if (!EnvType.belongToProduct()) {    // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        // ARouter finds the generated route groups by scanning the installed app's dex files, and a host
        // without them finds none: its own services' group and the app's are joined before init, which
        // looks up its interceptor service there.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("cmb", new ARouter$$Group$$cmb());
        } catch (ReflectiveOperationException e) {
            // A reflection failure stops startup instead of leaving routing without these groups.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }


}
