// Stand-in for the UMeng share SDK (com.umeng.socialize), which is not served. share() records the
// content with UMShareAPI and reports onStart/onResult; open() shows the share board as a list
// dialog whose pick goes to the ShareBoardlistener (or straight to share()).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** Older form of the SDK: the link to share (kept as a web share). */
    public ShareAction withTargetUrl(String url) {
        this.web = new UMWeb(url);
        return this;
    }

    /** Older form of the SDK: the title of the shared link. */
    public ShareAction withTitle(String title) {
        if (web != null) {
            web.setTitle(title);
        }
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        if (list != null) {
            for (SHARE_MEDIA m : list) {
                displayList.add(m);
            }
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mGrayIcon = grayIcon;
        buttons.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Sends the content to the chosen target: recorded, then reported as shared. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        StringBuilder sb = new StringBuilder(String.valueOf(platform));
        if (web != null) {
            sb.append(" web ").append(web.toUrl()).append(" | ").append(web.getTitle())
                    .append(" | ").append(web.getDescription());
        } else if (image != null) {
            sb.append(" image ").append(image);
        }
        if (text != null) {
            sb.append(" text ").append(text);
        }
        UMShareAPI.record(sb.toString());
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    public void open() {
        open(null);
    }

    /** Shows the share board: the display list, then the custom buttons. */
    public void open(ShareBoardConfig config) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<SnsPlatform> entries = new ArrayList<>();
        for (SHARE_MEDIA m : displayList) {
            entries.add(m.toSnsPlatform());
        }
        entries.addAll(buttons);
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    SnsPlatform picked = entries.get(which);
                    if (boardListener != null) {
                        boardListener.onclick(picked, picked.mPlatform);
                    } else if (picked.mPlatform != null) {
                        setPlatform(picked.mPlatform);
                        share();
                    }
                })
                .show();
    }
}
