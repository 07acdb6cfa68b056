package ir.zallenix.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.zallenix.app.adapter.AssociationRealmAdapter;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.DraggableGridViewPager;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.components.associations.AssociationInfoActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;
import ir.zallenix.app.ui.components.associations.AssociationsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 58–69 (associations) and the rules they rest on, with two users. */
public class AssociationTest extends AppTest {

    // ---------------------------------------------------------------- helpers

    /** Creates an association on the server as the user; type 1 public, 0 closed. */
    private static JsonObject create(User user, String title, int type, Integer parentId) throws Exception {
        JsonObject js = new JsonObject();
        js.addProperty("title", title);
        js.addProperty("text", "درباره " + title);
        js.addProperty("type", type);
        if (parentId != null) js.addProperty("parentId", String.valueOf(parentId));
        return api("association/c", js.toString(), user.token).getAsJsonObject("dataJSON");
    }

    private static JsonObject one(User user, int id) throws Exception {
        return api("association/one/g", "{\"id\":" + id + "}", user.token);
    }

    private static List<Integer> ids(JsonElement list) {
        List<Integer> out = new ArrayList<>();
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsJsonObject().get("id").getAsInt());
        return out;
    }

    private static List<Integer> list(User user, int type) throws Exception {
        return ids(api("association/all/g", "{\"type\":" + type + "}", user.token).get("dataJSON"));
    }

    /**
     * Opens an association the way lists, search and notifications do (AppContext.showAssociation),
     * with the association as the member sees it, and waits for it to show.
     */
    private AssociationPostActivity open(User member, JsonObject association) throws Exception {
        JsonObject mine = one(member, association.get("id").getAsInt()).getAsJsonObject("dataJSON");
        AppContext.showAssociation(new Gson().fromJson(mine, AssociationDataJSON.class));
        AssociationPostActivity posts = follow();
        loaded(posts, mine.get("title").getAsString());
        return posts;
    }

    /** Opens an association from its link, as a shared link or the browser does. */
    private AssociationPostActivity openLink(int id) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/association/" + id)).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, found.size());
        return launch(view.setClassName(context, found.get(0).activityInfo.name));
    }

    /** Waits for the association screen to show the association. */
    private void loaded(final AssociationPostActivity posts, final String title) throws Exception {
        waitUntil(() -> title.equals(String.valueOf(posts.getSupportActionBar().getTitle())));
    }

    /** Waits for the question the association screen asks a non-member. */
    private AlertDialog asked() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The titles of the rows the list of associations holds (the user scrolls through them). */
    private static List<String> rows(AssociationsActivity associations) {
        RecyclerView list = associations.findViewById(R.id.lstAssociations);
        List<String> out = new ArrayList<>();
        AssociationRealmAdapter adapter = (AssociationRealmAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) out.add(adapter.getItemAtPosition(i).getTitle());
        return out;
    }

    private static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The pop-up menu of the association screen (its action bar button), shown. */
    private ListView openMenu(AssociationPostActivity posts) throws Exception {
        shadowOf(posts).clickMenuItem(R.id.action_settings);
        return shownMenu(posts);
    }

    private ListView shownMenu(Activity activity) throws Exception {
        settle(50);
        for (View v : views(activity.getWindow().getDecorView(), ListView.class))
            if (((ListView) v).getAdapter() instanceof DrawerAdapter && v.isShown()) return (ListView) v;
        throw new AssertionError("no menu");
    }

    private List<String> menuTexts(AssociationPostActivity posts) throws Exception {
        ListView menu = openMenu(posts);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) out.add(((MenuModel) menu.getAdapter().getItem(i)).getText());
        shadowOf(posts).clickMenuItem(R.id.action_settings);
        closed();
        return out;
    }

    /** Lets the menu's closing animation end, so that the next tap on the button opens it again. */
    private static void closed() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clicks the menu entry with that text. */
    private void choose(AssociationPostActivity posts, int text) throws Exception {
        shadowOf(posts).clickMenuItem(R.id.action_settings);
        pick(posts, text);
    }

    /** Clicks the entry with that text in the pop-up menu the activity shows. */
    private void pick(Activity posts, int text) throws Exception {
        ListView menu = shownMenu(posts);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (posts.getString(text).equals(((MenuModel) menu.getAdapter().getItem(i)).getText())) {
                menu.performItemClick(menu.getChildCount() > i ? menu.getChildAt(i) : null, i, i);
                closed();
                return;
            }
        throw new AssertionError("no menu entry " + posts.getString(text));
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job58_browsePublicMyAndFavouriteAssociationsFromTheDashboard() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        create(sara, "شاعران", 1, null);
        int painters = create(reza, "نقاشان", 1, null).get("id").getAsInt();
        create(reza, "مجسمه‌سازان", 1, null);
        create(reza, "محفل خصوصی", 0, null);
        api("association/mem/a", "{\"id\":" + painters + "}", sara.token);
        api("association/fav/e", "{\"id\":" + painters + "}", sara.token);
        signIn(sara);

        DashboardActivity dashboard = launch(DashboardActivity.class);
        DraggableGridViewPager grid = dashboard.findViewById(R.id.dashboardMenuPage);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).contains(dashboard.getString(R.string.associations))) grid.getChildAt(i).performClick();
        final AssociationsActivity associations = follow();

        waitUntil(() -> rows(associations).containsAll(Arrays.asList("شاعران", "نقاشان", "مجسمه‌سازان")));
        assertFalse(rows(associations).contains("محفل خصوصی"));

        TabLayout tabs = associations.findViewById(R.id.associations_tabs);
        tabs.getTabAt(1).select();
        waitUntil(() -> rows(associations).equals(Arrays.asList("شاعران", "نقاشان")));

        tabs.getTabAt(2).select();
        waitUntil(() -> rows(associations).equals(Arrays.asList("نقاشان")));
    }

    @Test
    public void job59_createAnAssociationAndThenASubAssociation() throws Exception {
        User sara = newUser("سارا", "احمدی");
        signIn(sara);
        AssociationsActivity associations = launch(AssociationsActivity.class);
        associations.findViewById(R.id.fab_add_association).performClick();
        settle(50);
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.association_create_title)).setText("کتاب‌خوانان");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AssociationPostActivity posts = follow();
        loaded(posts, "کتاب‌خوانان");
        List<Integer> mine = list(sara, 1001);
        assertEquals(1, mine.size());
        JsonObject parent = one(sara, mine.get(0)).getAsJsonObject("dataJSON");
        assertEquals(1, parent.get("type").getAsInt());
        assertEquals(sara.id(), parent.getAsJsonObject("person").get("id").getAsInt());

        choose(posts, R.string.add_sub_association);
        settle(50);
        dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.association_create_title)).setText("شعر نو");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AssociationPostActivity sub = follow();
        loaded(sub, "شعر نو");
        JsonObject children = api("association/chi/g", "{\"id\":" + mine.get(0) + "}", sara.token);
        assertEquals(1, children.getAsJsonArray("dataJSON").size());
        assertEquals("شعر نو", children.getAsJsonArray("dataJSON").get(0).getAsJsonObject().get("title").getAsString());
        assertFalse(list(sara, 1000).contains(children.getAsJsonArray("dataJSON").get(0).getAsJsonObject().get("id").getAsInt()));
    }

    @Test
    public void job60_aNonMemberSubscribesAndReadsThePosts() throws Exception {
        User reza = newUser("رضا", "کریمی");
        User sara = newUser("سارا", "احمدی");
        JsonObject painters = create(reza, "نقاشان", 1, null);
        int id = painters.get("id").getAsInt();
        api("association/post/c", "{\"id\":" + id + ",\"text\":\"نخستین نمایشگاه\"}", reza.token);
        signIn(sara);
        final AssociationsActivity associations = launch(AssociationsActivity.class);
        waitUntil(() -> rows(associations).contains("نقاشان"));
        RecyclerView list = associations.findViewById(R.id.lstAssociations);
        int row = rows(associations).indexOf("نقاشان");
        list.scrollToPosition(row);
        settle(50);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        final AssociationPostActivity posts = follow();
        AlertDialog question = asked();
        assertEquals(posts.getString(R.string.subscribe), question.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> one(sara, id).get("state").getAsInt() == 1);
        waitUntil(() -> texts(posts.findViewById(R.id.swipePosts)).contains("نخستین نمایشگاه"));
        assertTrue(list(sara, 1001).contains(id));
    }

    @Test
    public void job61_postInAnAssociationGoesToItsFeedAndNotToTheTribune() throws Exception {
        User sara = newUser("سارا", "احمدی");
        JsonObject club = create(sara, "باشگاه کوه", 1, null);
        signIn(sara);
        final AssociationPostActivity posts = open(sara, club);

        posts.findViewById(R.id.fab_add_new_post).performClick();
        final Activity newPost = follow();
        ((EditText) newPost.findViewById(R.id.send_post_txtContent)).setText("برنامه جمعه دماوند");
        newPost.findViewById(R.id.send_post_btnSend).performClick();
        waitUntil(newPost::isFinishing);

        waitUntil(() -> texts(posts.findViewById(R.id.swipePosts)).contains("برنامه جمعه دماوند"));
        JsonObject feed = api("association/post/all/g", "{\"id\":\"" + club.get("id").getAsInt() + "\"}", sara.token);
        assertEquals("برنامه جمعه دماوند", feed.getAsJsonArray("dataJSON").get(0).getAsJsonObject().get("text").getAsString());
        JsonObject tribune = api("post/wall/g", "{\"pageJSON\":{\"page\":\"1\",\"count\":10}}", sara.token);
        assertEquals(0, tribune.getAsJsonArray("dataJSON").size());
    }

    @Test
    public void job62_addAndRemoveAFavourite() throws Exception {
        User sara = newUser("سارا", "احمدی");
        JsonObject club = create(sara, "باشگاه کوه", 1, null);
        int id = club.get("id").getAsInt();
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);

        choose(posts, R.string.add_favorite);
        waitUntil(() -> list(sara, 1002).contains(id));
        assertTrue(menuTexts(posts).contains(posts.getString(R.string.remove_favorite)));

        choose(posts, R.string.remove_favorite);
        waitUntil(() -> list(sara, 1002).isEmpty());
    }

    @Test
    public void job63_addAFriendFromTheListAndAnotherUserByPhone() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        User negar = newUser("نگار", "رحیمی");
        api("friend/a", "{\"id\":\"" + reza.id() + "\"}", sara.token);
        api("friend/a", "{\"id\":\"" + sara.id() + "\"}", reza.token);
        JsonObject club = create(sara, "محفل خصوصی", 0, null);
        int id = club.get("id").getAsInt();
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);

        choose(posts, R.string.add_user);
        final Activity add = follow();
        final ListView friends = add.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        assertTrue(texts(friends).contains("رضا کریمی"));
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        waitUntil(() -> one(reza, id).get("state").getAsInt() == 1);

        shadowOf(add).clickMenuItem(R.id.action_add_member);
        settle(50);
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.add_new_member_username)).setText(negar.username);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> one(negar, id).get("state").getAsInt() == 1);
    }

    /** sara's public association that reza has joined. */
    private JsonObject joined(User sara, User reza, String title) throws Exception {
        JsonObject club = create(sara, title, 1, null);
        api("association/mem/a", "{\"id\":" + club.get("id").getAsInt() + "}", reza.token);
        return club;
    }

    @Test
    public void job64_viewTheMembersAndRemoveOne() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        JsonObject club = joined(sara, reza, "باشگاه کوه");
        int id = club.get("id").getAsInt();
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);

        choose(posts, R.string.members);
        Activity members = follow();
        final ListView list = members.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list).containsAll(Arrays.asList("سارا احمدی", "رضا کریمی")));
        int row = texts(list.getChildAt(0)).contains("رضا کریمی") ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, api("association/mem/all/g", "{\"id\":" + id + "}", sara.token).getAsJsonArray("dataJSON").size());
        assertFalse(list(reza, 1001).contains(id));
    }

    private static View withText(View root, String text) {
        for (View v : views(root, TextView.class))
            if (text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("nothing shows " + text);
    }

    @Test
    public void job65_setTheAccessRightsOfAMemberAndTheDefaults() throws Exception {
        User sara = newUser("سارا", "احمدی");
        final User reza = newUser("رضا", "کریمی");
        JsonObject club = joined(sara, reza, "باشگاه کوه");
        final int id = club.get("id").getAsInt();
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);
        choose(posts, R.string.settings);
        Activity settings = follow();

        settings.findViewById(R.id.association_setting_members_access).performClick();
        Activity members = follow();
        final ListView list = members.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> list.getChildCount() == 2);
        int row = texts(list.getChildAt(0)).contains("رضا کریمی") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Activity access = follow();
        final ListView rights = access.findViewById(R.id.association_access_list);
        waitUntil(() -> rights.getChildCount() > 3);
        SwitchCompat newPost = (SwitchCompat) withText(rights, "ارسال پست");
        assertTrue(newPost.isChecked());
        newPost.performClick();
        waitUntil(() -> (one(reza, id).getAsJsonObject("dataJSON").get("AC").getAsInt() & 4) == 0);
        assertEquals(0, api("association/post/c", "{\"id\":" + id + ",\"text\":\"سلام\"}", reza.token).get("state").getAsInt());

        settings.findViewById(R.id.association_setting_default_access).performClick();
        Activity defaults = follow();
        assertEquals(defaults.getString(R.string.default_access), ((AppCompatActivity) defaults).getSupportActionBar().getTitle().toString());
        final ListView defaultRights = defaults.findViewById(R.id.association_access_list);
        waitUntil(() -> defaultRights.getChildCount() > 3);
        SwitchCompat newPoll = (SwitchCompat) withText(defaultRights, "ایجاد نظرسنجی");
        newPoll.performClick();
        waitUntil(() -> api("association/mem/ac/g", "{\"id\":\"" + id + "\",\"personId\":\"default\"}", sara.token)
                .getAsJsonArray("dataJSON").get(3).getAsJsonObject().get("access").getAsInt() == 0);
    }

    @Test
    public void job66_theActivityLogListsWhoDidWhat() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        JsonObject club = joined(sara, reza, "باشگاه کوه");
        api("association/post/c", "{\"id\":" + club.get("id").getAsInt() + ",\"text\":\"برنامه جمعه\"}", reza.token);
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);

        choose(posts, R.string.show_logs);
        Activity logs = follow();
        final ListView list = logs.findViewById(R.id.lstAssociationSetting);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("رضا کریمی", "ارسال پست"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("رضا کریمی", "عضویت در انجمن"), texts(list.getChildAt(1)).subList(0, 2));
        assertEquals(Arrays.asList("سارا احمدی", "ایجاد انجمن"), texts(list.getChildAt(2)).subList(0, 2));
    }

    @Test
    public void job67_detailsSubAssociationsLinkAndLeaving() throws Exception {
        User sara = newUser("سارا", "احمدی");
        final User reza = newUser("رضا", "کریمی");
        JsonObject club = joined(sara, reza, "باشگاه کوه");
        final int id = club.get("id").getAsInt();
        int sub = create(sara, "گروه صخره", 1, id).get("id").getAsInt();
        signIn(reza);
        AssociationPostActivity posts = open(reza, club);

        choose(posts, R.string.details);
        Intent started = nextStarted();
        final AssociationInfoActivity info = launch(started);
        final ListView subs = info.findViewById(R.id.lstSubAssociation);
        waitUntil(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 1);
        String link = "http://social.example/association/" + id;
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("باشگاه کوه",
                info.getString(R.string.creator) + " سارا احمدی", info.getString(R.string.members_count) + " 2", link, "گروه صخره")));

        withText(info.getWindow().getDecorView(), link).performClick();
        pick(info, R.string.copy_content);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(link));

        subs.performItemClick(subs.getChildAt(0), 0, 0);
        assertEquals(String.valueOf(sub), nextStarted().getStringExtra(AppContext.AssociationUrl));

        info.findViewById(R.id.association_leave).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(0, one(reza, id).get("state").getAsInt());
        shadowOf(posts).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(posts.isFinishing());
    }

    /** Uploads a post with a file to an association, as NewPostActivity does (multipart js + file). */
    private static void postWithFile(User user, int id, String text, String name, String type) throws Exception {
        String boundary = "assoc" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/association/post/c?token=" + user.token).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"js\"\r\n\r\n{\"id\":" + id + ",\"text\":\"" + text + "\"}\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: " + type + "\r\n\r\n"
                + "0123456789\r\n--" + boundary + "--\r\n";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void job68_theGalleryListsImagesAudioVideoAndFiles() throws Exception {
        User sara = newUser("سارا", "احمدی");
        JsonObject club = create(sara, "باشگاه کوه", 1, null);
        postWithFile(sara, club.get("id").getAsInt(), "قله", "qolle.png", "image/png");
        postWithFile(sara, club.get("id").getAsInt(), "برنامه", "barname.pdf", "application/pdf");
        signIn(sara);
        final AssociationPostActivity posts = open(sara, club);
        waitUntil(() -> texts(posts.findViewById(R.id.swipePosts)).contains("قله"));
        choose(posts, R.string.details);
        Activity info = follow();
        withText(info.getWindow().getDecorView(), info.getString(R.string.association_gallery)).performClick();
        final Activity gallery = follow();

        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(Arrays.asList("تصاویر", "صداها", "ویدیوها", "فایل‌ها"), texts(gallery.findViewById(R.id.gallery_tabs)));
        final ListView images = (ListView) views(pager, ListView.class).get(0);
        waitUntil(() -> images.getChildCount() == 1);
        assertEquals("qolle.png", texts(images).get(0));
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent viewer = nextStarted();
        assertTrue(viewer.getStringExtra(AppContext.Extra_Photo_Url).endsWith(".png"));

        ((EditText) gallery.findViewById(R.id.gallery_search)).setText("xyz");
        waitUntil(() -> images.getAdapter().getCount() == 0);
        ((EditText) gallery.findViewById(R.id.gallery_search)).setText("");
        pager.setCurrentItem(3);
        settle(50);
        waitUntil(() -> texts(pager).contains("barname.pdf"));
        for (View files : views(pager, ListView.class))
            if (texts(files).contains("barname.pdf")) assertFalse(texts(files).contains("qolle.png"));
    }

    @Test
    public void job69_editTheSettingsOfAnAssociation() throws Exception {
        User sara = newUser("سارا", "احمدی");
        JsonObject club = create(sara, "باشگاه کوه", 1, null);
        final int id = club.get("id").getAsInt();
        signIn(sara);
        AssociationPostActivity posts = open(sara, club);
        choose(posts, R.string.settings);
        final Activity settings = follow();

        EditText title = settings.findViewById(R.id.association_setting_title);
        assertEquals("باشگاه کوه", title.getText().toString());
        title.setText("باشگاه کوهنوردی");
        ((Spinner) settings.findViewById(R.id.association_setting_type)).setSelection(0);
        ((SwitchCompat) settings.findViewById(R.id.association_setting_status)).setChecked(false);
        settings.findViewById(R.id.association_setting_save).performClick();
        waitUntil(settings::isFinishing);

        JsonObject saved = one(sara, id).getAsJsonObject("dataJSON");
        assertEquals("باشگاه کوهنوردی", saved.get("title").getAsString());
        assertEquals(0, saved.get("type").getAsInt());
        assertEquals(0, saved.get("status").getAsInt());
        assertEquals("باشگاه کوهنوردی", ZallenixApplication.getCurrentAssociation().getTitle());
        assertFalse(list(sara, 1000).contains(id));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void actionsMissingFromAMembersRightsAreNotOffered() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        JsonObject club = joined(sara, reza, "باشگاه کوه");
        int id = club.get("id").getAsInt();
        signIn(reza);
        AssociationPostActivity posts = open(reza, club);
        List<String> menu = menuTexts(posts);
        assertTrue(menu.containsAll(Arrays.asList(posts.getString(R.string.add_user), posts.getString(R.string.members), posts.getString(R.string.show_logs))));
        assertFalse(menu.contains(posts.getString(R.string.settings)));
        assertFalse(menu.contains(posts.getString(R.string.add_sub_association)));
        assertEquals(View.VISIBLE, posts.findViewById(R.id.fab_add_new_post).getVisibility());
        assertEquals(0, api("association/e", "{\"id\":" + id + ",\"title\":\"x\"}", reza.token).get("state").getAsInt());
        assertEquals(0, api("association/c", "{\"title\":\"x\",\"type\":1,\"parentId\":\"" + id + "\"}", reza.token).get("state").getAsInt());

        api("association/mem/ac/e", "{\"id\":" + id + ",\"accessId\":2,\"state\":0,\"personId\":\"" + reza.id() + "\"}", sara.token);
        api("association/mem/ac/e", "{\"id\":" + id + ",\"accessId\":13,\"state\":1,\"personId\":\"" + reza.id() + "\"}", sara.token);
        final AssociationPostActivity again = open(reza, club);
        waitUntil(() -> again.findViewById(R.id.fab_add_new_post).getVisibility() == View.GONE);
        assertTrue(menuTexts(again).contains(posts.getString(R.string.add_sub_association)));
        assertEquals(0, api("association/post/c", "{\"id\":" + id + ",\"text\":\"سلام\"}", reza.token).get("state").getAsInt());
    }

    @Test
    public void aNonMemberIsAskedToSubscribeAndAClosedAssociationRefusesThem() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        JsonObject closed = create(sara, "محفل خصوصی", 0, null);
        signIn(reza);
        final AssociationPostActivity posts = openLink(closed.get("id").getAsInt());
        AlertDialog question = asked();
        assertEquals(0, api("association/fav/e", "{\"id\":" + closed.get("id").getAsInt() + "}", reza.token).get("state").getAsInt());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(posts::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("خصوصی"));
        assertEquals(0, one(reza, closed.get("id").getAsInt()).get("state").getAsInt());
    }

    @Test
    public void removingAMemberEndsTheirAccess() throws Exception {
        User sara = newUser("سارا", "احمدی");
        User reza = newUser("رضا", "کریمی");
        JsonObject closed = create(sara, "محفل خصوصی", 0, null);
        int id = closed.get("id").getAsInt();
        api("association/mem/a", "{\"id\":\"" + id + "\",\"personId\":" + reza.id() + "}", sara.token);
        assertEquals(1, one(reza, id).get("state").getAsInt());
        assertEquals(1, api("association/post/c", "{\"id\":" + id + ",\"text\":\"سلام\"}", reza.token).get("state").getAsInt());

        api("association/mem/r", "{\"id\":\"" + id + "\",\"personId\":" + reza.id() + "}", sara.token);
        assertEquals(0, api("association/post/all/g", "{\"id\":\"" + id + "\"}", reza.token).get("state").getAsInt());
        assertEquals(0, api("association/post/c", "{\"id\":" + id + ",\"text\":\"سلام\"}", reza.token).get("state").getAsInt());
        assertEquals(0, api("association/mem/all/g", "{\"id\":" + id + "}", reza.token).get("state").getAsInt());
        assertFalse(list(reza, 1001).contains(id));
        signIn(reza);
        AssociationPostActivity posts = openLink(id);
        assertEquals(posts.getString(R.string.subscribe), asked().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
