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
	public void deleteStatMeg(String memberId) throws Exception;
	public ArrayList<MessageStatistics> getStatMeg(String memberId)throws Exception;
	public int isExitStatMegCount(String memberId,String noticeMessageUnred,String noticeMessageDate,String messageId, boolean isDB)throws Exception;
	public void updateStatMeg(MessageStatistics statistic, boolean isDB)throws Exception;
	public List<String> getStatMegDataTime(String memberId)throws Exception;
	
	/*消息详情*/
	public String queryMessageStaticsBymemberThreadToHttp(Context context,String memberId)throws Exception;
	
}
