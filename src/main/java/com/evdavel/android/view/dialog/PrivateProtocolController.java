/*
 * Decides whether to show the consent dialogs at startup and builds them. A boolean stored under
 * PRIVATE_PROTOCOL_VERSION in the cache's SharedPreferences gates both checkData and
 * checkPublicityData, and it reads as true until written. Only checkPublicityData sets it to
 * false, and after that both checks go straight to the caller's onSureAction. The two show methods
 * render HTML from string resources in a WebView inside a non-cancelable CommonDialog and send
 * link taps to NewAnnounceContentActivity. showBirthDialog instead shows resource text with one
 * clickable range.
 */
package com.evdavel.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evdavel.android.R;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.cache.PrivateProtocolCache;
import com.evdavel.android.common.NewAnnounceContentActivity;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ResourceUtils;

public class PrivateProtocolController {
    /**
     * Used as the preference key, so changing this value makes every device read the default true
     * again and show the dialogs anew.
     */
    public static final String PRIVATE_PROTOCOL_VERSION = "pp562";

    public PrivateProtocolController() {
    }

    /**
     * Returns true when the key has never been written, so a first launch shows the dialog; it
     * turns false only after checkPublicityData writes it.
     */
    private boolean isShowPrivateProtocol() {
        SharedPreferences privateProtocolSharedPreferences = PrivateProtocolCache.newInstance().getSharedPreferences();
        return privateProtocolSharedPreferences.getBoolean(PRIVATE_PROTOCOL_VERSION, true);
    }

    /**
     * When the flag is set, loads the title and HTML body from resources and leaves the outcome to
     * the dialog's buttons. Otherwise it reports onSureAction at once with no UI. It never clears
     * the flag itself.
     */
    public void checkData(Activity activity, final IDialogClickListener listener) {
        if (isShowPrivateProtocol()) {
            String privateProtocolContent;
            String title;
            title = ResourceUtils.getString(activity, R.string.private_protocol_title);
            privateProtocolContent = ResourceUtils.getString(activity, R.string.private_protocol_content);
            showDialog(privateProtocolContent, title, activity, listener);
        } else {
            if (null != listener) {
                listener.onSureAction();
            }
        }
    }


    /**
     * Each null returned from CommonDialog ends the method silently, and in those cases the
     * listener is never called.
     */
    public void showDialog(String info, String title, final Activity activity, final IDialogClickListener listener) {
        CommonDialog commonDialog = CommonDialog.createPrivateProtocol(activity);
        if (null == commonDialog) {
            return;
        }
        final Dialog dialog = commonDialog.getDialog();
        if (null == dialog) {
            return;
        }
        View view = commonDialog.getView();
        if (null == view) {
            return;
        }
        WebView webView = view.findViewById(R.id.dialog_wv);
        // Back presses and outside taps cannot close it, so the user has to answer through the
        // dialog's buttons.
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            commonDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(info)) {
            if (null != webView) {
                //取消滚动条
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                //WebSettings类提供配置（启用／禁用）设置对象与WebView的
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setBuiltInZoomControls(false);
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.endsWith("getJsonServiceAgree")) {
                            NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://api.portal.example/app/api/v1.0/cms/static/protocol?site=0");
                            return true;
                        }
                        if (url.endsWith("getJsonLegalDeclara")) {
                            NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://api.portal.example/app/api/v1.0/cms/static/privacy?site=0");
                        }
                        return true;
                    }
                });
            }
        }
        // Agreeing forwards to the caller. Declining does not end the flow at once but opens a
        // second two-button reminder: its confirm also counts as agreeing, and only its cancel
        // reports onCancelAction.
        commonDialog.setDialogClickListener(new IDialogClickListener() {
            @Override
            public void onSureAction() {
                if (null != listener) {
                    listener.onSureAction();
                }
            }

            @Override
            public void onCancelAction() {
                DialogUtils.createTwoButton(activity,
                        activity.getResources().getString(R.string.reminder),
                        "不同意将无法使用我们的产品和服务，并会退出App",
                        "同意并继续",
                        "不同意并退出App", false, true, new DialogUtils.TwoButtonDialogListenner() {
                            @Override
                            public void onConfirm() {
                                if (null != listener) {
                                    listener.onSureAction();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (null != listener) {
                                    listener.onCancelAction();
                                }
                            }
                        });
            }
        });
        // Only dismisses the dialog, without notifying the caller's listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        commonDialog.show();
        // info is spliced in as raw HTML, so anchors in the string resource become links whose
        // taps reach the WebViewClient above. The wrapper removes link underlines, declares UTF-8
        // and zeroes the body margin and padding.
        String localUrl = "<html><head><style type=\"text/css\">a {text-decoration: none}</style><meta charset=\"UTF-8\"></head><body style='margin:0;padding:0'>" + info + "</body></html>";
        // Uses a null base URL and a null history URL, with the encoding given as utf-8 to match
        // the meta tag.
        webView.loadDataWithBaseURL(null, localUrl, "text/html", "utf-8", null);
    }


    /**
     * Uses the same gate as checkData, but when it passes it also calls the application's
     * lateInit. It writes false under the key before the dialog appears, so the flag is cleared
     * whatever the user then chooses.
     */
    public void checkPublicityData(Activity activity, final IDialogClickListener listener) {
        if (isShowPrivateProtocol()) {
            String privateProtocolContent;
            String title;
            JXBlocApplication.getApp().lateInit();
            title = ResourceUtils.getString(activity, R.string.publicity_title);
            privateProtocolContent = ResourceUtils.getString(activity, R.string.publicity_content);
            SharedPreferences privateProtocolSharedPreferences = PrivateProtocolCache.newInstance().getSharedPreferences();
            SharedPreferences.Editor edit = privateProtocolSharedPreferences.edit();
            // commit writes synchronously, so the cleared flag is already stored when the dialog
            // shows.
            edit.putBoolean(PRIVATE_PROTOCOL_VERSION, false).commit();
            showPublicityDialog(privateProtocolContent, title, activity, listener);
        } else {
            if (null != listener) {
                listener.onSureAction();
            }
        }
    }


    /**
     * Builds the dialog the same way as showDialog, but with the publicity layout.
     */
    public void showPublicityDialog(String info, String title, final Activity activity, final IDialogClickListener listener) {
        CommonDialog commonDialog = CommonDialog.createPublicity(activity);
        if (null == commonDialog) {
            return;
        }
        final Dialog dialog = commonDialog.getDialog();
        if (null == dialog) {
            return;
        }
        View view = commonDialog.getView();
        if (null == view) {
            return;
        }
        WebView webView = view.findViewById(R.id.dialog_wv);
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            commonDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(info)) {
            if (null != webView) {
                //取消滚动条
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                //WebSettings类提供配置（启用／禁用）设置对象与WebView的
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setBuiltInZoomControls(false);
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Only this suffix opens a page. Every other URL, including
                        // getJsonServiceAgree, is swallowed by the true return.
                        if (url.endsWith("getJsonLegalDeclara")) {
                            NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://api.portal.example/app/api/v1.0/cms/static/privacy?site=0");
                        }
                        return true;
                    }
                });
            }
        }
        commonDialog.setDialogClickListener(new IDialogClickListener() {
            @Override
            public void onSureAction() {
                if (null != listener) {
                    listener.onSureAction();
                }
            }

            @Override
            public void onCancelAction() {
                // Declining here reports onCancelAction directly, with no reminder step.
                listener.onCancelAction();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        commonDialog.show();
        String localUrl = "<html><head><style type=\"text/css\">a {text-decoration: none}</style><meta charset=\"UTF-8\"></head><body style='margin:0;padding:0'>" + info + "</body></html>";
        webView.loadDataWithBaseURL(null, localUrl, "text/html", "utf-8", null);
    }

    /**
     * Shows a non-cancelable text dialog with one red, clickable, non-underlined range that opens
     * a page in NewAnnounceContentActivity. Both buttons report onSureAction, so the caller cannot
     * tell them apart.
     */
    public void showBirthDialog(final Activity activity,final IDialogClickListener listener){
        CommonDialog commonDialog = CommonDialog.createBirthdayProtocol(activity);
        if (null == commonDialog) {
            return;
        }
        final Dialog dialog = commonDialog.getDialog();
        if (null == dialog) {
            return;
        }
        View view = commonDialog.getView();
        if (null == view) {
            return;
        }

        TextView textView = view.findViewById(R.id.dialog_content);
        dialog.setCancelable(false);
        String userName = activity.getString(R.string.private_user_birthday);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userName);
        // Both spans cover the same range counted from the end: the six characters that stop two
        // before the last. For a 20-character string that is indices 12 to 17. The resource text
        // must be at least eight characters long, or the start index goes negative.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.c1_red)), stringBuilder.length() - 8, stringBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://api.portal.example/app/api/v1.0/cms/static/privacy?site=0");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline that ClickableSpan's default drawing adds.
                ds.setUnderlineText(false);
            }
        }, stringBuilder.length() - 8, stringBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        commonDialog.setDialogClickListener(new IDialogClickListener() {
            @Override
            public void onSureAction() {
               listener.onSureAction();

            }

            @Override
            public void onCancelAction() {
                listener.onSureAction();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        commonDialog.show();
    }
}
