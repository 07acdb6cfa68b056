/*
 * Search screen that lists recent entries from the Realm Recents table: a horizontal strip of
 * people and a vertical list of items. Typing filters the recent list locally. Submitting three or
 * more characters queries "search/g" and writes each returned association and person into Recents
 * instead of showing the response directly. Intent extras pick the operation type passed to both
 * adapters, an optional Recents type filter, and an optional keyword that is submitted at once.
 * onCreateOptionsMenu must set the inherited searchView before initSearchView uses it, and the
 * Realm opened in onCreate is closed in onDestroy.
 */
package ir.zallenix.app.ui.components.search;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.RecentPersonRecycleAdapter;
import ir.zallenix.app.adapter.RecentRecycleAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.SearchActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.search.Search;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class AdvanceSearchActivity extends SearchActivity {

    private RecyclerView lstItems, lstRecent;
    private RecentRecycleAdapter recentAdapter;
    /**
     * Passed to both adapters; one of the OperationType int values, defaulting to ForSearch (1000)
     * when the extra is absent.
     */
    private int operationType;
    private RealmResults<Recents> recentItems;
    /**
     * Opened in onCreate and closed in onDestroy; the query results held by the adapters come from
     * this instance.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        operationType = getIntent().getIntExtra(AppContext.Extra_Search_Operation, OperationType.ForSearch.getValue());
        // -1 means no type filter. Other values are matched against Recents.type, which this class
        // writes as SearchType values (0 for people, 1 for associations).
        int type = getIntent().getIntExtra("type", -1);

        lstRecent = (RecyclerView) findViewById(R.id.search_recent_person);
        lstRecent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        realm = Realm.getDefaultInstance();
        // Only entries that hold a person and have a weight greater than 1, heaviest first, loaded
        // asynchronously.
        RealmResults<Recents> recentChats = realm.where(Recents.class).isNotNull("objectPerson").greaterThan("weight", 1).findAllSortedAsync("weight", Sort.DESCENDING);
        RecentPersonRecycleAdapter personAdapter = new RecentPersonRecycleAdapter(this, recentChats, operationType);
        lstRecent.setAdapter(personAdapter);

        lstItems = (RecyclerView) findViewById(R.id.search_list_items);

        if (type == -1)
            recentItems = realm.where(Recents.class).findAllSortedAsync("weight", Sort.DESCENDING);
        else {
            recentItems = realm.where(Recents.class).equalTo("type", type).findAllSortedAsync("weight", Sort.DESCENDING);
        }
        recentAdapter = new RecentRecycleAdapter(this, recentItems, operationType);
        lstItems.setAdapter(recentAdapter);
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy; results from this Realm must not be read after this.
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }
        initSearchView();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the int value is exposed, through getValue, and it travels in the intent extra; the
     * string passed to the constructor is stored but never read.
     */
    public enum OperationType {
        ForSearch("for_search", 1000),
        ForReceiver("for_receiver", 1001),
        ForForward("for_forward", 1002),
        ForMove("for_move", 1003);
        private String stringValue;
        private int intValue;
        private OperationType(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }
        public Integer getValue() {
            return intValue;
        }
    }
    /**
     * Each value is stored as Recents.type; this screen writes Chat for people and Association for
     * associations, and never writes Channel.
     */
    public enum SearchType {
        Chat(0),
        Association(1),
        Channel(2);
        private int intValue;
        private SearchType(int value) {
            intValue = value;
        }
        public Integer getValue() {
            return intValue;
        }
    }
    public void initSearchView() {
        // Looks up the SearchView's inner text field and plate by id to set the hint and make the
        // plate background transparent.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        searchPlate.setHint(R.string.menu_search);
        View searchPlateView = searchView.findViewById(R.id.search_plate);
        searchPlateView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        // setDisplayOptions with a single flag replaces every option, so the title and home
        // options are turned off and only the custom view shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        searchView.setFocusable(true);
        // Expands the search field and focuses it as soon as the menu is built.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Shorter queries send no request, but the method still returns false.
                if (query.length() >= 3) {
                    searchView.clearFocus();
                    showProgressDialog();
                    AdvanceSearchActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    String url = AppContext.getApiUrl("search/g");
                    // Lowercases, collapses runs of spaces and trims: "  Foo   Bar " becomes "foo
                    // bar", sent as js={"text":"foo bar"}.
                    final String kw = query.toLowerCase().replaceAll("( +)"," ").trim();
                    // The request times out after 3000 ms, and a timeout arrives as e in the
                    // callback.
                    Ion.with(AdvanceSearchActivity.this)
                            .load(url)
                            .setTimeout(3000)
                            .addQuery("js","{\"text\":\""+kw+"\"}")
                            .as(new TypeToken<Search>(){})
                            .setCallback(new FutureCallback<Search>() {
                                @Override
                                public void onCompleted(Exception e, Search result) {
                                    try {
                                        // Rethrowing sends request errors to the same catch as
                                        // parsing errors, and finally dismisses the progress
                                        // dialog on every path.
                                        if(e != null)
                                            throw e;
                                        // Associations are written one transaction each, with a
                                        // Realm instance opened and closed for each item.
                                        // insertOrUpdate replaces a row with the same primary key
                                        // instead of failing.
                                        for (final AssociationDataJSON ass : result.getDataJSON().getAssociationJSON()) {
                                            Realm realm = Realm.getDefaultInstance();
                                            realm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    Recents recent = new Recents();
                                                    recent.setObjectId(ass.getId())
                                                            .setType(SearchType.Association.getValue())
                                                            .setId();
                                                    recent.setObjectAssociation(ass);
                                                    realm.insertOrUpdate(recent);
                                                }
                                            });
                                            realm.close();
                                        }
                                        // People are handed to ZallenixApplication.writeAsync
                                        // instead of being written on this thread like the
                                        // associations above.
                                        for (final PersonJSON person : result.getDataJSON().getPersonsJSON()) {
                                            ZallenixApplication.writeAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    Recents recent = new Recents();
                                                    recent.setObjectId(person.getId())
                                                            .setType(SearchType.Chat.getValue())
                                                            .setId();
                                                    recent.setObjectPerson(person);
                                                    realm.insertOrUpdate(recent);
                                                }
                                            });
                                        }

                                    }catch (Exception ex){
                                        AppSettingUtils.showMessage(ex);
                                    }finally {
                                        dismissProgressDialog();
                                    }
                                }
                            });
                }
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String query) {
                // Filters the recent list on every keystroke without any request.
                recentAdapter.getFilter().filter(query);
                return true;
            }
        });
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(
                getComponentName()));

        // A keyword passed in the intent is filled in and submitted, which goes through
        // onQueryTextSubmit and its three-character minimum.
        String kw = getIntent().getStringExtra("kw");
        if (!TextUtils.isEmpty(kw)) {
            searchPlate.setText(kw);
            searchView.setQuery(kw, true);
        }
    }
}
