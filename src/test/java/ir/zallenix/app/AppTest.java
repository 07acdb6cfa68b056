package ir.zallenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.server.ZallenixServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric against the replacement server, started once
 * in this process on free ports, which the app's server settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ZallenixServer server;

    protected Context context;

    private static final List<String> SET_UP_BY_ON_CREATE =
            Arrays.asList("ContactsDirectory", "ThumbsDirectory", "trustManagers");

    @Before
    public void startFresh() throws Exception {
        if (server == null) {
            server = ZallenixServer.start(0, 0);
        }
        context = RuntimeEnvironment.getApplication();
        // A new process: the app's static session is empty and bound to this test's application
        // (what the application's onCreate has just set up stays).
        for (Field field : ZallenixApplication.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive() && !SET_UP_BY_ON_CREATE.contains(field.getName())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        ZallenixApplication.setContext(context);
        // No app store is installed on this machine, so binding its update service finds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        PreferencesUtils.putString(context, AppContext.SettingServerUrl, server.baseUrl());
        PreferencesUtils.putString(context, AppContext.SettingChatUrl, server.chatUrl());
        if (!server.baseUrl().equals(AppContext.BaseUrl)) {
            throw new IllegalStateException("AppContext was read before the server settings");
        }
        serverDown(false);
    }

    /** Drops the requests still unanswered, whose answers would otherwise reach the next test's app. */
    @After
    public void cancelRequests() {
        Ion.getDefault(context).cancelAll();
    }

    /** Runs the main looper until the condition holds, waiting for the network in between. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** Lets the main looper and the network run for a while. */
    protected void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next Intent the app started, waiting for it. */
    protected Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Builds and shows the activity an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(new Intent(context, type));
    }

    /** Follows the next Intent the app starts. */
    protected <T extends Activity> T follow() throws Exception {
        return launch(nextStarted());
    }

    /** Every text that the view tree shows. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A call to the replacement server, as a test's other user would make it. */
    protected static JsonObject api(String route, String js, String token) throws Exception {
        String url = server.baseUrl() + "api/" + route + "?token=" + (token == null ? "" : token)
                + (js == null ? "" : "&js=" + URLEncoder.encode(js, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** A user registered on the server with a first name: token, id and password. */
    protected static class User {
        public String username;
        public String password;
        public String token;
        public LoginDataJSON profile;

        public int id() {
            return profile.getId();
        }
    }

    private static int lastPhone = 0;

    /** Registers a new user on the server, completes the first profile, and returns it. */
    protected static User newUser(String firstName, String lastName) throws Exception {
        User user = new User();
        user.username = String.format("0912%07d", ++lastPhone);
        user.password = "secret-" + lastPhone;
        api("user/inf/c", "{\"username\":\"" + user.username + "\"}", null);
        JsonObject login = api("user/l", "{\"userName\":\"" + user.username + "\",\"password\":\""
                + server.activationCode(user.username) + "\"}", null);
        user.token = login.getAsJsonObject("dataJSON").get("token").getAsString();
        api("user/info/g", "{\"name\":\"" + firstName + "\",\"family\":\"" + lastName
                + "\",\"password\":\"" + user.password + "\"}", user.token);
        user.profile = new Gson().fromJson(api("profile/inf/g", null, user.token).get("dataJSON"),
                LoginDataJSON.class);
        user.profile.setToken(user.token);
        return user;
    }

    /** The addresses (paths and queries) the server was asked for since its log held this many. */
    protected static String addressesSince(int logged) {
        List<String> log = server.accessLog();
        return log.subList(logged, log.size()).toString();
    }

    /** Points the app's API address at a port where nothing answers, or back at the server. */
    protected static void serverDown(boolean down) throws Exception {
        String address = server.baseUrl();
        if (down)
            try (ServerSocket free = new ServerSocket(0)) {
                address = "http://127.0.0.1:" + free.getLocalPort() + "/";
            }
        AppContext.ApiUrl = address + "api/";
    }

    /** Makes this device signed in as the user, past the intro, as after a log-in. */
    protected void signIn(User user) {
        PreferencesUtils.putBoolean(context, AppContext.SettingShowIntro, false);
        ZallenixApplication.setToken(user.token);
        ZallenixApplication.setCurrentUser(user.profile);
    }
}
