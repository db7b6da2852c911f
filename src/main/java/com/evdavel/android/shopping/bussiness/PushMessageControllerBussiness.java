/*
 * Declares one call taking two strings and returning a status string.
 */
package com.evdavel.android.shopping.bussiness;

public interface PushMessageControllerBussiness {
	public String setPushMemberMesForHttp(String ratype, String tag)throws Exception;
}
