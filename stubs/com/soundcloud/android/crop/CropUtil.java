package com.soundcloud.android.crop;

import android.media.ExifInterface;

/**
 * Part of the small replacement for the modified android-crop library.
 */
public class CropUtil {
    /** An EXIF orientation as the clockwise rotation, in degrees, that puts the image upright. */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
