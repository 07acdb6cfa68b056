package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Stand-in for the image-edit library's EditImageActivity (com.xinlan.imageeditlibrary), which no
 * Maven registry serves. It offers no editing: started for a result with {@value #FILE_PATH} (the
 * picked image, a content/file Uri string or a plain path) and {@value #EXTRA_OUTPUT} (the output
 * path, as a String or a File), it reads the image, writes it re-encoded as JPEG to the output file
 * and finishes at once with RESULT_OK and {@value #EXTRA_OUTPUT} set to the output as a
 * java.io.File. When the image cannot be read or written it finishes with RESULT_CANCELED.
 */
public class EditImageActivity extends Activity {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(FILE_PATH);
        Serializable target = getIntent().getSerializableExtra(EXTRA_OUTPUT);
        try {
            if (source == null || target == null)
                throw new IOException("missing " + (source == null ? FILE_PATH : EXTRA_OUTPUT));
            File output = target instanceof File ? (File) target : new File(target.toString());
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null)
                throw new IOException("not an image: " + source);
            File dir = output.getParentFile();
            if (dir != null)
                dir.mkdirs();
            try (OutputStream out = new FileOutputStream(output)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
                    throw new IOException("cannot encode " + output);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            Log.w("EditImageActivity", "image not saved", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(String source) throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null)
            return new FileInputStream(source);
        if ("file".equals(scheme))
            return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("cannot open " + source);
        return in;
    }
}
