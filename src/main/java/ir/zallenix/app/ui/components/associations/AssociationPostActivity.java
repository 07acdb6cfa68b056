/*
 * Displays one association's post feed. onCreate takes the id from the second path segment of a
 * VIEW link or from the AssociationUrl extra, and reuses ZallenixApplication's cached association
 * if one exists. It then asks the server for the association to confirm access and fill in missing
 * access flags. PostViewModel loads, pages and refreshes the posts, and initActivity sets the
 * title, swipe-to-refresh and new-post button once currentItem is known. ZallenixApplication's
 * current association is shared state: it is set before sub-screens open, restored in onResume and
 * cleared on back.
 */
package ir.zallenix.app.ui.components.associations;

import android.accounts.NetworkErrorException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.ActivityViewPostsBinding;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.db.helper.PostsTableHelper;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.response.LikesResponse;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;
import ir.zallenix.app.ui.viewModel.PostViewModel;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the posts of one association. The id comes from a VIEW deep link or from the
 * AssociationUrl extra. The activity keeps ZallenixApplication's current association in step with
 * the item it shows.
 */
public class AssociationPostActivity extends BaseActivity {

    /**
     * Association id as text; getchanges and the paging listener parse it to an int as the parent
     * id whenever currentItem is still null.
     */
    private String id;
    /**
     * Request code for AssociationInfoActivity; onActivityResult closes this screen when that
     * activity returns RESULT_OK with this code.
     */
    private int for_leave = 100;

    private PostViewModel postVM;
    /**
     * The association shown: a copy of the cached one, or the server's result. It stays null until
     * one is available, so menu, paging and title code check it first.
     */
    private AssociationDataJSON currentItem;
    /**
     * Kept between calls so showMenu can toggle: calling it while the dialog is showing dismisses
     * it instead of building a new one.
     */
    private DialogPlus dialogPlus;
    /**
     * Written by the scroll listener on each scroll to decide when to load the next page.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding must exist before the view model is attached, because postVM.lstPosts is
        // read from it further down.
        ActivityViewPostsBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_view_posts);

        /* initialize view model */
        postVM = new PostViewModel(this, false);
        dataBinding.setPostVM(postVM);
        // Registered here so NewPostActivity events reach onMessageEvent; both onBackPressed and
        // onDestroy unregister, and onDestroy checks isRegistered so the second call is skipped.
        EventBus.getDefault().register(this);

        /* getting extra from intent */
        id = getIntent().getStringExtra(AppContext.AssociationUrl);
        id = null;
        // For a VIEW link the id is path segment 1: a path /a/42 gives segments [a, 42] and id
        // "42". The cached association is cleared so an older one is not shown for this link. With
        // one segment, id stays null and the screen closes.
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            List<String> segments = intent.getData().getPathSegments();
            if (segments.size() > 1) {
                id = segments.get(1);
                ZallenixApplication.setCurrentAssociation(null);
            }
        } else
            id = getIntent().getStringExtra(AppContext.AssociationUrl);
        // finish() does not return from onCreate, so all further setup sits in the else branch and
        // never runs without an id.
        if (id == null)
            finish();
        else {
            AssociationDataJSON current = ZallenixApplication.getCurrentAssociation();
            if (current != null) {
                // Works on a copy so currentItem can be changed outside a Realm transaction; if
                // copying throws, the cached instance itself is used.
                try {
                    currentItem = ZallenixApplication.copyFromRealm(current);
                } catch (Exception ex) {
                    currentItem = current;
                }
                try {
                    final AssociationDataJSON finalCurrent = current;
                    // In the background, resets the cached association's new-post counter to 0 and
                    // records a recent visit. If a Recents row with the same computed id exists,
                    // the new row takes its weight plus one (3 becomes 4), so the weight counts
                    // repeat visits.
                    ZallenixApplication.writeAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            finalCurrent.setNewPostCount(0);
                            realm.insertOrUpdate(finalCurrent);
                            /*add to recent*/
                            Recents recents = new Recents();
                            recents.setObjectId(currentItem.getId()).setType(AdvanceSearchActivity.SearchType.Association.getValue()).setId();
                            Recents recent = realm.where(Recents.class).equalTo("id", recents.getId()).findFirst();
                            if (recent != null)
                                recents.setWeight(recent.getWeight() + 1);
                            recents.setObjectAssociation(currentItem);
                            realm.insertOrUpdate(recents);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // With cached data the title, menu access and posts appear before the server
                // answers; the server callback may run initActivity and the post load a second
                // time.
                initActivity();
                postVM.getAssociationPosts(currentItem.getId());
            }
            PreferencesUtils.putString(this, AppContext.SettingNetworkState, getString(R.string.updating));
            // The listener shows the stored network state as the title only while currentItem is
            // null; once the association is known the title stays on its name.
            PreferencesUtils.setListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (key.equals(AppContext.SettingNetworkState)) {
                        String networkState = PreferencesUtils.getString(AssociationPostActivity.this, AppContext.SettingNetworkState, getString(R.string.waiting_for_connection));
                        getSupportActionBar().setTitle(currentItem != null ? currentItem.getTitle() : networkState);
                    }
                }
            });

            // The id is sent as JSON in the "js" query; a reply taking longer than 3000 ms ends in
            // a TimeoutException in the callback below.
            String url = AppContext.getApiUrl("association/one/g");
            String js = "{\"id\":\"" + id + "\"}";
            Ion.with(this).load(url).setTimeout(3000).addQuery("js", js).as(new TypeToken<CommonResponse<AssociationDataJSON>>() {
            }).setCallback(new FutureCallback<CommonResponse<AssociationDataJSON>>() {
                @Override
                public void onCompleted(Exception e, CommonResponse<AssociationDataJSON> res) {
                    try {
                        // Rethrowing lets the typed catches below tell connection failures apart
                        // from other errors.
                        if (e != null)
                            throw e;

                        // Null data means the user has no access. The dialog cannot be cancelled,
                        // so the user must either subscribe or leave.
                        if (res.getDataJSON() == null) {
                            AlertDialog.Builder dlg = new AlertDialog.Builder(AssociationPostActivity.this, R.style.AlertDialogCustom);
                            dlg.setTitle(R.string.no_access);
                            dlg.setCancelable(false);
                            dlg.setMessage(R.string.no_access_association);
                            dlg.setPositiveButton(R.string.subscribe, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    String url = AppContext.getApiUrl("association/mem/a");
                                    // The subscribe request sends the id as an integer, so this
                                    // path assumes a numeric id.
                                    String subscribeJs = new Gson().toJson(new js().setId(Integer.valueOf(id)));
                                    Ion.with(AssociationPostActivity.this).load(url).addQuery("js", subscribeJs).as(new TypeToken<CommonResponse<AssociationDataJSON>>() {
                                    }).setCallback(new FutureCallback<CommonResponse<AssociationDataJSON>>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResponse<AssociationDataJSON> result) {
                                            try {
                                                if (e != null)
                                                    throw e;
                                                Toast.makeText(AssociationPostActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                                                // State 0 means the subscription failed and the
                                                // screen closes. Otherwise the returned association,
                                                // marked as not a favourite, becomes currentItem and
                                                // is loaded and stored as current.
                                                if (result.getState() == 0)
                                                    finish();
                                                else {
                                                    if (result.getDataJSON() != null) {
                                                        currentItem = result.getDataJSON();
                                                        currentItem.setFavorite(0);
                                                    }
                                                    postVM.getAssociationPosts(currentItem.getId());
                                                    ZallenixApplication.setCurrentAssociation(currentItem);
                                                    initActivity();
                                                }

                                            } catch (Exception ex) {
                                                AppSettingUtils.showMessage(ex);
                                            }
                                        }

                                    });

                                }
                            });
                            dlg.setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            dlg.show();

                            return;
                        }

                        // A cached item wins over the server copy; only its access code aC is
                        // taken from the server, and only when the cached value is 0.
                        if (currentItem == null) {
                            currentItem = res.getDataJSON();
                        }

                        if (currentItem.getaC() == 0)
                            currentItem.setaC(res.getDataJSON().getaC());

                        // Storing it lets the screens opened from the menu, and onResume, find the
                        // same association.
                        ZallenixApplication.setCurrentAssociation(currentItem);

                        postVM.getAssociationPosts(currentItem.getId());
                        initActivity();
                    } catch (TimeoutException | NetworkErrorException | ConnectException | UnknownHostException ex) {
                        // connection problems are silently ignored
                    } catch (Exception ex) {
                        // Any other failure shows the error and closes the screen. The finally
                        // block dismisses the progress dialog in every case, including the
                        // no-access return above.
                        AppSettingUtils.showMessage(ex);
                        finish();
                    } finally {
                        dismissProgressDialog();
                    }
                }
            });

        /* list scroll */
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            RecyclerView lst = postVM.lstPosts;
            lst.setLayoutManager(mLayoutManager);
            lst.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads more when the visible rows reach the end while scrolling down: first
                    // visible 15 plus 5 visible rows against 20 items gives 20 >= 20. Checking dy
                    // > 0 ignores upward scrolls and zero-distance callbacks.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (dy > 0)
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Posting to a Handler runs the adapter read and the request after
                            // this scroll callback has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    /*get last post*/
                                    PostDataJSON lastPost = postVM.adapter.getItem(postVM.adapter.getItemCount() - 1);
                                    /*get other posts*/
                                    PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
                                    // The next 10 posts are asked for relative to the last post's
                                    // id (PrimaryId), with page fixed at "1". The parent is
                                    // currentItem's id, or the parsed id while currentItem is
                                    // null.
                                    params.setJson(new PostJs()
                                            .setPageJSON(new PageJSON().setCount(10).setPage("1").setPrimaryId(lastPost.getId())))
                                            .setType(PostsTableHelper.Types.Association)
                                            .setParentId(currentItem != null ? currentItem.getId() : Integer.parseInt(id))
                                            .setUrl("association/post/all/g");
                                    postVM.getAssociationMorePost(params);
                                }
                            });
                        }
                }
            });
        }
    }

    /**
     * Needs currentItem to be non-null. It can run both after the cached load and after the server
     * reply, and each run sets the title, refresh listener and button visibility again.
     */
    private void initActivity() {
        getSupportActionBar().setTitle(currentItem.getTitle());

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) this.findViewById(R.id.swipePosts);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the state as updating changes the title through the preference listener.
                // Running loads are cancelled before getchanges starts a new one, and the spinner
                // is hidden at once, since progress is shown in the title.
                PreferencesUtils.putString(AssociationPostActivity.this, AppContext.SettingNetworkState, getString(R.string.updating));
                postVM.cancelAllThread();
                getchanges();
                swipe.setRefreshing(false);
            }
        });

        // Without newPost access the add button is hidden and only the first line of the
        // empty-list text is shown, the part before its first line break.
        if (!AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.newPost)) {
            findViewById(R.id.fab_add_new_post).setVisibility(View.GONE);
            TextView te = (TextView) findViewById(R.id.posts_empty_textview);
            te.setText(getString(R.string.there_is_no_post).split("\n")[0]);
        } else
            findViewById(R.id.fab_add_new_post).setVisibility(View.VISIBLE);
    }

    /**
     * Each entry carries a fixed action id. The click handler switches on that id rather than on
     * the position, because entries hidden by access checks shift the positions of the others.
     */
    public void showMenu(AssociationDataJSON currentItem) {

        // A second press of the settings item while the menu is open closes it.
        if (dialogPlus != null && dialogPlus.isShowing())
            dialogPlus.dismiss();
        else {
            final List<MenuModel> menus = new ArrayList<>();
            // The favourite entry's label and icon follow the current flag, which favoriteClick
            // flips locally.
            if (currentItem.getFavorite() == 1)
                menus.add(new MenuModel().setActionId(0).setText(getString(R.string.remove_favorite)).setIcon(getString(R.string.fa_heart_o)));
            else
                menus.add(new MenuModel().setActionId(0).setText(getString(R.string.add_favorite)).setIcon(getString(R.string.fa_heart)));

            if (AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.inviteUser))
                menus.add(new MenuModel().setActionId(1).setText(getString(R.string.add_user)).setIcon(getString(R.string.fa_user_plus)));

            menus.add(new MenuModel().setActionId(2).setText(getString(R.string.details)).setIcon(getString(R.string.fa_info)));

            if (AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.memList))
                menus.add(new MenuModel().setActionId(3).setText(getString(R.string.members)).setIcon(getString(R.string.fa_users)));

            if (AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.getLogs))
                menus.add(new MenuModel().setActionId(4).setText(getString(R.string.show_logs)).setIcon(getString(R.string.fa_align_justify)));

            if (AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.newSub))
                menus.add(new MenuModel().setActionId(7).setText(getString(R.string.add_sub_association)).setIcon(getString(R.string.fa_sitemap)));

            if (AddAssociationDialog.checkAccess(currentItem.getaC(), AddAssociationDialog.AssociationAccess.editTab))
                menus.add(new MenuModel().setActionId(8).setText(getString(R.string.settings)).setIcon(getString(R.string.fa_gear)));

            final DrawerAdapter menuAdapter = new DrawerAdapter(this, R.layout.drawer_item, menus);
            // The screens opened from this menu read the association from ZallenixApplication.
            ZallenixApplication.setCurrentAssociation(currentItem);

            final AssociationPostActivity activity = this;

            OnItemClickListener itemClick = new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    // position indexes the same list the adapter shows, so it maps to the entry
                    // the user tapped.
                    MenuModel menu = menus.get(position);
                    switch (menu.getActionId()) {
                        case 0:
                            favoriteClick();
                            break;
                        case 1:
                            Intent intent = new Intent(activity, ViewAssociationSettingActivity.class);
                            intent.putExtra("opt", "add");
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(activity, AssociationInfoActivity.class);
                            ZallenixApplication.setCurrentAssociation(currentItem);
                            // Started for a result so that a RESULT_OK from the info screen also
                            // closes this one (see onActivityResult).
                            startActivityForResult(intent, for_leave);
                            break;
                        case 3:
                            intent = new Intent(activity, ViewAssociationSettingActivity.class);
                            intent.putExtra("opt", "mem");
                            startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(activity, ViewAssociationSettingActivity.class);
                            intent.putExtra("opt", "log");
                            startActivity(intent);
                            break;
                        case 5:
                            startActivity(new Intent(activity, AssociationGalleryActivity.class));
                            break;
                        case 6:
                            intent = new Intent(activity, AssociationPostActivity.class);
                            intent.putExtra(AppContext.AssociationUrl, String.valueOf(currentItem.getId()));
                            startActivity(intent);
                            break;
                        case 7:
                            new AddAssociationDialog(activity).showDialog();
                            break;
                        case 8:
                            startActivity(new Intent(activity, AssociationSettingActivity.class));
                            break;
                        default:
                            break;
                    }
                    // The dialog closes after any choice, including ids that match no case.
                    dialog.dismiss();
                }
            };

            // A top-aligned, cancelable dialog, built fresh each time from the entries allowed by
            // the current access code.
            dialogPlus = DialogPlus.newDialog(this)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setOnItemClickListener(itemClick)
                    .setGravity(Gravity.TOP)
                    .create();

            dialogPlus.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_association, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The menu opens only after an association has been loaded; the method returns
                // true for every item.
                if (currentItem != null)
                    showMenu(currentItem);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Puts this association back as current if it was cleared elsewhere, for example by a
        // deep-linked screen. It then fetches changes on every resume, including the first one
        // after onCreate.
        AssociationDataJSON association = ZallenixApplication.getCurrentAssociation();
        if (association == null)
            ZallenixApplication.setCurrentAssociation(currentItem);

        getchanges();
    }

    @Override
    public void onBackPressed() {
        // Cancels post loads, stops events and clears the shared association before leaving, so
        // later screens do not see this one as current.
        postVM.cancelAllThread();
        EventBus.getDefault().unregister(this);
        ZallenixApplication.setCurrentAssociation(null);
        super.onBackPressed();
    }

    public void favoriteClick() {
        if (currentItem != null) {
            // The flag is flipped locally before the request, so the next menu shows the opposite
            // label; a toast is shown only when the server returns state 1.
            currentItem.setFavorite(currentItem.getFavorite() == 1 ? 0 : 1);

            String url = AppContext.getApiUrl("association/fav/e");
            Ion.with(this).load(url).addQuery("js", new Gson().toJson(new js().setId(currentItem.getId())))
                    .as(new TypeToken<LikesResponse>() {
                    }).setCallback(new FutureCallback<LikesResponse>() {
                @Override
                public void onCompleted(Exception e, LikesResponse result) {
                    try {
                        if (e != null)
                            throw e;
                        if (result.getState() == 1)
                            Toast.makeText(AssociationPostActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        AppSettingUtils.showMessage(ex);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {

        // postVM may be null if the activity pauses before onCreate has created the view model.
        if (postVM != null)
            postVM.cancelAllThread();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getchanges() {
        PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
        // The id is only needed as the parent when currentItem is null. A non-numeric id shows a
        // toast and asks the screen to close, and -1 is used as the fallback.
        int id = -1;
        try {
            id = Integer.parseInt(this.id);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.association_not_found, Toast.LENGTH_SHORT).show();
            finish();
        }
        params.setType(PostsTableHelper.Types.Association)
                .setParentId(currentItem != null ? currentItem.getId() : id).setUrl("association/post/all/g");
        // Fetches changes for this association's posts, with 10 passed as the count.
        postVM.getAssociationChanges(10, params);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewPostActivity.MessageEvent event) {
        // When a new-post screen reports that it has closed, the list scrolls so the posts are
        // brought into view.
        if (event.isClose) {
            postVM.scrollPosts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the info screen's request code are handled; other request codes are
        // ignored.
        if (requestCode == for_leave) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }
}
