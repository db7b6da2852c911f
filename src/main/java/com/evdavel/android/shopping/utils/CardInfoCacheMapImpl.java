/*
 * In-memory, size-capped cache of card overage and transaction-log strings with time-based expiry.
 * Writes go through the synchronized updateMap, which evicts the entry written longest ago once
 * the cap is reached. Reads compare the entry's age in milliseconds with
 * CommonUris.SERVICE_DATA_CATCH_TIME and drop stale entries through removeExpired. The fields are
 * static, so every instance shares one cache.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.net.CommonUris;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CardInfoCacheMapImpl implements CardInfoCache {

    private static ConcurrentHashMap<String, CacheInfo> mapCache = new ConcurrentHashMap<String, CacheInfo>();

    /**
     * Holds the keys in order of their last write, oldest at the head; reads do not reorder it, so
     * eviction follows write order rather than access.
     */
    private static ConcurrentLinkedQueue<String> keyList = new ConcurrentLinkedQueue<String>();

    private static int maxCacheCount = 5;

    /**
     * The new cap applies on later inserts. Each new key evicts at most one entry, so lowering the
     * cap does not trim the cache at once.
     */
    public static void setMaxCacheCount(int maxCacheCount) {
        CardInfoCacheMapImpl.maxCacheCount = maxCacheCount;
    }

    @Override
    public String getCardOverage(final String cardNo) {
        String key = "cardOverage_" + cardNo;
        CacheInfo c = mapCache.get(key);
        if (c == null) {
            return null;
        }
        long currentTime = new Date().getTime();
        if (currentTime - c.cacheTime > CommonUris.SERVICE_DATA_CATCH_TIME) {
            System.out.println("cache :" + key + " timeout,removed");
            removeExpired(key, c);
            return null;
        }
        return c.cacheValue;
    }

    @Override
    public void updateCardOverage(final String cardNo, final String overage) {
        CacheInfo c = new CacheInfo();
        c.cacheValue = overage;
        c.cacheTime = new Date().getTime();
        String key = "cardOverage_" + cardNo;
        updateMap(key, c);
    }

    /**
     * Re-writing a key moves it to the tail. Example with cap 5: write A to E, then A again, then
     * F. The map already holds 5 keys and F is new, so B at the head is evicted.
     */
    private static synchronized void updateMap(String key, CacheInfo value) {
        keyList.remove(key);
        Set s = mapCache.keySet();
        int len = s.size();
        if (!mapCache.containsKey(key) && len >= maxCacheCount) {
            String lastKey = keyList.remove();
            System.out.println("map increase reach max :" + lastKey + " removed");
            mapCache.remove(lastKey);
        }
        mapCache.put(key, value);
        keyList.add(key);
    }

    /**
     * Removes an expired entry unless another caller has already replaced it, under the same
     * lock as updateMap.
     */
    private static synchronized void removeExpired(String key, CacheInfo c) {
        // The two-argument remove succeeds only if the key still maps to this exact entry, so a
        // fresh write made after the read is kept.
        if (mapCache.remove(key, c)) {
            keyList.remove(key);
        }
    }

    @Override
    public String getCardTransactionLogs(final String cardNo,
                                         final int count) {
        // The count is part of the key, so logs fetched with different counts are cached as
        // separate entries.
        String key = "transactionLog_" + count + "_" + cardNo;
        CacheInfo c = mapCache.get(key);
        if (c == null) {
            return null;
        }
        long currentTime = new Date().getTime();
        if (currentTime - c.cacheTime > CommonUris.SERVICE_DATA_CATCH_TIME) {
            System.out.println("cache :" + key + " timeout,removed");
            removeExpired(key, c);
            return null;
        }
        return c.cacheValue;
    }

    @Override
    public void updateCardTransactionLogs(final String cardNo,
                                          final String transactionLogs, final int count) {
        CacheInfo c = new CacheInfo();
        c.cacheValue = transactionLogs;
        c.cacheTime = new Date().getTime();
        String key = "transactionLog_" + count + "_" + cardNo;
        updateMap(key, c);
    }

}
