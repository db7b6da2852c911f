/*
 * Describes one permission-request dialog: a type from the AUTH_ codes, a resource id, a title,
 * body text and a permissions string, all set through plain accessors.
 */
package com.evdavel.android.model;

public class DialogAuthBean {
    /**
     * Type codes passed to the constructor as type; the values run from 0 to 6 with no gaps.
     */
    public static int AUTH_ALL = 0;
    public static int AUTH_LOCATION = 1;
    public static int AUTH_STORAGE = 2;
    public static int AUTH_CAMERA = 3;
    public static int AUTH_DEVICE = 4;
    public static int AUTH_CAMERA_STORAGE = 5;
    public static int AUTH_CALL_PHONE = 6;

    /**
     * -1 matches none of the AUTH_ codes; the constructor replaces it with the given type.
     */
    private int mType = -1;
    private int reId = 0;
    private String title = "";
    private String content = "";
    private String permissions = "";

    /**
     * Sets everything except permissions, which stays empty until setPermissions is called.
     */
    public DialogAuthBean(int type, int reid, String title, String content) {
        setmType(type);
        setReId(reid);
        setTitle(title);
        setContent(content);
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getReId() {
        return reId;
    }

    public void setReId(int reId) {
        this.reId = reId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
