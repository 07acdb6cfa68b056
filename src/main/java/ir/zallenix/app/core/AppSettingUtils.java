package ir.zallenix.app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Error reporting: showMessage tells the user, sendError keeps the error in the log.
 */
public class AppSettingUtils {

    private static final String TAG = "Zallenix";

    public static void showMessage(final Exception e) {
        Log.e(TAG, "error", e);
        final Context context = ZallenixApplication.getContext();
        if (context == null || e == null || e.getMessage() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void sendError(Context context, Exception e) {
        Log.e(TAG, context != null ? context.getClass().getName() : "error", e);
    }
}
