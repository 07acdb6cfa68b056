package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Pushe's PusheListenerService (co.ronash.pushe), which no Maven registry serves. A
 * push is delivered by starting the app's subclass with an Intent whose String extras hold JSON
 * objects: {@value #EXTRA_MESSAGE} (the whole push message) and {@value #EXTRA_CONTENT} (its custom
 * content, e.g. {"title": ..., "content": ...}); a missing extra is an empty object. onStartCommand
 * (main thread) then calls onMessageReceived(message, content) and stops the service. Extras that
 * are not JSON are logged and dropped. The service cannot be bound.
 */
public abstract class PusheListenerService extends Service {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CONTENT = "content";

    public PusheListenerService() {
    }

    public abstract void onMessageReceived(JSONObject message, JSONObject content);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (intent.hasExtra(EXTRA_MESSAGE) || intent.hasExtra(EXTRA_CONTENT))) {
            try {
                JSONObject message = json(intent.getStringExtra(EXTRA_MESSAGE));
                JSONObject content = json(intent.getStringExtra(EXTRA_CONTENT));
                onMessageReceived(message, content);
            } catch (JSONException e) {
                Log.w("Pushe", "push dropped, not JSON: " + e.getMessage());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static JSONObject json(String text) throws JSONException {
        return text == null ? new JSONObject() : new JSONObject(text);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
