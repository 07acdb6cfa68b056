package ir.zallenix.app.core;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * Base of the screens that attach files (a new post, the profile photo). It holds the permission
 * sets those screens request and the MIME type waiting for the permission answer.
 */
public class AttachmentActivity extends BaseActivity {

    /**
     * The MIME type to pick once the storage permission is granted, e.g. "image/*".
     */
    protected String _type;

    /**
     * Reading and writing shared storage, needed to pick and keep attachments.
     */
    protected String[] sd_permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Recording a voice note, which is also written to shared storage.
     */
    protected String[] mic_permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when every requested permission was granted. An empty answer, which Android gives when
     * the request was interrupted, counts as refused.
     */
    protected boolean getPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
