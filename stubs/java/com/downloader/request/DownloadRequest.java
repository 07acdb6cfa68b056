package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for PRDownloader's DownloadRequest (com.downloader), which no Maven registry serves: one
 * HTTP download (HttpURLConnection, on a background thread) of a url into dirPath/fileName.
 * <p>
 * Bytes go to "fileName.temp" in the folder, renamed to the file name when complete. Pause stops
 * the transfer and keeps the partial file; resume (or a new download of the same url, folder and
 * name) continues it with a Range request when the server answers 206, else starts over. Cancel
 * stops and deletes the partial file (never a completed file). A failure keeps the partial file.
 * Listeners are told on the main thread. Running and paused downloads are kept by id; finished,
 * failed and cancelled ones are forgotten.
 */
public class DownloadRequest {

    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PRDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    private final String url;
    private final File file;
    private final File tempFile;
    private final int downloadId;
    private final int readTimeout;
    private final int connectTimeout;

    private volatile Status status = Status.UNKNOWN;
    private volatile int generation;
    private volatile HttpURLConnection connection;
    private volatile long lastActive = System.currentTimeMillis();
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.tempFile = new File(dirPath, fileName + ".temp");
        this.downloadId = Utils.getUniqueId(url, dirPath, fileName);
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    /**
     * The kept download with this id, or null.
     */
    public static DownloadRequest find(int downloadId) {
        return REQUESTS.get(downloadId);
    }

    /**
     * Cancels the paused downloads last active more than the given number of days ago.
     */
    public static void cleanUp(int days) {
        long limit = System.currentTimeMillis() - days * 86_400_000L;
        for (DownloadRequest request : REQUESTS.values()) {
            if (request.status == Status.PAUSED && request.lastActive < limit)
                request.cancel();
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Starts the download and returns its id. While a download with the same id is kept (running
     * or paused), that one goes on and this request starts nothing.
     */
    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        if (REQUESTS.putIfAbsent(downloadId, this) == null)
            submit();
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
            lastActive = System.currentTimeMillis();
            disconnect();
        }
    }

    public void resume() {
        if (status == Status.PAUSED)
            submit();
    }

    public void cancel() {
        status = Status.CANCELLED;
        REQUESTS.remove(downloadId, this);
        disconnect();
        tempFile.delete();
    }

    private void submit() {
        final int gen = ++generation;
        status = Status.QUEUED;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                transfer(gen);
            }
        });
    }

    private boolean active(int gen) {
        return gen == generation && status == Status.RUNNING;
    }

    /**
     * One run of the transfer; synchronized so that a resume waits for the paused run to end.
     */
    private synchronized void transfer(int gen) {
        if (gen != generation || status != Status.QUEUED)
            return;
        status = Status.RUNNING;
        lastActive = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null)
                    onStartOrResumeListener.onStartOrResume();
            }
        });
        try {
            File dir = file.getParentFile();
            if (dir != null)
                dir.mkdirs();
            long have = tempFile.exists() ? tempFile.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            if (have > 0)
                c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (code == 416 && have > 0) {
                // The partial file already holds every byte.
                c.disconnect();
                finish(gen);
                return;
            }
            if (code >= 400)
                throw new ServerError(code);
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append)
                have = 0;
            long length = c.getContentLengthLong();
            final long total = length < 0 ? -1 : have + length;
            long done = have;
            long lastSent = done;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tempFile, append)) {
                int n;
                while (active(gen) && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (total > 0 ? percent != lastPercent : done - lastSent >= 65536) {
                        lastPercent = percent;
                        lastSent = done;
                        final Progress progress = new Progress(done, total);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (onProgressListener != null)
                                    onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                c.disconnect();
            }
            if (active(gen))
                finish(gen);
            else if (status == Status.CANCELLED)
                tempFile.delete();
        } catch (final IOException e) {
            if (status == Status.CANCELLED)
                tempFile.delete();
            if (!active(gen))
                return;
            status = Status.UNKNOWN;
            REQUESTS.remove(downloadId, this);
            post(new Runnable() {
                @Override
                public void run() {
                    if (onDownloadListener != null)
                        onDownloadListener.onError(new Error(e instanceof ServerError ? e.getMessage()
                                : e.getClass().getSimpleName() + ": " + e.getMessage()));
                }
            });
        } finally {
            connection = null;
        }
    }

    private void finish(int gen) throws IOException {
        if (file.exists())
            file.delete();
        if (!tempFile.renameTo(file))
            throw new IOException("cannot rename " + tempFile + " to " + file);
        status = Status.COMPLETED;
        REQUESTS.remove(downloadId, this);
        post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null)
                    onDownloadListener.onDownloadComplete();
            }
        });
    }

    private void disconnect() {
        HttpURLConnection c = connection;
        if (c != null)
            c.disconnect();
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    private static class ServerError extends IOException {
        ServerError(int code) {
            super("HTTP " + code);
        }
    }
}
