/*
 * Contract for sending a member's push-message setting value to the server.
 */
package com.evdavel.android.shopping.dao;

public interface PushMessageControllerDao {

	String setPushMemberMesForHttp(String phoneNo, String parValue)throws Exception;

}
