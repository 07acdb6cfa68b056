package ir.zallenix.app.common.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.MediaObject;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.ui.MediaPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Files on the device: sizes and MIME types, paths behind content Uris, opening and sharing
 * through the app's FileProvider, the media player, single-file downloads and the upload
 * progress notification.
 */
public class FileUtil {

    /**
     * Authority of core.GenericFileProvider, as declared in the manifest.
     */
    public static final String AUTHORITY = "ir.zallenix.app.provider";
    private static final String UPLOAD_CHANNEL_ID = "upload";
    private static final int UPLOAD_NOTIFICATION_ID = 2023;

    /**
     * A size for people, e.g. 1536 gives "1.5 KB".
     */
    public static String getFriendlySize(long size) {
        if (size <= 0)
            return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        if (group >= units.length)
            group = units.length - 1;
        DecimalFormat format = new DecimalFormat("#,##0.#", new DecimalFormatSymbols(Locale.US));
        return format.format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * The MIME type from the file name's extension; "application/octet-stream" when unknown.
     */
    public static String getMimeType(String path) {
        String type = null;
        if (path != null) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                String extension = name.substring(dot + 1).toLowerCase(Locale.US);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            if (type == null) {
                try {
                    type = URLConnection.guessContentTypeFromName(name);
                } catch (Exception e) {
                    type = null;
                }
            }
        }
        return type != null ? type : "application/octet-stream";
    }

    /**
     * A content Uri of the app's FileProvider for the file; a file Uri when the file lies outside
     * the provider's paths.
     */
    private static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * An intent that opens the file in an app that views its type, with read access granted.
     */
    public static Intent getIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, file), getMimeType(file.getPath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the file in another app. A missing file, or no app for its type, is told in a toast.
     */
    public static void RunFile(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, R.string.invalid_file, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            context.startActivity(getIntent(context, file));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.not_activty_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the file to other apps, with the caption as its text when there is one.
     */
    public static void shareFile(Context context, String path, String caption) {
        File file = new File(path);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(getMimeType(path));
        send.putExtra(Intent.EXTRA_STREAM, getUriForFile(context, file));
        if (caption != null)
            send.putExtra(Intent.EXTRA_TEXT, caption);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.sharer_via));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.not_activty_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the file in MediaPlayerActivity; the caption, when given, is what its share button
     * sends along.
     */
    public static void showMediaPlayer(Context context, FileJSON file, String caption) {
        String type = file.getType() != null ? file.getType() : getMimeType(file.getName());
        MediaObject media = new MediaObject()
                .setName(file.getName())
                .setUrl(file.getUrl())
                .setType(type);
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra(MediaObject.class.getSimpleName(), media);
        if (caption != null)
            intent.putExtra(AppContext.Extra_Permalink, caption);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Downloads one file into the app's folder for its kind (images, audio, video or documents)
     * and tells the user when it is there. A file without a path is a post file, served under
     * PostUrl.
     */
    public static void downloadFile(final Activity activity, FileJSON file) {
        try {
            final String name = new File(file.getName()).getName();
            String type = file.getType() != null ? file.getType() : getMimeType(name);
            String url = "null/".equals(file.getPath())
                    ? AppContext.PostUrl + URLEncoder.encode(name, "utf-8")
                    : file.getUrl();
            String directory = type.startsWith("image") ? AppContext.ImagesDirectory
                    : type.startsWith("audio") ? AppContext.AudioDirectory
                    : type.startsWith("video") ? AppContext.VideoDirectory
                    : AppContext.DocumentDirectory;
            new File(directory).mkdirs();
            final File target = new File(directory + name);

            Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
            Ion.with(activity)
                    .load(url)
                    .write(target)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            if (e == null && result != null) {
                                scanFile(activity, result);
                                Toast.makeText(activity, R.string.file_has_been_downloaded, Toast.LENGTH_SHORT).show();
                            } else {
                                target.delete();
                                Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(activity, R.string.download_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the gallery and music apps see a new file.
     */
    static void scanFile(Context context, File file) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(file));
        context.sendBroadcast(scan);
    }

    /**
     * The MediaStore Uri of an image file, or its file Uri when the media store does not list it.
     * Either one leads back to the file through getPath.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            // Falls back to the file Uri below.
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * The file system path behind a file or content Uri. A document or media Uri gives the path
     * its provider knows; content that has no path of its own (a cloud document, say) is copied
     * into the app's external cache and that copy's path is returned. Null when nothing can be
     * found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme))
            return uri.getPath();
        if (!"content".equalsIgnoreCase(scheme))
            return null;

        String path = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                if ("primary".equalsIgnoreCase(split[0]))
                    path = Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                if (contentUri != null)
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            path = getDataColumn(context, uri, null, null);
        }
        if (path != null && new File(path).exists())
            return path;
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Copies the content into the external cache directory, under its display name. Content of
     * the app's own provider is not copied, since that would hand out the app's private files.
     */
    private static String copyToCache(Context context, Uri uri) {
        if (AUTHORITY.equals(uri.getAuthority()))
            return null;
        File directory = context.getExternalCacheDir();
        if (directory == null)
            return null;
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            name = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (name == null || new File(name).getName().isEmpty())
            name = "file_" + System.currentTimeMillis();
        File target = new File(directory, new File(name).getName());

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            return target.getPath();
        } catch (Exception e) {
            target.delete();
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows or updates the upload notification; a tap on it opens intent.
     */
    public static void showNotification(Context context, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(UPLOAD_CHANNEL_ID,
                    context.getString(R.string.uploading), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UPLOAD_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        if (intent != null) {
            Intent open = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, UPLOAD_NOTIFICATION_ID, open, flags));
        }
        manager.notify(UPLOAD_NOTIFICATION_ID, builder.build());
    }

    public static void hideNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel(UPLOAD_NOTIFICATION_ID);
    }
}
