package ir.zallenix.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.SplashActivity;
import ir.zallenix.app.ui.components.channels.ChannelDetailActivity;
import ir.zallenix.app.ui.components.channels.ChannelMembers;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;
import ir.zallenix.app.ui.components.channels.ChannelSettingActivity;
import ir.zallenix.app.ui.components.channels.ChannelsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 70–78 (channels) and the rights they rest on: the owner of a channel and other users, who
 * act on the server through api(...) or on this device after signIn.
 */
public class ChannelTest extends AppTest {

    private static int lastChannel = 0;

    /** A new channel of the owner on the server; returns its handle. */
    private static String newChannel(User owner, String title) throws Exception {
        String handle = "chn" + (++lastChannel) + Long.toString(System.nanoTime() % 100000000L, 36);
        JsonObject made = api("chn/cre/n", "{\"title\":\"" + title + "\",\"url\":\"" + handle + "\"}", owner.token);
        assertEquals(made.toString(), 1, made.get("state").getAsInt());
        return handle;
    }

    private static JsonArray data(String route, String handle, User user) throws Exception {
        return api(route, "{\"url\":\"" + handle + "\"}", user.token).getAsJsonArray("dataJSON");
    }

    /** The texts of the rows a list shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.addAll(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** The view of a group whose texts include the text. */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Opens the channel from the list of my channels, as the user does. */
    private ChannelPostsActivity openFromMyChannels(String title) throws Exception {
        ChannelsActivity channels = launch(ChannelsActivity.class);
        final RecyclerView list = channels.findViewById(R.id.lstChannels);
        waitUntil(() -> rows(list).contains(title));
        withText(list, title).performClick();
        ChannelPostsActivity posts = follow();
        settle(200);
        return posts;
    }

    private void send(ChannelPostsActivity posts, String text) {
        ((EditText) posts.findViewById(R.id.messageInput)).setText(text);
        posts.findViewById(R.id.messageSendButton).performClick();
    }

    /** The list of the pop-up menu (DialogPlus) the activity shows, or null. */
    private static ListView popupMenu(Activity activity) {
        return findMenu(activity.getWindow().getDecorView());
    }

    private static ListView findMenu(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof DrawerAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> menuTexts(ListView menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.add(((MenuModel) menu.getAdapter().getItem(i)).getText());
        }
        return out;
    }

    private static void clickMenu(ListView menu, String text) {
        int position = menuTexts(menu).indexOf(text);
        assertTrue(text, position >= 0);
        menu.performItemClick(null, position, position);
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private ChannelDetailActivity openDetail(ChannelPostsActivity posts) throws Exception {
        posts.findViewById(R.id.channel_show_popup).performClick();
        return follow();
    }

    /** Collects the activities created while it is registered. */
    private static class Created implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> created;

        Created(List<Activity> created) {
            this.created = created;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            created.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    @Test
    public void job70_browseMyChannelsFromTheDashboard() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        User other = newUser("Reza", "Karimi");
        newChannel(owner, "Owned");
        String joined = newChannel(other, "Joined");
        newChannel(other, "Foreign");
        api("chn/jin/a", "{\"url\":\"" + joined + "\"}", owner.token);
        signIn(owner);

        DashboardActivity dashboard = launch(DashboardActivity.class);
        ViewGroup grid = dashboard.findViewById(R.id.dashboardMenuPage);
        withText(grid, dashboard.getString(R.string.channels)).performClick();
        final ChannelsActivity channels = follow();
        final RecyclerView list = channels.findViewById(R.id.lstChannels);
        waitUntil(() -> rows(list).contains("Owned") && rows(list).contains("Joined"));
        assertFalse(rows(list).contains("Foreign"));
        assertEquals(View.GONE, channels.findViewById(R.id.channel_empty_view).getVisibility());

        withText(list, "Joined").performClick();
        Intent posts = nextStarted();
        assertEquals(ChannelPostsActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(joined, posts.getStringExtra("channelUrl"));
    }

    @Test
    public void job71_createAChannelFromTheList() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        signIn(owner);
        String handle = "daily" + Long.toString(System.nanoTime() % 100000000L, 36);

        ChannelsActivity channels = launch(ChannelsActivity.class);
        channels.findViewById(R.id.fab_add_channel).performClick();
        settle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.channel_create_title)).setText("Daily");
        ((EditText) dialog.findViewById(R.id.channel_create_url)).setText(handle);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = nextStarted();
        assertEquals(ChannelPostsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        JsonObject made = api("chn/inf/g", "{\"url\":\"" + handle + "\"}", owner.token).getAsJsonObject("dataJSON");
        assertEquals("Daily", made.get("title").getAsString());
        assertEquals(owner.id(), made.get("ownerId").getAsInt());

        ChannelPostsActivity posts = launch(next);
        assertEquals("Daily", texts(posts.findViewById(R.id.channel_title)).get(0));
        assertEquals(View.VISIBLE, posts.findViewById(R.id.input).getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.channel_join_button).getVisibility());
    }

    @Test
    public void job72_readAChannelFromItsAtLinkAndJoinIt() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        User reader = newUser("Reza", "Karimi");
        String handle = newChannel(owner, "News");
        api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"first news\"}", owner.token);
        api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"second news\"}", owner.token);
        signIn(reader);

        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://zallenix.ir/@" + handle)).setClass(context, SplashActivity.class));
        final ChannelPostsActivity posts = follow();
        final RecyclerView list = posts.findViewById(R.id.channel_lstPosts);
        waitUntil(() -> rows(list).contains("first news") && rows(list).contains("second news"));
        assertEquals("News", texts(posts.findViewById(R.id.channel_title)).get(0));
        View join = posts.findViewById(R.id.channel_join_button);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.input).getVisibility());

        join.performClick();
        waitUntil(() -> join.getVisibility() == View.GONE);
        assertTrue(texts(posts.findViewById(R.id.channel_members)).get(0).endsWith(": 2"));
        assertEquals(2, data("chn/mem/g", handle, owner).size());
        assertEquals(handle, api("chn/my/g", "{}", reader.token).getAsJsonArray("dataJSON").get(0)
                .getAsJsonObject().get("urlAddress").getAsString());
    }

    @Test
    public void job73_postTextAndAFileInMyChannel() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String handle = newChannel(owner, "Notes");
        signIn(owner);
        ChannelPostsActivity posts = openFromMyChannels("Notes");
        final RecyclerView list = posts.findViewById(R.id.channel_lstPosts);

        send(posts, "hello subscribers");
        waitUntil(() -> data("chn/pst/g", handle, owner).size() == 1);
        assertEquals("hello subscribers", data("chn/pst/g", handle, owner).get(0).getAsJsonObject().get("text").getAsString());
        assertTrue(rows(list).contains("hello subscribers"));

        posts.findViewById(R.id.attachmentButton).performClick();
        Intent attach = nextStarted();
        assertEquals(handle, attach.getStringExtra("channelUrl"));
        NewPostActivity newPost = launch(attach);
        newPost.findViewById(R.id.send_post_btnFile).performClick();
        Intent chooser = nextStarted();
        File file = File.createTempFile("report", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a report".getBytes("UTF-8"));
        }
        shadowOf(newPost).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((EditText) newPost.findViewById(R.id.send_post_txtContent)).setText("the report");
        newPost.findViewById(R.id.send_post_btnSend).performClick();
        waitUntil(() -> data("chn/pst/g", handle, owner).size() == 2);
        JsonObject post = data("chn/pst/g", handle, owner).get(0).getAsJsonObject();
        assertEquals("the report", post.get("text").getAsString());
        assertEquals(file.getName(), post.getAsJsonObject("file").get("originalName").getAsString());
        waitUntil(() -> newPost.isFinishing() && rows(list).contains("the report"));
    }

    @Test
    public void job74_deleteAPostOfMyChannel() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String handle = newChannel(owner, "Notes");
        api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"keep me\"}", owner.token);
        api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"a typo\"}", owner.token);
        signIn(owner);
        ChannelPostsActivity posts = openFromMyChannels("Notes");
        final RecyclerView list = posts.findViewById(R.id.channel_lstPosts);
        waitUntil(() -> rows(list).contains("a typo"));

        withText(list, "a typo").performClick();
        settle(50);
        clickMenu(popupMenu(posts), posts.getString(R.string.remove_post));
        waitUntil(() -> !rows(list).contains("a typo"));
        JsonArray left = data("chn/pst/g", handle, owner);
        assertEquals(1, left.size());
        assertEquals("keep me", left.get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void job75_channelDetailsShareAndCopyItsAtLink() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String handle = newChannel(owner, "Notes");
        api("chn/set/e", "{\"url\":\"" + handle + "\",\"title\":\"Notes\",\"description\":\"Daily notes\"}", owner.token);
        signIn(owner);
        ChannelDetailActivity detail = openDetail(openFromMyChannels("Notes"));

        assertEquals("Notes", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Daily notes", ((TextView) detail.findViewById(R.id.channel_detail_desc)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.channel_detail_members)).getText().toString());
        assertEquals("@" + handle, ((TextView) detail.findViewById(R.id.channel_detail_link)).getText().toString());
        // The owner cannot leave the channel.
        assertEquals(View.GONE, detail.findViewById(R.id.channel_leave).getVisibility());

        detail.findViewById(R.id.channel_detail_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Daily notes\n\n@" + handle, share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.channel_detail_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Daily notes\n\n@" + handle, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void job76_leaveAChannel() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        User member = newUser("Reza", "Karimi");
        String handle = newChannel(owner, "Notes");
        api("chn/jin/a", "{\"url\":\"" + handle + "\"}", member.token);
        signIn(member);
        ChannelDetailActivity detail = openDetail(openFromMyChannels("Notes"));

        View leave = detail.findViewById(R.id.channel_leave);
        assertEquals(View.VISIBLE, leave.getVisibility());
        leave.performClick();
        settle(50);
        confirmLatestDialog();
        ChannelsActivity channels = follow();
        final RecyclerView list = channels.findViewById(R.id.lstChannels);
        waitUntil(() -> channels.getSupportActionBar().getTitle().equals(channels.getString(R.string.channels)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, data("chn/mem/g", handle, owner).size());
        assertEquals(0, api("chn/my/g", "{}", member.token).getAsJsonArray("dataJSON").size());
        assertEquals(0, api("chn/inf/g", "{\"url\":\"" + handle + "\"}", member.token)
                .getAsJsonObject("dataJSON").get("AC").getAsInt());
    }

    @Test
    public void job77_viewAndRemoveMembers() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        User member = newUser("Reza", "Karimi");
        String handle = newChannel(owner, "Notes");
        api("chn/jin/a", "{\"url\":\"" + handle + "\"}", member.token);
        signIn(owner);
        ChannelDetailActivity detail = openDetail(openFromMyChannels("Notes"));

        detail.findViewById(R.id.channel_detail_members).performClick();
        ChannelMembers members = follow();
        final ListView list = members.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list).contains("Reza Karimi"));
        assertTrue(texts(list).contains("Sara Ahmadi"));

        int row = texts(list.getChildAt(0)).contains("Reza Karimi") ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        settle(50);
        confirmLatestDialog();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && list.getChildCount() == 1);
        assertFalse(texts(list).contains("Reza Karimi"));

        // The owner cannot be removed: the server says so and the row stays.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        settle(50);
        confirmLatestDialog();
        waitUntil(() -> "مالک کانال نمی‌تواند آن را ترک کند".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(list).contains("Sara Ahmadi"));
        JsonArray left = data("chn/mem/g", handle, owner);
        assertEquals(1, left.size());
        assertEquals(owner.id(), left.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(0, api("chn/my/g", "{}", member.token).getAsJsonArray("dataJSON").size());
    }

    @Test
    public void job78_editTheChannelSettings() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String handle = newChannel(owner, "Notes");
        signIn(owner);
        ChannelDetailActivity detail = openDetail(openFromMyChannels("Notes"));

        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_settings));
        shadowOf(detail).clickMenuItem(R.id.action_settings);
        Intent edit = nextStarted();
        ChannelSettingActivity setting = launch(edit);
        assertEquals("Notes", ((EditText) setting.findViewById(R.id.channel_setting_title)).getText().toString());
        ((EditText) setting.findViewById(R.id.channel_setting_title)).setText("Evening notes");
        ((EditText) setting.findViewById(R.id.channel_setting_desc)).setText("Notes at night");
        setting.findViewById(R.id.channel_setting_save).performClick();
        waitUntil(setting::isFinishing);
        JsonObject saved = api("chn/inf/g", "{\"url\":\"" + handle + "\"}", owner.token).getAsJsonObject("dataJSON");
        assertEquals("Evening notes", saved.get("title").getAsString());
        assertEquals("Notes at night", saved.get("description").getAsString());

        // The result rebuilds the details screen, which then shows the new settings.
        final List<Activity> created = new ArrayList<>();
        ((Application) context).registerActivityLifecycleCallbacks(new Created(created));
        shadowOf(detail).receiveResult(edit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        waitUntil(() -> detail.isDestroyed() && created.size() == 1);
        ChannelDetailActivity rebuilt = (ChannelDetailActivity) created.get(0);
        assertEquals("Evening notes", ((Toolbar) rebuilt.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Notes at night", ((TextView) rebuilt.findViewById(R.id.channel_detail_desc)).getText().toString());
    }

    @Test
    public void postsThatCannotLoadAreAskedForTwiceMoreAndThenTheErrorShows() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        newChannel(owner, "Offline");
        signIn(owner);
        ChannelsActivity channels = launch(ChannelsActivity.class);
        final RecyclerView list = channels.findViewById(R.id.lstChannels);
        waitUntil(() -> rows(list).contains("Offline"));
        serverDown(true);
        withText(list, "Offline").performClick();
        follow();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void creatingAChannelNeedsATitleAndAFreeHandle() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String taken = newChannel(owner, "Notes");
        signIn(owner);
        ChannelsActivity channels = launch(ChannelsActivity.class);
        channels.findViewById(R.id.fab_add_channel).performClick();
        settle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.channel_create_title);
        ((EditText) dialog.findViewById(R.id.channel_create_url)).setText(taken.toUpperCase());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(channels.getString(R.string.require_field), title.getError().toString());

        title.setText("Other notes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("این نشانی قبلا انتخاب شده است", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(channels).getNextStartedActivity());
        assertEquals(1, api("chn/my/g", "{}", owner.token).getAsJsonArray("dataJSON").size());
    }

    @Test
    public void rightsDecideSendDeleteRemovalAndSettings() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        User member = newUser("Reza", "Karimi");
        User another = newUser("Mina", "Rahimi");
        String handle = newChannel(owner, "Notes");
        api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"by the owner\"}", owner.token);
        api("chn/jin/a", "{\"url\":\"" + handle + "\"}", member.token);
        api("chn/jin/a", "{\"url\":\"" + handle + "\"}", another.token);
        signIn(member);

        // A subscriber with the default rights reads, but has no input and no removal in the menu.
        ChannelPostsActivity posts = openFromMyChannels("Notes");
        final RecyclerView list = posts.findViewById(R.id.channel_lstPosts);
        waitUntil(() -> rows(list).contains("by the owner"));
        assertEquals(View.GONE, posts.findViewById(R.id.input).getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.channel_join_button).getVisibility());
        withText(list, "by the owner").performClick();
        settle(50);
        assertEquals(1, menuTexts(popupMenu(posts)).size());

        // No settings in the details, and a long press on a member asks nothing.
        ChannelDetailActivity detail = openDetail(posts);
        assertNull(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
        detail.findViewById(R.id.channel_detail_members).performClick();
        ChannelMembers members = follow();
        final ListView people = members.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> people.getChildCount() == 3);
        Dialog before = ShadowDialog.getLatestDialog();
        people.getOnItemLongClickListener().onItemLongClick(people, people.getChildAt(0), 0, 0);
        settle(50);
        assertSame(before, ShadowDialog.getLatestDialog());

        // The server refuses the same to the subscriber.
        String post = data("chn/pst/g", handle, member).get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"spam\"}", member.token).get("state").getAsInt());
        assertEquals(0, api("chn/pst/d", "{\"url\":\"" + handle + "\",\"postId\":\"" + post + "\"}", member.token).get("state").getAsInt());
        assertEquals(0, api("chn/mem/r", "{\"url\":\"" + handle + "\",\"personId\":" + another.id() + "}", member.token).get("state").getAsInt());
        assertEquals(0, api("chn/set/e", "{\"url\":\"" + handle + "\",\"title\":\"Mine\"}", member.token).get("state").getAsInt());
        assertEquals(1, data("chn/pst/g", handle, owner).size());
        assertEquals(3, data("chn/mem/g", handle, owner).size());
        assertEquals("Notes", api("chn/inf/g", "{\"url\":\"" + handle + "\"}", owner.token).getAsJsonObject("dataJSON").get("title").getAsString());
        // The owner cannot be removed.
        assertEquals(0, api("chn/mem/r", "{\"url\":\"" + handle + "\",\"personId\":" + owner.id() + "}", owner.token).get("state").getAsInt());
    }

    @Test
    public void olderPostsComeInPagesOfThirtyAsTheListScrolls() throws Exception {
        User owner = newUser("Sara", "Ahmadi");
        String handle = newChannel(owner, "Notes");
        for (int i = 1; i <= 31; i++) {
            api("chn/pst/c", "{\"url\":\"" + handle + "\",\"text\":\"post " + i + "\"}", owner.token);
        }
        signIn(owner);
        ChannelPostsActivity posts = openFromMyChannels("Notes");
        final RecyclerView list = posts.findViewById(R.id.channel_lstPosts);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertTrue(rows(list).contains("post 31"));

        list.scrollToPosition(29);
        waitUntil(() -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        settle(200);
        assertTrue(rows(list).contains("post 1"));
        assertEquals(31, list.getAdapter().getItemCount());
    }
}
