/*
 * Shows the audio files stored in the default Realm as a pull-to-refresh list, newest first, and
 * plays a tapped item with FileUtil.showMediaPlayer. onCreateView builds the list once and calls
 * loadData. loadData runs an asynchronous Realm query whose change listener refills the shared
 * medias list and redraws the adapter. Search text arrives over EventBus as
 * GalleryActivity.MessageEvent while the fragment is attached and is passed to the adapter's
 * filter.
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
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFragment extends Fragment {

    private View view;
    private ListView lstMeida;
    private SwipeRefreshLayout swipe;

    /**
     * Backing list shared with the adapter; loadData's listener replaces its contents in place, so
     * the adapter keeps seeing the same list object.
     */
    private List<FileJSON> medias = new ArrayList<>();
    private GalleryAdapter adapter;

    private Realm realm;
    private RealmResults<FileJSON> results;

    public static AudioFragment newInstance() {
        final AudioFragment fragment = new AudioFragment();
        return fragment;
    }

    public AudioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Returns the view built on an earlier call, so coming back to this fragment keeps its
        // adapter, listeners and running query instead of inflating and querying again.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);

        lstMeida = view.findViewById(R.id.general_items_list);
        lstMeida.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new GalleryAdapter(getContext(), R.layout.gallery_list_item, medias);
        lstMeida.setAdapter(adapter);
        lstMeida.setDividerHeight(1);
        lstMeida.setDivider(new ColorDrawable(Color.LTGRAY));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Starts the first load when the view is built; after that, only the swipe gesture
        // triggers a reload.
        loadData();

        lstMeida.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final FileJSON file = (FileJSON) lstMeida.getItemAtPosition(i);

                FileUtil.showMediaPlayer(getContext(), file, null);
            }
        });

        return view;
    }

    private void loadData() {
        // Opens the default Realm on the first load only; the same instance serves every later
        // refresh until onDestroy closes it.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        // Drops the listener on the previous query so an older result cannot overwrite the list
        // after a newer refresh has started.
        if (results != null)
            results.removeAllChangeListeners();

        // The prefix match ignores case, so a type of "Audio/mpeg" or "audio/ogg" is included and
        // "video/mp4" is not; results are sorted by createdAt descending, so the newest file comes
        // first.
        results = realm.where(FileJSON.class)
                .beginsWith("type", "audio", Case.INSENSITIVE)
                .findAllSortedAsync("createdAt", Sort.DESCENDING);
        results.addChangeListener(new RealmChangeListener<RealmResults<FileJSON>>() {
                    @Override
                    public void onChange(final RealmResults<FileJSON> fileJSONs) {
                        // Runs when the async query finishes and again whenever matching rows
                        // change; copyFromRealm gives unmanaged objects that the adapter can read
                        // without the live Realm.
                        medias.clear();
                        medias.addAll(realm.copyFromRealm(fileJSONs));
                        adapter.notifyDataSetChanged();
                        // The spinner is stopped here, not in onRefresh, because the results
                        // arrive later.
                        swipe.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null)
            realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryActivity.MessageEvent msg) {
        // An event can arrive after onAttach but before onCreateView has created the adapter, so a
        // null adapter means the text is ignored.
        if (adapter != null)
            adapter.getFilter().filter(msg.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from onAttach to onDetach, so search events reach this fragment only
        // while it is attached.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);


    }


}
