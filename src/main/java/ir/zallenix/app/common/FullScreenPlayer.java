package ir.zallenix.app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.MediaController;

import ir.zallenix.app.ui.MediaPlayerActivity;

import java.io.IOException;

/**
 * Plays one audio or video file on its own MediaPlayer, drawing video on this surface at the
 * video's aspect ratio. A tap switches the player screen between full screen and the normal
 * screen with its media controls. Audio keeps playing while the surface is hidden, so
 * MediaPlayerActivity can send the screen to the background; the player is released when the
 * view leaves its window.
 */
public class FullScreenPlayer extends SurfaceView implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    private MediaPlayer mediaPlayer;
    private MediaPlayerActivity activity;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private boolean prepared = false;
    private boolean surfaceReady = false;
    private boolean fullScreen = false;
    private int bufferPercentage = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public FullScreenPlayer(Context context) {
        super(context);
        init();
    }

    public FullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullScreenPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The screen whose window and action bar a tap switches to full screen, and which hosts the
     * media controls.
     */
    public void setActivity(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The media controls, made on first use, when this view is in its window.
     */
    private MediaController getController() {
        if (controller == null && activity != null) {
            controller = new MediaController(activity);
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
        return controller;
    }

    /**
     * Opens the file or URL and prepares it in the background; the prepared listener is called
     * when it can start. Any earlier media is released first.
     */
    public void setVideoURI(Uri uri) throws IOException {
        release();
        prepared = false;
        bufferPercentage = 0;
        videoWidth = 0;
        videoHeight = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                requestLayout();
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                if (onBufferingUpdateListener != null)
                    onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null)
                    controller.show();
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setDataSource(getContext(), uri);
        if (surfaceReady)
            mediaPlayer.setDisplay(getHolder());
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.prepareAsync();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared)
            mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && prepared)
            mediaPlayer.seekTo(pos);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleFullScreen();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void toggleFullScreen() {
        if (activity == null)
            return;
        fullScreen = !fullScreen;
        ActionBar actionBar = activity.getSupportActionBar();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (actionBar != null)
                actionBar.hide();
            if (controller != null)
                controller.hide();
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (actionBar != null)
                actionBar.show();
            if (prepared && getController() != null)
                getController().show();
        }
    }

    /**
     * Keeps the video's aspect ratio inside the space given, like VideoView. Audio, or video whose
     * size is not known yet, fills that space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null)
            controller.hide();
        release();
        super.onDetachedFromWindow();
    }
}
