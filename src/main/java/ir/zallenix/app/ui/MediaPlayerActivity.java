/*
 * Plays an audio or video file described by a MediaObject passed in the launch intent. With
 * storage permission, the file is cached under the app's video or audio directory, downloaded with
 * a progress bar if it is not already there, and played from disk; without permission the URL is
 * streamed. For audio, the screen also shows the artist and embedded cover art, with a blurred
 * copy of the cover as the player background. Pressing back while audio is playing posts a
 * notification and sends the task to the background so playback continues. inProgress, set on back
 * press, lets the completion listener close the screen once that background playback ends.
 */
package ir.zallenix.app.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import ir.zallenix.app.R;
import ir.zallenix.app.common.FullScreenPlayer;
import ir.zallenix.app.common.RounImage1_1;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.FileUtils;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MediaObject;

import java.io.File;
import java.io.IOException;

import net.alhazmy13.imagefilter.ImageFilter;

public class MediaPlayerActivity extends BaseActivity {

    /**
     * Custom view that does the playback; onCreate gives it this activity through setActivity.
     */
    FullScreenPlayer videoLayout;
    private RounImage1_1 albumArt;
    private TextView fileName;
    private TextView artistName;
    private ProgressBar videoBuffer;
    private MediaObject media;
    LinearLayout container;
    /**
     * Decoded embedded cover, kept for the notification icon; stays null when the audio has no
     * picture.
     */
    private Bitmap coverArt;
    /**
     * Chooses the cache directory and whether the audio-only UI (tags, artist, cover art,
     * background notification) is used.
     */
    private boolean _isVideo = false;
    /**
     * Becomes true once back is pressed; after that, reaching the end of playback closes the
     * activity.
     */
    private boolean inProgress = false;
    /**
     * Kept so that onBackPressed can cancel a download still running; stays null when the file is
     * already cached or streamed.
     */
    private Future<File> downloadReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        // Clears any playback notification left from an earlier back press, for example when this
        // screen is reopened by tapping it.
        hideNotification();
        albumArt = (RounImage1_1) findViewById(R.id.player_thumb);
        videoBuffer = (ProgressBar) findViewById(R.id.video_buffer);
        videoLayout = (FullScreenPlayer) findViewById(R.id.videoview);
        fileName = (TextView) findViewById(R.id.player_file_name);
        artistName = (TextView) findViewById(R.id.player_artist_name);
        container = (LinearLayout) findViewById(R.id.player_tags_container);
        videoLayout.setActivity(this);

        Intent intent = getIntent();
        media = (MediaObject) intent.getSerializableExtra(MediaObject.class.getSimpleName());
        // A missing extra closes the screen; the else branch makes sure no field of media is read
        // in that case.
        if (media == null) {
            Toast.makeText(this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // A MIME-like type such as "video/mp4" selects video mode and hides the tags
            // container.
            if (media.getType().toLowerCase().contains("video")) {
                container.setVisibility(View.GONE);
                _isVideo = true;
            }
            // An .amr name forces audio mode even if the type contained "video"; the check is
            // case-insensitive, so "clip.AMR" matches.
            if (media.getName().toLowerCase().endsWith(".amr")) {
                container.setVisibility(View.VISIBLE);
                _isVideo = false;
            }
            if (ZallenixApplication.checkStoragePermissions(this)) {

                File appDirectory = new File(AppContext.AppDirectory);
                File videoDirectory = new File(AppContext.VideoDirectory);
                File audioDirectory = new File(AppContext.AudioDirectory);
                // mkdir returns false instead of throwing when a directory already exists, so
                // later launches pass through here without error.
                try {
                    appDirectory.mkdir();
                    videoDirectory.mkdir();
                    audioDirectory.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String baseDirectory = _isVideo ? AppContext.VideoDirectory : AppContext.AudioDirectory;
                // The media name is appended directly to the directory, so a name containing "../"
                // could point outside it; the next check rejects such paths.
                String path = baseDirectory + media.getName();
                if (!isInsideDirectory(baseDirectory, path)) {
                    Toast.makeText(this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (!FileUtils.isFileExist(path)) {
                    final MediaPlayerActivity activity = this;
                    // Downloads straight into the cache path; progress goes into the buffer bar,
                    // whose maximum is updated on each step from the reported total.
                    downloadReq = Ion.with(this)
                            .load(media.getUrl())
                            .progressHandler(new ProgressCallback() {
                                @Override
                                public void onProgress(long downloaded, long total) {
                                    videoBuffer.setProgress((int) downloaded);
                                    videoBuffer.setMax((int) total);
                                }
                            })
                            .write(new File(path))
                            .setCallback(new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File file) {
                                    try {
                                        // Success needs both a file and no exception; otherwise
                                        // the user is told and the screen closes.
                                        if ((file != null) && (e == null)) {
                                            Toast.makeText(activity, R.string.file_has_been_downloaded, Toast.LENGTH_LONG).show();
                                            initVideoPlayer(file.getPath());
                                            videoBuffer.setVisibility(View.GONE);
                                            // Cover art is read from the saved file only after the
                                            // download completes, because the embedded picture
                                            // comes from local data.
                                            if (!_isVideo) ShowCoverArt(file.getPath());
                                        } else {
                                            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    } catch (Exception ex) {
                                        AppSettingUtils.showMessage(ex);
                                    }
                                }
                            });

                } else {
                    // Cached file: the buffer bar is hidden right away and playback starts from
                    // disk with no request.
                    videoBuffer.setVisibility(View.GONE);
                    initVideoPlayer(path);
                    if (!_isVideo) ShowCoverArt(path);
                }

            } else {
                // Without storage permission nothing is cached; the remote URL goes straight to
                // the player.
                initVideoPlayer(media.getUrl());
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. A
     * separator is added to the base so that a sibling with the same prefix is not accepted: for
     * base /x/audio, /x/audio/a.mp3 passes but /x/audioX/a.mp3 fails. A path equal to the
     * directory itself also fails, and so does any path whose resolution throws IOException.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Used for both local paths and remote URLs. Playback starts only when the player reports it
     * is prepared, and the screen is kept on from then until back is pressed.
     */
    private void initVideoPlayer(String path) {
        try {
            // Only audio shows the file name and artist; in video mode the metadata views are left
            // as they are.
            if (!_isVideo) {
                fileName.setText(media.getName());
                artistName.setText(ArtistName(path));
            }
            Uri video = Uri.parse(path);
            videoLayout.setVideoURI(video);
            videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoLayout.start();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            videoLayout.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    videoBuffer.setProgress(percent);
                    // Buffering is reported as a percentage, so the bar (maximum 100 by default)
                    // fills directly, and it is hidden once the whole stream is buffered.
                    if (percent == 100)
                        videoBuffer.setVisibility(View.GONE);
                }
            });
            videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Before back is pressed, finishing a track leaves the screen open; after the
                    // user has sent audio to the background, the end of the track removes the
                    // notification and closes the activity.
                    if (inProgress) {
                        hideNotification();
                        finish();
                    }
                }
            });
        } catch (IOException e) {
            AppSettingUtils.showMessage(e);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Also wires the share button, using the permalink extra as the caption, which is why the
     * button only acts for audio that has reached this method. The retriever is released in
     * finally even if reading the picture fails. Without an embedded picture, the album art view
     * and background stay unchanged and coverArt stays null.
     */
    public void ShowCoverArt(final String path) {
        try {
            findViewById(R.id.media_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String caption = getIntent().getStringExtra(AppContext.Extra_Permalink);
                    FileUtil.shareFile(MediaPlayerActivity.this, path, caption);
                }
            });
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            byte[] data;
            try {
                Uri audio = Uri.parse(path);
                media.setDataSource(this, audio);
                data = media.getEmbeddedPicture();
            } finally {
                media.release();
            }
            if (data != null && data.length > 0) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                albumArt.setImageBitmap(bitmap);
                coverArt = bitmap;
                // Blurring and cropping to the screen size run on a parallel background executor
                // so the UI thread is not blocked. The finished drawable is handed back with
                // runOnUiThread, because views may only be changed on the main thread.
                AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        int w = getWindowManager().getDefaultDisplay().getWidth();
                        int h = getWindowManager().getDefaultDisplay().getHeight();
                        Bitmap blurImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GAUSSIAN_BLUR, 4.5);
                        Bitmap bmpFinal = ImageUtils.scaleCenterCrop(blurImage, h, w);
                        Bitmap bmImg = new BitmapDrawable(bmpFinal).getBitmap();

                        final BitmapDrawable background = new BitmapDrawable(bmImg);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoLayout.setBackgroundDrawable(background);
                            }
                        });
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            AppSettingUtils.showMessage(e);
        }
    }

    /**
     * Returns "Unknown artist" when the tag is missing or when reading metadata throws; the
     * retriever is released before the null check either way.
     */
    public String ArtistName(String path) {
        String name = "Unknown artist";
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                Uri audio = Uri.parse(path);
                mediaMetadataRetriever.setDataSource(this, audio);
                name = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            } finally {
                mediaMetadataRetriever.release();
            }
            if(name==null)
                name = "Unknown artist";
        } catch (Exception ex) {

        }
        return name;
    }

    /**
     * Clears the keep-screen-on flag, marks that back was pressed and cancels any running
     * download. If nothing is playing, the activity finishes. Video that is playing also finishes.
     * Audio that is playing keeps going behind a notification, and the task is moved to the
     * background instead of being closed.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inProgress = true;
        if (downloadReq != null)
            downloadReq.cancel();

        if (!videoLayout.isPlaying()) {
            finish();
            hideNotification();
        } else {
            if (!_isVideo) {
                showNotification();
                moveTaskToBack(true);
            } else {
                hideNotification();
                finish();
            }
        }
    }

    /**
     * Reuses the launch intent with FLAG_ACTIVITY_REORDER_TO_FRONT, so tapping the notification
     * brings the existing instance forward instead of starting a new player. The large icon is the
     * cover art, or the default cover drawable when there is none, scaled to 128 by 128 pixels.
     * The notification id matches the one hideNotification cancels.
     */
    public void showNotification() {
        Intent resultIntent = getIntent();
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);

        if (coverArt == null) {
            Drawable myDrawable = getResources().getDrawable(R.drawable.default_cover);
            Bitmap bmp = ((BitmapDrawable) myDrawable).getBitmap();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 128, 128, false);
            mBuilder.setLargeIcon(scaledBitmap);
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(coverArt, 128, 128, false);
            mBuilder.setLargeIcon(scaledBitmap);
        }
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(getString(R.string.playing_music));
        mBuilder.setContentText(media.getName());

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(2021, mBuilder.build());
    }

    public void hideNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(2021);
    }
}
