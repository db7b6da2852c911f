/*
 * Builds a modal loading dialog from a view-binding layout. A Builder collects the tip text and
 * two cancel flags, and create() inflates the layout, applies the MyDialogStyle theme and those
 * settings, and returns the dialog without showing it. Each create() call inflates a fresh layout
 * and makes a new dialog, so one Builder can make several.
 */
package com.solrito.commons.nice_dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.solrito.commons.R;
import com.solrito.commons.databinding.DialogLoadingCousBinding;

/**
 * 加载中对话框：转圈 + 提示文字，由 Builder 创建
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both cancel flags default to false, so unless they are set the dialog ignores the back
         * key and touches outside it.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示信息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置是否可以按返回键取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * 设置是否可以点击外部取消
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * A null or empty message hides the tip view entirely rather than leaving a blank line.
         * setCanceledOnTouchOutside runs last because Dialog makes itself cancelable when that
         * flag is true. So isCancelOutside true with isCancelable false still lets the back key
         * dismiss.
         */
        public LoadingDialog create() {
            DialogLoadingCousBinding binding = DialogLoadingCousBinding.inflate(LayoutInflater.from(context));
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
            if (TextUtils.isEmpty(message)) {
                binding.tipTextView.setVisibility(View.GONE);
            } else {
                binding.tipTextView.setText(message);
            }
            loadingDialog.setContentView(binding.getRoot());
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDialog;
        }
    }
}
