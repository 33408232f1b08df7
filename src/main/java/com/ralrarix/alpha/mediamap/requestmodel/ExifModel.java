/*
 * Copies a few EXIF tags from an ExifInterface into plain fields so the photo's metadata can be
 * serialized as JSON; setMetaData is the only writer.
 */
package com.ralrarix.alpha.mediamap.requestmodel;

import android.media.ExifInterface;

import java.io.Serializable;

// 照片的EXIF信息
public class ExifModel implements Serializable {
    private String dateTime;
    private String make;
    private String model;
    private int orientation;
    private int imageWidth;
    private int imageLength;
    private double latitude;
    private double longitude;

    public String getDateTime() {
        return dateTime;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageLength() {
        return imageLength;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /* 从照片的EXIF中取常用的信息 */
    public void setMetaData(ExifInterface exif) {
        // getAttribute yields null for a tag the file lacks, so these strings may be null.
        dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
        make = exif.getAttribute(ExifInterface.TAG_MAKE);
        model = exif.getAttribute(ExifInterface.TAG_MODEL);
        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        // Missing size tags leave 0, and a missing orientation leaves ORIENTATION_UNDEFINED.
        imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        imageLength = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        float[] latLong = new float[2];
        // When the file has no GPS tags the coordinates keep their previous values, which are 0.0
        // on a new object.
        if (exif.getLatLong(latLong)) {
            latitude = latLong[0];
            longitude = latLong[1];
        }
    }
}
