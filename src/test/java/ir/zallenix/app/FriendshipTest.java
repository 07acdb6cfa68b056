package ir.zallenix.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import ir.zallenix.app.common.DraggableGridViewPager;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.ShowUserFriendsActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.friendship.FriendsFragment;
import ir.zallenix.app.ui.components.friendship.FriendshipActivity;
import ir.zallenix.app.ui.components.friendship.RecommendFragment;
import ir.zallenix.app.ui.components.friendship.RequestFragment;
import ir.zallenix.app.ui.post.UserPostsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 39–44: user profiles and friendship, with two or more users. */
public class FriendshipTest extends AppTest {

    // ---------------------------------------------------------------- helpers of the people area

    /** Opens the dashboard item that shows the label, as the user taps it. */
    static <T extends Activity> T openFromDashboard(AppTest test, int label) throws Exception {
        return open(test, test.launch(DashboardActivity.class), label);
    }

    static <T extends Activity> T open(AppTest test, DashboardActivity dashboard, int label) throws Exception {
        find(dashboard.findViewById(R.id.dashboardMenuPage), v -> v.getParent() instanceof DraggableGridViewPager
                && texts(v).contains(dashboard.getString(label))).performClick();
        return test.follow();
    }

    /** The first visible view under root (root too) that passes the test, or null. */
    static View find(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (test.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of a list (ListView or RecyclerView) that shows the text, or null. */
    static View rowWith(View root, String text) {
        return find(root, v -> (v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)
                && find(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText())) != null);
    }

    /** Waits until the view shows a row with the text, and returns it. */
    static View waitForRow(AppTest test, View root, String text) throws Exception {
        test.waitUntil(() -> rowWith(root, text) != null);
        return rowWith(root, text);
    }

    static void waitForNoRow(AppTest test, View root, String text) throws Exception {
        test.waitUntil(() -> rowWith(root, text) == null);
    }

    /** The view of the tab fragment of that class. */
    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The search box of the screen's menu, once the menu is made. */
    static SearchView searchBox(AppTest test, Activity activity) throws Exception {
        Predicate<View> box = v -> v instanceof SearchView;
        test.waitUntil(() -> find(activity.getWindow().getDecorView(), box) != null);
        return (SearchView) find(activity.getWindow().getDecorView(), box);
    }

    /** Presses a button of the dialog the app shows last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Ids of a list of persons the server answered. */
    static List<Integer> ids(JsonElement persons) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement p : (JsonArray) persons) out.add(p.getAsJsonObject().get("id").getAsInt());
        return out;
    }

    static List<Integer> friendsOf(User user) throws Exception {
        return ids(api("friend/per/g", "{\"id\":" + user.id() + "}", user.token).get("dataJSON"));
    }

    static JsonObject dashboardOf(User user) throws Exception {
        return api("user/das/g", null, user.token).getAsJsonObject("dataJSON");
    }

    private static int people = 0;

    /** A new user whose name no other test uses, since every test shares the server. */
    static User person(String firstName) throws Exception {
        return newUser(firstName, "Test" + (++people));
    }

    static String name(User user) {
        return user.profile.getFullName();
    }

    static void befriend(User a, User b) throws Exception {
        api("friend/a", "{\"id\":" + b.id() + "}", a.token);
        api("friend/a", "{\"id\":" + a.id() + "}", b.token);
    }

    // ---------------------------------------------------------------- the profile's menu

    private static Menu menu(UserProfileActivity profile) {
        return ((Toolbar) profile.findViewById(R.id.profile_lstMenus)).getMenu();
    }

    private static List<String> menuOf(UserProfileActivity profile) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu(profile).size(); i++) titles.add(menu(profile).getItem(i).getTitle().toString());
        return titles;
    }

    private static void chooseFromMenu(UserProfileActivity profile, int title) {
        int i = menuOf(profile).indexOf(profile.getString(title));
        menu(profile).performIdentifierAction(menu(profile).getItem(i).getItemId(), 0);
    }

    /** Opens a profile as AppContext.showProfile does, once the server has answered. */
    private UserProfileActivity profileOf(User user) throws Exception {
        AppContext.showProfile(user.id());
        return loaded(follow());
    }

    private UserProfileActivity loaded(UserProfileActivity profile) throws Exception {
        waitUntil(() -> menu(profile).size() > 0);
        return profile;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job39_viewAUsersProfileFromMyFriendsAndSendAFriendRequestFromAnother() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        befriend(me, ali);
        signIn(me);
        FriendshipActivity friendship = openFromDashboard(this, R.string.friendship);

        waitForRow(this, tab(friendship, FriendsFragment.class), name(ali)).findViewById(R.id.already_friend_img).performClick();
        UserProfileActivity profile = loaded(follow());
        assertTrue(texts(profile.getWindow().getDecorView()).contains(name(ali)));
        assertTrue(menuOf(profile).contains(profile.getString(R.string.remove_user)));

        waitForRow(this, tab(friendship, RecommendFragment.class), name(reza)).findViewById(R.id.no_relation_friend_img).performClick();
        profile = loaded(follow());
        chooseFromMenu(profile, R.string.friend_request);
        waitUntil(() -> ids(dashboardOf(reza).get("addFriendRequestJSON")).contains(me.id()));
    }

    @Test
    public void job40_viewAUsersPostsFromTheProfile() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        befriend(me, ali);
        api("post/wall/c", "{\"text\":\"Hello from Ali\"}", ali.token);
        signIn(me);
        UserProfileActivity profile = profileOf(ali);

        chooseFromMenu(profile, R.string.profile_menu_posts);
        UserPostsActivity posts = follow();
        waitUntil(() -> texts(posts.getWindow().getDecorView()).contains("Hello from Ali"));
        assertEquals(name(ali), posts.getIntent().getStringExtra("Extra_Person_Name"));
    }

    @Test
    public void job41_viewAUsersFriendsFromTheProfile() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        befriend(me, ali);
        befriend(ali, reza);
        signIn(me);
        UserProfileActivity profile = profileOf(ali);

        chooseFromMenu(profile, R.string.profile_menu_friends);
        ShowUserFriendsActivity friends = follow();
        View list = friends.findViewById(R.id.userFriends);
        waitForRow(this, list, name(reza));
        waitForRow(this, list, name(me)).findViewById(R.id.no_relation_friend_img).performClick();
        assertEquals(me.id(), nextStarted().getIntExtra(AppContext.Extra_Person_Id, 0));
    }

    @Test
    public void job42_myFriendsAreSearchedAndRemoved() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        befriend(me, ali);
        befriend(me, reza);
        signIn(me);
        FriendshipActivity friendship = openFromDashboard(this, R.string.friendship);
        View friends = tab(friendship, FriendsFragment.class);
        waitForRow(this, friends, name(ali));
        waitForRow(this, friends, name(reza));

        // The search filters the list shown.
        searchBox(this, friendship).setQuery("rez", false);
        waitForNoRow(this, friends, name(ali));
        assertTrue(rowWith(friends, name(reza)) != null);
        searchBox(this, friendship).setQuery("", false);
        waitForRow(this, friends, name(ali)).findViewById(R.id.btnRejectRequest).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        waitForNoRow(this, friends, name(ali));
        waitUntil(() -> !friendsOf(me).contains(ali.id()));
        assertFalse(friendsOf(ali).contains(me.id()));
        assertTrue(friendsOf(me).contains(reza.id()));
    }

    @Test
    public void job43_acceptOneFriendRequestAndRejectAnother() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        api("friend/a", "{\"id\":" + me.id() + "}", reza.token);
        signIn(me);
        FriendshipActivity friendship = openFromDashboard(this, R.string.friendship);
        View requests = tab(friendship, RequestFragment.class);
        waitForRow(this, requests, name(reza));

        // Ali, found with the search and accepted, stays gone once the search is cleared.
        searchBox(this, friendship).setQuery(name(ali), false);
        waitForNoRow(this, requests, name(reza));
        waitForRow(this, requests, name(ali)).findViewById(R.id.btnAccpetRequest).performClick();
        waitForNoRow(this, requests, name(ali));
        assertEquals(List.of(ali.id()), friendsOf(me));
        assertEquals(List.of(me.id()), friendsOf(ali));
        searchBox(this, friendship).setQuery("", false);

        waitForRow(this, requests, name(reza)).findViewById(R.id.btnRejectRequest).performClick();
        assertNull(rowWith(requests, name(ali)));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForNoRow(this, requests, name(reza));
        assertEquals(0, dashboardOf(me).getAsJsonArray("addFriendRequestJSON").size());
        assertFalse(friendsOf(reza).contains(me.id()));
    }

    @Test
    public void job44_sendAFriendRequestToASuggestionAndDismissAnother() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        signIn(me);
        FriendshipActivity friendship = openFromDashboard(this, R.string.friendship);
        View suggestions = tab(friendship, RecommendFragment.class);

        waitForRow(this, suggestions, name(ali)).findViewById(R.id.no_relation_friend_send_request).performClick();
        waitForNoRow(this, suggestions, name(ali));
        assertEquals(List.of(me.id()), ids(dashboardOf(ali).get("addFriendRequestJSON")));

        waitForRow(this, suggestions, name(reza)).findViewById(R.id.btnRejectRequest).performClick();
        waitForNoRow(this, suggestions, name(reza));
        List<Integer> suggested = ids(dashboardOf(me).get("noRelationUsersJSON"));
        assertFalse(suggested.contains(reza.id()));
        assertFalse(suggested.contains(ali.id()));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theProfileMenuFollowsTheRelation() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User hidden = person("Nima");
        befriend(me, ali);
        api("user/set/e", "{\"profileType\":1,\"privacy\":[]}", hidden.token);
        signIn(me);

        UserProfileActivity own = profileOf(me);
        assertEquals(List.of(own.getString(R.string.profile_menu_posts), own.getString(R.string.profile_menu_friends)), menuOf(own));

        UserProfileActivity stranger = profileOf(hidden);
        assertEquals(List.of(stranger.getString(R.string.profile_menu_send_message), stranger.getString(R.string.friend_request)),
                menuOf(stranger));

        UserProfileActivity friend = profileOf(ali);
        chooseFromMenu(friend, R.string.remove_user);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> menuOf(friend).contains(friend.getString(R.string.friend_request)));
        assertFalse(menuOf(friend).contains(friend.getString(R.string.remove_user)));
        assertFalse(friendsOf(ali).contains(me.id()));
    }

    @Test
    public void aRequestCannotBeAcceptedTwice() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        signIn(me);
        FriendshipActivity friendship = openFromDashboard(this, R.string.friendship);
        View requests = tab(friendship, RequestFragment.class);
        View row = waitForRow(this, requests, name(ali));
        View accept = row.findViewById(R.id.btnAccpetRequest);
        accept.performClick();
        waitForNoRow(this, requests, name(ali));

        // The same request answered again (a second tap before the list follows) is refused.
        accept.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("دوست هستید"));
        assertEquals(List.of(ali.id()), friendsOf(me));
        assertEquals(List.of(me.id()), friendsOf(ali));
        assertEquals(0, api("friend/a", "{\"id\":" + ali.id() + "}", me.token).get("state").getAsInt());
    }
}
