/*
 * Integer item-type codes that HomeCmsAdapter maps to floor layouts; error gets an empty layout.
 */
package com.evdavel.android.main.m.home.cms

class CmptLocalType {
  companion object {

    const val error = -1
    //广告图
    const val banner = 0
    const val dtnav = 2
    //会员信息
    const val member_info = 17
    const val goods2 = 3
  }
}
