/*
 * Shows one photo full-screen with zoom gestures, a download progress ring, and save and share
 * buttons. Glide is given an OkHttp client whose network interceptor wraps each response body, so
 * read progress reaches the DonutProgress; onDestroy registers a plain OkHttp loader again. URLs
 * ending in "gif" play as animated GIFs, while other images are decoded into bmp, which the save
 * and share buttons later write to storage. The container stays hidden until there is something to
 * show.
 */
package ir.zallenix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import ir.zallenix.app.R;
import ir.zallenix.app.common.ProgressChangeListener;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class PhotoViewerActivity extends BaseActivity {
    /**
     * Set only on the non-GIF path once loading succeeds; read by both save and share.
     */
    private Bitmap bmp;
    private View container;
    private OkHttpClient mOkHttpClient;
    /**
     * Decides how save stores the image: GIF URLs are downloaded as files, others are written from
     * bmp.
     */
    boolean isGif = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        final GestureImageView imageView = (GestureImageView) findViewById(R.id.single_photo_viewer);
        final DonutProgress progressBar = (DonutProgress) findViewById(R.id.progressBarLoadImage);
        progressBar.setUnfinishedStrokeWidth(2);
        progressBar.setFinishedStrokeWidth(2);
        container = findViewById(R.id.photoView_container);
        container.setVisibility(View.GONE);

        final ProgressChangeListener.ProgressListener progressListener = new ProgressChangeListener.ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Computed in long arithmetic before the cast, e.g. 512 of 2048 bytes gives 25; an
                // unknown length of zero or less shows 0.
                final int progress = contentLength > 0 ? (int) (100 * bytesRead / contentLength) : 0;
                // Progress is reported from whichever thread reads the body, so the view update is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
        };
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        // Replacing the body with a ProgressResponseBody makes every read of it report to
        // progressListener.
        mOkHttpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressChangeListener.ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });

        final String url = getIntent().getStringExtra(AppContext.Extra_Photo_Url);

        // This registers on Glide's shared instance, so it affects all GlideUrl loads until
        // onDestroy replaces it.
        Glide.get(this)
                .register(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(mOkHttpClient));
        // The GIF check is a plain suffix test on the URL string; GIF playback starts right away,
        // so the container is shown before loading finishes.
        if ((url).endsWith("gif")) {
            isGif = true;
            container.setVisibility(View.VISIBLE);
            // replaceFirst removes the first "200x200" in the URL, e.g. ".../200x200/a.gif"
            // becomes ".../a.gif".
            Glide.with((Activity) this)
                    .load(url.replaceFirst("200x200", ""))
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with((Activity) this).load(url.replaceFirst("200x200", ""))
                    .asBitmap()
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            imageView.setImageBitmap(resource);
                            bmp = resource;
                            container.setVisibility(View.VISIBLE);
                        }

                        // On failure the error is sent, the user sees a toast, and the viewer
                        // closes.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            AppSettingUtils.sendError(PhotoViewerActivity.this, e);
                            Toast.makeText(PhotoViewerActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }

        final PhotoViewerActivity activity = this;

        (findViewById(R.id.photoView_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both actions require storage permission first; without it, only a toast is
                // shown.
                if (ZallenixApplication.checkStoragePermissions(PhotoViewerActivity.this)) {
                    if (isGif) {
                        // The file name is guessed from the URL, and FileUtil downloads the GIF
                        // under that name.
                        String fileName = URLUtil.guessFileName(url, null, null);
                        FileJSON file = new FileJSON().setName(fileName).setOriginalName(fileName);
                        FileUtil.downloadFile(activity, file);
                    } else {
                        ImageUtils.SaveImage(bmp);
                    }
                } else
                    Toast.makeText(activity, R.string.no_access, Toast.LENGTH_SHORT).show();
            }
        });
        (findViewById(R.id.photoView_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (ZallenixApplication.checkStoragePermissions(PhotoViewerActivity.this)) {
                        final File file = ImageUtils.SaveImage(bmp, 100, false);
                        if (file == null) {
                            Toast.makeText(PhotoViewerActivity.this, R.string.error_in_save_file, Toast.LENGTH_SHORT).show();
                        } else {
                            Uri uri = Uri.fromFile(file);
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("image/*");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            String permaLink = getIntent().getStringExtra(AppContext.Extra_Permalink);
                            // Title and text both carry the permalink extra when one was passed,
                            // otherwise a fixed share string.
                            sendIntent.putExtra(Intent.EXTRA_TITLE, permaLink != null ? permaLink : getString(R.string.share_sign));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, permaLink != null ? permaLink : getString(R.string.share_sign));
                            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sendIntent);
                        }
                    } else {
                        Toast.makeText(activity, R.string.no_access, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registering a fresh OkHttpUrlLoader.Factory means later Glide loads no longer pass through
     * this activity's interceptor and progress listener.
     */
    @Override
    protected void onDestroy() {
        Glide.get(this)
                .register(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory());
        super.onDestroy();
    }
}
