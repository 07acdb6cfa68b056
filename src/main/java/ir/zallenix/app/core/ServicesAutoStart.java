package ir.zallenix.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * (Re)starts the app's background services: NotificationService, which sets the notification
 * alarm, and ContactsService, which keeps the contacts in sync. It runs when the device has booted
 * (declared in the manifest) and whenever connectivity changes while the dashboard has it
 * registered. Nothing starts while no user is signed in, since both services talk to the server
 * with the session token.
 */
public class ServicesAutoStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = ZallenixApplication.getToken();
        if (token == null || token.length() == 0)
            return;

        try {
            // Starting a running service only delivers another onStartCommand, so repeated
            // broadcasts do not create duplicates.
            context.startService(new Intent(context, NotificationService.class));
            context.startService(new Intent(context, ContactsService.class));
        } catch (Exception e) {
            // Android 8 and later refuse to start services while the app is in the background.
            e.printStackTrace();
        }
    }
}
