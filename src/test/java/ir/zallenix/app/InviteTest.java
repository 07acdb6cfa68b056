package ir.zallenix.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.components.invite.CodeFragment;
import ir.zallenix.app.ui.components.invite.InvitesActivity;
import ir.zallenix.app.ui.components.invite.MyTreeFragment;

import static ir.zallenix.app.FriendshipTest.name;
import static ir.zallenix.app.FriendshipTest.open;
import static ir.zallenix.app.FriendshipTest.person;
import static ir.zallenix.app.FriendshipTest.rowWith;
import static ir.zallenix.app.FriendshipTest.searchBox;
import static ir.zallenix.app.FriendshipTest.tab;
import static ir.zallenix.app.FriendshipTest.waitForNoRow;
import static ir.zallenix.app.FriendshipTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 48–49: my invite code and link, and the tree of the people I invited. */
public class InviteTest extends AppTest {

    /** A new process: the invite tree keeps its levels in static lists. */
    @Before
    public void emptyTree() throws Exception {
        for (String name : new String[]{"persons", "temp"}) {
            Field field = MyTreeFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
    }

    private static String codeOf(User user) throws Exception {
        return api("user/inv/cod", null, user.token).getAsJsonObject("dataJSON").get("inviteCode").getAsString();
    }

    /** The dashboard, once it has read my invite code from the server. */
    private DashboardActivity dashboard() throws Exception {
        DashboardActivity dashboard = launch(DashboardActivity.class);
        waitUntil(() -> !AppContext.getInviteCode().isEmpty());
        return dashboard;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void job48_myInviteCodeAndLinkAreShownCopiedAndShared() throws Exception {
        User me = person("Sara");
        signIn(me);
        InvitesActivity invites = open(this, dashboard(), R.string.invite);
        String code = codeOf(me);
        assertEquals(code, PreferencesUtils.getString(context, AppContext.SettingInviteCode, ""));

        View page = tab(invites, CodeFragment.class);
        assertEquals(code, text(page, R.id.invite_code));
        assertEquals(AppContext.InviteUrl + code, text(page, R.id.invite_link));
        page.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.inviteShare).performClick();
        Intent chooser = nextStarted();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains(AppContext.InviteUrl + code));
        assertTrue(shared.contains("\n" + code + "\n"));

        // The code a friend enters makes me their inviter.
        User ali = person("Ali");
        assertEquals(1, api("profile/pre/s", "{\"inviteCode\":\"" + text(page, R.id.invite_link) + "\"}", ali.token).get("state").getAsInt());
        assertEquals(me.id(), ((int) api("profile/inf/g", null, ali.token).getAsJsonObject("dataJSON").get("presenterId").getAsDouble()));
    }

    @Test
    public void job49_theInviteTreeOpensLevelByLevel() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        User nima = person("Nima");
        api("profile/pre/s", "{\"inviteCode\":\"" + codeOf(me) + "\"}", ali.token);
        api("profile/pre/s", "{\"inviteCode\":\"" + codeOf(me) + "\"}", reza.token);
        api("profile/pre/s", "{\"inviteCode\":\"" + AppContext.InviteUrl + codeOf(ali) + "\"}", nima.token);
        signIn(me);
        InvitesActivity invites = open(this, dashboard(), R.string.invite);
        String button = invites.getString(R.string.invited_users);
        FriendshipTest.find(tab(invites, CodeFragment.class), v -> v instanceof Button && button.contentEquals(((Button) v).getText())).performClick();
        assertEquals(1, ((ViewPager) invites.findViewById(R.id.invites_viewpager)).getCurrentItem());

        View tree = tab(invites, MyTreeFragment.class);
        waitForRow(this, tree, name(reza));
        View row = waitForRow(this, tree, name(ali));
        assertEquals("1", text(row, R.id.person_tree_count));
        assertTrue(tabTitles(invites).contains(invites.getString(R.string.invited_users) + " (2)"));

        row.performClick();
        waitForRow(this, tree, name(nima));
        waitForNoRow(this, tree, name(reza));
        assertTrue(tabTitles(invites).contains(invites.getString(R.string.invited_users) + " (1)"));

        // Back climbs one level.
        invites.onBackPressed();
        waitForRow(this, tree, name(reza));
        assertNull(rowWith(tree, name(nima)));
        assertTrue(!invites.isFinishing());
    }

    @Test
    public void theSearchFiltersOnlyTheLevelShown() throws Exception {
        User me = person("Sara");
        User ali = person("Ali");
        User reza = person("Reza");
        User nima = person("Nima");
        api("profile/pre/s", "{\"inviteCode\":\"" + codeOf(me) + "\"}", ali.token);
        api("profile/pre/s", "{\"inviteCode\":\"" + codeOf(me) + "\"}", reza.token);
        api("profile/pre/s", "{\"inviteCode\":\"" + codeOf(ali) + "\"}", nima.token);
        signIn(me);
        InvitesActivity invites = open(this, dashboard(), R.string.invite);
        View tree = tab(invites, MyTreeFragment.class);
        waitForRow(this, tree, name(reza));

        searchBox(this, invites).setQuery(name(nima), false);
        waitForNoRow(this, tree, name(ali));
        assertNull(rowWith(tree, name(reza)));
        assertNull(rowWith(tree, name(nima)));
        searchBox(this, invites).setQuery(name(reza), false);
        waitForRow(this, tree, name(reza));
        assertNull(rowWith(tree, name(ali)));

        searchBox(this, invites).setQuery("", false);
        waitForRow(this, tree, name(ali)).performClick();
        waitForRow(this, tree, name(nima));
        searchBox(this, invites).setQuery(name(nima), false);
        settle(200);
        assertTrue(rowWith(tree, name(nima)) != null);
        searchBox(this, invites).setQuery(name(reza), false);
        waitForNoRow(this, tree, name(nima));
    }

    private static List<String> tabTitles(InvitesActivity invites) {
        return texts(invites.findViewById(R.id.invites_tabs));
    }
}
