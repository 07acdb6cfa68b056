package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for appcompat's NotificationCompat (android.support.v7.app), which support 27 and 28 no
 * longer ship. Its Builder is the support-v4 builder, built from a Context alone as the code does.
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
