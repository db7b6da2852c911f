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

	/** 选中的品牌，及其来源（1 附近门店） */
	public static String brandId;
	public static int type;

	/** 商品列表的入口（2 来自门店详情） */
	public static int productListFrom;

	/** 从详情去门店的标记（0 为无） */
	public static int fromDetailToShopFilag;
}
