// Stand-in for the wildma PictureSelector library's PictureSelectActivity (not served by any registry): opens
// the system image picker, copies the chosen image into the cache folder (center-cropped to the asked ratio and
// scaled to the asked size when cropping is on) and finishes with RESULT_OK and the file path under
// PictureSelector.PICTURE_PATH, or with RESULT_CANCELED when nothing was picked.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "crop_width";
    static final String EXTRA_CROP_HEIGHT = "crop_height";
    static final String EXTRA_RATIO_WIDTH = "ratio_width";
    static final String EXTRA_RATIO_HEIGHT = "ratio_height";

    private static final String TAG = "PictureSelectActivity";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                String path = savePicture(data.getData());
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, path));
            } catch (IOException e) {
                Log.e(TAG, "could not read the picked image", e);
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String savePicture(Uri uri) throws IOException {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_CROP, false)) {
            return saveCropped(uri,
                    intent.getIntExtra(EXTRA_CROP_WIDTH, 0), intent.getIntExtra(EXTRA_CROP_HEIGHT, 0),
                    intent.getIntExtra(EXTRA_RATIO_WIDTH, 1), intent.getIntExtra(EXTRA_RATIO_HEIGHT, 1));
        }
        File file = newCacheFile("");
        try (InputStream in = openInput(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    // Cuts the largest centred area of ratioWidth:ratioHeight out of the image and scales it to width x height.
    private String saveCropped(Uri uri, int width, int height, int ratioWidth, int ratioHeight) throws IOException {
        Bitmap source;
        try (InputStream in = openInput(uri)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("not an image: " + uri);
        }
        int cropWidth = source.getWidth();
        int cropHeight = cropWidth * ratioHeight / ratioWidth;
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = cropHeight * ratioWidth / ratioHeight;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(cropped, width, height, true) : cropped;
        File file = newCacheFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private InputStream openInput(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content for " + uri);
        }
        return in;
    }

    // The plain copy keeps the picked bytes as they are, whatever their format, so it gets no extension.
    private File newCacheFile(String extension) {
        return new File(getCacheDir(), "picture_" + System.currentTimeMillis() + extension);
    }
}
