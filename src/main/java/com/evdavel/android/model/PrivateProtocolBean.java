/*
 * Serializable title-and-text pair whose fields start empty; toString prints both in single
 * quotes.
 */
package com.evdavel.android.model;

import java.io.Serializable;

public class PrivateProtocolBean implements Serializable {
    public String title = "";
    public String text = "";

    @Override
    public String toString() {
        return "PrivateProtocolBean{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
