/*
 * Lists stored video files, newest first, in a pull-to-refresh list and plays a tapped item with
 * FileUtil.showMediaPlayer. The view is created once, and loadData fills it from an asynchronous
 * Realm query whose change listener rewrites the shared medias list and notifies the adapter.
 * While the fragment is attached, search text arrives over EventBus and is passed to the adapter's
 * filter. onDestroy releases the listener and the Realm and then clears both fields.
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

public class VideoFragment extends Fragment {

    private View view;
    private ListView lstMeida;
    private SwipeRefreshLayout swipe;

    /**
     * List the adapter draws from; the query listener clears and refills it in place, so the
     * adapter never needs a new list.
     */
    private List<FileJSON> medias = new ArrayList<>();
    private GalleryAdapter adapter;

    private Realm realm;
    private RealmResults<FileJSON> results;

    public static VideoFragment newInstance() {
        final VideoFragment fragment = new VideoFragment();
        return fragment;
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reuses the first inflated view, so a recreated view keeps its adapter and its running
        // query.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.swipe_list_emptyview, container, false);
        swipe = view.findViewById(R.id.general_items_swipe);

        lstMeida = view.findViewById(R.id.general_items_list);
        lstMeida.setEmptyView(view.findViewById(R.id.general_items_emptyview));

        adapter = new GalleryAdapter(getContext(), R.layout.gallery_list_item, medias);
        lstMeida.setAdapter(adapter);
        // Divider height of 1, as in the audio list; images and files use 3.
        lstMeida.setDividerHeight(1);
        lstMeida.setDivider(new ColorDrawable(Color.LTGRAY));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Loads once here; afterwards only a swipe triggers loadData again.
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
        // Opens the Realm on demand; because onDestroy sets the field back to null, a later call
        // would open a new instance instead of using a closed one.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        // Removes the old query's listener so only the newest query updates the list.
        if (results != null)
            results.removeAllChangeListeners();

        // Keeps types whose text starts with "video" in any case, for example "video/mp4" or
        // "Video/3gpp"; the async query returns the newest createdAt first.
        results = realm.where(FileJSON.class)
                .beginsWith("type", "video", Case.INSENSITIVE)
                .findAllSortedAsync("createdAt", Sort.DESCENDING);
        results.addChangeListener(new RealmChangeListener<RealmResults<FileJSON>>() {
                    @Override
                    public void onChange(final RealmResults<FileJSON> fileJSONs) {
                        // Called when the async query completes and on later changes;
                        // copyFromRealm gives unmanaged objects, and the swipe spinner is stopped
                        // once the list is refreshed.
                        medias.clear();
                        medias.addAll(realm.copyFromRealm(fileJSONs));
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy; the listener is removed before the Realm closes,
        // and both fields are cleared so no stale handle stays in use.
        if (results != null) {
            results.removeAllChangeListeners();
            results = null;
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryActivity.MessageEvent msg) {
        // Ignores events that arrive before the adapter exists, meaning before the view is built.
        if (adapter != null)
            adapter.getFilter().filter(msg.data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, matching the unregister in onDetach.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);


    }


}
