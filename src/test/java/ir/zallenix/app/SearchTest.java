package ir.zallenix.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ContactsService;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;
import ir.zallenix.app.ui.components.contacts.ContactsActivity;
import ir.zallenix.app.ui.components.contacts.ContactsFragment;
import ir.zallenix.app.ui.components.contacts.ContactsMemberFragment;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;
import ir.zallenix.app.ui.components.topUsers.MyRateFragment;
import ir.zallenix.app.ui.components.topUsers.TopCoinFragment;
import ir.zallenix.app.ui.components.topUsers.TopUsersActivity;

import static ir.zallenix.app.FriendshipTest.name;
import static ir.zallenix.app.FriendshipTest.open;
import static ir.zallenix.app.FriendshipTest.openFromDashboard;
import static ir.zallenix.app.FriendshipTest.person;
import static ir.zallenix.app.FriendshipTest.rowWith;
import static ir.zallenix.app.FriendshipTest.searchBox;
import static ir.zallenix.app.FriendshipTest.tab;
import static ir.zallenix.app.FriendshipTest.waitForNoRow;
import static ir.zallenix.app.FriendshipTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 45–47: search with recent items, phone contacts who use the app, top users and my rank. */
public class SearchTest extends AppTest {

    private static int words = 0;

    /** A word no other test's names hold (no word is a part of another). */
    private static String word() {
        return "Alvand" + (++words) + "x";
    }

    /** Searches from the dashboard's search box, as the user types and taps the button. */
    private AdvanceSearchActivity searchFromDashboard(String text) throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ((EditText) dashboard.findViewById(R.id.dashboard_edtSearch)).setText(text);
        dashboard.findViewById(R.id.btnSearch).performClick();
        return follow();
    }

    /** Whether the screen has shown its please-wait dialog, which a search sent shows. */
    private static boolean waited(Activity screen) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && owner != screen) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog instanceof android.app.ProgressDialog && owner == screen) return true;
        }
        return false;
    }

    private static long recents() {
        return Realm.getDefaultInstance().where(Recents.class).findAll().size();
    }

    @Test
    public void job45_searchPeopleAndAssociationsThenOpenThem() throws Exception {
        String word = word();
        User me = person("Sara");
        User kian = newUser("Kian", word);
        api("association/c", "{\"title\":\"" + word + " Climbers\",\"type\":1}", kian.token);
        signIn(me);

        AdvanceSearchActivity search = searchFromDashboard(word.toLowerCase());
        View list = search.findViewById(R.id.search_list_items);
        waitForRow(this, list, word + " Climbers");
        waitForRow(this, list, "Kian " + word).performClick();
        Intent profile = nextStarted();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(kian.id(), profile.getIntExtra(AppContext.Extra_Person_Id, 0));

        rowWith(list, word + " Climbers").performClick();
        Intent association = nextStarted();
        assertEquals(AssociationPostActivity.class.getName(), association.getComponent().getClassName());
        assertEquals(word + " Climbers", ZallenixApplication.getCurrentAssociation().getTitle());
    }

    @Test
    public void aSearchTextShorterThanThreeCharactersSendsNothing() throws Exception {
        String word = word();
        User me = person("Sara");
        newUser("Kian", word);
        signIn(me);

        AdvanceSearchActivity search = searchFromDashboard(word.substring(0, 2));
        settle(500);
        assertFalse(waited(search));
        assertEquals(0, recents());

        searchBox(this, search).setQuery(word.substring(0, 3), true);
        assertTrue(waited(search));
        waitForRow(this, search.findViewById(R.id.search_list_items), "Kian " + word);
    }

    @Test
    public void recentItemsAreKeptFilteredAndCleared() throws Exception {
        String word = word();
        User me = person("Sara");
        newUser("Kian", word);
        newUser("Dara", word);
        newUser("Nima", word);
        signIn(me);
        AdvanceSearchActivity first = searchFromDashboard(word);
        waitForRow(this, first.findViewById(R.id.search_list_items), "Nima " + word);
        first.finish();

        // Opened again with no text, the screen lists what the last search found.
        AdvanceSearchActivity search = launch(AdvanceSearchActivity.class);
        View list = search.findViewById(R.id.search_list_items);
        waitForRow(this, list, "Kian " + word);
        searchBox(this, search).setQuery("dar", false);
        waitForNoRow(this, list, "Kian " + word);
        waitForRow(this, list, "Dara " + word);
        searchBox(this, search).setQuery("", false);

        waitForRow(this, list, "Kian " + word).performLongClick();
        FriendshipTest.answer(DialogInterface.BUTTON_POSITIVE);
        waitForNoRow(this, list, "Kian " + word);
        assertEquals(2, recents());
        waitForRow(this, list, "Dara " + word).performLongClick();
        FriendshipTest.answer(DialogInterface.BUTTON_NEUTRAL);
        waitForNoRow(this, list, "Nima " + word);
        assertEquals(0, recents());
    }

    // ---------------------------------------------------------------- contacts

    /** The device's contacts provider: one row per phone number; a change notifies the contacts. */
    public static class Contacts extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();
        private static final String[] COLUMNS = {Phone.DISPLAY_NAME, ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                Phone.CONTACT_LAST_UPDATED_TIMESTAMP, Phone.DATA1};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Matcher after = Pattern.compile("(?i)contact_last_updated_timestamp\\s*>\\s*(\\d+)").matcher(selection == null ? "" : selection);
            long since = after.find() ? Long.parseLong(after.group(1)) : -1;
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) if ((Long) row[2] > since) cursor.addRow(row);
            return cursor;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.getAsString(Phone.DISPLAY_NAME),
                    values.getAsString(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE),
                    System.currentTimeMillis(), values.getAsString(Phone.NUMBER)});
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }
    }

    private void addContact(String first, String last, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, first + " " + last);
        values.put(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE, last + ", " + first);
        values.put(Phone.NUMBER, number);
        context.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /** The device's form of a user's number: 09121234567 → +98 912 123 4567. */
    private static String onDevice(User user) {
        String n = user.username.substring(1);
        return "+98 " + n.substring(0, 3) + " " + n.substring(3, 6) + " " + n.substring(6);
    }

    /** Runs the service the screen started, as Android would, which then lists it as running. */
    private void runStartedService() {
        Intent started;
        do {
            started = shadowOf((android.app.Application) context).getNextStartedService();
        } while (started.getComponent() == null || !ContactsService.class.getName().equals(started.getComponent().getClassName()));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        Robolectric.buildService(ContactsService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void job46_phoneContactsWhoUseTheAppAreListedAsMembers() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        User me = person("Sara");
        User ali = person("Ali");
        api("user/inf/c", "{\"username\":\"09351234567\"}", null);
        addContact("Ali", "Home", onDevice(ali));
        addContact("Maryam", "Jahani", "0935-123-4567");
        addContact("Hamid", "Work", "+98 912 999 0000");
        addContact("", "", "0935-000-1111"); // saved without a name
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn(me);

        ContactsActivity contacts = openFromDashboard(this, R.string.contacts);
        runStartedService();
        View members = tab(contacts, ContactsMemberFragment.class);
        waitForRow(this, members, name(ali));
        View others = tab(contacts, ContactsFragment.class);
        waitForRow(this, others, "Maryam Jahani");
        waitForRow(this, others, "Hamid Work");
        waitForRow(this, others, "09350001111");
        assertNull(rowWith(members, "Maryam Jahani"));
        assertNull(rowWith(others, "Ali Home"));
        assertTrue(PreferencesUtils.getLong(context, AppContext.SettingLastContactsUpdate, 0L) > 0);

        ((android.widget.ListView) members.findViewById(R.id.general_items_list)).performItemClick(
                rowWith(members, name(ali)), 0, 0);
        assertEquals(ali.id(), nextStarted().getIntExtra(AppContext.Extra_Person_Id, 0));
    }

    // ---------------------------------------------------------------- top users

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Claims the user's gifts (the welcome gift, invite gifts) as coins. */
    private static void claimGifts(User user) throws Exception {
        for (JsonElement g : (JsonArray) api("coin/gif/g", null, user.token).get("dataJSON")) {
            api("coin/gif/s", "{\"id\":" + g.getAsJsonObject().get("id").getAsInt() + "}", user.token);
        }
    }

    @Test
    public void job47_topUsersByCoinsAndMyRank() throws Exception {
        User me = person("Sara");
        User rich = person("Dariush");
        for (int i = 0; i < 3; i++) {
            api("profile/pre/s", "{\"inviteCode\":\"" + api("user/inv/cod", null, rich.token)
                    .getAsJsonObject("dataJSON").get("inviteCode").getAsString() + "\"}", person("Guest").token);
        }
        claimGifts(me);
        claimGifts(rich);
        signIn(me);

        TopUsersActivity tops = openFromDashboard(this, R.string.top_users);
        RecyclerView list = tab(tops, TopCoinFragment.class).findViewById(R.id.topUser_lstUsers);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        JsonArray ranked = api("coin/top/g", "{\"pageJSON\":{\"count\":1000,\"page\":\"1\"}}", me.token).getAsJsonArray("dataJSON");
        List<Integer> order = FriendshipTest.ids(ranked);
        assertTrue(order.indexOf(rich.id()) < order.indexOf(me.id()));
        String first = ranked.get(0).getAsJsonObject().get("firstName").getAsString() + " "
                + ranked.get(0).getAsJsonObject().get("lastName").getAsString();
        assertTrue(texts(list.getChildAt(0)).contains(first));
        assertTrue(texts(list.getChildAt(0)).contains(String.valueOf(ranked.get(0).getAsJsonObject().get("coins").getAsInt())));

        // My rank is my place in that order; the coins to climb are those of the next richer one.
        int place = order.indexOf(me.id()) + 1;
        int above = 0;
        for (int i = place - 2; i >= 0 && above == 0; i--) {
            int coins = ranked.get(i).getAsJsonObject().get("coins").getAsInt();
            if (coins > 100) above = coins;
        }
        View rate = tab(tops, MyRateFragment.class);
        String expected = String.valueOf(place);
        // The numbers count up for half a second.
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return expected.equals(text(rate, R.id.rate_txtRate));
        });
        assertEquals("100", text(rate, R.id.rate_txtMyCoins));
        assertEquals(String.valueOf(above - 100 + 1), text(rate, R.id.rate_txtDiff));
        assertEquals(name(me), text(rate, R.id.rate_txtName));
    }
}
