/*
 * One entry of the popup menu, holding an icon resource id and a label fixed at construction with
 * no setters.
 */
package com.evdavel.android.view.toprightmenu;

/**
 * 右上角弹出菜单的条目：图标资源和文字。
 */
public class MenuItem {
    private int icon;
    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
