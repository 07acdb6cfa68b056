/*
 * Lists the top users by coins. onCreate asks "coin/top/g" for the first page of 40 users. The
 * callback sorts them by coins, highest first, gives them to TopUserRecycleAdapter and hides the
 * progress bar. The views are found once in onCreateView and the inflated view is kept, so the
 * layout is built once per fragment instance.
 */
package ir.zallenix.app.ui.components.topUsers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.TopUserRecycleAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.topUsers.TopUser;
import ir.zallenix.app.models.zallenix.topUsers.TopUserDataJSON;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopCoinFragment extends Fragment {
    /**
     * The view is cached so repeated onCreateView calls return the same layout, along with the
     * list and progress bar the callback writes to.
     */
    private View view;
    private RecyclerView list;
    private ProgressBar prg;


    public static TopCoinFragment newInstance() {
        TopCoinFragment fragmentFirst = new TopCoinFragment();
        return fragmentFirst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fired once per instance. The callback later fills list and prg, which onCreateView sets.
        getTopCoinUsers();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.top_users_list, container, false);
        list = (RecyclerView) view.findViewById(R.id.topUser_lstUsers);
        prg = (ProgressBar) view.findViewById(R.id.topUsers_prg);
        return view;
    }

    public void getTopCoinUsers() {
        String url = AppContext.getApiUrl("coin/top/g");

        // Asks for page "1", passed as a string, with a count of 40. Gson serialises the request
        // into the "js" query parameter.
        PostJs json = new PostJs().setPageJSON(
                new PageJSON().setCount(40).setPage(String.valueOf(1)));

        Ion.with(this).load(url).addQuery("js", new Gson().toJson(json))
                .as(new TypeToken<TopUser>() {
                }).setCallback(new FutureCallback<TopUser>() {
            @Override
            public void onCompleted(Exception e, TopUser result) {
                try {
                    if (e != null)
                        throw e;
                    // The list is shown when the state is non-zero or there is no message, and
                    // skipped silently otherwise.
                    if (result.getState() != 0 || result.getMessage() == null) {
                        List<TopUserDataJSON> data = result.getDataJSON();
                        Collections.sort(data, new Comparator<TopUserDataJSON>() {
                            @Override
                            public int compare(TopUserDataJSON topUserDataJSON, TopUserDataJSON t1) {
                                // The arguments are swapped, comparing the second with the first,
                                // to sort in descending order: coins 50, 200, 120 become 200, 120,
                                // 50.
                                return t1.getCoins().compareTo(topUserDataJSON.getCoins());
                            }
                        });
                        TopUserRecycleAdapter adapter = new TopUserRecycleAdapter(data);
                        list.setAdapter(adapter);
                        // The progress bar is hidden only after a list is shown. On an error or a
                        // skipped result, it stays visible and the list stays empty.
                        prg.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    AppSettingUtils.showMessage(ex);
                }

            }
        });
    }

}
