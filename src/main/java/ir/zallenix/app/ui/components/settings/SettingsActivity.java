package ir.zallenix.app.ui.components.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;

import org.greenrobot.eventbus.EventBus;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.NotificationService;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.ui.RegisterActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * App settings: language, notifications, sounds, LED colour, in-app browser, PIN lock, the
 * privacy and friendship settings, and logging out.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new GeneralPreferenceFragment())
                    .commit();
        }
    }

    /**
     * Opens one of the settings screens above the general one; Back returns to it.
     */
    public void showScreen(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ends the session on this device: the token, the current user and chat, the PIN lock and
     * the notifications go. With showRegister the register screen opens as a new task.
     */
    public static void logOut(boolean showRegister) {
        Context context = ZallenixApplication.getContext();
        ZallenixApplication.setToken("");
        ZallenixApplication.setCurrentUser(null);
        ZallenixApplication.setCurrentChat(null);
        ZallenixApplication.setPinLock(null);
        NotificationService.hideNotification(context);
        ShortcutBadger.removeCount(context);

        if (showRegister) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * Posted when the user picks another language; the dashboard applies it.
         */
        public static class UpdateEvent {
            public final String language;

            public UpdateEvent(String language) {
                this.language = language;
            }
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.pref_general);

            findPreference(AppContext.SettingCurentLang).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    ZallenixApplication.setCurrentLang((String) value);
                    EventBus.getDefault().post(new UpdateEvent((String) value));
                    return true;
                }
            });

            findPreference(AppContext.SettingPinLock).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    ZallenixApplication.setPinLock((String) value);
                    return true;
                }
            });
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            SettingsActivity activity = (SettingsActivity) getActivity();
            switch (preference.getKey()) {
                case "privacy":
                    activity.showScreen(new PrivacyPreferenceFragment());
                    return true;
                case "friendship":
                    activity.showScreen(new FriendshipPreferenceFragment());
                    return true;
                case "log_out":
                    new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                            .setTitle(R.string.log_out)
                            .setMessage(R.string.log_out_message)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    logOut(true);
                                    getActivity().finish();
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    return true;
            }
            return super.onPreferenceTreeClick(preference);
        }
    }
}
