/*
 * Singleton SpCache for a PrivateProtocolBean value. It names its preference store, its key and
 * the bean class for the base class.
 */
package com.evdavel.android.cache;

import com.evdavel.android.model.PrivateProtocolBean;

/**
 * 描述：隐私政策缓存类
 */
public class PrivateProtocolCache extends SpCache<PrivateProtocolBean> {

    public static final String NAME = "PrivateProtocolCache";

    /**
     * This key is the same as BulletinCache's, so only the name from getSpName tells the two
     * caches apart.
     */
    private static final String KEY_NAME = "data";


    private static volatile PrivateProtocolCache mCache = new PrivateProtocolCache();

    private PrivateProtocolCache() {

    }

    public static PrivateProtocolCache newInstance() {
        return mCache;

    }

    public String getSpName() {
        return NAME;
    }

    @Override
    public Class getDataClass() {
        return PrivateProtocolBean.class;
    }

    //设置 key
    @Override
    public String getDataKey() {
        return KEY_NAME;
    }


}
