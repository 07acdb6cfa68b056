/*
 * Shows incoming friend requests in a swipe-to-refresh list, loaded only from the server with no
 * Realm cache. loadData empties the list, resets the request count on the host FriendshipActivity
 * and shows the spinner. It then fills the list from the addFriendRequestJSON part of the UserWall
 * response, in reversed order. Search text from EventBus filters the adapter while the fragment is
 * attached.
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

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.FriendsRequestAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.wall.UserWall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestFragment extends Fragment {

    private FriendsRequestAdapter adapter;
    private ListView lstRequest;
    private View view;
    /**
     * Backing list given to the adapter; each load clears it and refills it from the response.
     */
    private List<PersonJSON> requests;
    private SwipeRefreshLayout swipe;


    public RequestFragment() {
        requests = new ArrayList<>();
    }

    public static RequestFragment newInstance() {
        RequestFragment fragmentFirst = new RequestFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is returned unchanged, so the automatic load at the end runs once per
        // fragment instance.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);
        lstRequest =  view.findViewById(R.id.general_items_list);
        lstRequest.setEmptyView(view.findViewById(R.id.general_items_emptyview));
        adapter = new FriendsRequestAdapter(getContext(), R.layout.users_request_item, requests);
        lstRequest.setAdapter(adapter);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling runs a full reload, which first empties the list.
                loadData();
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        ((FriendshipActivity) getActivity()).adapter.updateRequestCount(0);
        // Clearing before the request shows the empty view while it runs, and the list stays empty
        // if the request fails.
        requests.clear();
        adapter.notifyDataSetChanged();
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        // Captured now, so the toast in the callback uses the context from when the request was
        // started.
        final Context _context = getContext();
        String url = AppContext.getApiUrl("user/das/g");
        Ion.with(_context)
                .load(url)
                .as(new TypeToken<UserWall>() {
                })
                .setCallback(new FutureCallback<UserWall>() {
                    @Override
                    public void onCompleted(Exception e, UserWall result) {
                        try {
                            if (e != null)
                                throw e;
                            // A state of 0 with a message is reported as a toast and the list
                            // stays empty; anything else is read as data.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Cleared again so that, if two loads overlap, the last response
                                // replaces the list instead of adding to it.
                                requests.clear();
                                List<PersonJSON> reqList = result.getDataJSON().getAddFriendRequestJSON();
                                // Reverses the response list in place, so [A, B, C] from the
                                // server is shown as C, B, A.
                                Collections.reverse(reqList);
                                requests.addAll(reqList);
                                adapter.notifyDataSetChanged();
                                ((FriendshipActivity) getActivity()).adapter.updateRequestCount(reqList.size());
                            }

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            // Runs on every outcome, so the spinner is turned off whether the load
                            // worked, showed a toast or threw.
                            swipe.setRefreshing(false);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendshipActivity.MessageEvent event) {
        // Guards against events that arrive between registration in onAttach and the adapter being
        // created in onCreateView.
        if (adapter != null)
            adapter.getFilter().filter(event.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts until onDetach, so filter text reaches this fragment only while it is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

}
