package ir.zallenix.app;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v14.preference.PreferenceFragment;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.SendLogActivity;
import ir.zallenix.app.ui.components.settings.FriendshipPreferenceFragment;
import ir.zallenix.app.ui.components.settings.PrivacyPreferenceFragment;
import ir.zallenix.app.ui.components.settings.SettingsActivity;

import static ir.zallenix.app.AccountTest.signsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs 9–11 (app settings, change password, privacy) and 87 (the crash report). */
public class SettingsTest extends AppTest {

    private final Locale locale = Locale.getDefault();

    private DashboardActivity dashboard;
    private User user;

    @After
    public void restoreLocale() {
        // The language setting changes the JVM's default locale; the next test starts without it.
        Locale.setDefault(locale);
    }

    /** Signs a new user in, opens the dashboard and taps its settings item. */
    private SettingsActivity openSettings() throws Exception {
        user = newUser("Hadi", "Safavi");
        signIn(user);
        dashboard = launch(DashboardActivity.class);
        tapSettingsItem(dashboard);
        return follow();
    }

    /** Taps the settings item of the dashboard's menu. */
    static void tapSettingsItem(DashboardActivity dashboard) {
        ViewGroup menu = dashboard.findViewById(R.id.dashboardMenuPage);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(dashboard.getString(R.string.settings))) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no settings item");
    }

    private static PreferenceFragment shown(SettingsActivity settings) {
        settings.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** The dialog a list or text preference opens. */
    private static AlertDialog preferenceDialog(PreferenceFragment fragment) {
        fragment.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        return (AlertDialog) dialog.getDialog();
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void job9_appSettingsLanguageNotificationsAndPin() throws Exception {
        SettingsActivity settings = openSettings();
        PreferenceFragment general = shown(settings);

        clickPreference(general, AppContext.SettingCurentLang);
        shadowOf(preferenceDialog(general)).clickOnItem(0);
        settle(100);
        assertEquals("fa", ZallenixApplication.getCurrentLang());
        // The dashboard receives the language through the event and applies it.
        assertEquals("fa", dashboard.getResources().getConfiguration().locale.getLanguage());

        clickPreference(general, "Pref_Show_Notes");
        assertFalse(PreferencesUtils.getBoolean(context, "Pref_Show_Notes", true));

        clickPreference(general, AppContext.SettingPinLock);
        AlertDialog pin = preferenceDialog(general);
        ((EditText) pin.findViewById(android.R.id.edit)).setText("4321");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("4321", ZallenixApplication.getPinLock());
    }

    /** Opens the change-password dialog of the privacy screen. */
    private android.support.v7.app.AlertDialog openChangePassword() throws Exception {
        SettingsActivity settings = openSettings();
        clickPreference(shown(settings), "privacy");
        PreferenceFragment privacy = shown(settings);
        assertTrue(privacy instanceof PrivacyPreferenceFragment);
        clickPreference(privacy, "change_password");
        settle(50);
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void send(android.support.v7.app.AlertDialog dialog, String current, String next) {
        ((EditText) dialog.findViewById(R.id.changePass_oldPass)).setText(current);
        ((EditText) dialog.findViewById(R.id.changePass_NewPass)).setText(next);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Clicks the row of a preference, as the user taps it. */
    static void clickPreference(PreferenceFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void job10_changeThePassword() throws Exception {
        android.support.v7.app.AlertDialog dialog = openChangePassword();
        send(dialog, user.password, "changed-pass");
        waitForToast("رمز عبور تغییر کرد");
        assertFalse(dialog.isShowing());
        assertFalse(server.accessLog().toString().contains("changed-pass"));
        assertTrue(signsIn(user.username, "changed-pass"));
        assertFalse(signsIn(user.username, user.password));
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedWithTheServersMessageAndAShortOneBeforeAnyRequest() throws Exception {
        android.support.v7.app.AlertDialog dialog = openChangePassword();
        send(dialog, "wrong-pass", "changed-pass");
        waitForToast("رمز عبور فعلی اشتباه است");
        assertTrue(dialog.isShowing());

        // Too short: refused on the device; the server, which would refuse the wrong current
        // password with its own message, is not asked.
        ShadowToast.reset();
        send(dialog, "wrong-pass", "abc");
        settle(500);
        assertEquals(dialog.getContext().getString(R.string.min_char_for_pass_is_6), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(signsIn(user.username, user.password));
    }

    @Test
    public void job11_privacyAndFriendshipSettings() throws Exception {
        SettingsActivity settings = openSettings();
        api("user/set/e", "{\"privacy\":[{\"key\":1003,\"value\":\"0\"}],\"profileType\":0}", user.token);
        clickPreference(shown(settings), "friendship");
        final PreferenceFragment friendship = shown(settings);
        assertTrue(friendship instanceof FriendshipPreferenceFragment);
        // The switches show what the server holds.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((SwitchPreferenceCompat) friendship.findPreference("privacy_1001")).isChecked();
            }
        });
        assertFalse(((SwitchPreferenceCompat) friendship.findPreference("privacy_1003")).isChecked());
        assertFalse(((SwitchPreferenceCompat) friendship.findPreference("privacy_1000")).isChecked());

        // Saved untouched: the values shown are sent as they are.
        shadowOf(settings).clickMenuItem(R.id.action_save_profile);
        waitForToast("تنظیمات ذخیره شد");
        assertSaved(0, 1003);

        ShadowToast.reset();
        clickPreference(friendship, "privacy_1000");
        clickPreference(friendship, keyTitled(friendship, "دریافت درخواست دوستی"));
        shadowOf(settings).clickMenuItem(R.id.action_save_profile);
        waitForToast("تنظیمات ذخیره شد");
        assertSaved(1, 1001, 1003);

        // Through another user's eyes, as the switch's title says: his friend request is refused.
        User other = newUser("Reza", "Nasiri");
        assertEquals(0, api("friend/a", "{\"id\":" + user.id() + "}", other.token).get("state").getAsInt());
    }

    /** The key of the switch that shows the title. */
    private static String keyTitled(PreferenceFragment fragment, String title) {
        for (int i = 1000; i <= 1005; i++) {
            if (title.equals(fragment.findPreference("privacy_" + i).getTitle().toString())) return "privacy_" + i;
        }
        throw new AssertionError("no switch " + title);
    }

    /** What the server holds for the user: the profile type, and off exactly the keys given. */
    private void assertSaved(int profileType, Integer... off) throws Exception {
        JsonObject saved = api("user/set/g", null, user.token).getAsJsonObject("dataJSON");
        assertEquals(profileType, saved.get("profileType").getAsInt());
        JsonArray privacy = saved.getAsJsonArray("privacy");
        for (int i = 0; i < privacy.size(); i++) {
            JsonObject p = privacy.get(i).getAsJsonObject();
            int key = p.get("key").getAsInt();
            assertEquals("privacy_" + key, Arrays.asList(off).contains(key) ? "0" : "1", p.get("value").getAsString());
        }
    }

    @Test
    public void job87_sendACrashReport() throws Exception {
        // The Intent ZallenixApplication.handleUncaughtException starts (calling it would end the process).
        Throwable error = new IllegalStateException("the chat list broke");
        Intent intent = new Intent(context, SendLogActivity.class);
        intent.putExtra("ERROR", error);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        SendLogActivity report = launch(intent);
        String shown = ((TextView) report.findViewById(R.id.sendLog_txtReport)).getText().toString();
        assertTrue(shown, shown.contains("IllegalStateException: the chat list broke"));
        assertTrue(shown, shown.contains("job87_sendACrashReport"));

        report.findViewById(R.id.sendLog_btnSend).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("the chat list broke"));
        assertTrue(report.isFinishing());
    }
}
