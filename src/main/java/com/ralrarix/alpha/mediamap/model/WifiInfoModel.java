/*
 * Holds one scan result's SSID, BSSID and integer signal level through plain getters and setters,
 * with no conversion or checks.
 */
package com.ralrarix.alpha.mediamap.model;

// 一条WiFi扫描结果
public class WifiInfoModel {
    private String ssid;
    private String bssid;
    private int level;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
