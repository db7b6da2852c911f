package com.evdavel.android.shopping.utils;

/**
 * One cache entry. cacheTime is in epoch milliseconds and is compared against the expiry window on
 * read.
 */
class CacheInfo {
    public String cacheValue;// cached value
    public long cacheTime;// time the entry was cached
}
