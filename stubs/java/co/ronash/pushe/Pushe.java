package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushe SDK entry point (co.ronash.pushe), which no Maven registry serves. No push
 * service runs here, so initialize registers nothing remote; pushes reach the app's
 * {@link PusheListenerService} when that service is started with the push JSON (see there).
 */
public final class Pushe {

    private Pushe() {
    }

    public static void initialize(Context context, boolean showDialog) {
        Log.i("Pushe", "no push service here; pushes are delivered by starting the app's PusheListenerService");
    }
}
