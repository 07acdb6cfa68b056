/*
 * Shows stored image files as a swipe-refreshable list, newest first, and opens
 * PhotoViewerActivity with the tapped file's URL. onCreateView builds the list and adapter once
 * and calls loadData. loadData runs an asynchronous Realm query filtered by a case-insensitive
 * "image" type prefix, and its change listener refills the medias list the adapter reads. While
 * the fragment is attached, GalleryActivity.MessageEvent text from EventBus is sent to the
 * adapter's filter.
 */
package ir.zallenix.app.ui.components.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.GalleryAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.ui.PhotoViewerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagesFragment extends Fragment {

    private View view;
    private ListView lstMeida;
    private SwipeRefreshLayout swipe;

    /**
     * Data source for the adapter, updated in place by loadData's listener so the adapter keeps
     * the same list.
     */
    private List<FileJSON> medias = new ArrayList<>();
    private GalleryAdapter adapter;

    private Realm realm;
    private RealmResults<FileJSON> results;

    public static ImagesFragment newInstance() {
        final ImagesFragment fragment = new ImagesFragment();
        return fragment;
    }

    public ImagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reuses the view from an earlier call, so the fragment does not run another query or
        // attach more listeners when its view is recreated.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);

        lstMeida = view.findViewById(R.id.general_items_list);
        lstMeida.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new GalleryAdapter(getContext(), R.layout.gallery_list_item, medias);
        lstMeida.setAdapter(adapter);
        // Divider height of 3, as in the files list; audio and video use 1.
        lstMeida.setDividerHeight(3);
        lstMeida.setDivider(new ColorDrawable(Color.LTGRAY));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // First load happens when the view is built; a swipe triggers every later one.
        loadData();

        lstMeida.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the adapter, so after a search filter the
                // position refers to the item as shown, not to its index in medias.
                final FileJSON file = (FileJSON) lstMeida.getItemAtPosition(i);

                 Intent intent = new Intent(getContext(), PhotoViewerActivity.class);
                // Only the URL is passed to the viewer, under the key AppContext.Extra_Photo_Url.
                intent.putExtra(AppContext.Extra_Photo_Url, file.getUrl());
                startActivity(intent);
            }
        });

        return view;
    }

    private void loadData() {
        // A single Realm instance is opened on first use and kept until onDestroy.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        // Detaches the listener from the previous query so a superseded query can no longer refill
        // the list.
        if (results != null)
            results.removeAllChangeListeners();

        // Matches types such as "image/jpeg" or "IMAGE/PNG" because case is ignored; results are
        // sorted by createdAt descending so the newest is first.
        results = realm.where(FileJSON.class)
                .beginsWith("type", "image", Case.INSENSITIVE)
                .findAllSortedAsync("createdAt", Sort.DESCENDING);
        results.addChangeListener(new RealmChangeListener<RealmResults<FileJSON>>() {
                    @Override
                    public void onChange(final RealmResults<FileJSON> fileJSONs) {
                        // Runs when the async query first delivers and again on later changes;
                        // copyFromRealm yields unmanaged objects for the adapter.
                        medias.clear();
                        medias.addAll(realm.copyFromRealm(fileJSONs));
                        adapter.notifyDataSetChanged();
                        // The refresh spinner stops only once data has arrived.
                        swipe.setRefreshing(false);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryActivity.MessageEvent msg) {
        // The null check covers events that arrive before onCreateView has built the adapter.
        if (adapter != null)
            adapter.getFilter().filter(msg.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so search text reaches this fragment only while it is
        // attached.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the query listener before closing the Realm, so no change callback runs against
        // a closed instance.
        if (results != null)
            results.removeAllChangeListeners();
        if (realm != null)
            realm.close();


    }


}
