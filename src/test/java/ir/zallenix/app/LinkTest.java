package ir.zallenix.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.InAppBrowserActivity;
import ir.zallenix.app.ui.NewConversationActivity;
import ir.zallenix.app.ui.SplashActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 57 (links in messages: preview, the app's own links, the in-app browser) and job 88 (@name links). */
public class LinkTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private HttpServer site;

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        if (site != null) site.stop(0);
    }

    /** A web page on this machine with Open Graph tags; its address. */
    private String page() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/page", ex -> {
            byte[] body = ("<html><head><title>Title tag</title><meta property=\"og:site_name\" content=\"Sample site\">"
                    + "<meta property=\"og:title\" content=\"Sample title\"><meta property=\"og:description\" content=\"Sample description\">"
                    + "</head><body>page</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        site.start();
        return "http://127.0.0.1:" + site.getAddress().getPort() + "/page";
    }

    /** The conversation with the person, opened as from the chat list; its socket closes after the test. */
    private NewConversationActivity conversation(User with) throws Exception {
        ZallenixApplication.setCurrentChat(new Gson().fromJson(api("profile/inf/g", null, with.token).get("dataJSON"), PersonJSON.class));
        ActivityController<NewConversationActivity> c = Robolectric.buildActivity(NewConversationActivity.class,
                new Intent(context, NewConversationActivity.class)).setup();
        opened.add(c);
        return c.get();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the middle of the first line of the message whose whole text is a link. */
    private void tap(final NewConversationActivity conversation, final String link) throws Exception {
        waitUntil(() -> find(conversation.getWindow().getDecorView(), link) != null);
        TextView view = find(conversation.getWindow().getDecorView(), link);
        // Laid out again, the view reads the browser setting; drawing makes the text's layout.
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        view.onPreDraw();
        Layout layout = view.getLayout();
        float x = view.getTotalPaddingLeft() + (layout.getLineLeft(0) + layout.getLineRight(0)) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String component(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void job57_aLinkInAMessageShowsItsPreviewAndOpensInTheAppsBrowserAndAnAtNameOpensTheProfile() throws Exception {
        String url = page();
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        String atName = "https://zallenix.ir/@" + ali.profile.getUserName();
        api("chat/s", "{\"personId\":\"" + me.id() + "\",\"text\":\"" + url + "\"}", ali.token);
        api("chat/s", "{\"personId\":\"" + ali.id() + "\",\"text\":\"" + atName + "\"}", me.token);
        signIn(me);
        final NewConversationActivity conversation = conversation(ali);
        waitUntil(() -> texts(conversation.getWindow().getDecorView()).contains("Sample title"));
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("Sample site"));
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("Sample description"));

        tap(conversation, url);
        Intent browse = nextStarted();
        assertEquals(InAppBrowserActivity.class.getName(), component(browse));
        assertTrue((browse.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        InAppBrowserActivity browser = launch(browse);
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        tap(conversation, atName);
        Intent profile = nextStarted();
        assertEquals(UserProfileActivity.class.getName(), component(profile));
        assertEquals(ali.id(), profile.getIntExtra(AppContext.Extra_Person_Id, 0));
    }

    @Test
    public void linksOfTheAppsOwnHostOpenInTheAppAndOthersInTheBrowserTheSettingNames() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        String post = "https://zallenix.ir/association/12/34", other = "https://example.org/news",
                always = "https://profauc.ir/shop";
        for (String link : new String[]{post, other, always})
            api("chat/s", "{\"personId\":\"" + ali.id() + "\",\"text\":\"" + link + "\"}", me.token);
        signIn(me);
        NewConversationActivity conversation = conversation(ali);

        tap(conversation, post);
        Intent inApp = nextStarted();
        assertEquals(Uri.parse(post), inApp.getData());
        assertEquals(context.getPackageName(), inApp.getPackage());
        ResolveInfo target = context.getPackageManager().resolveActivity(inApp, 0);
        assertEquals(AssociationPostActivity.class.getName(), target.activityInfo.name);

        // This host opens outside even while the in-app browser is on.
        tap(conversation, always);
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertNull(outside.getComponent());
        assertNull(outside.getPackage());

        tap(conversation, other);
        assertEquals(InAppBrowserActivity.class.getName(), component(nextStarted()));
        PreferencesUtils.putBoolean(context, context.getString(R.string.key_show_inAppBrowser), false);
        tap(conversation, other);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(other), browser.getData());
        assertNull(browser.getComponent());
    }

    /** Starts the app as the system does for a link the user opened elsewhere. */
    private SplashActivity openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(context.getPackageName());
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        return launch(view.setClassName(context, target.activityInfo.name));
    }

    @Test
    public void job88_anAtNameLinkOpensThePersonOrTheChannelAndTheSplashFinishes() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        api("chn/cre/n", "{\"title\":\"Ali news\",\"url\":\"alinews" + ali.id() + "\"}", ali.token);
        signIn(me);

        SplashActivity splash = openLink("https://zallenix.ir/@" + ali.profile.getUserName());
        Intent profile = nextStarted();
        assertEquals(UserProfileActivity.class.getName(), component(profile));
        assertEquals(ali.id(), profile.getIntExtra(AppContext.Extra_Person_Id, 0));
        assertTrue(splash.isFinishing());

        splash = openLink("https://zallenix.ir/@alinews" + ali.id());
        assertEquals(ChannelPostsActivity.class.getName(), component(nextStarted()));
        assertEquals("Ali news", ZallenixApplication.getCurrentChannel().getTitle());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUnknownAtNameIsReportedAndTheSplashFinishes() throws Exception {
        signIn(newUser("Sara", "Ahmadi"));
        final SplashActivity splash = openLink("https://zallenix.ir/@nobody_here");
        waitUntil(splash::isFinishing);
        assertEquals(context.getString(R.string.no_username_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
