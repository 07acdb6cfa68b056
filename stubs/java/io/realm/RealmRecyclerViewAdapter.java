/*
 * Stand-in for io.realm.RealmRecyclerViewAdapter of Realm's android-adapters, part of this
 * project's in-memory Realm stand-in (Realm's only Java build is for Android devices with native
 * libraries, the adapters are not served, and the app calls members later versions removed).
 */
package io.realm;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Realm collection. With autoUpdate, while it is attached to a
 * RecyclerView it listens to its RealmResults and redraws (notifyDataSetChanged) after each
 * committed write.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean hasAutoUpdates;
    private final RealmChangeListener<RealmResults<T>> listener;
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.listener = new RealmChangeListener<RealmResults<T>>() {
            @Override
            public void onChange(RealmResults<T> results) {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates) {
            listen(adapterData, true);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates) {
            listen(adapterData, false);
        }
    }

    /** Whether there is data and, for results, their Realm is still open. */
    private boolean isDataValid() {
        return adapterData != null && (!(adapterData instanceof RealmResults) || ((RealmResults<T>) adapterData).isValid());
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    /**
     * The item at a position, or null past the end of the data (positions a subclass adds, such
     * as a footer).
     */
    public T getItem(int index) {
        if (!isDataValid() || index >= adapterData.size()) {
            return null;
        }
        return adapterData.get(index);
    }

    /** Shows another collection, listening to it instead of the old one. */
    public void updateData(OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            listen(adapterData, false);
            listen(data, true);
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }

    private void listen(OrderedRealmCollection<T> data, boolean on) {
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            if (on) {
                results.addChangeListener(listener);
            } else {
                results.removeChangeListener(listener);
            }
        }
    }
}
