/*
 * Turns a WGS-84 point into BD-09 by first shifting it to GCJ-02 with GeoConvertUtil and then
 * applying a polar-form adjustment.
 */
package geo.convert.util;

import com.alibaba.fastjson.JSON;
import com.ralrarix.alpha.mediamap.utils.GeoConvertUtil;
import com.ralrarix.alpha.mediamap.utils.GeoPoint;

/* GPS(WGS-84) 坐标转百度坐标(BD-09)：WGS-84 -> GCJ-02 -> BD-09 */
public class GpsConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /* 返回 BD-09 坐标的 GeoPoint JSON */
    public static String toBaiduGps(GeoPoint point) {
        GeoPoint gcj = GeoConvertUtil.wgs84ToGcj02(point.getLatitude(), point.getLongitude());
        double lat = gcj.getLatitude();
        double lng = gcj.getLongitude();
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // GeoPoint takes latitude first, so z·sin θ + 0.006 is the latitude and z·cos θ + 0.0065
        // the longitude. The JSON has latitude and longitude keys.
        return JSON.toJSONString(new GeoPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065));
    }
}
