package ir.zallenix.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.PinLockActivity;
import ir.zallenix.app.ui.PreProfileActivity;
import ir.zallenix.app.ui.RegisterActivity;
import ir.zallenix.app.ui.SplashActivity;
import ir.zallenix.app.ui.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1 (the intro) and the launcher's routing. */
public class StartTest extends AppTest {

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    /** Starts the app from its launcher and returns the Intent the splash starts. */
    private Intent routeFromLauncher() throws Exception {
        SplashActivity splash = launch(launcherIntent());
        Intent next = nextStarted();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void job1_freshInstallShowsTheIntroWhoseButtonLeadsToRegistration() throws Exception {
        Intent next = routeFromLauncher();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = launch(next);
        ViewPager pager = welcome.findViewById(R.id.intro_pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains(welcome.getString(R.string.page1_title)));

        welcome.findViewById(R.id.intro_btnStart).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PreferencesUtils.getBoolean(context, AppContext.SettingShowIntro, true));
    }

    @Test
    public void introPagesChangeTheIcon() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.intro_pager);
        pager.setCurrentItem(6);
        settle(100);
        assertEquals(welcome.getString(R.string.fa_trophy), ((TextView) welcome.findViewById(R.id.intro_txtIcon)).getText().toString());
    }

    @Test
    public void theIntroShowsOnlyOnceAndNoTokenLeadsToRegistration() throws Exception {
        PreferencesUtils.putBoolean(context, AppContext.SettingShowIntro, false);
        Intent next = routeFromLauncher();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private void signedInWith(String firstName, String pin) {
        PreferencesUtils.putBoolean(context, AppContext.SettingShowIntro, false);
        ZallenixApplication.setToken("a-token");
        LoginDataJSON user = new LoginDataJSON();
        user.setFirstName(firstName);
        ZallenixApplication.setCurrentUser(user);
        ZallenixApplication.setPinLock(pin);
    }

    @Test
    public void aTokenAndAFirstNameLeadToTheDashboard() throws Exception {
        signedInWith("Sara", null);
        assertEquals(DashboardActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }

    @Test
    public void aFourCharacterPinLeadsToThePinLockFirst() throws Exception {
        signedInWith("Sara", "1234");
        Intent next = routeFromLauncher();
        assertEquals(PinLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DashboardActivity.class, ZallenixApplication.redirectActivity);

        signedInWith("Sara", "123");
        assertEquals(DashboardActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }

    @Test
    public void noFirstNameLeadsToTheFirstProfile() throws Exception {
        signedInWith("", null);
        assertEquals(PreProfileActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}
