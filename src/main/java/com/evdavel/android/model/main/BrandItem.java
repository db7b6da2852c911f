/*
 * Serializable brand entry carrying id, logo, name and channel id as strings that start empty
 * rather than null; toString lists all four in single quotes.
 */
package com.evdavel.android.model.main;

import java.io.Serializable;

public class BrandItem implements Serializable {
    public String brandId = "";
    public String brandLogo = "";
    public String brandName = "";
    public String channelId = "";

    @Override
    public String toString() {
        return "BrandItem{" +
                "brandId='" + brandId + '\'' +
                ", brandLogo='" + brandLogo + '\'' +
                ", brandName='" + brandName + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
