/*
 * Lists recorded downloads from Realm, newest first, and offers static entry points that let any
 * activity download a post file. showDownloadDialog checks that the file name resolves inside the
 * document directory. If the file already exists it offers to download it again or open it;
 * otherwise it goes straight to makeDownloadRequest. That dialog either asks for storage
 * permission and starts a PRDownloader transfer, or only records the entry for later.
 * saveDownloadLocal creates records keyed by a download id, the progress listener updates their
 * byte count, and the start and completion notifications share one notification id.
 */
package ir.zallenix.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.DownloadRecycleAdapter;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.DownloadFiles;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Lists stored downloads and offers static helpers to start one. FILE, _URL and IS_FIRST are
 * static; callbacks of a download use copies of the file and url taken for their own dialog.
 */
public class DownloadManagerActivity extends BaseActivity {
    /**
     * Kept open for the screen's lifetime because the list's asynchronous results belong to it;
     * closed in onDestroy.
     */
    private Realm realm;
    /**
     * Last file passed to showDownloadDialog; makeDownloadRequest reads it when building its
     * dialog text.
     */
    static FileJSON FILE;
    /**
     * Gate for progress writes: any percentage that is not a multiple of 5 sets it back to true,
     * and a write clears it, so a run of callbacks at the same multiple of 5 writes only once.
     */
    static boolean IS_FIRST = true;
    static String _URL;
    /**
     * Names are appended to this path directly, so it needs a trailing separator; without one,
     * "docs" plus "a.txt" becomes "docsa.txt" and isInDirectory rejects every name.
     */
    static String DIR_PATH = AppContext.DocumentDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_mananger);
        RecyclerView lstDownload = (RecyclerView) findViewById(R.id.downloads_recycleView);
        // With zero durations and change animations off, rows change in place when their stored
        // records change.
        lstDownload.getItemAnimator().setChangeDuration(0);
        lstDownload.getItemAnimator().setAddDuration(0);
        lstDownload.getItemAnimator().setRemoveDuration(0);
        ((DefaultItemAnimator) lstDownload.getItemAnimator()).setSupportsChangeAnimations(false);
        realm = Realm.getDefaultInstance();
        // Asynchronous sorted query: the adapter gets results that fill in once the query
        // completes and that follow later changes to the records.
        RealmResults<DownloadFiles> data = realm.where(DownloadFiles.class).findAllSortedAsync("createdAt", Sort.DESCENDING);
        DownloadRecycleAdapter adapter = new DownloadRecycleAdapter(this, data);
        lstDownload.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Entry point for other screens; FILE is set only after the path check passes.
     */
    public static void showDownloadDialog(final Activity context, FileJSON file) {
        // Rejects names that resolve outside DIR_PATH, such as "../x", before anything is stored
        // or shown.
        if (!isInDirectory(DIR_PATH, file.getName())) {
            Toast.makeText(context, R.string.download_error, Toast.LENGTH_SHORT).show();
            return;
        }
        FILE = file;
        final File f = new File(DIR_PATH + FILE.getName());
        // An existing file gets a choice: download it again through the usual dialog, open it, or
        // cancel.
        if (f.exists()) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            dlg.setTitle(FILE.getOriginalName());
            dlg.setMessage(R.string.file_already_exist);
            dlg.setPositiveButton(R.string.redownload, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    makeDownloadRequest(context);
                }
            });
            dlg.setNegativeButton(R.string.run_file, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FileUtil.RunFile(context, f);
                }
            });
            dlg.setNeutralButton(R.string.dlg_cancel, null);
            dlg.show();
        } else {
            try {
                makeDownloadRequest(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Compares canonical paths, which resolve "." and "..", and requires the target to start with
     * the base plus a separator. For base /s/docs, the name a.txt gives /s/docs/a.txt and passes,
     * while ../docs2/a gives /s/docs2/a, which a plain prefix check on /s/docs would accept. An
     * IOException counts as outside.
     */
    private static boolean isInDirectory(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows name, readable size and type. Download builds the URL, asks for storage permission and
     * starts the transfer; Later only records the entry. Cancel does nothing.
     */
    private static void makeDownloadRequest(final Activity context) {
        final FileJSON fileJson = FILE;
        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.download);
        String msg = "";
        msg += FILE.getOriginalName() + "\n";
        msg += FileUtil.getFriendlySize(FILE.getSize().intValue()) + "\n";
        msg += FILE.getType() + "\n\n";
        dlg.setMessage(msg);
        dlg.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The name is URL-encoded as UTF-8, so spaces become + and reserved characters
                    // become percent escapes, while the path part is appended unchanged.
                    _URL = AppContext.FileUrl + fileJson.getPath() + URLEncoder.encode(fileJson.getName(), "utf-8");
                    final String url = _URL;
                    String[] sd_permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, sd_permissions, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // mkdir creates a single level and leaves an existing directory alone,
                            // so the order matters only where one directory lies inside another.
                            new File(AppContext.AppDirectory).mkdir();
                            new File(AppContext.ImagesDirectory).mkdir();
                            new File(AppContext.NoMediaDirectory).mkdir();
                            new File(AppContext.AudioDirectory).mkdir();
                            new File(AppContext.VideoDirectory).mkdir();
                            new File(AppContext.DocumentDirectory).mkdir();
                            new File(ZallenixApplication.ContactsDirectory).mkdir();
                            new File(AppContext.RecordsDirectory).mkdir();
                            // This id keys both the record written when the transfer starts and
                            // the record the progress listener updates.
                            final int downloadId = Utils.getUniqueId(url, DIR_PATH, fileJson.getName());
                            DownloadRequest download = PRDownloader.download(url, DIR_PATH, fileJson.getName()).build();
                            download.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {
                                    // Runs on both start and resume; saveDownloadLocal inserts
                                    // only when no record has this id, so a resume does not add a
                                    // second entry.
                                    DownloadManagerActivity.saveDownloadLocal(downloadId, url, fileJson);
                                    showNotification(context, fileJson.getOriginalName(), context.getString(R.string.download_started),
                                            new Intent(context, DownloadManagerActivity.class));

                                }
                            });
                            download.setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // Integer percentage: 512 of 2048 bytes gives 25, a multiple
                                    // of 5, which may trigger a write.
                                    int per = (int) (progress.currentBytes * 100 / progress.totalBytes);
                                    // Store progress once per 5% step
                                    if (per % 5 == 0) {
                                        if (IS_FIRST && progress != null) {
                                            Realm realm = Realm.getDefaultInstance();
                                            realm.beginTransaction();
                                            // The record may not exist yet because
                                            // saveDownloadLocal writes asynchronously; in that
                                            // case the transaction commits with no change.
                                            DownloadFiles dl = realm.where(DownloadFiles.class).equalTo("downloadId", downloadId).findFirst();
                                            if (dl != null) {
                                                dl.setDownloaded(progress.currentBytes);
                                                realm.insertOrUpdate(dl);
                                            }
                                            realm.commitTransaction();
                                            realm.close();
                                            IS_FIRST = false;
                                        }
                                    } else {
                                        IS_FIRST = true;
                                    }
                                }
                            });
                            download.start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // The completion notification opens the downloaded file
                                    // through the intent FileUtil builds for it, and it replaces
                                    // the start notification.
                                    String path = DIR_PATH + fileJson.getName();
                                    File file = new File(path);
                                    Intent openFileIntent = FileUtil.getIntent(context, file);
                                    showNotification(context, fileJson.getOriginalName(), context.getString(R.string.file_has_been_downloaded), openFileIntent);
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    Toast.makeText(context, R.string.download_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Later stores a record without downloading, so the entry appears in the list with 0 bytes
        // downloaded.
        dlg.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    String url = AppContext.PostUrl + URLEncoder.encode(FILE.getName(), "utf-8");
                    int downloadId = Utils.getUniqueId(url, AppContext.DocumentDirectory, FILE.getName());
                    saveDownloadLocal(downloadId, url, FILE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dlg.setNeutralButton(R.string.dlg_cancel, null);
        // Not cancelable, so the dialog closes only through one of its three buttons.
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Opens its own Realm instance and closes it in both the success and the error callback,
     * because the transaction body runs on a background Realm. An existing record is left
     * untouched, so its creation time and progress survive a repeated call.
     */
    private static void saveDownloadLocal(final int downloadId, final String url, final FileJSON file) {
        final Realm dbRealm = Realm.getDefaultInstance();
        dbRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownloadFiles dl = realm.where(DownloadFiles.class).equalTo("downloadId", downloadId).findFirst();
                if (dl == null) {
                    dl = new DownloadFiles().setDownloadId(downloadId).setUrl(url).setFile(file)
                            .setCreatedAt(new Date().getTime()).setDownloaded(0L);
                    realm.insertOrUpdate(dl);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                dbRealm.close();
                // Uses the application context, so the message does not depend on the calling
                // activity.
                Toast.makeText(ZallenixApplication.getContext(), R.string.added_to_downloads, Toast.LENGTH_SHORT).show();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                dbRealm.close();
            }
        });

    }

    private static void showNotification(Context context, String fileName, String message, Intent intent) {

        PendingIntent pendingIntent = null;
        if (intent != null) {
            // Request code 0 with no flags means an equal intent later returns the existing
            // PendingIntent with its original extras.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        // The launcher mipmap serves as both the large and the small icon, and the cast requires
        // it to be a bitmap drawable.
        Drawable myDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
        Bitmap anImage = ((BitmapDrawable) myDrawable).getBitmap();
        mBuilder.setLargeIcon(anImage);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setOngoing(false);
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        } else {
            // A null intent leaves the notification without a tap action, and a toast says so.
            Toast.makeText(context, context.getString(R.string.not_activty_found), Toast.LENGTH_SHORT).show();
        }
        mBuilder.setContentTitle(fileName);
        mBuilder.setContentText(message);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id lets the notification be updated or cancelled later on.
        mNotificationManager.notify(2022, mBuilder.build());
    }

    /**
     * Removes the notification posted under the shared id used by showNotification.
     */
    private static void hideNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2022);

    }
}
