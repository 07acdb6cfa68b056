package ir.zallenix.app.ui.components.gallery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.GalleryPagerAdapter;
import ir.zallenix.app.core.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Stored media in four tabs (images, audio, video, files), one fragment each from
 * GalleryPagerAdapter. Text typed in the search box is posted as a MessageEvent, and every
 * attached fragment filters its list by it.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setTitle(R.string.association_gallery);

        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = (TabLayout) findViewById(R.id.gallery_tabs);
        tabs.setupWithViewPager(pager);

        EditText search = (EditText) findViewById(R.id.gallery_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A copy is posted, since the Editable keeps changing while the user types.
                EventBus.getDefault().post(new MessageEvent(s.toString()));
            }
        });
    }

    /**
     * Search text for the gallery fragments; an empty text shows every item again.
     */
    public static class MessageEvent {
        public final CharSequence data;

        public MessageEvent(CharSequence data) {
            this.data = data;
        }
    }
}
