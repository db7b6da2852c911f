/*
 * Contract for caching a card's overage string and its transaction-log string, the latter also
 * keyed by a count.
 */
package com.evdavel.android.shopping.utils;

public interface CardInfoCache {


    public String getCardOverage(String cardNo);

    public void updateCardOverage(String cardNo, String overage);


    public String getCardTransactionLogs(String cardNo, int count);

    public void updateCardTransactionLogs(String cardNo, String transactionLogs, int count);


}
