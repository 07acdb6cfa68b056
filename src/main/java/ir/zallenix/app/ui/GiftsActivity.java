/*
 * Loads the user's claimable gifts from the API into a swipe-to-refresh list and claims a gift
 * when the user taps it. getGifts runs on start and on every pull-to-refresh. When the response
 * state is 1 it builds a fresh adapter and click listener. Each tap sends the item's id to the
 * claim endpoint, and a successful claim removes that row from the adapter in place. Both requests
 * send failures to AppSettingUtils.sendError, and the refresh spinner is turned off after every
 * list load, whatever the outcome.
 */
package ir.zallenix.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.GiftAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.zallenix.coins.gift.DataJSON;
import ir.zallenix.app.models.zallenix.coins.gift.Gifts;
import ir.zallenix.app.models.response.CommonResponse;

public class GiftsActivity extends BaseActivity {

    private ListView lstGifts;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts);
        lstGifts = (ListView) findViewById(R.id.lstShowGifts);
        lstGifts.setEmptyView(findViewById(R.id.gift_emptyView));


        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeGifts);
        swipe.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGifts();
            }
        });
        getGifts();
    }

    /**
     * Shows the refresh spinner, then fetches the gift list asynchronously; the callback later
     * replaces the adapter, so each refresh discards the previous list and its click listener.
     */
    private void getGifts() {
        // setRefreshing(true) is posted to the view's queue rather than called directly, so it
        // runs after the layout pass and the indicator is visible even on the first call from
        // onCreate.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        String url = AppContext.getApiUrl("coin/gif/g");
        // The 3000 ms timeout is set only on this list request; the claim request below sets none.
        Ion.with(this)
                .load(url)
                .setTimeout(3000)
                .as(new TypeToken<Gifts>() {
                })
                .setCallback(new FutureCallback<Gifts>() {
                    @Override
                    public void onCompleted(Exception e, final Gifts result) {
                        GiftsActivity context = GiftsActivity.this;
                        try {
                            // Rethrowing the transport error sends network failures down the same
                            // catch path as errors in the handler, so both reach sendError and the
                            // finally block.
                            if(e!=null) throw e;
                            if (result.getState() == 1) {
                                // The adapter is final so the claim callback below can remove
                                // items from this same instance after the list is shown.
                                final GiftAdapter adapter = new GiftAdapter(GiftsActivity.this, R.layout.gift_item, result.getDataJSON());
                                lstGifts.setAdapter(adapter);
                                final GiftsActivity activity = GiftsActivity.this;
                                lstGifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        final DataJSON item = (DataJSON) lstGifts.getItemAtPosition(position);
                                        String url = AppContext.getApiUrl("coin/gif/s") ;
                                        Ion.with(activity)
                                                .load(url)
                                                .addQuery("js","{\"id\":"+item.getId()+"}")
                                                .as(new TypeToken<CommonResponse>() {})
                                                .setCallback(new FutureCallback<CommonResponse>() {
                                                    @Override
                                                    public void onCompleted(Exception e, CommonResponse result) {
                                                        try {
                                                            if(e!=null) throw e;
                                                                // The server's message is shown whatever the claim
                                                                // state, so failures are reported to the user as
                                                                // well as successes.
                                                                Toast.makeText(GiftsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                                                if(result.getState() == 1) {
                                                                    // Only a state of 1 removes the claimed gift, and
                                                                    // notifyDataSetChanged redraws the list without a
                                                                    // new request.
                                                                    adapter.data.remove(item);
                                                                    adapter.notifyDataSetChanged();
                                                                }

                                                        } catch (Exception ex) {
                                                            AppSettingUtils.sendError(activity, ex);
                                                        }
                                                    }
                                                });

                                    }
                                });

                            }
                            // A state of 0 only shows the message and leaves the current adapter
                            // in place; any other state does nothing visible.
                            if (result.getState() == 0) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.sendError(context, ex);
                        }finally {
                            // Runs after success, server error or exception, so the spinner never
                            // stays on after a load finishes.
                            swipe.setRefreshing(false);
                        }
                    }
                });
    }
}
