/*
 * Pairs a text and a value as public fields, with no accessors.
 */
package com.evdavel.android.shopping.model;

public class ItemBean {
    public String text;
    public String value;
}
