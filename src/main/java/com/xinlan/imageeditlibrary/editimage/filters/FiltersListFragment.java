/*
 * Shows a horizontal strip of filter previews for a bitmap passed in the arguments under "bmp",
 * and reports the chosen filter to a listener. onCreateView builds the list and adapter once, then
 * prepareThumbnail scales the bitmap on a background thread and queues an unfiltered item followed
 * by one item per filter into ThumbnailsManager. Back on the main thread, the processed items are
 * copied into the list that backs the adapter. Taps arrive through onThumbnailClick and are
 * forwarded only when a listener has been set.
 */
package com.xinlan.imageeditlibrary.editimage.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.filters.utils.SpacesItemDecoration;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements ThumbnailCallback {

    RecyclerView recyclerView;

    ThumbnailsAdapter mAdapter;

    private View view;//display view;;

    FiltersListFragmentListener listener;

    List<ThumbnailItem> thumbnailItemList = new ArrayList<ThumbnailItem>();

    public void setListener(FiltersListFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view, so layout, adapter setup and thumbnail work happen
        // once per fragment instance.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_filters_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This converts 8dp into pixels for the gap between items; for example, it gives 16 px at
        // a density of 2.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));

        // onPostExecute refills this same instance, which the adapter was given, instead of
        // replacing it.
        thumbnailItemList = new ArrayList<>();
        mAdapter = new ThumbnailsAdapter(thumbnailItemList, this);
        recyclerView.setAdapter(mAdapter);
        Bitmap bmp = getArguments().getParcelable("bmp");
        prepareThumbnail(bmp);
        return view;
    }

    public void prepareThumbnail(final Bitmap bitmap) {

        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // getActivity is null once the fragment is detached, so the work is abandoned
                // then.
                final Context context = getActivity();
                if (context == null)
                    return null;
                // A null bitmap queues nothing, and the list stays as it was.
                if (bitmap != null) {

                    // Every item shares this one 100x100 bitmap, scaled without filtering.
                    Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

                    if (thumbImage == null)
                        return null;

                    ThumbnailsManager.clearThumbs();

                    // add original image to first check
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    // This item keeps the default Filter from ThumbnailItem's constructor and
                    // comes first in the queue, so the original preview leads the strip.
                    thumbnailItem.image = thumbImage;
                    ThumbnailsManager.addThumb(thumbnailItem);

                    List<Filter> filters = FilterPack.getFilterPack(context);

                    for (Filter filter : filters) {
                        ThumbnailItem tI = new ThumbnailItem();
                        tI.image = thumbImage;
                        tI.filter = filter;
                        ThumbnailsManager.addThumb(tI);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (getActivity() == null)
                    return;
                // Runs on the main thread. An empty result leaves the previously shown items in
                // place.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getActivity());
                if (thumbs.size() > 0) {
                    thumbnailItemList.clear();
                    thumbnailItemList.addAll(thumbs);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onThumbnailClick(int position, Filter filter) {
        // The position is dropped, and taps are ignored when no listener is set.
        if (listener != null)
            listener.onFilterSelected(filter);
    }

    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }
}
