/*
 * Lists every stored file whose type starts with none of "image", "audio" or "video", newest
 * first, and opens a download dialog for a tapped item. The view is inflated once, and loadData
 * feeds it from an asynchronous Realm query. The query's change listener rewrites the medias list
 * that the GalleryAdapter reads. EventBus search events received while attached are passed to the
 * adapter's filter, and onDestroy detaches the query listener before closing the Realm.
 */
package ir.zallenix.app.ui.components.gallery;

import android.content.Context;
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
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.ui.DownloadManagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilesFragment extends Fragment {

    private View view;
    private ListView lstMeida;
    private SwipeRefreshLayout swipe;

    /**
     * Single list instance owned by the adapter; it is cleared and refilled in place instead of
     * being replaced.
     */
    private List<FileJSON> medias = new ArrayList<>();
    private GalleryAdapter adapter;

    private Realm realm;
    private RealmResults<FileJSON> results;

    public static FilesFragment newInstance() {
        final FilesFragment fragment = new FilesFragment();
        return fragment;
    }

    public FilesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Keeps the first inflated view, so recreating the view does not build a second adapter or
        // start a second query.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);

        lstMeida = view.findViewById(R.id.general_items_list);
        lstMeida.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new GalleryAdapter(getContext(), R.layout.gallery_list_item, medias);
        lstMeida.setAdapter(adapter);
        // This list and the images list use a divider height of 3; the audio and video lists use
        // 1.
        lstMeida.setDividerHeight(3);
        lstMeida.setDivider(new ColorDrawable(Color.LTGRAY));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Loads once when the view is first created; later reloads come from the swipe-to-refresh
        // listener.
        loadData();

        lstMeida.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final FileJSON file = (FileJSON) lstMeida.getItemAtPosition(i);
                DownloadManagerActivity.showDownloadDialog(getActivity(), file);
            }
        });


        return view;
    }

    private void loadData() {
        // Removes the old query's listener before a new query starts, so only the latest query
        // writes to medias.
        if (results != null)
            results.removeAllChangeListeners();
        // Opens the Realm lazily and reuses it across refreshes.
        if (realm == null)
            realm = Realm.getDefaultInstance();

        // Each not() negates only the condition that follows it, and the three are joined with
        // AND. For example, "application/pdf" is kept, while "Image/png" is dropped because
        // matching ignores case. A null type field has no prefix to match, so how Realm treats it
        // decides whether it shows here.
        results = realm.where(FileJSON.class)
                .not().beginsWith("type", "image", Case.INSENSITIVE)
                .not().beginsWith("type", "audio", Case.INSENSITIVE)
                .not().beginsWith("type", "video", Case.INSENSITIVE)
                .findAllSortedAsync("createdAt", Sort.DESCENDING);
        // Fires once the async query completes and on later changes; unmanaged copies let the list
        // hold data independent of the Realm's lifecycle.
        results.addChangeListener(new RealmChangeListener<RealmResults<FileJSON>>() {
                    @Override
                    public void onChange(final RealmResults<FileJSON> fileJSONs) {
                        medias.clear();
                        medias.addAll(realm.copyFromRealm(fileJSONs));
                        adapter.notifyDataSetChanged();
                        // Ends the refresh indicator started by the swipe gesture.
                        swipe.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed first so no callback reaches the adapter after the Realm is
        // closed.
        if (results != null)
            results.removeAllChangeListeners();
        if (realm != null)
            realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryActivity.MessageEvent msg) {
        // The adapter may not exist yet if an event arrives before the view is created.
        if (adapter != null)
            adapter.getFilter().filter(msg.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in the callback that mirrors onAttach, so each attach pairs with exactly one
        // register and one unregister.
        EventBus.getDefault().unregister(this);


    }


}
