package ir.zallenix.app.ui.components.channels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ChannelRecycleAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.channels.ZallenixChannel;

/**
 * Lists my channels from the local Realm store and replaces them with the server's list on every
 * resume and on pull-to-refresh. A tap opens the channel's posts; the button creates a channel.
 */
public class ChannelsActivity extends BaseActivity {

    private RecyclerView lstChannels;
    private SwipeRefreshLayout swipe;
    private Realm adapterRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeChannels);
        lstChannels = (RecyclerView) findViewById(R.id.lstChannels);
        lstChannels.setLayoutManager(new LinearLayoutManager(this));

        // The sorted query is live, so the adapter follows the replace in getAllChannels and a
        // channel left or joined elsewhere.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                adapterRealm = realm;
                RealmResults<ChannelDataJSON> data = realm
                        .where(ChannelDataJSON.class)
                        .findAllSortedAsync("updatedAt", Sort.DESCENDING);
                ChannelRecycleAdapter adapter = new ChannelRecycleAdapter(data, true, ChannelsActivity.this);
                lstChannels.setAdapter(adapter);
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(false);
                getAllChannels();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add_channel);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens the new channel through showPosts, so it needs this activity
                // as its context.
                new AddChannelDialog(ChannelsActivity.this).showDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAllChannels();
    }

    @Override
    protected void onDestroy() {
        if (adapterRealm != null)
            adapterRealm.close();
        super.onDestroy();
    }

    /**
     * Asks chn/my/g for the channels I created or joined and replaces the stored ones with them.
     */
    public void getAllChannels() {
        getSupportActionBar().setTitle(R.string.updating);

        String url = AppContext.getApiUrl("chn/my/g");
        Ion.with(this)
                .load(url)
                .addQuery("js", "{}")
                .as(new TypeToken<ZallenixChannel>() {
                })
                .setCallback(new FutureCallback<ZallenixChannel>() {
                    @Override
                    public void onCompleted(Exception e, final ZallenixChannel result) {
                        try {
                            if (e != null)
                                throw e;

                            // A refusal leaves the stored channels as they are.
                            if (result.getState() == 0 && result.getMessage() != null)
                                return;

                            // Channels missing from the server's list disappear locally.
                            ZallenixApplication.writeAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.where(ChannelDataJSON.class).findAll().deleteAllFromRealm();
                                    if (result.getChannelDataJSON() != null)
                                        realm.insertOrUpdate(result.getChannelDataJSON());
                                }
                            });
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            getSupportActionBar().setTitle(R.string.channels);
                        }
                    }
                });
    }

    /**
     * Opens the posts of a channel. ChannelPostsActivity reads the channel from the application,
     * and falls back to loading it by its address.
     */
    public void showPosts(ChannelDataJSON channel) {
        ZallenixApplication.setCurrentChannel(channel);
        Intent intent = new Intent(this, ChannelPostsActivity.class);
        intent.putExtra("channelUrl", channel.getUrlAddress());
        startActivity(intent);
    }
}
