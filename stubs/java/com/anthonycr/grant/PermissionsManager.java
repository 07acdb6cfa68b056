package com.anthonycr.grant;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Grant's PermissionsManager (com.anthonycr.grant), which no Maven registry serves.
 * When every permission is already granted the action is told onGranted at once. Otherwise the
 * missing ones are asked for through ActivityCompat.requestPermissions; the answer is not forwarded
 * here by the activity (none of the app's activities does), so the permissions are checked again
 * when the asking activity resumes after the system's permission screen has paused it, and the
 * action is told onGranted, or onDenied with the first permission still missing.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 0x6a17;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();
    private final List<Application> watched = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        Application application = activity.getApplication();
        if (!watched.contains(application)) {
            watched.add(application);
            application.registerActivityLifecycleCallbacks(new Callbacks());
        }
        pending.add(new Pending(activity, permissions, action));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        return missing;
    }

    private synchronized void onResumed(Activity activity) {
        List<Pending> answered = new ArrayList<>();
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.activity == activity && p.paused) {
                it.remove();
                answered.add(p);
            }
        }
        for (Pending p : answered) {
            List<String> missing = missing(activity, p.permissions);
            if (missing.isEmpty())
                p.action.onGranted();
            else
                p.action.onDenied(missing.get(0));
        }
    }

    private synchronized void onPaused(Activity activity) {
        for (Pending p : pending) {
            if (p.activity == activity)
                p.paused = true;
        }
    }

    private synchronized void onDestroyed(Activity activity) {
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            if (it.next().activity == activity)
                it.remove();
        }
    }

    private static class Pending {
        final Activity activity;
        final String[] permissions;
        final PermissionsResultAction action;
        boolean paused;

        Pending(Activity activity, String[] permissions, PermissionsResultAction action) {
            this.activity = activity;
            this.permissions = permissions;
            this.action = action;
        }
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onPaused(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onDestroyed(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
