/*
 * Loads the friends of the person whose id came in the launching intent and shows them in a
 * RecyclerView. A SwipeRefreshLayout spinner covers each request. onCreate wires pull-to-refresh
 * to LoadFriends and also calls it once at start. Each call queries the API, sorts the returned
 * people by their online value and replaces the list adapter. The swipe field is shared between
 * the request start and the async callback, which turns the spinner off.
 */
package ir.zallenix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.PersonsRecycleAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowUserFriendsActivity extends BaseActivity {

    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_friends);
        swipe = (SwipeRefreshLayout)findViewById(R.id.swipeUserFriends);
        final Context activity = this;
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadFriends(activity);
            }
        });
        LoadFriends(this);

    }

    private void LoadFriends( final Context context) {

        // Posted to the view's queue rather than set directly, so the spinner is switched on after
        // the current pass, including the first call made from onCreate.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        // A missing extra gives -1, which is still sent to the server as the id.
        final int userID = getIntent().getIntExtra(AppContext.Extra_Person_Id , -1);
        String url= AppContext.getApiUrl("friend/per/g");
        // For userID 42 this builds {"id":"42"}, with the id sent as a string inside the js query
        // parameter.
        String jsQuery= "{\"id\":\"" + userID + "\"}";
        Ion.with(context)
                .load(url)
                .addQuery("js",jsQuery)
                .as(new TypeToken<CommonResponse<List<PersonJSON>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<PersonJSON>>>() {
                    @Override
                    public void onCompleted(Exception e, final CommonResponse<List<PersonJSON>> result) {
                        // A null result only stops the spinner; the exception e is not shown to
                        // the user.
                        if (result == null){
                            swipe.setRefreshing(false);
                            return;
                        }
                        try{
                            // State 0 with a message shows it and returns, and the finally block
                            // still stops the spinner. State 0 with no message goes on to read the
                            // data.
                            if(result.getState() == 0){
                                if(result.getMessage()!=null)
                                {
                                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            List<PersonJSON> model=result.getDataJSON();
                            // Sorts in descending, case-insensitive order of getIsOnline, so the
                            // larger string comes first. A null value there throws and lands in
                            // the catch.
                            Collections.sort(model, new Comparator<PersonJSON>() {
                                @Override
                                public int compare(PersonJSON p1, PersonJSON p2) {
                                    return p2.getIsOnline().compareToIgnoreCase(p1.getIsOnline());
                                }
                            });

                            PersonsRecycleAdapter adapter=new PersonsRecycleAdapter(model);
                            RecyclerView list=(RecyclerView)findViewById(R.id.userFriends);
                            list.setAdapter(adapter);

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            swipe.setRefreshing(false);
                        }

                    }

                });
    }


}
