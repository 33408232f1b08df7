// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (its SDK is not used here): a
// plain value holder that SensorActivity fills from the platform location.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float direction;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
