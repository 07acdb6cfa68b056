package ir.zallenix.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives CONNECTIVITY_ACTION and tells its listeners when the network comes up or goes down.
 * Listeners hear only changes of state, so the sticky broadcast that Android delivers on
 * registration does not repeat what addListener already reported.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    /**
     * Null until the state is first read, then the last state reported.
     */
    private Boolean connected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            return;

        boolean state = isConnected(context);
        if (connected != null && connected == state)
            return;
        connected = state;
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners))
            notifyState(listener);
    }

    /**
     * The new listener is told the present state at once: a listener added while the network is up
     * gets networkAvailable before any broadcast arrives.
     */
    public void addListener(NetworkStateReceiverListener listener) {
        if (listener == null || listeners.contains(listener))
            return;
        listeners.add(listener);
        if (connected == null)
            connected = isConnected(ZallenixApplication.getContext());
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null || listener == null)
            return;
        if (connected)
            listener.networkAvailable();
        else
            listener.networkUnavailable();
    }

    private static boolean isConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
