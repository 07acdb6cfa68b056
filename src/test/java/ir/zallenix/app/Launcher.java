package ir.zallenix.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the application, then the manifest's launcher activity) against
 * the replacement server, follows each Intent the app starts, and prints each screen reached with
 * what it shows. Run by the README's start command; the test run leaves it out.
 */
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(context, launchers.get(0).activityInfo.name);
        System.out.println("Server: " + server.baseUrl());

        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = launch(intent);
            settle(1500);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text.replace('\n', ' '));
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
