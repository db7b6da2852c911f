/*
 * Binds each DialogAuthBean to one row inflated from item_dialog_auth_layout. BaseQuickAdapter
 * calls convert for each row shown, and convert sets the icon from the bean's drawable resource id
 * and fills in the title and content texts. Rows appear in the order of the list passed to the
 * constructor, so AuthDialog's add order decides the display order.
 */
package com.evdavel.android.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavel.android.R;
import com.evdavel.android.model.DialogAuthBean;

import java.util.ArrayList;
import java.util.List;

public class DialogAuthRequestAdapter extends BaseQuickAdapter<DialogAuthBean, BaseViewHolder> {
	private List<DialogAuthBean> mList = new ArrayList<>();
	private int mType = 0;

	public DialogAuthRequestAdapter(List<DialogAuthBean> data, int type) {
		super(R.layout.item_dialog_auth_layout, data);
		mType = type;
		mList = data;
	}

	@Override
	protected void convert(BaseViewHolder holder, DialogAuthBean helper) {
		ImageView auth_img = holder.getView(R.id.auth_img);
		TextView auth_txt_title = holder.getView(R.id.auth_txt_title);
		TextView auth_txt_content = holder.getView(R.id.auth_txt_content);
		auth_img.setImageResource(helper.getReId());
		auth_txt_title.setText(helper.getTitle());
		auth_txt_content.setText(helper.getContent());
	}
}
