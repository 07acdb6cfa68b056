package ir.zallenix.app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Pictures on the device: thumbnails of video and audio files, saving bitmaps, the image
 * editor's output file and a center crop.
 */
public class ImageUtils {

    /**
     * A new file in the app's pictures directory, for the image editor to write its result to.
     * It is passed to the editor as the "extra_output" extra and read back as a File.
     */
    public static File getFilename() {
        File directory = new File(AppContext.ImagesDirectory);
        directory.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(directory, "IMG_" + stamp + ".jpg");
    }

    /**
     * A frame of the video at url, kept as a JPEG thumbnail under the thumbs directory by name.
     * The kept thumbnail is reused; null when no frame can be read.
     */
    public static File getFrameFromVideo(String name, String url) {
        File thumb = thumbFile(name);
        if (thumb == null)
            return null;
        if (thumb.exists())
            return thumb;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSource(retriever, url);
            Bitmap frame = retriever.getFrameAtTime();
            return frame != null ? writeJpeg(frame, thumb, 80) : null;
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * The picture embedded in the audio file at url (album art), kept like a video frame; null
     * when the file has none.
     */
    public static File getCoverArt(String name, String url) {
        File thumb = thumbFile(name);
        if (thumb == null)
            return null;
        if (thumb.exists())
            return thumb;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSource(retriever, url);
            byte[] data = retriever.getEmbeddedPicture();
            if (data == null || data.length == 0)
                return null;
            Bitmap art = BitmapFactory.decodeByteArray(data, 0, data.length);
            return art != null ? writeJpeg(art, thumb, 80) : null;
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void setDataSource(MediaMetadataRetriever retriever, String url) {
        if (url.startsWith("http://") || url.startsWith("https://"))
            retriever.setDataSource(url, new HashMap<String, String>());
        else
            retriever.setDataSource(url);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * The thumbnail file for name: only its last path part is used, with ".jpg" added unless it
     * already ends so.
     */
    private static File thumbFile(String name) {
        if (name == null || ZallenixApplication.ThumbsDirectory == null)
            return null;
        String fileName = new File(name).getName();
        if (!fileName.toLowerCase(Locale.US).endsWith(".jpg"))
            fileName += ".jpg";
        File directory = new File(ZallenixApplication.ThumbsDirectory);
        directory.mkdirs();
        return new File(directory, fileName);
    }

    private static File writeJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Saves the picture to the app's pictures directory, where the gallery shows it, and tells
     * the user whether that worked.
     */
    public static File SaveImage(Bitmap finalBitmap) {
        File file = SaveImage(finalBitmap, 95, true);
        Context context = ZallenixApplication.getContext();
        if (context != null)
            Toast.makeText(context, file != null ? R.string.image_saved : R.string.error_in_save_file, Toast.LENGTH_SHORT).show();
        return file;
    }

    /**
     * Writes the picture as a JPEG of the given quality (0-100). With showInGallery false it goes
     * to the hidden .nomedia directory, for a copy that is only shared; otherwise to the pictures
     * directory, and the media scanner is told. Null when the bitmap is missing or cannot be
     * written.
     */
    public static File SaveImage(Bitmap finalBitmap, int quality, boolean showInGallery) {
        if (finalBitmap == null)
            return null;
        File directory = new File(showInGallery ? AppContext.ImagesDirectory : AppContext.NoMediaDirectory);
        directory.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = writeJpeg(finalBitmap, new File(directory, "IMG_" + stamp + ".jpg"), quality);
        if (file != null && showInGallery && ZallenixApplication.getContext() != null)
            FileUtil.scanFile(ZallenixApplication.getContext(), file);
        return file;
    }

    /**
     * Scales source to cover newWidth x newHeight, keeping its aspect ratio, and cuts off what
     * overflows on both sides equally.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }
}
