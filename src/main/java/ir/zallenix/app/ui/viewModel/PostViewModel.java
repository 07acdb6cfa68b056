package ir.zallenix.app.ui.viewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.PostsRecycleAdapter;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.DBFunctions;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.helper.PostsTableHelper;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.view.PostView;
import ir.zallenix.app.ui.NewPostActivity;

public class PostViewModel extends BaseViewModel<PostView> {

    private Boolean isWall;

    private Handler handler, handlerMore;
    private Runnable run, runMore;
    private int lastPostId;

    public PostsRecycleAdapter adapter;

    private Boolean isSingleUser = false;

    Realm zallenixRealm = Realm.getDefaultInstance();

    private String singleUserId;

    /**
     * Initializers run after super() sets the context. That context must be a BaseActivity whose
     * layout already holds view_association_lstPosts.
     */
    private final BaseActivity baseActivity = (BaseActivity) this.getCurrentContext();

    public final RecyclerView lstPosts =
            (RecyclerView) baseActivity
                    .findViewById(R.id.view_association_lstPosts);

    public PostViewModel(Context currentContext, boolean isWall) {
        super(currentContext);

        setWall(isWall);

        // No adapter has been assigned yet. Each get...Posts method creates one and sets it on the
        // list.
        lstPosts.setAdapter(adapter);

        // Zero-length animations and no change crossfade let rows redraw at once when Realm
        // results update. The cast requires the list to keep a DefaultItemAnimator.
        lstPosts.getItemAnimator().setChangeDuration(0);
        lstPosts.getItemAnimator().setAddDuration(0);
        lstPosts.getItemAnimator().setRemoveDuration(0);
        ((DefaultItemAnimator) lstPosts.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public Boolean getWall() {
        return isWall;
    }

    public PostViewModel setWall(Boolean wall) {
        isWall = wall;
        return this;
    }

    public void addNewPost(View view) {
        try {
            Intent intent = new Intent(getCurrentContext(), NewPostActivity.class);
            // The extra tells NewPostActivity whether the post goes to the dashboard or to an
            // association, chosen by the wall flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getWall()) {
                intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsPostDashboard.getValue());
            } else {
                intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsPostToAssociation.getValue());
            }
            // Registered before launch, so this activity is the current one while NewPostActivity
            // starts.
            ZallenixApplication.setCurrentActivity((BaseActivity) getCurrentContext());
            getCurrentContext().startActivity(intent);

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    public void setSingleUser(Boolean singleUser) {
        isSingleUser = singleUser;
    }

    public String getSingleUserId() {
        return singleUserId;
    }

    public void setSingleUserId(String singleUserId) {
        this.singleUserId = singleUserId;
    }

    /**
     * Update Posts table dashboard and refresh ListView
     */
    public void getDashboardPosts() {

        try {
            PreferencesUtils.putString(getCurrentContext(), AppContext.SettingNetworkState, getCurrentContext().getString(R.string.updating));
            // Async Realm query. Dashboard posts are those with a primary id and no association
            // id, newest primary id first. The field name "assocaitionId" must match the stored
            // model exactly.
            RealmResults<PostDataJSON> query = zallenixRealm.where(PostDataJSON.class).isNotNull("primaryId").isNull("assocaitionId").findAllSortedAsync("primaryId", Sort.DESCENDING);
            adapter = new PostsRecycleAdapter(query, true, (BaseActivity) getCurrentContext());
            lstPosts.setAdapter(adapter);
            // The adapter is bound to the live query first, so rows appear as the fetch writes
            // them. Null stands where getDashboardMorePost passes a primary id.
            DBFunctions.getWallPosts(null);

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }


    /**
     * Get Posts changes in Dashboard
     *
     * @param count  upper bound for the position of the post used as reference
     * @param params request parameters for the changes query
     */
    public void getDashboardChanges(final int count, final PostsTableHelper.PostTableParams params) {
        // The Handler uses the calling thread's looper, so this must be called from a thread that
        // has one. Each call replaces handler and run, and cancelAllThread removes only the
        // latest.
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                if (DBFunctions.canSendRequest()) {
                    if (adapter.getItemCount() > 0) {
                        PostDataJSON lastPost = adapter.getItemAtPosition(adapter.getItemCount() > count ? count : adapter.getItemCount());
                        lastPostId = lastPost.getId();
                        params.setDate(lastPost.getUpdatedAt());
                        DBFunctions.getChanges(lastPostId, params);
                    }
                }
                // Rescheduled every 5000 ms. A round that finds a request still running sends
                // nothing and waits for the next one.
                handler.postDelayed(this, 5000);
            }
        };
        handler.post(run);
    }

    /**
     * Get More Posts in Dashboard
     *
     * @param params request parameters holding the paging position
     */
    public void getDashboardMorePost(final PostsTableHelper.PostTableParams params) {
        // Runs once, on the next pass of the looper, and only when posts are already shown. The
        // paging position comes from params.
        handlerMore = new Handler();
        runMore = new Runnable() {
            @Override
            public void run() {
                try {
                    if (adapter.getItemCount() > 0) {
                        DBFunctions.getWallPosts(params.getJson().getPageJSON().getPrimaryId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handlerMore.post(runMore);
    }

    /**
     * Update Posts table and refresh ListView
     *
     * @param associationID this id used for getting Posts in Association
     */
    public void getAssociationPosts(final int associationID) {
        try {
            PreferencesUtils.putString(getCurrentContext(), AppContext.SettingNetworkState, getCurrentContext().getString(R.string.updating));
            // Same query shape as the dashboard, restricted to one association id.
            RealmResults<PostDataJSON> query = zallenixRealm.where(PostDataJSON.class).isNotNull("primaryId").equalTo("assocaitionId", associationID).findAllSortedAsync("primaryId", Sort.DESCENDING);
            adapter = new PostsRecycleAdapter(query, true, (BaseActivity) getCurrentContext());
            lstPosts.setAdapter(adapter);
            DBFunctions.getAssociationPosts(associationID, null);

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Get Posts changes in Associations
     *
     * @param count  upper bound for the position of the post used as reference
     * @param params request parameters for the changes query
     */
    public void getAssociationChanges(final int count, final PostsTableHelper.PostTableParams params) {
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!DBFunctions.canSendRequest()) return;
                    if (adapter.getItemCount() > 0) {
                        // Example: with count 20 and 50 rows, the reference is position 20. With
                        // 10 rows, it is the last row, position 9.
                        PostDataJSON lastPost = adapter.getItemAtPosition(adapter.getItemCount() > count ? count : adapter.getItemCount() - 1);// must be "-1" in this function but not in the first one function
                        lastPostId = lastPost.getId();
                        params.setDate(lastPost.getUpdatedAt());
                        DBFunctions.getChanges(lastPostId, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This reschedules every 5000 ms even when canSendRequest is false or an
                    // exception occurs, because the early return still passes through finally.
                    handler.postDelayed(this, 5000);
                }
            }
        };
        handler.post(run);
    }

    /**
     * Get More Posts in Association
     *
     * @param params request parameters holding the association id and paging position
     */
    public void getAssociationMorePost(final PostsTableHelper.PostTableParams params) {
        handlerMore = new Handler();
        runMore = new Runnable() {
            @Override
            public void run() {
                try {
                    if (adapter.getItemCount() > 0) {
                        DBFunctions.getAssociationPosts(params.getParentId(), params.getJson().getPageJSON().getPrimaryId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handlerMore.post(runMore);
    }


    /**
     * Update Posts table and refresh ListView posts of single user
     *
     * @param userId this id used for getting posts of single user
     */
    public void getUserPosts(final int userId) {
        try {
            PreferencesUtils.putString(getCurrentContext(), AppContext.SettingNetworkState, getCurrentContext().getString(R.string.updating));
            RealmResults<PostDataJSON> query = zallenixRealm.where(PostDataJSON.class).isNotNull("primaryId").equalTo("userId", userId).findAllSortedAsync("primaryId", Sort.DESCENDING);
            adapter = new PostsRecycleAdapter(query, true, (BaseActivity) getCurrentContext());
            lstPosts.setAdapter(adapter);
            // The id is sent as a string. Null stands where getUserMorePost passes a primary id.
            DBFunctions.getUserPosts(String.valueOf(userId), null);

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Get Posts changes in Posts of single user
     *
     * @param count  upper bound for the position of the post used as reference
     * @param params request parameters for the changes query
     */
    public void getWallChanges(final int count, final PostsTableHelper.PostTableParams params) {
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                if (DBFunctions.canSendRequest()) {
                    if (adapter.getItemCount() > 0) {
                        PostDataJSON lastPost = adapter.getItemAtPosition(adapter.getItemCount() > count ? count : adapter.getItemCount());
                        lastPostId = lastPost.getId();
                        params.setDate(lastPost.getUpdatedAt());
                        DBFunctions.getChanges(lastPostId, params);
                    }
                }
                // As in getDashboardChanges, a busy round is skipped, not the polling.
                handler.postDelayed(this, 5000);
            }
        };
        handler.post(run);
    }

    /**
     * Get More Posts in Posts of single user
     *
     * @param params request parameters holding the user id and paging position
     */
    public void getUserMorePost(final PostsTableHelper.PostTableParams params) {
        handlerMore = new Handler();
        runMore = new Runnable() {
            @Override
            public void run() {
                try {
                    if (adapter.getItemCount() > 0) {
                        DBFunctions.getUserPosts(String.valueOf(params.getParentId()), params.getJson().getPageJSON().getPrimaryId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handlerMore.post(runMore);
    }

    /**
     * Stops only the latest changes loop. Runnables already posted on handlerMore are left in
     * place.
     */
    public void cancelAllThread() {
        if (handler != null)
            handler.removeCallbacks(run);
    }

    /**
     * Scrolls to position 0 (latest item) after a short delay
     */
    public void scrollPosts() {
        lstPosts.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Position 0 is the newest post, because every query sorts by primary id
                // descending.
                lstPosts.scrollToPosition(0);

            }
        }, 1500);
    }
}
