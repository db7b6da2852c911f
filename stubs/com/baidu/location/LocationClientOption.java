// Stand-in for the Baidu location SDK (com.baidu.location), which is not served.
package com.baidu.location;

/**
 * The options are only stored; this stub's LocationClient reports a single result per start()
 * whatever the scan span, unlike the Baidu SDK, which locates repeatedly when a scan span is set.
 */
public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    String addrType;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
}
