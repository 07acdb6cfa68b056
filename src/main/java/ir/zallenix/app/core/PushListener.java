/*
 * Receives Pushe push messages and shows each message's "title" and "content" fields through
 * NotificationService, always with a badge count of 1; a message missing either field is only
 * logged.
 */
package ir.zallenix.app.core;

import co.ronash.pushe.PusheListenerService;

import org.json.JSONObject;

public class PushListener extends PusheListenerService {

    int count = 1;

    @Override
    public void onMessageReceived(JSONObject message, JSONObject content) {
        try {
            String title = content.get("title").toString();
            String con = content.get("content").toString();

            NotificationService.showNotification(this, count, title, con);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
