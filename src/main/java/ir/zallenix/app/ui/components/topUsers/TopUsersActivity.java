/*
 * Shows a tabbed screen: the ViewPager gets a TopsPagerAdapter built on the support fragment
 * manager, and the TabLayout is then bound to that pager so its tabs follow the adapter's pages.
 */
package ir.zallenix.app.ui.components.topUsers;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.TopsPagerAdapter;
import ir.zallenix.app.core.BaseActivity;

public class TopUsersActivity extends BaseActivity {

    private ViewPager topViewPager;
    private TabLayout tablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_users);

        tablayout = (TabLayout) findViewById(R.id.tops_tabs);
        topViewPager = (ViewPager) findViewById(R.id.tops_viewpager);

        TopsPagerAdapter tpa = new TopsPagerAdapter(getSupportFragmentManager());
        topViewPager.setAdapter(tpa);

        // This runs after setAdapter so the tabs are built from the adapter's pages.
        tablayout.setupWithViewPager(topViewPager);

    }

}
