/*
 * Records audio into an MP3 file through an MP3Recorder kept in static fields shared by all
 * callers. startRecording picks a new file under the records directory and starts recording, and
 * it reports a failure to start through AppSettingUtils. stopRecording stops and drops the
 * recorder, then returns the file named by the last start.
 */
package ir.zallenix.app.common;

import android.content.Context;

import com.czt.mp3recorder.MP3Recorder;

import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;

import java.io.File;

public class AudioRecorder {

    private static MP3Recorder recorder = null;
    private static String filename;

    private static String getFilename() {

        String path = AppContext.RecordsDirectory;
        File file = new File(path);

        if (!file.exists())
            file.mkdirs();

        // The millisecond clock makes each name distinct, giving rec_<millis>.mp3.
        long time = System.currentTimeMillis();

        return AppContext.RecordsDirectory + "rec_" + time + ".mp3";
    }

    public static void startRecording() {

        filename = getFilename();
        recorder = new MP3Recorder(new File(filename));
        try {
            recorder.start();
        } catch (Exception e) {
            Context context = ZallenixApplication.getContext();
            AppSettingUtils.sendError(context, e);
        }
    }

    /**
     * Returns the last file even when no recorder was running.
     */
    public static File stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        return new File(filename);
    }
}
