/*
 * Serializable goods entry whose server-filled fields are read-only. The mutable fields cover
 * order quantity, cart selection and like state.
 */
package com.evdavel.android.shopping.model.takeout;

import java.io.Serializable;

/**
 * 外卖商品（一个规格）。number 为订单里的数量，selectNo 为购物车里选的份数；
 * like_number / liked 为点评时的点赞数与本人是否已赞。
 */
public class TakeoutGoodsBean implements Serializable {

	/**
	 * A primitive int, so it reads as 0 when the data omits it, unlike the string fields, which
	 * read as null.
	 */
	private int goods_id;
	private String size_id;
	private String goods_name;
	private String img_url;
	private String price;
	/**
	 * A text quantity taken from the order; selectNo is a separate int kept for the cart, and
	 * neither is updated from the other.
	 */
	private String number;
	/**
	 * Starts at 0 and changes only through setSelectNo.
	 */
	private int selectNo;
	/**
	 * The like count is stored as text, so incrementing it after a like means parsing and writing
	 * it back through the setter.
	 */
	private String like_number;
	/**
	 * Defaults to false; its getter is named getLiked rather than isLiked.
	 */
	private boolean liked;

	public int getGoods_id() {
		return goods_id;
	}

	public String getSize_id() {
		return size_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getSelectNo() {
		return selectNo;
	}

	public void setSelectNo(int selectNo) {
		this.selectNo = selectNo;
	}

	public String getLike_number() {
		return like_number;
	}

	public void setLike_number(String like_number) {
		this.like_number = like_number;
	}

	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
