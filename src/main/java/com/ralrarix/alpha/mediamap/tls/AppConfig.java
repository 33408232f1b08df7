package com.ralrarix.alpha.mediamap.tls;

/**
 * Server addresses and the photo angle check settings.
 */
public class AppConfig {
    /* API base, ApiClient prepends it to every path */
    public static String baseUrl = "http://127.0.0.1:8765";
    /* base of the H5 pages */
    public static String webUrl = "http://127.0.0.1:8765/h5";
    /* 拍照方向检查开关 */
    public static boolean angleCheckEnabled = true;
    /* allowed deviation in degrees; 180 or more turns the check off */
    public static float angleThreshold = 30f;
}
