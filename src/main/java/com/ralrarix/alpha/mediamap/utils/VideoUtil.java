/*
 * Collects video timing text in memory and appends it to a file in one write when saveLog is
 * called.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/* 视频压缩耗时日志：先缓存，saveLog 时追加到 files/video_log.txt */
public class VideoUtil {
    /**
     * One static buffer is shared by every caller. Both methods lock the class, so appends and
     * saves never interleave.
     */
    private static final StringBuilder log = new StringBuilder();

    public static synchronized void appendLog(Context context, String text) {
        log.append(text);
    }

    public static synchronized void saveLog(Context context) {
        try {
            // The true argument opens the file in append mode, so each save adds to the earlier
            // text.
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), "video_log.txt"), true);
            try {
                writer.write(log.toString());
            } finally {
                writer.close();
            }
            // The buffer is cleared only after a successful write. After an IOException the text
            // is kept and goes out with the next save.
            log.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
