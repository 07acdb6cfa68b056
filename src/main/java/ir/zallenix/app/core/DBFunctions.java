package ir.zallenix.app.core;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmList;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.models.db.helper.PostsTableHelper;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.post.ManyPosts;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.changes.GetPostsChanges;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;
import ir.zallenix.app.models.request.GetChanges;
import ir.zallenix.app.models.request.GetNew;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Static helpers that fetch posts from the API and mirror them into Realm. _canSendRequest is a
 * shared busy flag: each fetch clears it, and its callback sets it back.
 */
public class DBFunctions {

    /**
     * This static field is not synchronised. It is written from Ion callbacks and read through
     * canSendRequest().
     */
    private static boolean _canSendRequest = true;

    /**
     * Asks for the posts inserted, updated and deleted since lastPost and the date in params, then
     * applies those changes to Realm.
     */
    public static void getChanges(Integer lastPost, final PostsTableHelper.PostTableParams params){
        if (!TextUtils.isEmpty(ZallenixApplication.getToken())) {
            setCanSendRequest(false);
            final String url = AppContext.getApiUrl(params.getUrl());
            final Context context = ZallenixApplication.getContext();
            GetChanges getNew = new GetChanges()
                    .setId(params.getParentId())
                    .setGetNew(new GetNew()
                            .setLastPostId(lastPost)
                            .setLastGetDate(params.getDate()));

            String json = new Gson().toJson(getNew);
            Ion.with(context)
                    .load(url)
                    .addQuery("js", json)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception ex, String res) {
                            try {
                                GetPostsChanges result =
                                        new Gson().fromJson(res, GetPostsChanges.class);

                                // The body is parsed before ex is checked. Either failure lands in
                                // the catch below, which turns network exceptions into a status
                                // string.
                                if (ex != null) throw ex;

                                Realm zallenixRealm = ZallenixApplication.getZallenixRealm();
                                if (result.getDataJSON() != null) {
                                    RealmList<PostDataJSON> insertedPosts = result.getDataJSON().getInsert() != null ? result.getDataJSON().getInsert() : new RealmList<PostDataJSON>();
                                    RealmList<PostDataJSON> updatedPosts = result.getDataJSON().getUpdate() != null ? result.getDataJSON().getUpdate() : new RealmList<PostDataJSON>();
                                    List<String> deletedPosts = result.getDataJSON().getDelete() != null ? result.getDataJSON().getDelete() : new ArrayList<String>();

                                    LoginDataJSON currentUser = ZallenixApplication.getCurrentUser();
                                    // Any fractional part of the coin count is dropped before it
                                    // is stored as a double.
                                    currentUser.setCoins((double) result.getOthers().getCoins().intValue());
                                    ZallenixApplication.setCurrentUser(currentUser);
                                    final Integer count = result.getOthers().getNotification();
                                    final int old = PreferencesUtils.getInt(context, AppContext.SettingNotCount);
                                    // A notification is shown only when the server count is above
                                    // the stored one. The new count is saved first, so the same
                                    // count does not notify twice. Sound also needs the sounds
                                    // preference, which defaults to on.
                                    if (count > 0 && count > old) {
                                        final boolean playSound = PreferencesUtils.getBoolean(context, AppContext.Pref_Enable_Sounds, true);
                                        PreferencesUtils.putInt(context, AppContext.SettingNotCount, count);
                                        NotificationService.showNotification(count, context, playSound && (count.intValue() > old));
                                    }
                                    if (deletedPosts == null || deletedPosts.size() != 0
                                            || insertedPosts == null || insertedPosts.size() != 0
                                            || updatedPosts == null || updatedPosts.size() != 0) {
                                        // Inserts and updates are handled alike. Both go into one
                                        // list and are upserted by primary key.
                                        updatedPosts.addAll(insertedPosts);
                                        zallenixRealm.beginTransaction();
                                        List<PostDataJSON> posts = new ArrayList<>();
                                        // Wall and Association posts are tagged with their owner
                                        // id so that lists can filter by it. Dashboard posts get a
                                        // placeholder author instead.
                                        if (params.getType().getValue().equals(PostsTableHelper.Types.Wall.getValue())) {
                                            for (PostDataJSON post : updatedPosts) {
                                                post.setUserId(params.getParentId());
                                                posts.add(post);
                                            }
                                        } else if (params.getType().getValue().equals(PostsTableHelper.Types.Association.getValue())) {
                                            for (PostDataJSON post : updatedPosts) {
                                                post.setAssocaitionId(params.getParentId());
                                                posts.add(post);
                                            }
                                        } else if (params.getType().getValue().equals(PostsTableHelper.Types.Dashboard.getValue())) {
                                            posts.clear();
                                            for (PostDataJSON post : updatedPosts) {
                                                DBFunctions.addPerson(post, context);
                                                posts.add(post);
                                            }
                                        }
                                        // An empty list is not upserted, but the transaction is
                                        // still committed.
                                        if (posts.size() > 0)
                                            zallenixRealm.insertOrUpdate(posts);
                                        zallenixRealm.commitTransaction();

                                        if (deletedPosts.size() > 0) {
                                            for (String postId : deletedPosts) {
                                                // Deleted ids arrive as strings and are parsed to
                                                // the integer primary key. A non-numeric id throws
                                                // and goes to the catch. Each deletion runs in its
                                                // own transaction, and ids already gone locally are
                                                // ignored.
                                                PostDataJSON post = zallenixRealm.where(PostDataJSON.class).equalTo("id", Integer.valueOf(postId)).findFirst();
                                                if (post != null) {
                                                    zallenixRealm.beginTransaction();
                                                    post.deleteFromRealm();
                                                    zallenixRealm.commitTransaction();
                                                }
                                            }
                                        }
                                        DBFunctions.setCanSendRequest(true);
                                        // SettingNetworkState holds the status title shown to the
                                        // user. After a successful sync it goes back to the normal
                                        // title for the screen type.
                                        if (params.getType().getValue().equals(PostsTableHelper.Types.Dashboard.getValue()))
                                            PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.tribune));
                                        else
                                            PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.app_name));
                                    }
                                }
                                // A poll that brings no changes frees the flag as well.
                                DBFunctions.setCanSendRequest(true);
                            } catch (Exception e) {
                                // Connection failures show "waiting for connection" and timeouts
                                // show "connecting". SocketTimeoutException matches both checks,
                                // so the second write wins.
                                if (e instanceof NetworkErrorException ||
                                        e instanceof SocketTimeoutException ||
                                        e instanceof ConnectException ||
                                        e instanceof UnknownHostException) {
                                    PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.waiting_for_connection));
                                }
                                if (e instanceof TimeoutException ||
                                        e instanceof SocketTimeoutException )
                                    PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.connecting));

                                AppSettingUtils.sendError(context, e);
                                // Resetting the flag here keeps a failed fetch from blocking later
                                // ones.
                                DBFunctions.setCanSendRequest(true);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches one page of posts for params and upserts it. This uses getApiUrlWithoutToken and sends the
     * token as a query parameter.
     */
    private static void getPosts(final PostsTableHelper.PostTableParams params) {
        if (!TextUtils.isEmpty(ZallenixApplication.getToken())) {
            setCanSendRequest(false);
            final Context context = ZallenixApplication.getContext();
            final String url = AppContext.getApiUrlWithoutToken(params.getUrl());
            String js = new Gson().toJson(params.getJson());
            Ion.with(context)
                    .load(url)
                    .addQuery("js", js)
                    .addQuery("token", ZallenixApplication.getToken())
                    .as(new TypeToken<ManyPosts>() {
                    })
                    .setCallback(new FutureCallback<ManyPosts>() {
                        @Override
                        public void onCompleted(Exception e, ManyPosts result) {
                            try {
                                if (e != null) throw e;
                                final RealmList<PostDataJSON> userPosts = result.getDataJSON();
                                // && binds tighter than ||, so this stops when the state is 0 or
                                // when the page is an empty list. Nothing is stored and the status
                                // text is left as it is.
                                if (result.getState() == 0 || userPosts != null && userPosts.size() == 0)
                                    return;
                                final Realm zallenixRealm = ZallenixApplication.getZallenixRealm();
                                // executeTransaction runs on the calling thread and commits. If
                                // the block throws, it rolls back instead.
                                zallenixRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        List<PostDataJSON> posts = new ArrayList<>();
                                        if (params.getType().getValue().equals(PostsTableHelper.Types.Wall.getValue())) {
                                            for (PostDataJSON post : userPosts) {
                                                post.setUserId(params.getParentId());
                                                posts.add(post);
                                            }
                                        } else if (params.getType().getValue().equals(PostsTableHelper.Types.Association.getValue())) {
                                            for (PostDataJSON post : userPosts) {
                                                post.setAssocaitionId(params.getParentId());
                                                posts.add(post);
                                            }
                                        } else if (params.getType().getValue().equals(PostsTableHelper.Types.Dashboard.getValue())) {
                                            posts.clear();
                                            for (PostDataJSON post : userPosts) {
                                                DBFunctions.addPerson(post, context);
                                                posts.add(post);
                                            }
                                        }
                                        if (posts.size() > 0)
                                            realm.insertOrUpdate(posts);
                                        if (params.getType().getValue().equals(PostsTableHelper.Types.Dashboard.getValue()))
                                            PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.tribune));
                                        else
                                            PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.app_name));
                                    }
                                });
                            } catch (Exception ex) {
                                if (e instanceof NetworkErrorException ||
                                        e instanceof ConnectException ||
                                        e instanceof TimeoutException ||
                                        e instanceof UnknownHostException) {
                                    PreferencesUtils.putString(context, AppContext.SettingNetworkState, context.getString(R.string.waiting_for_connection));
                                }

                                AppSettingUtils.sendError(context, ex);
                            } finally {
                                // This runs on every path, including the early return for an empty
                                // page.
                                DBFunctions.setCanSendRequest(true);
                            }
                        }
                    });
        }
    }

    /**
     * A post without an author gets a placeholder person named after the app, with a fixed asset
     * photo. Posts that already have an author are left unchanged.
     */
    public static void addPerson(PostDataJSON post, Context context) {
        if (post.getPersonJSON() == null) {
            PersonJSON person = new PersonJSON();
            person.setFirstName(context.getString(R.string.app_name));
            person.setPhoto(new Photo().setPath("assets/images/publicPhoto").setFileName("023333.png"));
            post.setPersonJSON(person);
        }
    }

    /**
     * Requests the first page of 10 Dashboard posts with postId as the primary id. The parent id
     * is 0 because Dashboard posts are not tagged with an owner.
     */
    public static void getWallPosts(Integer postId) {
        PostJs json = new PostJs()
                .setPageJSON(new PageJSON()
                        .setCount(10)
                        .setPage("1")
                        .setPrimaryId(postId));

        // PostTableParams is an inner class, so it needs an enclosing PostsTableHelper instance.
        PostsTableHelper.PostTableParams params = new PostsTableHelper()
                .new PostTableParams();
        params.setUrl("post/wall/g")
                .setType(PostsTableHelper.Types.Dashboard)
                .setParentId(0)
                .setJson(json);

        getPosts(params);
    }

    public static void getAssociationPosts(Integer associationId, Integer postId) {
        PostJs json = new PostJs()
                .setPageJSON(new PageJSON()
                        .setCount(10)
                        .setPage("1")
                        .setPrimaryId(postId))
                .setId(associationId.toString());

        PostsTableHelper.PostTableParams params = new PostsTableHelper()
                .new PostTableParams();
        params.setUrl("association/post/all/g")
                .setType(PostsTableHelper.Types.Association)
                .setParentId(associationId)
                .setJson(json);

        getPosts(params);
    }

    /**
     * userId must be a decimal integer string. Otherwise Integer.valueOf throws
     * NumberFormatException before any request is sent.
     */
    public static void getUserPosts(String userId, Integer postId) {
        PostJs json = new PostJs().setId(userId)
                .setPageJSON(new PageJSON()
                        .setCount(10)
                        .setPage("1")
                        .setPrimaryId(postId));

        PostsTableHelper.PostTableParams params = new PostsTableHelper()
                .new PostTableParams();
        params.setUrl("post/wall/g")
                .setType(PostsTableHelper.Types.Wall)
                .setParentId(Integer.valueOf(userId))
                .setJson(json);

        getPosts(params);
    }

    private static void saveLastDate(Context context, PostsTableHelper.Types type, String _date) {
        if (type == PostsTableHelper.Types.Dashboard)
            PreferencesUtils.putString(context, AppContext.ExtraDashboardLastUpdate, _date);
        else if (type == PostsTableHelper.Types.Wall)
            PreferencesUtils.putString(context, AppContext.ExtraWallLastUpdate, _date);
        else if (type == PostsTableHelper.Types.Association)
            PreferencesUtils.putString(context, AppContext.ExtraAssociationLastUpdate, _date);
    }

    private static String getLastDate(Context context, PostsTableHelper.Types type) {
        DateFormat df = new DateFormat();
        Date _date = new Date();
        _date.setTime(_date.getTime() - (5 * 1000L));
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", _date).toString();

        return date;
    }

    public static boolean canSendRequest() {
        return _canSendRequest;
    }

    public static void setCanSendRequest(boolean canSendRequest) {
        _canSendRequest = canSendRequest;
    }
}
