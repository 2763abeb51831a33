// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper.CropImageActivity):
// without an interactive crop view, it cuts the largest centred area of the requested aspect
// ratio from the source image, saves it in the cache directory in the requested format and
// returns its file Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        Intent result = new Intent();
        try {
            Uri source = options.getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            Bitmap cropped = cropCentre(bitmap, options.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
            String formatName = options.getStringExtra(CropImage.EXTRA_FORMAT);
            Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.valueOf(formatName);
            File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis()
                    + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, 90, out);
            }
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        // The activity finishes at once, so callers get only RESULT_OK or code 204. In the
        // library's activity the user can back out, and the result is then RESULT_CANCELED.
        finish();
    }

    private static Bitmap cropCentre(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(width, 1), Math.max(height, 1));
    }
}
