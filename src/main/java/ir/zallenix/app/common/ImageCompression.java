package ir.zallenix.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes a JPEG copy of an image that is small enough to upload: the picture is scaled down so its
 * longer side is at most MAX_SIDE pixels, then written with falling quality until it takes at most
 * MAX_BYTES (500 KB, the upload limit of the profile photo).
 */
public class ImageCompression {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;
    private static final int MIN_QUALITY = 10;

    private final Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of the compressed copy, in the app's cache directory, or null when the file
     * cannot be read as an image or the copy cannot be written.
     */
    public String compressImage(String path) {
        if (path == null || !new File(path).isFile())
            return null;
        try {
            // First read only the size, to decode at the smallest power-of-two scale that still
            // covers MAX_SIDE.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0)
                return null;

            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null)
                return null;

            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int longer = Math.max(width, height);
            if (longer > MAX_SIDE) {
                float ratio = MAX_SIDE / (float) longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                        Math.max(1, Math.round(height * ratio)), true);
                if (scaled != bitmap)
                    bitmap.recycle();
                bitmap = scaled;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > MAX_BYTES && quality > MIN_QUALITY) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            bitmap.recycle();

            File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(file);
            try {
                out.writeTo(stream);
            } finally {
                stream.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
