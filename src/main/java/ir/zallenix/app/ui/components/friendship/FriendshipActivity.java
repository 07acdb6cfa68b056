package ir.zallenix.app.ui.components.friendship;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.FriendshipPagerAdapter;
import ir.zallenix.app.core.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Friendship screen: tabs for my friends, friend requests and recommended persons. The text of the
 * search box is posted as a MessageEvent, and each tab filters its own list with it.
 */
public class FriendshipActivity extends BaseActivity {

    /**
     * The tab fragments write their counts into the tab titles through this adapter.
     */
    FriendshipPagerAdapter adapter;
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
        setContentView(R.layout.activity_friendship);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.friendship_tabs);
        viewPager = (ViewPager) findViewById(R.id.friendship_viewpager);

        adapter = new FriendshipPagerAdapter(getSupportFragmentManager());
        // All three tabs load at once, so every title shows its count from the start.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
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
}
