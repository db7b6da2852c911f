/*
 * Contract for message statistics: local add, delete, query, count and update of MessageStatistics
 * records filtered by a date-time string, plus one method that sends statistics info through a
 * Context to the server.
 */
package com.evdavel.android.shopping.dao;

import android.content.Context;

import com.evdavel.android.shopping.model.MessageStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息统计
 */
public interface MessageStatisticsDao {
	/*消息统计方面的*/
	public void addStatMeg(MessageStatistics statistic) throws Exception;
	public void deleteStatMeg(String dataTime) throws Exception;
	public ArrayList<MessageStatistics> getStatMeg(String dataTime)throws Exception;
	/**
	 * Returns a count, not a boolean, so callers compare it with zero to test existence.
	 */
	public int isExitStatMegCount(String memberId,String opeCode,String subCode,String dataTime, boolean isMorS)throws Exception;
	public void updateStatMeg(MessageStatistics statistic, boolean isMorS)throws Exception;
	public List<String> getStatMegDataTime(String dataTime)throws Exception;
	
	/*消息详情*/
	public String queryMessageStaticsBymemberThreadToHttp(Context context,String statInfo)throws Exception;
	
}
