/*
 * Contract for a member's system messages: a paged fetch either as parsed
 * SystemMessageListCantDetele objects or as a raw string, marking a type as read, reading
 * unread-and-type info, and deleting one message by id.
 */
package com.evdavel.android.shopping.dao;

import android.content.Context;

import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.model.SystemUnreadAndType;

import java.util.List;

public interface SystemMessageDao {
	/**
	 * Paging and type are strings, matching the raw-string variant below.
	 */
	public List<SystemMessageListCantDetele> getsystemMessages(Context context,String memberId, String pageNo,
			String pageSize, String type)throws Exception;
	public String getsystemMessagesBooelean(Context context,String memberId, String pageNo,
			String pageSize, String type)throws Exception;
	public String setSystemUnreadForReadWithType(String memberId, String type)throws Exception;
	public SystemUnreadAndType systemMessageSystemUnreadAndType(String memberId)throws Exception;
	/**
	 * Returns an int rather than the reply string.
	 */
	public int systemMessageDetelById(String memberId, String messageId)throws Exception;	
}
