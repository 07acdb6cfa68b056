package ir.zallenix.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v14.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.PinLockActivity;
import ir.zallenix.app.ui.PreProfileActivity;
import ir.zallenix.app.ui.RegisterActivity;
import ir.zallenix.app.ui.SplashActivity;
import ir.zallenix.app.ui.components.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs 2–8: sign up, log in, recover the password, help, first profile, PIN, log out. */
public class AccountTest extends AppTest {

    /** The register screen, as the splash opens it for a device with no token. */
    private RegisterActivity openRegister() throws Exception {
        PreferencesUtils.putBoolean(context, AppContext.SettingShowIntro, false);
        launch(SplashActivity.class);
        return follow();
    }

    /** Types the username and confirms it; waits for the password part to open. */
    private void enterUsername(final RegisterActivity register, String username) throws Exception {
        ((EditText) register.findViewById(R.id.register_txtUsername)).setText(username);
        register.findViewById(R.id.register_btnCheckUsername).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.findViewById(R.id.register_expandPassword).getVisibility() == View.VISIBLE;
            }
        });
    }

    private void enterPassword(RegisterActivity register, String password) {
        ((EditText) register.findViewById(R.id.register_txtPassword)).setText(password);
        register.findViewById(R.id.register_btnLogin).performClick();
    }

    private String hint(RegisterActivity register) {
        return ((EditText) register.findViewById(R.id.register_txtPassword)).getHint().toString();
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static boolean signsIn(String username, String password) throws Exception {
        return api("user/l", "{\"userName\":\"" + username + "\",\"password\":\"" + password + "\"}", null)
                .get("state").getAsInt() == 1;
    }

    /** Logs the user in through the register screen; returns the Intent it then starts. */
    private Intent logInThroughTheApp(User user) throws Exception {
        RegisterActivity register = openRegister();
        enterUsername(register, user.username);
        assertEquals(register.getString(R.string._password), hint(register));
        enterPassword(register, user.password);
        return nextStarted();
    }

    @Test
    public void job2_registerWithAPhoneNumberAndTheActivationCode() throws Exception {
        RegisterActivity register = openRegister();
        enterUsername(register, "۰۹۳۵۱۲۳۴۵۶۷");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(register.getString(R.string.activation_code), hint(register));

        enterPassword(register, server.activationCode("09351234567"));
        assertEquals(PreProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        String token = ZallenixApplication.getToken();
        assertEquals(1, api("profile/inf/g", null, token).get("state").getAsInt());
        assertEquals(token, ZallenixApplication.getCurrentUser().getToken());
    }

    @Test
    public void job3_logInWithThePassword() throws Exception {
        User user = newUser("Sara", "Ahmadi");
        int logged = server.accessLog().size();
        Intent next = logInThroughTheApp(user);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The password goes in the request's body, never in an address a log keeps.
        assertFalse(addressesSince(logged).contains(user.password));
        assertEquals("Sara", ZallenixApplication.getCurrentUser().getFirstName());
        assertEquals(1, api("profile/inf/g", null, ZallenixApplication.getToken()).get("state").getAsInt());
    }

    @Test
    public void job4_recoverAForgottenPasswordAndSetANewOne() throws Exception {
        User user = newUser("Reza", "Karimi");
        RegisterActivity register = openRegister();
        enterUsername(register, user.username);
        register.findViewById(R.id.txtForgetpass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.mailedPassword(user.username) != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        enterPassword(register, server.mailedPassword(user.username));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.isShowing() && dialog.findViewById(R.id.changePass_NewPass) != null;
            }
        });
        AlertDialog newPassword = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, newPassword.findViewById(R.id.changePass_oldPass).getVisibility());
        ((EditText) newPassword.findViewById(R.id.changePass_NewPass)).setText("brand-new-1");
        newPassword.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(server.accessLog().toString().contains("brand-new-1"));
        assertTrue(signsIn(user.username, "brand-new-1"));
        assertFalse(signsIn(user.username, user.password));
    }

    @Test
    public void job5_readTheSignInHelp() throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.register_txtHelp).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(texts(help.getWindow().getDecorView()).contains(register.getString(R.string.do_you_want_help)));
        // The asset's list, each item with its bullet.
        TextView message = findText(help.getWindow().getDecorView(), "شماره موبایل یا ایمیل خود را بنویسید");
        Spanned shown = (Spanned) message.getText();
        assertEquals(4, shown.getSpans(0, shown.length(), BulletSpan.class).length);
    }

    private static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void job6_completeTheFirstProfile() throws Exception {
        // A new account signed in on this device, as after job 2; the launcher leads to the profile.
        String username = "new.user@example.com";
        api("user/inf/c", "{\"username\":\"" + username + "\"}", null);
        JsonObject login = api("user/l", "{\"userName\":\"" + username + "\",\"password\":\""
                + server.activationCode(username) + "\"}", null).getAsJsonObject("dataJSON");
        PreferencesUtils.putBoolean(context, AppContext.SettingShowIntro, false);
        ZallenixApplication.setToken(login.get("token").getAsString());
        ZallenixApplication.setCurrentUser(new Gson().fromJson(login, LoginDataJSON.class));
        launch(SplashActivity.class);
        PreProfileActivity profile = follow();

        ((EditText) profile.findViewById(R.id.pre_txtName)).setText("Mina");
        ((EditText) profile.findViewById(R.id.pre_txtLastname)).setText("Rahimi");
        ((EditText) profile.findViewById(R.id.pre_txtPassword)).setText("mina-pass");
        // A save that does not reach the server leaves the stored user as it was.
        String stored = new Gson().toJson(ZallenixApplication.getCurrentUser());
        serverDown(true);
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(stored, new Gson().toJson(ZallenixApplication.getCurrentUser()));
        serverDown(false);
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);

        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Rahimi", ZallenixApplication.getCurrentUser().getLastName());
        assertEquals("Mina", api("profile/inf/g", null, ZallenixApplication.getToken())
                .getAsJsonObject("dataJSON").get("firstName").getAsString());
        assertFalse(server.accessLog().toString().contains("mina-pass"));
        assertTrue(signsIn(username, "mina-pass"));
    }

    @Test
    public void job7_unlockWithTheFourDigitPin() throws Exception {
        signIn(newUser("Nima", "Jafari"));
        ZallenixApplication.setPinLock("2580");
        launch(SplashActivity.class);
        PinLockActivity lock = follow();
        for (String digit : new String[]{"2", "5", "8", "0"}) {
            pinButton(lock, digit).performClick();
        }
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    private static View pinButton(PinLockActivity lock, String digit) {
        for (View view : lock.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && digit.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no button " + digit);
    }

    @Test
    public void job8_logOutFromTheSettings() throws Exception {
        User user = newUser("Omid", "Rostami");
        DashboardActivity dashboard = launch(logInThroughTheApp(user));
        String token = ZallenixApplication.getToken();
        SettingsTest.tapSettingsItem(dashboard);
        SettingsActivity settings = follow();
        PreferenceFragment general = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        SettingsTest.clickPreference(general, "log_out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = nextStarted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", ZallenixApplication.getToken());
        assertNull(ZallenixApplication.getPinLock());
        // The register screen ends the session on the server as well.
        launch(next);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return api("profile/inf/g", null, token).get("state").getAsInt() == 0;
            }
        });
    }

    @Test
    public void aWrongActivationCodeOrPasswordIsRefusedWithTheServersMessage() throws Exception {
        RegisterActivity register = openRegister();
        enterUsername(register, "09127776655");
        enterPassword(register, "00000");
        waitForToast("کد فعال‌سازی اشتباه است");
        assertFalse(register.isFinishing());

        User user = newUser("Leila", "Moradi");
        register = openRegister();
        enterUsername(register, user.username);
        enterPassword(register, "not-" + user.password);
        waitForToast("رمز عبور اشتباه است");
        assertFalse(register.isFinishing());
        assertEquals("", ZallenixApplication.getToken());
    }

    @Test
    public void aUsernameThatIsNeitherAMobileNumberNorAnEmailIsRefusedBeforeAnyRequest() throws Exception {
        RegisterActivity register = openRegister();
        EditText username = register.findViewById(R.id.register_txtUsername);
        username.setText("12345");
        register.findViewById(R.id.register_btnCheckUsername).performClick();
        settle(500);
        assertEquals(register.getString(R.string.invalid_email_or_phone), username.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(server.activationCode("12345"));
        assertEquals(View.GONE, register.findViewById(R.id.register_expandPassword).getVisibility());
    }

    @Test
    public void aPinThatDoesNotMatchKeepsTheLock() throws Exception {
        ZallenixApplication.setPinLock("2580");
        ZallenixApplication.redirectActivity = DashboardActivity.class;
        PinLockActivity lock = launch(PinLockActivity.class);
        for (String digit : new String[]{"2", "5", "8", "1"}) {
            pinButton(lock, digit).performClick();
        }
        settle(100);
        assertNull(shadowOf(lock.getApplication()).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        assertEquals("", ((TextView) lock.findViewById(R.id.txtPinEnter)).getText().toString());
    }
}
