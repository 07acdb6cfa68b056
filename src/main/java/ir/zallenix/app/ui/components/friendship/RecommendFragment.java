/*
 * Shows recommended users in a swipe-to-refresh list. It fills the list first from Realm rows
 * tagged Recommended, then replaces it with the noRelationUsersJSON list of a UserWall fetched
 * from the server. getAllFriends reads the cache into the persons list and calls loadData. The
 * callback tags the fetched users, writes them to Realm on a background thread and swaps them into
 * the same list the adapter holds. The host must be a FriendshipActivity, which gets the recommend
 * count, and EventBus search text filters the adapter while the fragment is attached.
 */
package ir.zallenix.app.ui.components.friendship;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.NoRelationFriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.db.helper.PersonHelper;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.wall.UserWall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends Fragment {

    /**
     * Opened in the constructor and closed in onDestroy; both the cache query and the background
     * write go through this instance.
     */
    Realm zallenixRealm;
    private NoRelationFriendAdapter adapter;
    private ListView lstFriends;
    private View view;
    /**
     * Shared with the adapter; each refresh clears and refills it in place and then notifies.
     */
    private List<PersonJSON> persons;
    private SwipeRefreshLayout swipe;


    public RecommendFragment() {
        zallenixRealm = Realm.getDefaultInstance();
        persons = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zallenixRealm != null && !zallenixRealm.isClosed())
            zallenixRealm.close();
    }

    public static RecommendFragment newInstance() {
        RecommendFragment fragmentFirst = new RecommendFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view skips rebuilding the adapter and the automatic fetch when the
        // view is requested again.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);
        lstFriends = view.findViewById(R.id.general_items_list);
        lstFriends.setEmptyView(view.findViewById(R.id.general_items_emptyview));
        // Until this runs, adapter is null, which onMessageEvent guards against.
        adapter = new NoRelationFriendAdapter(getContext(), R.layout.users_no_relation_item, persons, true);
        lstFriends.setAdapter(adapter);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns off the gesture spinner; getAllFriends shows it again through a post and
                // loadData's callback ends it.
                swipe.setRefreshing(false);
                getAllFriends();
            }
        });
        getAllFriends();


        return view;
    }

    public void getAllFriends() {

        try {
            // Queued on the view; the callback's later post of false goes to the same queue, so
            // the two run in order.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(true);
                }
            });


            // Reads only users tagged Recommended by an earlier fetch, with online users ahead of
            // offline ones because isOnline is sorted descending.
            RealmResults<PersonJSON> results = zallenixRealm.where(PersonJSON.class)
                    .equalTo("type", PersonHelper.Types.Recommended.getValue())
                    .findAllSorted("isOnline", Sort.DESCENDING);


            // An empty cache leaves persons untouched, so on a first open the empty view shows
            // until the response arrives.
            if (results.size() != 0) {
                persons.clear();
                // Unmanaged copies, so the list does not depend on this Realm staying open.
                persons.addAll(zallenixRealm.copyFromRealm(results));
                adapter.notifyDataSetChanged();
            }

            // Called whether or not the cache had rows; the cached rows only fill the screen while
            // the request runs.
            loadData();

        } catch (Exception ex) {
            // Covers synchronous failures from the query or from starting the request; response
            // errors are handled in the callback.
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * The response carries two lists. noRelationUsersJSON is tagged Recommended and cached, and
     * the screen and tab counter use it too. So the rows getAllFriends reads from Realm come
     * from the same list as the one shown after a fetch.
     */
    private void loadData() {
        ((FriendshipActivity) getActivity()).adapter.updateRecommend(0);
        String url = AppContext.getApiUrl("user/das/g");
        Ion.with(getContext())
                .load(url)
                .as(new TypeToken<UserWall>() {
                })
                .setCallback(new FutureCallback<UserWall>() {
                    @Override
                    public void onCompleted(Exception e, final UserWall result) {
                        try {
                            // Network and parse errors are rethrown into the catch below, so they
                            // are reported the same way and the spinner is still cleared in
                            // finally.
                            if (e != null)
                                throw e;
                            // State 0 with a message is shown as a toast and the list keeps its rows.
                            // Any other state is treated as data.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // A null data object or a null list throws here and is reported by
                                // the catch, with persons left as it was.
                                for (PersonJSON friend : result.getDataJSON().getNoRelationUsersJSON()) {
                                    // Tagging before the write is what lets getAllFriends find
                                    // these users in the cache next time.
                                    friend.setType(PersonHelper.Types.Recommended.getValue());
                                }
                                zallenixRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Runs on a background thread; because result is final,
                                        // the transaction can read the same list tagged just
                                        // above.
                                        realm.insertOrUpdate(result.getDataJSON().getNoRelationUsersJSON());
                                    }
                                });
                                // Cleared so each response replaces the list rather than
                                // appending to the cached rows.
                                persons.clear();
                                persons.addAll(result.getDataJSON().getNoRelationUsersJSON());
                                adapter.notifyDataSetChanged();
                                ((FriendshipActivity) getActivity()).adapter.updateRecommend(result.getDataJSON().getNoRelationUsersJSON().size());
                            }

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            // Posted like the earlier setRefreshing(true), so the spinner is
                            // turned off after it has been turned on.
                            swipe.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipe.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendshipActivity.MessageEvent event) {
        // The guard covers events delivered after registration in onAttach but before onCreateView
        // assigns the adapter.
        if (adapter != null)
            adapter.getFilter().filter(event.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; while registered, the fragment receives each
        // MessageEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
