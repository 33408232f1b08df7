/*
 * Reads the channel name the build put into the manifest's application meta-data for the running
 * package.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /* 渠道号：清单 application 的 meta-data "CHANNEL"，没有时为 "" */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString yields null when the key is absent or its value is not a string, and both
            // cases fall through to the empty result.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup also ends here, after printing its stack trace.
        return "";
    }
}
