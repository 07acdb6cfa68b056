/*
 * RecyclerView adapter showing people who carry a list of children; each row has a name, online
 * status, about text, child count and photo. Rows can be filtered by name. A row click goes to an
 * optional ItemClickListener together with that row's person, and a photo click opens the person's
 * profile. The filter keeps a copy of the list made when it is first requested. It rewrites the
 * adapter's data list in place with the matches, then notifies the RecyclerView.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.user.PersonJSONWithChildren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonTreeAdapter extends RecyclerView.Adapter<PersonTreeAdapter.ViewHolder>  implements Filterable {

    /**
     * The constructor replaces this with its own list, which must be mutable because filtering
     * clears and refills it.
     */
    private List<PersonJSONWithChildren> data = Collections.emptyList();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private AppFilter filter;


    // data is passed into the constructor
    public PersonTreeAdapter(Context context, List<PersonJSONWithChildren> person) {
        this.mInflater = LayoutInflater.from(context);
        this.data = person;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.person_tree_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    // binds the data to the views
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonJSONWithChildren person = data.get(position);


        holder.name.setText(person.getFullName());
        holder.online.setText(person.getOnlineStatus());
        holder.about.setText(person.getAboutMe());
        // String.valueOf keeps setText from reading the count as a resource id. The count is
        // hidden when there are no children, so 0 children gives GONE and 2 shows "2".
        holder.count.setText(String.valueOf(person.getChildren().size()));
        holder.count.setVisibility(person.getChildren().size()>0?View.VISIBLE:View.GONE);

        Object url = person.getPhoto();
        // Only an empty photo string loads the no_profile drawable; any other value is handed to
        // Glide as it is.
        Glide.with(ZallenixApplication.getContext()).load("".equals(url) ? (Integer) R.drawable.no_profile : url)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imgPerson);

        // The listener is replaced on every bind, so the photo opens the profile of the person now
        // in the row.
        holder.imgPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.showProfile(person.getId());
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         public RoundedImageView imgPerson;
         public TextView name, online, about;
         public TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPerson = (RoundedImageView) itemView.findViewById(R.id.person_tree_image);
            name = (TextView) itemView.findViewById(R.id.person_tree_name);
            online = (TextView) itemView.findViewById(R.id.person_tree_online);
            about = (TextView) itemView.findViewById(R.id.person_tree_about);
            count = (TextView) itemView.findViewById(R.id.person_tree_count);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer tied to an item, and such a click is ignored.
            // Otherwise the person is read from data at click time, so after filtering the
            // listener gets the filtered list's entry.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mClickListener != null) mClickListener.onItemClick(view, data.get(position));
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // called when a row is clicked
    public interface ItemClickListener {
        void onItemClick(View view, PersonJSONWithChildren person);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter is built on the first call from the current data, and later calls reuse
            // it. Items added afterwards are not searched unless setFilter supplies a new filter.
            filter = new AppFilter(data);
        }

        return filter;
    }

    /**
     * Replaces the cached filter, for example with a new AppFilter over fresh data; returns this
     * for chaining.
     */
    public PersonTreeAdapter setFilter(AppFilter filter) {
        this.filter = filter;
        return this;
    }

    public class AppFilter extends Filter {

        /**
         * This field is public, so callers can read or change the copy the filter searches.
         */
        public ArrayList<PersonJSONWithChildren> sourceObjects;

        public AppFilter(List<PersonJSONWithChildren> objects) {
            sourceObjects = new ArrayList<PersonJSONWithChildren>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<PersonJSONWithChildren> filter = new ArrayList<PersonJSONWithChildren>();
                for (PersonJSONWithChildren object : sourceObjects) {
                    // The test is a case-insensitive substring match on the trimmed full name.
                    if (object.getFullName().toLowerCase().trim().contains(filterSeq.toLowerCase().trim())) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query returns the whole copy, which restores every row.
                synchronized (this) {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<PersonJSONWithChildren> filtered = (ArrayList<PersonJSONWithChildren>) results.values;

            // data is cleared and refilled in place with the matches. A second notify then makes
            // the RecyclerView rebind from the new contents.
            notifyDataSetChanged();
            data.clear();

            for (int i = 0, l = filtered.size(); i < l; i++){
                data.add(filtered.get(i));
            }

            notifyDataSetChanged();
        }
    }
}
