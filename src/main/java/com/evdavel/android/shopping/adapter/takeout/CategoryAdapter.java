/*
 * Flattens categories into one list in which each category takes one header row followed by one
 * row per goods item, and maps positions back to a section and an index by walking the categories.
 * On a goods row the buttons change the selected count on the goods object itself and then tell
 * the optional cart listener. The add button also reports the image and its window position for
 * the animation.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdavel.android.R;
import com.evdavel.android.shopping.event.callback.CartChangeListener;
import com.evdavel.android.shopping.model.takeout.TakeoutCategoryBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.view.ViewHolder;

import java.util.List;

/**
 * 点餐页右侧的分类商品列表：每个分类先是一行分类名（头），再是它的商品行。
 * 商品行的“+”“-”改变该商品的已选份数，并告诉购物车（"1" 加，"2" 减）；“+”时还交出商品图片和
 * 它在窗口中的位置，供飞入购物车的动画用。
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Receives the goods image and its window coordinates as a two-element x, y array.
	 */
	public interface CartAnimationListener {
		void onAnimate(Drawable product, int[] start);
	}

	/**
	 * Header and goods rows use different layouts, so they are reported as two view types and the
	 * list recycles each kind separately.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_GOODS = 1;

	private final Context context;
	private final List<TakeoutCategoryBean> categories;
	private CartAnimationListener cartAnimationListener;
	private CartChangeListener cartChangeListener;

	public CategoryAdapter(Context context, List<TakeoutCategoryBean> categories) {
		this.context = context;
		this.categories = categories;
	}

	public void setCartAnimationListener(CartAnimationListener listener) {
		this.cartAnimationListener = listener;
	}

	public void setCartChangeListener(CartChangeListener listener) {
		this.cartChangeListener = listener;
	}

	/** 该分类的商品数（不含分类头） */
	public int getCountForSection(int section) {
		List<TakeoutGoodsBean> goods = categories.get(section).getGoods_info();
		return goods == null ? 0 : goods.size();
	}

	/** 列表第 position 行所在的分类 */
	public int getSectionForPosition(int position) {
		// Each section spans its goods count plus one header row. With sections of 2 and 3 goods,
		// positions 0–2 are section 0 and 3–6 are section 1, so position 4 returns 1.
		int start = 0;
		for (int i = 0; i < categories.size(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// A position past the end falls back to the last section, or to 0 when there are no
		// sections.
		return categories.isEmpty() ? 0 : categories.size() - 1;
	}

	/** 行在分类里的序号：-1 为分类头 */
	private int getIndexInSection(int position) {
		int start = 0;
		for (int i = 0; i < categories.size(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// With the same sizes, position 4 gives 4 - 3 - 1 = 0, the first goods of section
				// 1, and header position 3 gives -1.
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < categories.size(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int index = getIndexInSection(position);
		TakeoutCategoryBean category = categories.get(getSectionForPosition(position));
		// A negative index means a header, so the category itself is the item; otherwise the item
		// is the goods at that index.
		return index < 0 ? category : category.getGoods_info().get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getIndexInSection(position) < 0 ? TYPE_HEADER : TYPE_GOODS;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_HEADER) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_takeout_category_header, parent, false);
			}
			TextView name = ViewHolder.get(convertView, R.id.txt_cate_name);
			name.setText(((TakeoutCategoryBean) getItem(position)).getCate_name());
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_takeout_goods, parent, false);
		}
		// The click handlers below capture this goods object. They are set again on every bind, so
		// a recycled row never acts on the goods it showed before.
		final TakeoutGoodsBean goods = (TakeoutGoodsBean) getItem(position);
		final ImageView image = ViewHolder.get(convertView, R.id.img_goods);
		TextView name = ViewHolder.get(convertView, R.id.txt_goods_name);
		TextView price = ViewHolder.get(convertView, R.id.txt_price);
		TextView number = ViewHolder.get(convertView, R.id.txt_number);
		ImageView minus = ViewHolder.get(convertView, R.id.img_minus);
		ImageView add = ViewHolder.get(convertView, R.id.img_add);
		Glide.with(context).load(goods.getImg_url()).placeholder(R.drawable.default_img).into(image);
		name.setText(goods.getGoods_name());
		price.setText("￥" + goods.getPrice());
		number.setText(String.valueOf(goods.getSelectNo()));
		// 没选时只显示“+”
		number.setVisibility(goods.getSelectNo() > 0 ? View.VISIBLE : View.GONE);
		minus.setVisibility(goods.getSelectNo() > 0 ? View.VISIBLE : View.GONE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count changes on the shared goods object, and its string number is kept
				// equal to the count.
				goods.setSelectNo(goods.getSelectNo() + 1);
				goods.setNumber(String.valueOf(goods.getSelectNo()));
				if (cartAnimationListener != null) {
					int[] start = new int[2];
					// The location is taken in window coordinates at click time, since the row may
					// have scrolled after it was bound.
					image.getLocationInWindow(start);
					cartAnimationListener.onAnimate(image.getDrawable(), start);
				}
				if (cartChangeListener != null) {
					cartChangeListener.onCartChanged(goods, "1");
				}
			}
		});
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus does nothing at zero, so the count never drops below zero and no "2" is
				// sent.
				if (goods.getSelectNo() > 0) {
					goods.setSelectNo(goods.getSelectNo() - 1);
					goods.setNumber(String.valueOf(goods.getSelectNo()));
					if (cartChangeListener != null) {
						cartChangeListener.onCartChanged(goods, "2");
					}
				}
			}
		});
		return convertView;
	}
}
