/*
 * Shows the user's friends in a swipe-to-refresh list, filling it first from rows cached in Realm
 * and then from the server. getAllFriends copies the cached Friends rows into the shared persons
 * list and then calls loadData. The loadData callback tags the response as Friends, writes it back
 * to Realm and replaces the list, so the next open starts from the latest fetch. Both steps change
 * the same list the adapter was built with and then notify it. The host must be a
 * FriendshipActivity, which receives the friend count, and search text arrives over EventBus
 * between onAttach and onDetach.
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
import ir.zallenix.app.adapter.FriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.helper.PersonHelper;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends Fragment {

    /**
     * Opened in the constructor and closed in onDestroy, so one Realm instance serves this
     * fragment for its whole life.
     */
    Realm zallenixRealm;
    private FriendAdapter adapter;
    private ListView lstFriends;
    private View view;
    /**
     * Backing list handed to the adapter; every refresh changes it in place and then calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<PersonJSON> persons;
    private SwipeRefreshLayout swipe;


    public FriendsFragment() {
        zallenixRealm = Realm.getDefaultInstance();
        persons = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zallenixRealm != null && !zallenixRealm.isClosed())
            zallenixRealm.close();
    }

    public static FriendsFragment newInstance() {
        FriendsFragment fragmentFirst = new FriendsFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as it is, so the list, adapter and refresh
        // listener are set up and the first fetch runs only once per fragment instance.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);
        lstFriends = view.findViewById(R.id.general_items_list);
        lstFriends.setEmptyView(view.findViewById(R.id.general_items_emptyview));
        // adapter is assigned only here, so it stays null until the first onCreateView;
        // onMessageEvent checks for that.
        adapter = new FriendAdapter(getContext(), R.layout.users_already_friend, persons, true);
        lstFriends.setAdapter(adapter);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the pull gesture's own spinner; getAllFriends posts setRefreshing(true)
                // again and the request callback turns it off.
                swipe.setRefreshing(false);
                getAllFriends();
            }
        });
        getAllFriends();

        return view;
    }

    public void getAllFriends() {

        try {
            // Queued on the view; the callback later posts false to the same queue, so that runs
            // after this and the spinner ends off.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(true);
                }
            });

            // Returns cached friends only, online ones first: with three rows where one has
            // isOnline true, that one is listed first and the other two follow.
            RealmResults<PersonJSON> results = zallenixRealm.where(PersonJSON.class)
                    .equalTo("type", PersonHelper.Types.Friends.getValue())
                    .findAllSorted("isOnline", Sort.DESCENDING);
            // With an empty cache the list is left as it is, so rows from an earlier fetch stay on
            // screen until the server answers.
            if (results.size() != 0) {
                persons.clear();
                // copyFromRealm gives unmanaged copies, so these rows stay readable after this
                // Realm is closed in onDestroy.
                persons.addAll(zallenixRealm.copyFromRealm(results));
                adapter.notifyDataSetChanged();
            }

            // Runs even when the cache filled the list, so the cached rows only fill the screen
            // until the server response arrives.
            loadData();

        } catch (Exception ex) {
            // Catches synchronous failures, from the query or from starting the request; errors in
            // the response arrive later in the callback's own catch.
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Resets the tab counter to 0 before requesting. The "js" query value is a JSON object with the
     * current user's id, e.g. {"id":42}.
     */
    private void loadData() {
        ((FriendshipActivity) getActivity()).adapter.updateFriendCount(0);
        String url = AppContext.getApiUrl("friend/per/g");
        Ion.with(getContext())
                .load(url)
                .addQuery("js", "{\"id\":"
                        + ZallenixApplication.getCurrentUser().getId()
                        + "}")
                .as(new TypeToken<CommonResponse<List<PersonJSON>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<PersonJSON>>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<List<PersonJSON>> result) {
                        try {
                            // Rethrowing a network or parse error sends it through the same catch
                            // as other failures, and the finally block still stops the spinner.
                            if (e != null)
                                throw e;
                            // State 0 with a message is shown as a toast and the list keeps its
                            // rows. State 0 without a message falls through and is treated as
                            // data.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // A null data list would throw in the loop below and end in the
                                // catch, leaving the list unchanged.
                                final List<PersonJSON> friendsJSON = result.getDataJSON();

                                for (PersonJSON friend : friendsJSON) {
                                    // The tag must match the value getAllFriends filters on, or
                                    // these rows would not come back from the cache.
                                    friend.setType(PersonHelper.Types.Friends.getValue());
                                }

                                zallenixRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Runs on a background thread and writes the same tagged
                                        // objects that are added to persons below.
                                        realm.insertOrUpdate(friendsJSON);
                                    }
                                });
                                // Filled from the response itself, so the list does not wait for
                                // the background write. Cleared first so the response replaces
                                // the cached rows rather than being appended to them.
                                persons.clear();
                                persons.addAll(result.getDataJSON());
                                adapter.notifyDataSetChanged();
                                ((FriendshipActivity) getActivity()).adapter.updateFriendCount(result.getDataJSON().size());
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            // Posted to the same queue as the earlier setRefreshing(true), so it
                            // cannot run before it.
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
        // Events can arrive after onAttach registers the fragment but before onCreateView creates
        // the adapter, hence the null check; event.data is passed on as the filter constraint.
        if (adapter != null)
            adapter.getFilter().filter(event.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so events reach this fragment only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
