/*
 * Shows seven intro pages in a ViewPager, with an icon view and a row of dots that follow the
 * selected page. The IntroModel list built in onCreate is read by the adapter, the page listener
 * and addIndecator, so its size sets both the page count and the dot count. showRegister marks the
 * intro as seen. It then either logs out or opens the dashboard, depending on the stored token.
 */
package ir.zallenix.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.IntroAdapter;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.IntroModel;
import ir.zallenix.app.ui.components.settings.SettingsActivity;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {
    private TextAwesome icon;
    /**
     * Filled once in onCreate. Its order is the page order, so an index here matches the position
     * given to onPageSelected.
     */
    private ArrayList<IntroModel> introModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        getSupportActionBar().hide();

        icon = (TextAwesome) findViewById(R.id.intro_txtIcon);

        final ViewPager pager = (ViewPager) findViewById(R.id.intro_pager);
        introModels = new ArrayList<>();
        introModels.add(new IntroModel()
                .setIcon(R.string.fa_sitemap)
                .setText(R.string.page1_text)
                .setTitle(R.string.page1_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_rocket)
                .setText(R.string.page2_text)
                .setTitle(R.string.page2_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_diamond)
                .setText(R.string.page3_text)
                .setTitle(R.string.page3_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_comments)
                .setText(R.string.page4_text)
                .setTitle(R.string.page4_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_paper_plane)
                .setText(R.string.page5_text)
                .setTitle(R.string.page5_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_users)
                .setText(R.string.page6_text)
                .setTitle(R.string.page6_title));

        introModels.add(new IntroModel()
                .setIcon(R.string.fa_trophy)
                .setText(R.string.page7_text)
                .setTitle(R.string.page7_title));


        IntroAdapter adapter = new IntroAdapter(this, introModels);
        pager.setAdapter(adapter);
        // Draws the dots for page 0 at start, because the listener below is attached afterwards
        // and only reacts to later page changes.
        addIndecator(0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The icon view is updated only here, when the page changes.
                icon.setText(getString(introModels.get(position).getIcon()));
                addIndecator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public void addIndecator(int position) {

        LinearLayout indexes = (LinearLayout) findViewById(R.id.intro_index);
        // Removes the old dots so each call rebuilds the whole row instead of appending to it.
        indexes.removeAllViews();

        for (int i = 0; i < introModels.size(); i++) {
            View index = new View(this);
            // Converts 10dp to pixels, for example 30 px at a density of 3.0. The margin is half
            // that on every side.
            int size=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(size, size);

            int mrg=size/2;
            params.setMargins(mrg, mrg, mrg, mrg);
            // Only the dot at the selected position gets the circle drawable; every other dot gets
            // the faded gray one.
            index.setBackgroundResource(i == position ? R.drawable.circle : R.drawable.gray_circle_alpha);
            index.setLayoutParams(params);
            indexes.addView(index);
        }
    }

    public void showRegister(View btn) {
        // Saved as false before the token check, so SplashActivity skips the intro on later starts
        // whichever branch runs.
        PreferencesUtils.putBoolean(this, AppContext.SettingShowIntro, false);

        String token = PreferencesUtils.getString(ZallenixApplication.getContext(), AppContext.SettingToken, "");

        // An empty token calls logOut(true); a stored token goes straight to the dashboard.
        if (token == "" || token.length() == 0) {
            SettingsActivity.logOut(true);
        } else {
            AppContext.showDashboard(this);
        }
    }
}
