/*
 * Shows the user's coin history in a swipe-to-refresh list, with an animated total above it.
 * getCoins runs on start and on each pull-to-refresh, requesting one fixed page and rebuilding the
 * adapter when the state is 1. The options menu has one action, which opens GiftsActivity.
 */
package ir.zallenix.app.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.MyCoinsAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.zallenix.coins.Coins;

import java.util.Locale;

public class MyCoinsActivity extends BaseActivity {

    private ListView lstCoins;
    private SwipeRefreshLayout swipe;
    private TextView total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coins);

        total = (TextView) findViewById(R.id.myCoin_total);
        lstCoins = (ListView) findViewById(R.id.lstMyCoins);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeMyCoins);
        swipe.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCoins();
            }
        });
        getCoins();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_gifts, menu);
        return true;
    }

    /**
     * Opens GiftsActivity for the gift action; every item selection returns true, the gift action
     * included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_gift:
                startActivity(new Intent(this, GiftsActivity.class));
                return true;
        }
        return true;
    }

    /**
     * The spinner start is posted so it shows even when called from onCreate. The request asks for
     * page 1 with a count of 500 in a single JSON query value, so there is no further paging. The
     * total is shown from the response's others field whatever the state. Any failure goes to
     * sendError, and the spinner is always stopped in finally.
     */
    private void getCoins() {
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        String url = AppContext.getApiUrl("coin/mys/g");
        Ion.with(this)
                .load(url)
                .addQuery("js", "{\"pageJSON\":{\"page\":1,\"count\":500}}")
                .as(new TypeToken<Coins>() {
                })
                .setCallback(new FutureCallback<Coins>() {
                    @Override
                    public void onCompleted(Exception e, final Coins result) {
                        MyCoinsActivity context = MyCoinsActivity.this;
                        try {
                            if(e!=null) throw e;
                            if (result.getState() == 1) {
                                MyCoinsAdapter adapter = new MyCoinsAdapter(MyCoinsActivity.this, R.layout.my_coins_item, result.getDataJSON());
                                lstCoins.setAdapter(adapter);
                            }
                            if (result.getState() == 0) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs for state 0 as well as state 1, after any toast, so the total
                            // is refreshed even when the list is not replaced.
                            showTotal(total, result.getOthers().getCoins());
                        } catch (Exception ex) {
                            AppSettingUtils.sendError(context, ex);
                        }finally {
                            swipe.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Counts the label up from 0 to total over 500 ms. Each frame is formatted with US digit
     * grouping, so a total of 12345 ends as "12,345". Each call starts a new animator and does not
     * stop one that is still running.
     */
    public void showTotal(final TextView view, int total) {
        final ValueAnimator va = ValueAnimator.ofInt(0, total);
        int mDuration = 500; //in millis
        va.setDuration(mDuration);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.format(Locale.US, "%,d", va.getAnimatedValue()));
            }
        });
        va.start();
    }
}
