/*
 * Lists one level of an invite tree in a RecyclerView and lets the user drill down into it and
 * filter it. If the launching intent carries no person, loadTree fetches the root level from the
 * server; otherwise the passed person's children are shown directly. Both paths sort the children
 * by their online string, build a PersonTreeAdapter and attach the same click handler. That
 * handler relaunches this activity with the tapped person, so each level lives in its own stacked
 * activity. The search view, set up once the options menu exists, forwards each query change to
 * the adapter's filter.
 */
package ir.zallenix.app.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.PersonTreeAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.SearchActivity;
import ir.zallenix.app.models.zallenix.user.PersonJSONWithChildren;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyInviteTreeActivity extends SearchActivity {
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_tree);
        list = (RecyclerView) findViewById(R.id.lstMyInviteTree);

        // The person extra marks a drill-down launch: it is absent only on the root launch, so
        // null here means the tree must be loaded from the network.
        final PersonJSONWithChildren person = (PersonJSONWithChildren) getIntent().getSerializableExtra(AppContext.Extra_Invite_Code);
        if (person == null) {
            loadTree(this);
        } else {
            // A sub-level title pairs the person's name with their direct child count, e.g. a
            // person with 3 children gives "Name (3)"; Locale.US keeps the digits ASCII.
            String title = String.format(Locale.US, "%s (%d)", person.getFullName(), person.getChildren().size());
            getSupportActionBar().setTitle(title);
            List<PersonJSONWithChildren> personList = person.getChildren();
            // Sorts in place in descending order of the online string, ignoring case, because the
            // comparator compares t1 against the first argument; with values "yes" and "no", "yes"
            // lands first.
            Collections.sort(personList, new Comparator<PersonJSONWithChildren>() {
                @Override
                public int compare(PersonJSONWithChildren contact, PersonJSONWithChildren t1) {
                    return t1.getIsOnline().compareToIgnoreCase(contact.getIsOnline());
                }
            });

            PersonTreeAdapter adapter = new PersonTreeAdapter(this, personList);
            list.setAdapter(adapter);

            adapter.setClickListener(new PersonTreeAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, PersonJSONWithChildren person) {
                    // Only people with at least one child open a new level; tapping a leaf does
                    // nothing.
                    if(person.getChildren().size() > 0) {
                        // Copying the current intent keeps this activity as the target and keeps
                        // its other extras, replacing only the person, so Back climbs the tree one
                        // level at a time.
                        Intent intent = new Intent(getIntent());
                        intent.putExtra(AppContext.Extra_Invite_Code, person);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * Fetches the root level asynchronously and fills the list when Ion calls back; the progress
     * dialog shown here is dismissed on every exit path of the callback. The context argument is
     * used only for the refusal toast.
     */
    private void loadTree(final Context context) {
        showProgressDialog();

        String url = AppContext.getApiUrl("profile/pre/g");
        Ion.with(this)
                .load(url)
                .as(new TypeToken<CommonResponse<PersonJSONWithChildren>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<PersonJSONWithChildren>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<PersonJSONWithChildren> result) {
                        // A null result means the request or parsing failed; the exception is
                        // shown when present.
                        if (result == null) {
                            dismissProgressDialog();
                            if (e != null) {
                                AppSettingUtils.showMessage(e);
                            }
                            return;
                        }
                        try {
                            // State 0 with a message is a server-side refusal: the message is
                            // toasted and the list stays empty, and the return still runs the
                            // finally block, so the dialog closes.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            List<PersonJSONWithChildren> personList = result.getDataJSON().getChildren();
                            Collections.sort(personList, new Comparator<PersonJSONWithChildren>() {
                                @Override
                                public int compare(PersonJSONWithChildren contact, PersonJSONWithChildren t1) {
                                    return t1.getIsOnline().compareToIgnoreCase(contact.getIsOnline());
                                }
                            });

                            PersonTreeAdapter adapter = new PersonTreeAdapter(MyInviteTreeActivity.this, personList);
                            list.setAdapter(adapter);

                            adapter.setClickListener(new PersonTreeAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, PersonJSONWithChildren person) {
                                    if (person.getChildren().size() > 0) {
                                        Intent intent = new Intent(getIntent());
                                        intent.putExtra(AppContext.Extra_Invite_Code, person);
                                        startActivity(intent);
                                    }
                                }

                            });
                            // The root title keeps whatever the action bar already shows and
                            // appends the number of direct children, e.g. "Invites" with 5
                            // children becomes "Invites (5)".
                            String title = String.format(Locale.US, "%s (%d)",
                                    getSupportActionBar().getTitle(), personList.size());
                            getSupportActionBar().setTitle(title);
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }

        // Must run after searchView is assigned from the menu item, since initSearchView
        // dereferences it directly.
        initSearchView();

        return super.onCreateOptionsMenu(menu);
    }

    public void initSearchView() {
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.menu_search);

        View searchPlateView = searchView.findViewById(R.id.search_plate);
        searchPlateView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean enable = true;

                // instanceof is false for a null adapter, so queries typed before the tree has
                // loaded are ignored and true is returned; once a PersonTreeAdapter is set, the
                // query goes to its filter and false is returned.
                if (list.getAdapter() instanceof PersonTreeAdapter) {
                    PersonTreeAdapter friendAdapter = (PersonTreeAdapter) list.getAdapter();
                    if (friendAdapter != null) {
                        friendAdapter.getFilter().filter(searchView.getQuery().toString());
                    }
                    enable = false;
                }
                return enable;
            }
        });

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
    }
}
