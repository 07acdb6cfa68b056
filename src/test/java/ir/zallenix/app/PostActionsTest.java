package ir.zallenix.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import io.realm.Realm;
import ir.zallenix.app.adapter.PostsRecycleAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.SearchActivity;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;
import ir.zallenix.app.ui.post.WallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-28, 30-34 and 38: the post menu of the tribune and association feeds, and its rules. */
public class PostActionsTest extends AppTest {

    private static final int MENU = com.orhanobut.dialogplus.R.id.dialogplus_outmost_container;
    private User me, other;

    @Before
    public void twoFriends() throws Exception {
        User[] two = twoFriends(this);
        me = two[0];
        other = two[1];
    }

    /** Sara and her friend Reza, Sara signed in on this device. */
    static User[] twoFriends(AppTest test) throws Exception {
        User me = newUser("Sara", "Ahmadi"), other = newUser("Reza", "Karimi");
        api("friend/a", "{\"id\":" + other.id() + "}", me.token);
        api("friend/a", "{\"id\":" + me.id() + "}", other.token);
        test.signIn(me);
        return new User[]{me, other};
    }

    static int post(User u, String text) throws Exception {
        return api("post/wall/c", "{\"text\":\"" + text + "\"}", u.token).getAsJsonObject("dataJSON").get("id").getAsInt();
    }

    static int post(User u, int association, String text) throws Exception {
        return api("association/post/c", "{\"id\":" + association + ",\"text\":\"" + text + "\"}", u.token)
                .getAsJsonObject("dataJSON").get("id").getAsInt();
    }

    static void ok(JsonObject answer) {
        assertEquals(answer.toString(), 1, answer.get("state").getAsInt());
    }

    /** The posts of a feed as the server gives it to the user: the tribune (0) or an association. */
    static List<JsonObject> feed(User u, int association) throws Exception {
        JsonObject o = association == 0 ? api("post/wall/g", "{\"pageJSON\":{\"count\":50,\"page\":1}}", u.token)
                : api("association/post/all/g", "{\"id\":" + association + ",\"pageJSON\":{\"count\":50,\"page\":1}}", u.token);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("dataJSON")) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean inFeed(User u, int association, String text) throws Exception {
        return feed(u, association).stream().anyMatch(p -> text.equals(p.get("text").getAsString()));
    }

    static boolean stored(int postId) {
        return Realm.getDefaultInstance().where(PostDataJSON.class).equalTo("id", postId).findFirst() != null;
    }

    static List<View> views(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View first(View root, Predicate<View> test) {
        return views(root).stream().filter(test).findFirst().orElse(null);
    }

    /** The row of the post with this text, scrolled into view; null when the feed lacks it. */
    static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.view_association_lstPosts);
        PostsRecycleAdapter adapter = (PostsRecycleAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            if (text.equals(adapter.getItem(i).getText())) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        return null;
    }

    /** The feed the app just started (or the tribune), once it shows the post. */
    private <T extends Activity> T openFeed(Class<T> type, String text) throws Exception {
        final T activity = type == WallActivity.class ? launch(type) : follow();
        waitUntil(() -> row(activity, text) != null);
        return activity;
    }

    /** The list of the menu dialog (DialogPlus adds it to the activity's content). */
    private static ListView menu(Activity activity) {
        return (ListView) first(activity.findViewById(MENU), v -> v instanceof ListView);
    }

    /** Taps the row's menu button and returns the titles the menu offers. */
    private List<String> openMenu(Activity activity, String text) throws Exception {
        String more = activity.getString(R.string.settings);
        first(row(activity, text), v -> more.equals(v.getContentDescription())).performClick();
        settle(30);
        return titles(activity);
    }

    /** Closes the menu as the user does, with a touch outside it. */
    private void dismissMenu(Activity activity) throws Exception {
        activity.findViewById(MENU).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitUntil(() -> activity.findViewById(MENU) == null);
    }

    private void choose(Activity activity, int title) throws Exception {
        ListView list = menu(activity);
        int i = titles(activity).indexOf(activity.getString(title));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle(30);
    }

    private static List<String> titles(Activity activity) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu(activity).getCount(); i++) out.add(((MenuModel) menu(activity).getItemAtPosition(i)).getText());
        return out;
    }

    /** Opens the feed (the tribune unless the app just started another), then the post's menu, and picks the action. */
    private <T extends Activity> T act(Class<T> feed, String text, int action) throws Exception {
        T activity = openFeed(feed, text);
        openMenu(activity, text);
        choose(activity, action);
        return activity;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job24_copyTextPutsThePostOnTheClipboard() throws Exception {
        post(other, "copy me please");
        act(WallActivity.class, "copy me please", R.string.copy_content);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me please", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job25_shareAPostOffersItsTextAndPermalink() throws Exception {
        int id = post(other, "worth sharing");
        act(WallActivity.class, "worth sharing", R.string.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("worth sharing\n\n" + server.baseUrl() + "post/wall/" + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private int followed(int postId) throws Exception {
        return api("association/post/one/g", "{\"postId\":" + postId + ",\"id\":\"wall\"}", me.token)
                .getAsJsonObject("dataJSON").get("fallowed").getAsInt();
    }

    @Test
    public void job26_followThenUnfollowAPost() throws Exception {
        int id = post(other, "follow this");
        WallActivity wall = act(WallActivity.class, "follow this", R.string.follow_post);
        waitForToast("این پست را دنبال می‌کنید");
        assertEquals(1, followed(id));

        assertTrue(openMenu(wall, "follow this").contains(wall.getString(R.string.unfollow_post)));
        choose(wall, R.string.unfollow_post);
        waitForToast("دنبال کردن این پست لغو شد");
        assertEquals(0, followed(id));
    }

    @Test
    public void job27_hideAPostTakesItOutOfTheStoredFeedAtOnce() throws Exception {
        int id = post(other, "rather not see");
        WallActivity wall = act(WallActivity.class, "rather not see", R.string.hide_post);
        confirm();
        assertFalse(stored(id));
        waitForToast("پست پنهان شد");
        assertNull(row(wall, "rather not see"));
        assertFalse(inFeed(me, 0, "rather not see"));
        assertTrue(inFeed(other, 0, "rather not see"));
    }

    @Test
    public void job28_reportAPostWithAReasonTakesItOutOfTheStoredFeedAtOnce() throws Exception {
        int id = post(other, "something rude");
        act(WallActivity.class, "something rude", R.string.report);
        Spinner reasons = (Spinner) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof Spinner);
        assertEquals(context.getResources().getStringArray(R.array.report_post).length, reasons.getCount());
        reasons.setSelection(1);
        confirm();
        assertFalse(stored(id));
        waitForToast("گزارش شما ثبت شد");
        assertFalse(inFeed(me, 0, "something rude"));
        assertTrue(inFeed(other, 0, "something rude"));
    }

    @Test
    public void job30_editMyPost() throws Exception {
        int id = post(me, "first draft");
        WallActivity wall = act(WallActivity.class, "first draft", R.string.edit_post);
        NewPostActivity editor = follow();
        EditText text = editor.findViewById(R.id.send_post_txtContent);
        assertEquals("first draft", text.getText().toString());
        text.setText("second draft");
        editor.findViewById(R.id.send_post_btnSend).performClick();
        waitForToast("پست ویرایش شد");
        assertTrue(inFeed(other, 0, "second draft"));
        waitUntil(() -> row(wall, "second draft") != null);
        assertTrue(texts(row(wall, "second draft")).toString().contains("✏️"));
        assertEquals(1, Realm.getDefaultInstance().where(PostDataJSON.class).equalTo("id", id).findAll().size());
    }

    @Test
    public void job31_deleteMyTribunePost() throws Exception {
        int id = post(me, "never mind");
        act(WallActivity.class, "never mind", R.string.remove_post);
        confirm();
        assertFalse(stored(id));
        waitForToast("پست حذف شد");
        assertFalse(inFeed(other, 0, "never mind"));
    }

    @Test
    public void job32_forwardAFriendsPostToMyTribune() throws Exception {
        post(other, "pass it on");
        act(WallActivity.class, "pass it on", R.string.forward_to_tribune);
        confirm();
        waitForToast("پست در تریبون شما بازارسال شد");
        JsonObject mine = api("post/wall/g", "{\"id\":" + me.id() + ",\"pageJSON\":{\"count\":10,\"page\":1}}", me.token)
                .getAsJsonArray("dataJSON").get(0).getAsJsonObject();
        assertEquals("pass it on", mine.get("text").getAsString());
        assertEquals(me.id(), mine.getAsJsonObject("forwarder").get("id").getAsInt());
        assertEquals(other.id(), mine.getAsJsonObject("person").get("id").getAsInt());
    }

    @Test
    public void job38_openThePostAuthorsProfileAndTheAssociationItCameFrom() throws Exception {
        int club = association(other, "Chess club");
        int id = post(other, club, "opening theory");
        ok(api("association/post/for/c", "{\"postId\":" + id + ",\"forwardTo\":0,\"id\":" + club + "}", other.token));
        WallActivity wall = openFeed(WallActivity.class, "opening theory");
        first(row(wall, "opening theory"), v -> v instanceof RoundedImageView).performClick();
        Intent profile = nextStarted();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id(), profile.getIntExtra(AppContext.Extra_Person_Id, 0));

        String from = wall.getString(R.string.forward_from) + " Chess club";
        first(row(wall, "opening theory"), v -> v instanceof TextView && from.equals(((TextView) v).getText().toString())).performClick();
        Intent association = nextStarted();
        assertEquals(AssociationPostActivity.class.getName(), association.getComponent().getClassName());
        assertEquals(String.valueOf(club), association.getStringExtra(AppContext.AssociationUrl));
    }

    // ------------------------------------------------------------------ associations

    /** A public association the user creates; its id. */
    static int association(User u, String title) throws Exception {
        return api("association/c", "{\"title\":\"" + title + "\",\"type\":1}", u.token).getAsJsonObject("dataJSON").get("id").getAsInt();
    }

    /** Starts the association's feed as the app does (AppContext.showAssociation). */
    private void showAssociation(int id) throws Exception {
        AppContext.showAssociation(new Gson().fromJson(api("association/one/g", "{\"id\":" + id + "}", me.token)
                .get("dataJSON"), AssociationDataJSON.class));
    }

    /** Picks the association in the search screen that the menu opened, as the user finds it, and confirms. */
    private void pickAssociation(String title) throws Exception {
        final SearchActivity search = follow();
        waitUntil(() -> search.searchView != null);
        search.searchView.setQuery(title, true);
        final RecyclerView list = search.findViewById(R.id.search_list_items);
        waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains(title));
        list.getChildAt(0).findViewById(R.id.recent_container).performClick();
        settle(30);
        confirm();
    }

    @Test
    public void job33_forwardAPostFromOneAssociationToAnother() throws Exception {
        int from = association(me, "Painters"), to = association(me, "Sculptors");
        post(me, from, "a fresh fresco");
        showAssociation(from);
        act(AssociationPostActivity.class, "a fresh fresco", R.string.forward_post);
        pickAssociation("Sculptors");
        waitForToast("پست به انجمن Sculptors بازارسال شد");
        JsonObject there = feed(me, to).get(0);
        assertEquals("a fresh fresco", there.get("text").getAsString());
        assertEquals("Painters", there.getAsJsonObject("parentAssociation").get("title").getAsString());
        assertTrue(inFeed(me, from, "a fresh fresco"));
    }

    @Test
    public void job34_moveMyPostToAnotherAssociation() throws Exception {
        int from = association(me, "Runners"), to = association(me, "Cyclists");
        int id = post(me, from, "wrong club");
        showAssociation(from);
        act(AssociationPostActivity.class, "wrong club", R.string.move_post);
        pickAssociation("Cyclists");
        waitForToast("پست به انجمن Cyclists منتقل شد");
        assertFalse(stored(id));
        assertFalse(inFeed(me, from, "wrong club"));
        assertTrue(inFeed(me, to, "wrong club"));
    }

    @Test
    public void job31_anAssociationMemberWithTheDeleteRightDeletesAnothersPost() throws Exception {
        int club = association(other, "Gardeners");
        ok(api("association/mem/a", "{\"id\":" + club + "}", me.token));
        ok(api("association/mem/ac/e", "{\"id\":" + club + ",\"personId\":" + me.id() + ",\"accessId\":12,\"state\":1}", other.token));
        int id = post(other, club, "weeds everywhere");
        showAssociation(club);
        act(AssociationPostActivity.class, "weeds everywhere", R.string.remove_post);
        confirm();
        assertFalse(stored(id));
        waitForToast("پست حذف شد");
        assertFalse(inFeed(other, club, "weeds everywhere"));
    }

    // ------------------------------------------------------------------ rules

    /** Titles of the menus of two posts, the first post's menu closed before the second opens. */
    private List<List<String>> menus(Activity feed, String first, String second) throws Exception {
        List<List<String>> out = new ArrayList<>();
        out.add(openMenu(feed, first));
        dismissMenu(feed);
        out.add(openMenu(feed, second));
        return out;
    }

    @Test
    public void onTheTribuneEditAndDeleteAreOfferedOnlyOnMyPostsFollowReportAndForwardOnlyOnOthers() throws Exception {
        post(other, "his words");
        post(me, "my words");
        List<List<String>> menus = menus(openFeed(WallActivity.class, "his words"), "my words", "his words");
        for (int only : new int[]{R.string.edit_post, R.string.remove_post}) {
            assertTrue(menus.get(0).contains(context.getString(only)));
            assertFalse(menus.get(1).contains(context.getString(only)));
        }
        for (int only : new int[]{R.string.follow_post, R.string.report, R.string.forward_to_tribune}) {
            assertFalse(menus.get(0).contains(context.getString(only)));
            assertTrue(menus.get(1).contains(context.getString(only)));
        }
    }

    @Test
    public void inAnAssociationAMemberWithoutTheDeleteRightMayDeleteAndMoveOnlyOwnPosts() throws Exception {
        int club = association(other, "Bakers");
        ok(api("association/mem/a", "{\"id\":" + club + "}", me.token));
        post(other, club, "sourdough");
        post(me, club, "rye");
        showAssociation(club);
        List<List<String>> menus = menus(openFeed(AssociationPostActivity.class, "sourdough"), "rye", "sourdough");
        for (int only : new int[]{R.string.remove_post, R.string.move_post}) {
            assertTrue(menus.get(0).contains(context.getString(only)));
            assertFalse(menus.get(1).contains(context.getString(only)));
        }
    }

    @Test
    public void hidingAPostDeletedWhileTheDialogWasOpenStillAsksTheServer() throws Exception {
        int id = post(other, "soon gone");
        act(WallActivity.class, "soon gone", R.string.hide_post);
        // Its author deletes it; the tribune's poll takes it out of the stored feed.
        ok(api("post/r", "{\"id\":\"" + id + "\"}", other.token));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !stored(id);
        });
        confirm();
        waitForToast("پست یافت نشد");
    }
}
