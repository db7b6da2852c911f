/*
 * Null-tolerant wrappers for common View, TextView, ImageView and ViewGroup calls, where a null
 * target is a silent no-op, plus dp, sp and px conversion through the context's DisplayMetrics and
 * WebView setup for HTML snippets. All helpers are static and keep no state beyond the log tag.
 * The converters and the status bar lookup go through the private getResources guard, so a null
 * Context is logged instead of throwing.
 */
package com.evdavel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.common.NewAnnounceContentActivity;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    public static void setViewVisible(View view, int visable) {
        if (view == null) {
            return;
        }
        view.setVisibility(visable);
    }

    /**
     * False for a null view and for both INVISIBLE and GONE; it checks only the view's own flag,
     * not whether its ancestors are shown.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Detaches the view from its parent; a view with no parent, or one whose parent is not a
     * ViewGroup, is left as is.
     */
    public static void removeView(ViewGroup view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
    }

    public static void setText(TextView view, String str) {
        if (view == null) {
            return;
        }
        // A null string is turned into empty text, so the view is cleared.
        if (str == null) {
            str = "";
        }
        view.setText(str);
    }

    public static void setTextColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
    }

    public static void addView(ViewGroup parent, View child) {
        if (child == null || parent == null) {
            return;
        }
        // A child that is already attached is skipped, since ViewGroup.addView throws for a view
        // that has a parent; detach it first to move it.
        if (child.getParent() != null) {
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Width and height are forced to MATCH_PARENT even when the child already had params, and
        // those params are changed in place, so any sizes set earlier are lost.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(child, params);
    }

    public static void setImageSource(ImageView iv, int imgRes) {
        if (iv == null) {
            return;
        }
        iv.setImageResource(imgRes);
    }

    public static void setLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (view == null || params == null) {
            return;
        }
        view.setLayoutParams(params);
    }

    public static void setViewClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * 将dp值转换为px
     *
     * @param context
     * @param value   要转换的dp值
     * @return px的值
     */
    public static int dp2px(Context context, float value) {
        // Multiplies by density and adds 0.5 before the int cast, rounding half up for
        // non-negative input: at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, returned as 21. With
        // a null Context the value is neither scaled nor offset, only truncated.
        Resources r = getResources(context);
        if (r == null) {
            Logger.e(TAG, "getDimenByRes: resources is null!");
        } else {
            DisplayMetrics dm = r.getDisplayMetrics();
            if (dm != null) {
                value = value * dm.density;
            }

            value = value + 0.5f;
        }
        return (int) value;
    }

    /**
     * 将px值转换成dp
     *
     * @param context
     * @param value   要转换的px值
     * @return dp的值
     */
    public static int px2dp(Context context, float value) {
        // Divides by density, then rounds the same way: 31px at density 3.0 gives 10.33 + 0.5 =
        // 10.83, returned as 10.
        Resources r = getResources(context);
        if (r == null) {
            Logger.e(TAG, "getDimenByRes: resources is null!");
        } else {
            DisplayMetrics dm = r.getDisplayMetrics();
            if (dm != null) {
                value = value / dm.density;
            }

            value = value + 0.5f;
        }
        return (int) value;
    }

    /**
     * 将sp值转换为px
     *
     * @param context
     * @param value   要转换的sp值
     * @return px的值
     */
    public static int sp2px(Context context, float value) {
        Resources r = getResources(context);
        if (r == null) {
            Logger.e(TAG, "getDimenByRes: resources is null!");
        } else {
            DisplayMetrics dm = r.getDisplayMetrics();
            if (dm != null) {
                // scaledDensity includes the user's font size setting, so the result follows
                // system text scaling: density 2.0 with font scale 1.3 gives 2.6, and 14sp becomes
                // 36.4 + 0.5, returned as 36.
                value = value * dm.scaledDensity;
            }

            value += 0.5f;
        }

        return (int) value;
    }

    /**
     * 将px值转换为sp值
     *
     * @param context
     * @param value   要转换的px值
     * @return sp的值
     */
    public static int px2sp(Context context, float value) {
        Resources r = getResources(context);
        if (r == null) {
            Logger.e(TAG, "getDimenByRes: resources is null!");
        } else {
            DisplayMetrics dm = r.getDisplayMetrics();
            if (dm != null) {
                value = value / dm.scaledDensity;
            }

            value += 0.5f;
        }

        return (int) value;
    }


    /**
     * 获取屏幕状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        // Returns 0 for a null context; otherwise it looks up the platform's status_bar_height
        // dimension by name, already in whole pixels.
        Resources r = getResources(context);
        if (r == null) {
            Logger.e(TAG, "getStatusHeight: resources is null!");
            return 0;
        }
        int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
        return r.getDimensionPixelSize(resourceId);
    }

    private static Resources getResources(Context c) {
        if (c == null) {
            return null;
        }
        return c.getResources();
    }

    public static void setBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }

    public static void setImageDrawable(ImageView iv, Drawable drawable) {
        if (iv == null) {
            return;
        }
        iv.setImageDrawable(drawable);
    }

    //加载webView的html文本
    public static void loadDataWithBaseURL(WebView mWebView, String htmlBody) {
        // Wraps the fragment in a full document whose style removes link underlines, declares
        // UTF-8 for non-ASCII text, and zeroes body margin and padding so content sits flush with
        // the view edges.
        String data =
                "<html><head><style type=\"text/css\">" +
                        "a {" +
                        "text-decoration: none" +
                        "}" +
                        "</style>" +
                        "<meta charset=\"UTF-8\">" +
                        "</head><body style='margin:0;padding:0'>" + htmlBody + "</body></html>";

        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public static void initWalletProtocolWebview(WebView mWebView, Activity activity) {
        // Prepares the view for a static protocol page: scrollbars hidden, JavaScript and file
        // access on, built-in zoom off and normal text size.
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //设置是否应使用其内置的缩放机制
        webSettings.setBuiltInZoomControls(false);
        //设置字体
        webSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a URL ending in getWalletServiceAgree opens the announcement screen with a
                // fixed privacy page address; every other URL is dropped.
                if (url.endsWith("getWalletServiceAgree")) {
                    NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://api.shop.example/app/api/v1.0/cms/static/walletprivacy?site=0");
                }
                return true;//不在当前webView中加载
            }
        });
    }
}
