/*
 * Contract for member actions sent to the server: reporting app exit, fetching cards, contact-us
 * data, card activation and reissue after a socket failure. Every method declares Exception, so
 * callers must handle failures.
 */
package com.evdavel.android.shopping.dao;

import android.content.Context;

import com.evdavel.android.shopping.activity.AbActivity;

public interface MemberDoneSomethingDao {
	/**
	 * Returns nothing, so callers get no server reply from the exit report.
	 */
	public void memberEixtAppToHttp(Context context)throws Exception;		
	public String getInvalidCardsOfMem(AbActivity context,String phone,String token)throws Exception;
	public String memberForContactUs(AbActivity activity)throws Exception;
	public String memberCardActivation(AbActivity context, String phoneNo,String cardNo,String token)throws Exception;
	public String socketFailToReissueHttp(AbActivity context,Integer activityId, Integer id, String bonusId, Integer boundsQty, String rechargeCode, String cardNo)throws Exception;
}
