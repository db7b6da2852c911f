/*
 * Declares operations on statistic records keyed by a dataTime string (add, delete, read records
 * or their dates), plus one that sends member statistics to the server.
 * MessageStatisticsBussinessImpl implements them over MessageStatisticsDao, and every method
 * throws Exception.
 */
package com.evdavel.android.shopping.bussiness;

import android.content.Context;

import com.evdavel.android.shopping.model.MessageStatistics;

import java.util.ArrayList;
import java.util.List;

public interface MessageStatisticsBussiness {
	public List<String> queryMessageStaticCountsToDbByDataTime()throws Exception;
	public void addStatMeg(MessageStatistics bean, boolean isMorS)throws Exception;
	public void deleteStatMeg(String dataTime)throws Exception;
	public ArrayList<MessageStatistics> getStatMeg(String dataTime)throws Exception;
	public List<String> getStatMegDataTime(String dataTime)throws Exception;
	public String queryMessageStaticsBymemberThreadToHttp(Context context,List<String> memIds)throws Exception;;
}
