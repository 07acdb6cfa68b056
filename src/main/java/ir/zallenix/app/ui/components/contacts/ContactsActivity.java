package ir.zallenix.app.ui.components.contacts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ContactsPagerAdapter;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ContactsService;
import ir.zallenix.app.core.ZallenixApplication;

/**
 * Phone contacts: members of the app first, then the other contacts. Once READ_CONTACTS is
 * granted, ContactsService uploads the contacts and stores the matches in Realm; its progress
 * shows as the subtitle, and the tabs follow the stored rows.
 */
public class ContactsActivity extends BaseActivity {

    /**
     * The tab fragments write their counts into the tab titles through this adapter.
     */
    ContactsPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.contacts_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.contacts_viewpager);

        adapter = new ContactsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Without the permission a request is shown, and the sync starts from its result.
        if (ZallenixApplication.checkContactPermissions(this))
            startSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startSync();
    }

    /**
     * The service sends a "title" and a "done" flag; the title stays as subtitle until done.
     */
    private void startSync() {
        Intent intent = new Intent(this, ContactsService.class);
        intent.putExtra("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setSubtitle(resultData.getBoolean("done") ? null : resultData.getString("title"));
            }
        });
        startService(intent);
    }
}
