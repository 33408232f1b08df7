/*
 * Prepares photo files in three ways: it writes camera bytes unchanged, shrinks a bitmap by its
 * longer side, or saves a bitmap as JPEG under a size cap. Every file goes into the app's private
 * files directory under a timestamped name, and each method returns that file to the caller.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrarix.alpha.mediamap.ui.TaskPhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraphCompressor {

    /* 相机原始数据写入文件（保留EXIF） */
    public static File compressBytesToFile(Context context, byte[] jpeg) throws IOException {
        File file = new File(context.getFilesDir(), "raw_" + System.currentTimeMillis() + ".jpg");
        writeFile(file, jpeg);
        return file;
    }

    /* 按最长边缩放：compress 时不超过 MAX_IMAGE_SIZE，lowQuality 时再减半 */
    public static Bitmap compressBitmap(Bitmap bitmap, boolean compress, boolean lowQuality) {
        // Example: a 4000×3000 bitmap with compress false and lowQuality true gives maxSize 2000
        // and scale 0.5, so the result is 2000×1500. With compress true, maxSize first becomes
        // min(4000, MAX_IMAGE_SIZE).
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int maxSize = compress ? Math.min(longSide, TaskPhotoActivity.MAX_IMAGE_SIZE) : longSide;
        if (lowQuality) {
            maxSize = maxSize / 2;
        }
        // When no shrinking is needed, the same bitmap instance is returned, not a copy. Otherwise
        // createScaledBitmap returns a new, filtered bitmap.
        if (maxSize >= longSide) {
            return bitmap;
        }
        float scale = (float) maxSize / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /* 存为JPEG，降低质量直到不超过 MAX_FILE_BYTES */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 90, 80, … 10, re-encoding each time, and stops at 10 even if the
        // output is still larger than MAX_FILE_BYTES.
        while (out.size() > TaskPhotoActivity.MAX_FILE_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        writeFile(file, out.toByteArray());
        return file;
    }

    /**
     * The stream is closed even when write throws, and the IOException still reaches the caller.
     */
    private static void writeFile(File file, byte[] data) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
    }
}
