// Stand-in for the wildma PictureSelector library's ImageUtils (not served by any registry): image file helpers.
package com.wildma.pictureselector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes the image file at {@code path}; null if it can't be read. */
    public static Bitmap getBitmap(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
