package ir.zallenix.app.ui.components.invite;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.InvitePagerAdapter;
import ir.zallenix.app.core.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Invite screen: my invite code, and the tree of the persons I invited. The search text is posted
 * as a MessageEvent to the tree tab.
 */
public class InvitesActivity extends BaseActivity {

    /**
     * MyTreeFragment writes the number of invited persons into its tab title through this adapter.
     */
    InvitePagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * Search text posted to the tab fragments.
     */
    public static class MessageEvent {
        public final CharSequence data;

        public MessageEvent(CharSequence data) {
            this.data = data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invites);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.invites_tabs);
        viewPager = (ViewPager) findViewById(R.id.invites_viewpager);

        adapter = new InvitePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.menu_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                EventBus.getDefault().post(new MessageEvent(newText));
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The show-invited button of the code tab (android:onClick in activity_invite_friends) turns
     * to the tree tab.
     */
    public void showInvitedFriends(View view) {
        viewPager.setCurrentItem(1);
    }

    /**
     * On the tree tab, back climbs one level of the tree; MyTreeFragment.showParent closes the
     * screen when no upper level is kept.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 1)
            MyTreeFragment.showParent();
        else
            super.onBackPressed();
    }
}
