/*
 * Shows download progress as a percentage, and offers a shared instance through getInstance. Views
 * are inflated in onCreate, so the progress setters do nothing until the dialog has first been
 * shown.
 */
package com.evdavel.android.version;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavel.android.R;

/**
 * @description 安装包下载进度弹框
 */

public class DownDialog extends Dialog {

	public DownDialog(Context context) {
		super(context, R.style.dialogStype);
	}

	public DownDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	private ProgressBar pb_content;
	private TextView tv_curr_percent;
	private static DownDialog tipDialog = null;
	
	/**
	 * Lazily creates one shared instance bound to the first context passed; contexts passed on
	 * later calls are ignored.
	 */
	public static DownDialog getInstance(Context mContext){
		if (tipDialog == null) {
			tipDialog = new DownDialog(mContext);
		}
		return tipDialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);

		setContentView(view);
		initView(view);

	}
    private void initView(View view){
    	pb_content = (ProgressBar) view.findViewById(R.id.pb_content);
        tv_curr_percent = (TextView) view.findViewById(R.id.tv_curr_percent);
        // The maximum is fixed at 100, so setCurrProgress values are percentages.
        setMaxProgress(100);
    }

    public void setMaxProgress(int progress) {
        if (null != pb_content) {
        	pb_content.setMax(progress);
        }
    }

    public void setCurrProgress(int currProgress) {
        if (null != pb_content) {
        	pb_content.setProgress(currProgress);
        	// Exactly 100 shows the finished text instead of a number; for example, 42 shows
        	// "42%".
        	if (currProgress==100) {
        		tv_curr_percent.setText("下载完成");
			}else {
				tv_curr_percent.setText(currProgress + "%");
			}
        }
    }
}
