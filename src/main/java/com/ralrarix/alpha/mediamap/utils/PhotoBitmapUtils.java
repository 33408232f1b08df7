/*
 * Checks a JPEG's EXIF orientation. For a 90, 180 or 270 degree value, it decodes the image,
 * rotates the pixels and writes them as a new quality-100 JPEG in the app's files directory, then
 * returns that path. Every other outcome returns the path it was given.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {

    /* 按EXIF方向旋转照片，返回旋转后文件的路径；无需旋转或失败时返回原路径 */
    public static String adjustPhotoPath(String path, Context context, boolean deleteSource) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flip, transpose and undefined orientation values keep degree 0, so those files are
            // returned untouched.
            int degree = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            if (degree == 0) {
                return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // For 90 and 270 degrees the width and height swap; a 4000×3000 source becomes
            // 3000×4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = new File(context.getFilesDir(), "rotated_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Bitmap.compress writes no EXIF data, so the rotated file carries no orientation
                // tag that would turn it a second time.
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            // The source is removed only after the rotated file has been written. If an
            // IOException occurs earlier, the original stays and its path is returned.
            if (deleteSource) {
                new File(path).delete();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }
}
