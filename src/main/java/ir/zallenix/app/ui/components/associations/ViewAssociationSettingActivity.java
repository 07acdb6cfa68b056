/*
 * Shows one of three association screens in a single list, chosen by the "opt" intent extra: the
 * member list, a paged activity log, or the friends who can be added. Each screen sends a GET to
 * the API through Ion, with the request serialized as JSON in a "js" query parameter, and fills
 * lstSetting from the response. The current association's id, taken from ZallenixApplication, goes
 * into every request. Removing a member, adding a friend and inviting by email or phone each send
 * a further request, then update the list or show the server's message. Each list load shows a
 * progress dialog first and dismisses it in a finally block, whether the request succeeds or
 * fails.
 */
package ir.zallenix.app.ui.components.associations;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.AssociationLogsAdapter;
import ir.zallenix.app.adapter.FriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.core.SearchActivity;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.association.logs.AssociationLogs;
import ir.zallenix.app.models.zallenix.association.logs.LogDataJSON;
import ir.zallenix.app.models.zallenix.association.members.AssociationMember;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.AssociationJs;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.AddUserToAssociation;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewAssociationSettingActivity extends SearchActivity {

    /**
     * The one list that all three screens share. Which adapter is bound to it tells the search
     * listener whether filtering applies.
     */
    private ListView lstSetting;
    /**
     * Screen selector read from the "opt" extra: "mem", "log" or "add". Any other value loads
     * nothing. onCreateOptionsMenu reads it again to choose a menu.
     */
    private String opt;
    /**
     * Association captured at creation. Only its access code is read here, for the long-press
     * removal check. The requests look up the association again through ZallenixApplication.
     */
    private AssociationDataJSON association;

    /**
     * Bound to logsList. getAllLogs appends to that same list object and then notifies this
     * adapter, so the list must never be replaced.
     */
    private AssociationLogsAdapter adapter;
    private List<LogDataJSON> logsList = new ArrayList<>();
    /**
     * Log paging state. currentPage is the last page requested: it starts at 0 and is raised
     * before each request. totalPage is set from the server's count after each response.
     */
    private int currentPage, totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_association_setting);

        association = ZallenixApplication.getCurrentAssociation();
        lstSetting = (ListView) findViewById(R.id.lstAssociationSetting);
        // The activity expects this extra to be present. It selects at most one loader below.
        opt = getIntent().getStringExtra("opt");

        if (opt.equals("mem"))
            getAssociationMembers(ViewAssociationSettingActivity.this);
        else if (opt.equals("log"))
            getAssociationLogs(ViewAssociationSettingActivity.this);
        else if (opt.equals("add"))
            getFriendToAdd(ViewAssociationSettingActivity.this);
    }

    /**
     * Sets the title, binds the adapter to the still-empty logsList, requests page 1, and installs
     * the scroll listener that asks for later pages.
     */
    private void getAssociationLogs(Context _context) {
        getSupportActionBar().setTitle(getString(R.string.show_logs));

        adapter = new AssociationLogsAdapter(_context, R.layout.association_log_item, logsList);
        lstSetting.setAdapter(adapter);
        getAllLogs(this);

        lstSetting.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Another page is requested only when the scroll state changes while the last row
                // is visible, that row's bottom edge fits inside the list, and pages remain. For
                // example, after page 1 of 3, currentPage is 1 and totalPage is 3, so reaching the
                // end asks for page 2. totalPage stays 0 until the first response arrives, so no
                // second request goes out before then.
                if (lstSetting.getLastVisiblePosition() == lstSetting.getAdapter().getCount() - 1 && lstSetting.getChildAt(lstSetting.getChildCount() - 1).getBottom() <= lstSetting.getHeight() && currentPage < totalPage)
                    getAllLogs(ViewAssociationSettingActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Fetches members in a single request, sorts them by their online value and binds a
     * FriendAdapter. It then enables removal on long press and, when the launching intent asks for
     * it, opening access settings on tap.
     */
    private void getAssociationMembers(final Context _context) {

        getSupportActionBar().setTitle(getString(R.string.members));

        showProgressDialog();
        String url = AppContext.getApiUrl("association/mem/all/g");
        // One request asks for page "1" with a count of 5000, so all members up to that count
        // arrive together and no paging is needed. The association id is sent as an int here.
        String js = new Gson().toJson(new AssociationJs()
                .setPageJSON(new PageJSON()
                        .setCount(5000)
                        .setPage("1"))
                .setId(ZallenixApplication.getCurrentAssociation().getId().intValue()));

        Ion.with(_context)
                .load(url)
                .addQuery("js", js)
                .as(new TypeToken<AssociationMember>() {
                })
                .setCallback(new FutureCallback<AssociationMember>() {
                    @Override
                    public void onCompleted(Exception e, AssociationMember result) {
                        try {

                            // Rethrowing the transport error routes it through the same catch and
                            // finally as any other failure, so the progress dialog is still
                            // dismissed.
                            if (e != null)
                                throw e;

                            // On this screen a zero state with a message shows a toast and leaves
                            // the activity open. The log and add screens finish instead.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            List<PersonJSON> data = result.getDataJSON();
                            // The arguments are compared in reverse, which gives descending
                            // case-insensitive order. For values "1" and "0", "1" compares greater
                            // and is placed first. The list is sorted in place before the adapter
                            // receives it.
                            Collections.sort(data, new Comparator<PersonJSON>() {
                                @Override
                                public int compare(PersonJSON p1, PersonJSON p2) {
                                    return p2.getIsOnline().compareToIgnoreCase(p1.getIsOnline());
                                }
                            });
                            // The adapter is held only locally. removeUser gets it back from the
                            // list when a removal is confirmed.
                            final FriendAdapter adapter = new FriendAdapter(_context, R.layout.users_already_friend, data, false);
                            lstSetting.setAdapter(adapter);

                            lstSetting.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Only users whose access code grants memRemove get the
                                    // removal prompt. A long press that shows the prompt is
                                    // consumed; otherwise it is reported as not consumed.
                                    if (AddAssociationDialog.checkAccess(association.getaC(), AddAssociationDialog.AssociationAccess.memRemove)) {
                                        removeUser((PersonJSON) lstSetting.getItemAtPosition(position));
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            // The for_access flag comes from the launching intent. Without it,
                            // tapping a member does nothing on this screen.
                            boolean for_access = getIntent().getBooleanExtra("for_access", false);
                            if (for_access)
                                lstSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        PersonJSON person = (PersonJSON) lstSetting.getItemAtPosition(position);
                                        Intent intent = new Intent(_context, AssociationAccessActivity.class);
                                        intent.putExtra(AppContext.Extra_Person_Id, person);
                                        // FLAG_ACTIVITY_NO_HISTORY keeps the access screen off the
                                        // back stack once the user leaves it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        startActivity(intent);
                                    }
                                });

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Raises currentPage before building the request, so the first call asks for page 1 and each
     * later call asks for the next page. Results are appended to logsList rather than replacing
     * it.
     */
    private void getAllLogs(final Context _context) {
        showProgressDialog();

        // The page counts as requested as soon as the increment runs, whatever the response turns
        // out to be.
        currentPage = currentPage + 1;
        // Unlike the member request, PostJs carries the association id as a string. The page size
        // is 200, which the page-count formula below relies on.
        PostJs json = new PostJs()
                .setId(ZallenixApplication.getCurrentAssociation().getId().toString())
                .setPageJSON(new PageJSON().setCount(200).setPage(String.valueOf(currentPage)));

        String url = AppContext.getApiUrl("association/log/all/g");
        Ion.with(_context)
                .load(url)
                .addQuery("js", new Gson().toJson(json))
                .as(new TypeToken<AssociationLogs>() {
                })
                .setCallback(new FutureCallback<AssociationLogs>() {
                    @Override
                    public void onCompleted(Exception e, AssociationLogs result) {
                        try {

                            if (e != null)
                                throw e;

                            // The method returns after finish(), so the page count and list below
                            // are not taken from a failed result.
                            if (result.getState() == 0 && !"".equals(result.getMessage())) {
                                Toast.makeText(ViewAssociationSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                // Finishing the activity on a server refusal returns the user to
                                // the previous screen.
                                finish();
                                return;
                            }
                            // Page count from the server's total, at the 200 page size used above.
                            // For example, a count of 450 gives (450 + 199) / 200 = 3, so pages 1
                            // to 3 are fetched.
                            totalPage = (result.getCount() + 199) / 200;

                            // Appending keeps earlier pages on screen. The shared adapter then
                            // redraws the longer list.
                            logsList.addAll(result.getDataJSON());
                            adapter.notifyDataSetChanged();

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Loads the friends who may be added, sorted the same way as members, into a FriendAdapter. A
     * tap sends an add request for that person.
     */
    private void getFriendToAdd(final Context _context) {
        getSupportActionBar().setTitle(R.string.add_user);
        showProgressDialog();
        String url = AppContext.getApiUrl("association/mem/fri/all/g");

        Ion.with(_context)
                .load(url)
                .addQuery("js", "{\"id\":\"" + ZallenixApplication.getCurrentAssociation().getId() + "\"}")
                .as(new TypeToken<AssociationMember>() {
                })
                .setCallback(new FutureCallback<AssociationMember>() {
                    @Override
                    public void onCompleted(Exception e, AssociationMember result) {
                        try {

                            if (e != null)
                                throw e;

                            if (result.getState() == 0 && !"".equals(result.getMessage())) {
                                Toast.makeText(ViewAssociationSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            List<PersonJSON> data = result.getDataJSON();
                            Collections.sort(data, new Comparator<PersonJSON>() {
                                @Override
                                public int compare(PersonJSON p1, PersonJSON p2) {
                                    return p2.getIsOnline().compareToIgnoreCase(p1.getIsOnline());
                                }
                            });
                            // The add screen uses the same row layout and adapter as the member
                            // list, so the search filter works here too.
                            final FriendAdapter adapter = new FriendAdapter(_context, R.layout.users_already_friend, data, false);
                            lstSetting.setAdapter(adapter);

                            // Each tap sends its own request without a progress dialog, so the
                            // list stays usable while the request runs.
                            lstSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final PersonJSON person = (PersonJSON) lstSetting.getItemAtPosition(position);
                                    String url = AppContext.getApiUrl("association/mem/a");
                                    // Hand-built body: the association id is quoted, while
                                    // personId is written unquoted as a number.
                                    String json = "{\"id\":\"" + ZallenixApplication.getCurrentAssociation().getId().toString() + "\",\"personId\":" + person.getId().toString() + "}";

                                    // The row is removed from the list only after the server accepts
                                    // the addition.
                                    Ion.with(_context)
                                            .load(url)
                                            .addQuery("js", json)
                                            .as(new TypeToken<CommonResponse>() {
                                            })
                                            .setCallback(new FutureCallback<CommonResponse>() {
                                                @Override
                                                public void onCompleted(Exception e, CommonResponse result) {
                                                    try {
                                                        if (e != null)
                                                            throw e;

                                                        // State 1 removes the row and shows the server's
                                                        // message; other states show the message and keep
                                                        // the row.
                                                        if (result.getState() == 1) {
                                                            // Removes the tapped person object from the
                                                            // adapter's backing list, and the notify call then
                                                            // redraws the list without it.
                                                            adapter.data.remove(person);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                        Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                                    } catch (Exception ex) {
                                                        AppSettingUtils.showMessage(ex);
                                                    }
                                                }
                                            });
                                }
                            });
                        } catch (Exception e1) {
                            AppSettingUtils.showMessage(e1);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Shows a confirmation dialog titled with the person's full name. Only the confirm button
     * sends the removal request.
     */
    public void removeUser(final PersonJSON person) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(ViewAssociationSettingActivity.this, R.style.AlertDialogCustom);
        dlg.setTitle(person.getFullName());
        dlg.setMessage(getString(R.string.remove_user_from_association));
        final Context _context = ViewAssociationSettingActivity.this;
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Fetched at confirm time by casting the list's adapter. This relies on the member
                // screen, the only caller, having bound a FriendAdapter.
                final FriendAdapter adapter = ((FriendAdapter) lstSetting.getAdapter());
                String url = AppContext.getApiUrl("association/mem/r");
                // Same hand-built body shape as the add request: quoted association id, unquoted
                // personId.
                String json = "{\"id\":\"" + ZallenixApplication.getCurrentAssociation().getId().toString() + "\",\"personId\":"+person.getId().toString()+"}";

                // The row is removed from the list only after the server accepts the removal.
                Ion.with(_context)
                        .load(url)
                        .addQuery("js", json)
                        .as(new TypeToken<CommonResponse>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    // State 1 removes the row and shows the server's message;
                                    // other states show the message and keep the row.
                                    if (result.getState() == 1) {
                                        adapter.data.remove(person);
                                        adapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }
                            }
                        });
            }
        });
        // A null listener lets the cancel button simply close the dialog, with no request sent.
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The "mem" screen gets the plain search menu and "add" gets search_add_menu. The log
        // screen gets no search at all.
        if (opt.equals("mem")) {
            getMenuInflater().inflate(R.menu.search_menu, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem != null) {
                // searchView is a field of SearchActivity. initSearchView below reads it, so it is
                // assigned before that call.
                searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            }
            initSearchView();
        } else if (opt.equals("add")) {
            getMenuInflater().inflate(R.menu.search_add_menu, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem != null) {
                searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            }
            initSearchView();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The add-member action opens the invite dialog. Every other item, such as the home
            // button, goes to the parent class.
            case R.id.action_add_member:
                inviteWithEmailOrPhone();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Sets the hint and a transparent background on the search field, filters the bound
     * FriendAdapter as the text changes, and attaches this activity's searchable configuration.
     */
    public void initSearchView() {
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.menu_search);

        View searchPlateView = searchView.findViewById(R.id.search_plate);
        searchPlateView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself. Filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering applies only when a FriendAdapter is bound, that is, on the member and
                // add screens. Otherwise the listener returns true, treating the change as handled
                // with no action.
                if (lstSetting.getAdapter() instanceof FriendAdapter) {
                    FriendAdapter adapter = (FriendAdapter) lstSetting.getAdapter();
                    if (adapter != null)
                        adapter.getFilter().filter(searchView.getQuery().toString());
                    return false;
                } else
                    return true;
            }
        });

        // Set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Looks up the searchable configuration for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    /**
     * Builds a dialog with one text field for the invitee's email or phone. Confirming sends an
     * add request built from AddUserToAssociation with the current association id.
     */
    private void inviteWithEmailOrPhone() {
        View dlgView = View.inflate(this, R.layout.dialog_add_new_member, null);
        final TextView txtUserInfo = (TextView) dlgView.findViewById(R.id.add_new_member_username);

        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setView(dlgView)
                .setTitle(R.string.add_user)
                .setPositiveButton(R.string.dlg_confirm, null)
                .setNegativeButton(R.string.dlg_cancel, null)
                .create();
        final Context activity = this;
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // The dialog's buttons exist only once it has been shown, so the click listener is
                // attached here. With this listener the dialog no longer closes on its own, which
                // lets an empty field show an error while the dialog stays open.
                Button b = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input is checked only for being empty. Any other text is sent to the
                        // server as typed.
                        if (txtUserInfo.getText().length() == 0) {
                            txtUserInfo.setError(getString(R.string.require_field));
                        } else {
                            String url = AppContext.getApiUrl("association/mem/a");
                            // The request is serialized with Gson, unlike the hand-built bodies
                            // used for tap-to-add and removal.
                            String json = new Gson().toJson(new AddUserToAssociation().setId(ZallenixApplication.getCurrentAssociation().getId().toString()).setUserInf(txtUserInfo.getText().toString()));
                            Ion.with(activity)
                                    .load(url)
                                    .addQuery("js", json)
                                    .as(new TypeToken<CommonResponse>() {
                                    })
                                    .setCallback(new FutureCallback<CommonResponse>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResponse result) {
                                            // An exception is shown; otherwise any message the
                                            // server returns appears as a toast.
                                            if (e != null)
                                                AppSettingUtils.showMessage(e);
                                            else if (result != null && result.getMessage() != null)
                                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            // The dialog closes as soon as the request is sent, before any
                            // response. The result arrives later as a toast, and the list on
                            // screen is not reloaded.
                            dlg.dismiss();
                        }
                    }
                });
            }
        });
        dlg.show();
    }
}
