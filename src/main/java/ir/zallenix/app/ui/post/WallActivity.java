/*
 * Shows the dashboard feed in a list backed by a PostViewModel. onCreate loads dashboard posts,
 * sets the title from network-state preference changes, and registers with EventBus, so a
 * NewPostActivity.MessageEvent with isClose set scrolls the list. onResume resets the title,
 * clears the current association, applies the saved language and asks for dashboard changes;
 * pull-to-refresh asks for the same changes. Scrolling to the last item requests 10 more posts
 * keyed on the last post's id. onPause and back both cancel the view model's work.
 */
package ir.zallenix.app.ui.post;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.ActivityViewPostsBinding;
import ir.zallenix.app.models.db.helper.PostsTableHelper;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.viewModel.PostViewModel;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallActivity extends BaseActivity {

    private PostViewModel postVM;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private String id;
    private PostsTableHelper.PostTableParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_posts);

        params = new PostsTableHelper().new PostTableParams();
        params.setType(PostsTableHelper.Types.Dashboard)
                .setParentId(null)
                .setUrl("post/wall/g");


        ActivityViewPostsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_posts);
        postVM = new PostViewModel(this, true);
        binding.setPostVM(postVM);

        // The title follows the network-state preference and falls back to the
        // waiting-for-connection text when it has no value.
        PreferencesUtils.setListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals(AppContext.SettingNetworkState)) {
                    String title = PreferencesUtils.getString(WallActivity.this, AppContext.SettingNetworkState, getString(R.string.waiting_for_connection));
                    getSupportActionBar().setTitle(title);
                }
            }
        });

        //region Swipe Refresh
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.swipePosts);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pending requests are cancelled before getchanges asks again, and the spinner is
                // stopped as soon as getchanges returns.
                PreferencesUtils.putString(WallActivity.this, AppContext.SettingNetworkState, getString(R.string.updating));
                postVM.cancelAllThread();
                getchanges();
                swipe.setRefreshing(false);
            }
        });
        //endregion

        postVM.getDashboardPosts();

        // Unregistered in onBackPressed, or in onDestroy if still registered.
        EventBus.getDefault().register(this);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        RecyclerView lstPosts = postVM.lstPosts;
        lstPosts.setLayoutManager(mLayoutManager);
        lstPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                if (dy > 0) {
                    // For example, 5 visible rows from position 15 with 20 items gives 15 + 5 >=
                    // 20, which is the end of the list; upward scrolls never trigger a load.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This assumes at least one post is loaded, since it reads index
                                // getItemCount() - 1. That post's id becomes the primary id, and
                                // page stays "1".
                                PostDataJSON lastPost = (postVM.adapter.getItem(postVM.adapter.getItemCount() - 1));

                                // A fresh local params object is built for each request and
                                // shadows the field of the same name.
                                PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
                                params.setJson(new PostJs().setPageJSON(new PageJSON()
                                        .setCount(10)
                                        .setPage("1")
                                        .setPrimaryId(lastPost.getId())))
                                        .setType(PostsTableHelper.Types.Dashboard)
                                        .setParentId(null)
                                        .setUrl("post/wall/g");

                                postVM.getDashboardMorePost(params);
                            }
                        });
                    }
                }
            }

        });

    }


    @Override
    protected void onResume() {
        // The title is reset to the app name; getchanges below then stores the tribune text as the
        // network state.
        getSupportActionBar().setTitle(R.string.app_name);

        // Coming back to the dashboard clears any association that was set as current.
        AssociationDataJSON ass = ZallenixApplication.getCurrentAssociation();
        if (ass != null) {
            ZallenixApplication.setCurrentAssociation(null);
        }

        String lang = ZallenixApplication.getCurrentLang();
        // The saved language is applied to the resources on every resume, before changes are
        // requested.
        setLocale(lang);

        getchanges();

        super.onResume();
    }

    /**
     * Stores the tribune text as the network state, then asks the view model for dashboard changes
     * with the number 10. Any exception is printed, so a failure here does not abort onResume or a
     * refresh.
     */
    private void getchanges() {
        try {
        PreferencesUtils.putString(WallActivity.this, AppContext.SettingNetworkState, getString(R.string.tribune));

        PostsTableHelper.PostTableParams params = new PostsTableHelper().new PostTableParams();
        params.setType(PostsTableHelper.Types.Dashboard)
                .setParentId(null)
                .setUrl("post/wall/g");

        postVM.getDashboardChanges(10, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        postVM.cancelAllThread();
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * Builds a Locale from the language code alone and writes it into the shared resource
     * configuration, so strings loaded after this come from that language's resources.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

    @Override
    protected void onPause() {
        postVM.cancelAllThread();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Events are delivered on the main thread, so scrollPosts can touch the list directly; events
     * with isClose false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewPostActivity.MessageEvent event) {
        if (event.isClose) {
            postVM.scrollPosts();
        }
    }

}
