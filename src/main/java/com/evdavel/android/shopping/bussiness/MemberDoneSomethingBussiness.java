/*
 * Declares five member operations, each implemented in MemberDoneSomethingBussinessImpl by calling
 * the matching MemberDoneSomethingDao method. All but memberEixtAppToHttp then parse the returned
 * JSON text into cards, a CostomerService or a success string. Every method declares throws
 * Exception, so callers must handle or propagate it.
 */
package com.evdavel.android.shopping.bussiness;

import android.content.Context;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.CostomerService;

import java.util.List;

public interface MemberDoneSomethingBussiness {
	public void memberEixtAppToHttp(Context context) throws Exception;
	public List<Card> getInvalidCardsOfMem(AbActivity context,String phone,String token) throws Exception;
	public CostomerService memberForContactUs(AbActivity activity) throws Exception;
	public List<Card> memberCardActivation(AbActivity context,String phoneNo,String cardNo,String token)throws Exception;
	public String socketFailToReissueHttp(AbActivity context, Integer activityId,
			Integer id, String bonusId, Integer boundsQty,
			String rechargeCode, String cardNo) throws Exception;
}
