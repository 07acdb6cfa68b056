/*
 * Shows one person's posts in a list driven by a PostViewModel; the person's id, name and a friend
 * flag come from the launching Intent. The view model first loads that person's posts. onResume
 * and pull-to-refresh then ask it for wall changes, and scrolling to the last item asks for 10
 * more posts keyed on the last post's id. A shared-preferences listener shows the network state as
 * the action bar title. Pressing back cancels the view model's work and, for a non-friend, deletes
 * that person's stored posts whose type is not 0.
 */
package ir.zallenix.app.ui.post;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.ActivityViewPostsBinding;
import ir.zallenix.app.models.db.helper.PostsTableHelper;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.ui.viewModel.PostViewModel;

public class UserPostsActivity extends BaseActivity {

    private PostViewModel postVM;
    /**
     * This must parse as an int, because Integer.parseInt and Integer.valueOf throw on anything
     * else, including null.
     */
    private String userId;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    /**
     * It defaults to true when the extra is missing, so stored posts are kept unless the caller
     * passes false.
     */
    private boolean isFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whenever the network-state preference changes, its value becomes the action bar title,
        // or the waiting-for-connection text when it has no value.
        PreferencesUtils.setListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals(AppContext.SettingNetworkState)) {
                    String title = PreferencesUtils.getString(UserPostsActivity.this, AppContext.SettingNetworkState, getString(R.string.waiting_for_connection));
                    getSupportActionBar().setTitle(title);
                }
            }
        });

        ActivityViewPostsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_posts);

        postVM = new PostViewModel(this, true);
        binding.setPostVM(postVM);

        userId = this.getIntent().getStringExtra(AppContext.Extra_Person_Id);
        isFriend = this.getIntent().getBooleanExtra("friend", true);
        this.getSupportActionBar().setTitle(this.getIntent().getStringExtra(AppContext.Extra_Person_Name));

        // The shared layout's add-post button is hidden on this screen.
        findViewById(R.id.fab_add_new_post).setVisibility(View.GONE);

        // The view model is set up as a single-user wall for this id before its first load.
        postVM.setSingleUser(true);
        postVM.setWall(true);
        postVM.setSingleUserId(userId);
        postVM.getUserPosts(Integer.parseInt(userId));

        //region Swipe Refresh
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.swipePosts);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The updating text is stored under the network-state key the listener above turns
                // into the title, and pending work is cancelled before changes are requested
                // again.
                PreferencesUtils.putString(UserPostsActivity.this, AppContext.SettingNetworkState, getString(R.string.updating));
                postVM.cancelAllThread();
                getchanges();
                swipe.setRefreshing(false);
            }
        });
        //endregion

        //region Get More posts from List
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        RecyclerView lstPosts = postVM.lstPosts;
        lstPosts.setLayoutManager(mLayoutManager);
        lstPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls count. For example, 8 visible rows starting at position 12
                // with 20 items gives 12 + 8 >= 20, which is the end of the list.
                if (dy > 0) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Posting to a Handler defers the request until the current scroll
                        // callback has returned.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This reads index getItemCount() - 1, so it assumes at least one
                                // post is loaded. That post's id becomes the primary id, and page
                                // stays "1" on every request.
                                PostDataJSON lastPost = (postVM.adapter.getItem(postVM.adapter.getItemCount() - 1));
                                PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
                                params.setJson(new PostJs().setPageJSON(new PageJSON()
                                        .setCount(10)
                                        .setPage("1")
                                        .setPrimaryId(lastPost.getId())))
                                        .setType(PostsTableHelper.Types.Association)
                                        .setParentId(Integer.parseInt(userId))
                                        .setUrl("post/wall/g");

                                postVM.getUserMorePost(params);
                            }
                        });

                    }
                }
            }
        });
        //endregion

    }

    @Override
    public void onBackPressed() {
        postVM.cancelAllThread();
        // Only a non-friend's posts are removed from the local Realm store. The write runs
        // asynchronously, and any exception inside it is printed rather than passed on.
        if (!isFriend) {
            ZallenixApplication.writeAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        realm.where(PostDataJSON.class)
                                .equalTo("creatorId", Integer.parseInt(userId))
                                .notEqualTo("type", 0)
                                .findAll()
                                .deleteAllFromRealm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        getchanges();
        super.onResume();
    }

    /**
     * Builds Wall-type params for this person on the post/wall/g endpoint and passes them to
     * getWallChanges with the number 5.
     */
    private void getchanges() {
        PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
        params.setType(PostsTableHelper.Types.Wall)
                .setParentId(Integer.valueOf(userId))
                .setUrl("post/wall/g");

        postVM.getWallChanges(5, params);
    }

    @Override
    protected void onPause() {
        // The view model's work is cancelled whenever the screen leaves the foreground; onResume
        // then asks for changes again.
        postVM.cancelAllThread();
        super.onPause();
    }
}
