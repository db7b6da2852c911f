/*
 * Serializable holder for two strings, a type and a name, each read and written through its own
 * getter and setter with no checks.
 */
package com.evdavel.android.shopping.fragment.enjoy.bean;

import java.io.Serializable;

public class DescBean implements Serializable {

    private String descType;
    private String descName;

    public String getDescType() {
        return descType;
    }

    public void setDescType(String descType) {
        this.descType = descType;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }
}
