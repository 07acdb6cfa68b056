/*
 * Base activity that exposes a public SearchView and keeps the default back behaviour.
 */
package ir.zallenix.app.core;

import android.support.v7.widget.SearchView;

public class SearchActivity extends BaseActivity {

    public SearchView searchView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
