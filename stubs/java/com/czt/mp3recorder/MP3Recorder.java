package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for MP3Recorder (com.czt.mp3recorder), which no Maven registry serves and whose MP3
 * encoding needs the LAME native library, which cannot be had here. It records the microphone
 * with AudioRecord (44.1 kHz, mono, 16-bit) and writes the samples as a WAV file (RIFF header and
 * PCM data) under the file name given, whatever its extension (".mp3" in the app).
 */
public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int BYTE_RATE = SAMPLE_RATE * 2;

    private final File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /**
     * Opens the microphone and starts writing. Throws when the microphone cannot be opened.
     */
    public void start() throws IOException {
        if (recording)
            return;
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = Math.max(minBuffer, 4096);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]); // header, written on stop
        } catch (IOException e) {
            record.release();
            throw e;
        }
        record.startRecording();
        audioRecord = record;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long dataLength = 0;
                long started = System.currentTimeMillis();
                try {
                    while (recording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                            dataLength += n;
                        }
                        // Keeps to the microphone's pace where reads return at once (no device).
                        long ahead = dataLength * 1000 / BYTE_RATE - (System.currentTimeMillis() - started);
                        if (n <= 0 || ahead > 0)
                            Thread.sleep(Math.max(10, ahead));
                    }
                    out.seek(0);
                    out.write(wavHeader(dataLength));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "MP3Recorder");
        thread.start();
    }

    /**
     * Stops recording and waits until the file is complete.
     */
    public void stop() {
        if (!recording)
            return;
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        thread = null;
    }

    private static byte[] wavHeader(long dataLength) {
        int channels = 1, bits = 16;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataLength));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1); // PCM
        putShort(h, 22, channels);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTE_RATE);
        putShort(h, 32, channels * bits / 8);
        putShort(h, 34, bits);
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++)
            b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++)
            b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
