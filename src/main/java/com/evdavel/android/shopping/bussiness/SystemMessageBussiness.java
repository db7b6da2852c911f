/*
 * Declares five system-message operations, each declaring throws Exception. getsystemMessages and
 * getsystemMessagesBooelean take the same Context, memberId, pageNo, pageSize and type arguments
 * but return a list and an int respectively. systemMessageDetelById receives the item and its list
 * position along with the id.
 */
package com.evdavel.android.shopping.bussiness;

import android.content.Context;

import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.model.SystemUnreadAndType;

import java.util.List;

public interface SystemMessageBussiness {
	public Integer setSystemUnreadForReadWithType(String id, String type) throws Exception;
	public List<SystemMessageListCantDetele> getsystemMessages(Context context, String memberId,
			String pageNo, String pageSize, String type) throws Exception;
	public SystemUnreadAndType systemMessageSystemUnreadAndType(String id) throws Exception;
	public int systemMessageDetelById(String id,
			SystemMessageListCantDetele item,int position) throws Exception;
	public int getsystemMessagesBooelean(Context context, String memberId,
			String pageNo, String pageSize, String type) throws Exception;
}
