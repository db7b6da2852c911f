package com.evdavel.android.shopping.event.callback;

import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;

/**
 * 点餐页购物车的变化。who："1" 加一份，"2" 减一份。
 */
public interface CartChangeListener {

	/** 分类商品列表里加减了一份 */
	void onCartChanged(TakeoutGoodsBean goodsBean, String who);

	/** 购物车列表里加减了一份 */
	void onGoodsNumberChanged(TakeoutGoodsBean goodsBean, String who);

	/** 购物车列表里减到 0，移出购物车 */
	void onGoodRemoved(TakeoutGoodsBean goodsBean);
}
