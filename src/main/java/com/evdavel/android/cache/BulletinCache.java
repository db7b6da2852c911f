/*
 * Singleton SpCache for a Floor value. It supplies the base class with its preference name, its
 * key "data" and the Floor class.
 */
package com.evdavel.android.cache;

import com.evdavel.android.model.main.Floor;

/**
 * 描述：公告缓存类
 */
public class BulletinCache extends SpCache<Floor> {

    public static final String NAME = "BulletinCache";

    private static final String KEY_NAME = "data";


    /**
     * Built when the class loads, so every caller of newInstance shares this one cache.
     */
    private static volatile BulletinCache mCache = new BulletinCache();

    private BulletinCache() {

    }

    public static BulletinCache newInstance() {
        return mCache;

    }

    public String getSpName() {
        return NAME;
    }

    @Override
    public Class getDataClass() {
        return Floor.class;
    }

    //设置 key
    @Override
    public String getDataKey() {
        return KEY_NAME;
    }


}
