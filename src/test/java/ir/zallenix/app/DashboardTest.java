package ir.zallenix.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Callable;

import ir.zallenix.app.common.persiandatepicker.PersianDatePicker;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.BirthCity;
import ir.zallenix.app.ui.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12–16: the home dashboard, the own profile and photo, the inviter's code, the update check. */
public class DashboardTest extends AppTest {

    /** The grid item of the dashboard that shows the label. */
    static View item(DashboardActivity dashboard, int label) {
        ViewGroup grid = dashboard.findViewById(R.id.dashboardMenuPage);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), R.id.dashboard_menu_title).equals(dashboard.getString(label)))
                return grid.getChildAt(i);
        throw new AssertionError("no dashboard item " + dashboard.getString(label));
    }

    /** The unread count an item shows, "" when none. */
    static String badge(View item) {
        return item.findViewById(R.id.dashboard_menu_badge).getVisibility() == View.VISIBLE ? text(item, R.id.dashboard_menu_badge) : "";
    }

    /** Lets the screen's 5-second poll (the dashboard's counts, the tribune's changes) run once more. */
    static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Lets the screen poll until the condition holds. A poll that finds the last one unanswered,
     * or counts the five seconds from its last answer, puts the change off to a later poll.
     */
    static void pollUntil(AppTest test, Callable<Boolean> condition) throws Exception {
        test.waitUntil(() -> {
            nextPoll();
            return condition.call();
        });
    }

    /** Lets the dashboard poll until the item shows no count. */
    static void pollUntilNoBadge(AppTest test, DashboardActivity dashboard, int label) throws Exception {
        pollUntil(test, () -> "".equals(badge(item(dashboard, label))));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The server's unread count of a notification code for the user. */
    static int unread(User user, int code) throws Exception {
        for (JsonElement e : api("notification/u", null, user.token).getAsJsonArray("dataJSON"))
            if (e.getAsJsonObject().get("code").getAsInt() == code)
                return e.getAsJsonObject().get("count").getAsInt();
        return 0;
    }

    private static JsonObject profileOf(User user) throws Exception {
        return api("profile/inf/g", null, user.token).getAsJsonObject("dataJSON");
    }

    private static String inviteCode(User user) throws Exception {
        return api("user/inv/cod", null, user.token).getAsJsonObject("dataJSON").get("inviteCode").getAsString();
    }

    /** The EditText of the view tree whose hint is the string. */
    private static EditText hinted(View view, int hint) {
        if (view instanceof EditText && view.getContext().getString(hint).equals(String.valueOf(((EditText) view).getHint())))
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean loaded(Spinner spinner) {
        return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1;
    }

    /** The dashboard of the signed-in user, with or without the inviter's code prompt. */
    static DashboardActivity dashboard(AppTest test, User me, boolean invitePrompt) throws Exception {
        test.signIn(me);
        PreferencesUtils.putBoolean(test.context, AppContext.SettingShowInvite, invitePrompt);
        return test.launch(DashboardActivity.class);
    }

    private ProfileActivity openProfile(User me) throws Exception {
        dashboard(this, me, false).findViewById(R.id.header_img).performClick();
        return follow();
    }

    /** The invite prompt the dashboard shows once the profile has loaded. */
    private AlertDialog invitePrompt() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtInviteCode) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void job12_editMyProfileNameAboutGenderBirthDateAndPlace() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        final ProfileActivity profile = openProfile(me);
        View root = profile.findViewById(android.R.id.content);
        final Spinner country = profile.findViewById(R.id.profileSpnCountry);
        final Spinner state = profile.findViewById(R.id.profileSpnState);
        final Spinner city = profile.findViewById(R.id.profileSpnCity);
        final EditText firstName = hinted(root, R.string.first_name);
        waitUntil(() -> loaded(country) && "Sara".equals(firstName.getText().toString()));

        firstName.setText("Sarah");
        hinted(root, R.string.profile_username).setText("sarah_a");
        hinted(root, R.string.profile_about_me).setText("عکاس");
        // (a choice may be reported twice: the lists are let settle before the next choice)
        country.setSelection(1);
        waitUntil(() -> loaded(state));
        settle(300);
        state.setSelection(1);
        waitUntil(() -> loaded(city));
        settle(300);
        city.setSelection(2);
        profile.findViewById(R.id.profile_female).performClick();
        profile.findViewById(R.id.profile_btnSelectBirthdate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(1990, Calendar.MAY, 12);
        ((PersianDatePicker) dialog.findViewById(R.id.birthdate_picker)).setDisplayDate(birth.getTime());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1369/02/22", text(profile.getWindow().getDecorView(), R.id.profile_txtBirthdate));

        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
        waitUntil(() -> profile.getString(R.string.message_success_updated).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = profileOf(me);
        for (String[] field : new String[][]{{"firstName", "Sarah"}, {"userName", "sarah_a"}, {"aboutMe", "عکاس"},
                {"genderId", "0"}, {"birthDate", "1990-05-12"}})
            assertEquals(field[1], saved.get(field[0]).getAsString());
        assertEquals(country.getSelectedItemId(), saved.getAsJsonObject("birthCountry").get("id").getAsLong());
        assertEquals(((BirthCity) city.getSelectedItem()).getName(), saved.getAsJsonObject("birthCity").get("name").getAsString());
        // the app's own copy of the user follows the saved profile
        waitUntil(() -> "Sarah".equals(ZallenixApplication.getCurrentUser().getFirstName()));
    }

    @Test
    public void job13_changeMyProfilePhotoCompressedUnderTheUploadLimit() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        ProfileActivity profile = openProfile(me);
        profile.findViewById(R.id.profile_imgAvatar).performClick();
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode, shadowOf(profile).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());

        // a photo far over the 500 KB limit: a large picture of noise
        int[] pixels = new int[2400 * 1600];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(pixels, 2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(200, edit.requestCode);
        Activity editor = launch(edit.intent);
        assertTrue(((File) shadowOf(editor).getResultIntent().getSerializableExtra("extra_output")).length() > 500 * 1024);
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        waitUntil(() -> profileOf(me).has("profilePhoto"));
        int size = 0;
        try (InputStream in = new URL(AppContext.ProfileUrl + profileOf(me).get("profilePhoto").getAsString()).openStream()) {
            while (in.read() != -1) size++;
        }
        assertTrue(size > 0 && size <= 500 * 1024);
    }

    @Test
    public void job14_enterTheInviteLinkOfThePersonWhoInvitedMe() throws Exception {
        User ali = newUser("Ali", "Karimi");
        User me = newUser("Sara", "Ahmadi");
        dashboard(this, me, true);
        AlertDialog prompt = invitePrompt();
        ((EditText) prompt.findViewById(R.id.txtInviteCode)).setText(AppContext.InviteUrl + inviteCode(ali));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !prompt.isShowing());
        assertEquals("معرف شما ثبت شد", ShadowToast.getTextOfLatestToast());
        assertEquals(ali.id(), profileOf(me).get("presenterId").getAsInt());
        assertTrue(api("profile/pre/g", null, ali.token).toString().contains("\"id\":" + me.id()));
        assertEquals(1, unread(ali, 1012));
    }

    @Test
    public void anEmptyOrWrongInviteCodeIsRefusedAndTheDialogStays() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        DashboardActivity dashboard = dashboard(this, me, true);
        AlertDialog prompt = invitePrompt();
        EditText code = prompt.findViewById(R.id.txtInviteCode);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(dashboard.getString(R.string.invalid_invite_code), String.valueOf(code.getError()));
        code.setText("NOSUCH");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "کد دعوت معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prompt.isShowing());
        assertEquals(0, profileOf(me).get("presenterId").getAsInt());
    }

    @Test
    public void job15_theDashboardShowsTheServersCountsAndCoinsAndOpensEachScreen() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        User reza = newUser("Reza", "Moradi");
        int post = api("post/wall/c", "{\"text\":\"سلام\"}", me.token).getAsJsonObject("dataJSON").get("id").getAsInt();
        api("post/l", "{\"id\":" + post + "}", ali.token);
        api("post/com/c", "{\"id\":" + post + ",\"text\":\"عالی\"}", ali.token);
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        api("chat/s", "{\"personId\":" + me.id() + ",\"text\":\"سلام سارا\"}", ali.token);
        api("profile/pre/s", "{\"inviteCode\":\"" + inviteCode(me) + "\"}", reza.token);
        for (JsonElement gift : api("coin/gif/g", null, me.token).getAsJsonArray("dataJSON"))
            api("coin/gif/s", "{\"id\":" + gift.getAsJsonObject().get("id").getAsInt() + "}", me.token);

        signIn(me);
        PreferencesUtils.putBoolean(context, AppContext.SettingShowInvite, false);
        launch(new Intent(Intent.ACTION_MAIN).setClass(context, SplashActivity.class));
        final DashboardActivity dashboard = follow();
        View header = dashboard.getWindow().getDecorView();
        waitUntil(() -> "1".equals(badge(item(dashboard, R.string.friendship))));
        assertEquals("1", badge(item(dashboard, R.string.conversations)));
        assertEquals("1", badge(item(dashboard, R.string.invite)));
        assertEquals("2", badge(item(dashboard, R.string.notifications)));
        assertEquals("120", text(header, R.id.header_txtCoin)); // the welcome and invite gifts

        // each item opens what its action says
        String[][] opens = {{"tribune", "post.WallActivity"}, {"friendship", "components.friendship.FriendshipActivity"},
                {"conversations", "ChatActivity"}, {"top_posts", "post.TopPostsActivity"}, {"associations",
                "components.associations.AssociationsActivity"}, {"channels", "components.channels.ChannelsActivity"},
                {"notifications", "ShowNotificationActivity"}, {"feeling_lucky", "WheelOfFortuneActivity"},
                {"update", "bazaar://details?id=ir.zallenix.app"}, {"settings", "components.settings.SettingsActivity"},
                {"contacts", "components.contacts.ContactsActivity"}, {"setting_jobs", dashboard.getString(R.string.url_jobs)},
                {"invite", "components.invite.InvitesActivity"}, {"top_users", "components.topUsers.TopUsersActivity"},
                {"zallenix_messages", "https://social.example/association/45679854"}};
        assertEquals(opens.length, ((ViewGroup) dashboard.findViewById(R.id.dashboardMenuPage)).getChildCount());
        for (String[] open : opens) {
            item(dashboard, R.string.class.getField(open[0]).getInt(null)).performClick();
            Intent started = nextStarted();
            assertEquals(open[1], open[1].contains(":") ? started.getDataString()
                    : started.getComponent().getClassName().replace("ir.zallenix.app.ui.", ""));
        }
        // opening friendship, conversations and invites tells the server those are read
        waitUntil(() -> unread(me, 1004) + unread(me, 1003) + unread(me, 1012) == 0);
        assertEquals(2, unread(me, 1001) + unread(me, 1002));
        pollUntilNoBadge(this, dashboard, R.string.friendship);

        // the search box and the cloud (the avatar and the coins: jobs 12, 82)
        EditText keyword = dashboard.findViewById(R.id.dashboard_edtSearch);
        keyword.setText("Ali");
        dashboard.findViewById(R.id.btnSearch).performClick();
        Intent search = nextStarted();
        assertEquals("ir.zallenix.app.ui.components.search.AdvanceSearchActivity", search.getComponent().getClassName());
        assertEquals("Ali", search.getStringExtra("kw"));
        assertEquals("", keyword.getText().toString());
        dashboard.findViewById(R.id.showCloud).performClick();
        assertEquals(NewConversationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(me.id(), ZallenixApplication.getCurrentChat().getId().intValue());
    }

    /** How many times the user's unread counts were asked for. */
    private static int polls(User me) {
        int count = 0;
        for (String address : server.accessLog()) if (address.contains("notification/u?token=" + me.token)) count++;
        return count;
    }

    @Test
    public void theCountsArePolledOneAtATimeAndNotWhilePaused() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        signIn(me);
        PreferencesUtils.putBoolean(context, AppContext.SettingShowInvite, false);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        settle(500);
        int polls = polls(me);
        nextPoll();
        settle(500);
        assertTrue(polls(me) <= polls + 1);
        nextPoll();
        // the poll just sent answers after the pause
        dashboard.pause();
        settle(500);
        int paused = polls(me);
        nextPoll();
        settle(500);
        assertEquals(paused, polls(me));
    }

    @Test
    public void job16_withNoAppStoreTheUpdateItemSaysSoAndTheDashboardGoesOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DashboardActivity dashboard = dashboard(this, newUser("Sara", "Ahmadi"), false);
        assertEquals("", badge(item(dashboard, R.string.update)));
        item(dashboard, R.string.update).performClick();
        assertEquals(dashboard.getString(R.string.bazaar_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
    }
}
