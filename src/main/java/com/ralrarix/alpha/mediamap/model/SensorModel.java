/*
 * Carries three axis readings as strings through plain getters and setters; nothing here converts,
 * checks or combines the values.
 */
package com.ralrarix.alpha.mediamap.model;

// 传感器三轴数据
public class SensorModel {
    private String x;
    private String y;
    private String z;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
