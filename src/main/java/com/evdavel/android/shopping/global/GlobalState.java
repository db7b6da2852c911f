package com.evdavel.android.shopping.global;

import com.evdavel.android.net.CommonUris;

/**
 * 页面之间共用的状态。
 */
public class GlobalState {

	/** 外部存储上的应用目录（启动页创建） */
	public static String storagePath = CommonUris.ROOT_DIR;

	/** 缓存文件目录 */
	public static String dataDir = CommonUris.ROOT_DIR;

	/** 门店详情里已读/变更的消息，消息中心打开时选中 */
	public static boolean hasPendingMessage;
	public static String pendingMessageId;

	/** 附近门店选中的品牌 */
	public static String brandId;

	/** 下单成功后回到哪里：1 附近门店，2 门店详情，3 购物车（0 为无） */
	public static int fromDetailToShopFilag;
}
