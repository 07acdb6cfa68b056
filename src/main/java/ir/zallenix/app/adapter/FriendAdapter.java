/*
 * Shows a list of PersonJSON friends through data binding and lets them be filtered by text.
 * getView reuses the binding already attached to a recycled view or inflates a new one, then wraps
 * the person in a FriendItemView along with this adapter and the remove button flag. getFilter
 * creates a single AppFilter on first use, which copies the list, matches queries against full
 * name and about text off the UI thread, and then refills the adapter's list with the matches.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.databinding.UsersAlreadyFriendBinding;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.view.FriendItemView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseArrayAdapter<PersonJSON> implements Filterable {

    private AppFilter filter;

    private final Boolean _showRemoveButton;

    public FriendAdapter(Context context, int resource, List<PersonJSON> objects,Boolean showRemoveButton) {
        super(context, resource, objects);
        _showRemoveButton=showRemoveButton;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is taken the first time a row is built, from the context, which must be a
        // BaseActivity for this cast to work.
        if (inflater == null)
            inflater = ((BaseActivity) _context).getLayoutInflater();

        // Only when the recycled view carries no binding is a new row inflated from the resource
        // layout.
        UsersAlreadyFriendBinding binding = DataBindingUtil.getBinding(view);
        if (binding == null)
            binding = DataBindingUtil.inflate(inflater, resource, parent, false);

        PersonJSON person = data.get(position);

        FriendItemView model = new FriendItemView(_context,this,person);

        binding.setFriendVM(model);
        model.setShowButton(_showRemoveButton);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The copy of the list is taken here, once, so items added to data later are not in
            // the filter's source list.
            filter = new AppFilter(data);
        }
        return filter;
    }

    private class AppFilter extends Filter {

        private ArrayList<PersonJSON> sourceObjects;

        public AppFilter(List<PersonJSON> objects) {
            sourceObjects = new ArrayList<>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<PersonJSON> filtered = (ArrayList<PersonJSON>) filterResults.values;
            notifyDataSetChanged();
            // Clearing data leaves the results intact because the filter always works on its own
            // copy, never on data itself.
            data.clear();
            for (int i = 0, l = filtered.size(); i < l; i++) {
                data.add(filtered.get(i));
            }

            notifyDataSetInvalidated();
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A query such as "Ali " is trimmed to "ali" and a person is kept when either the full
            // name or the about text contains it; an empty query restores the whole copy.
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<PersonJSON> filter = new ArrayList<>();

                for (PersonJSON object : sourceObjects) {
                    if (object.getFullName().toLowerCase().trim().contains(filterSeq.toLowerCase().trim()) ||
                            object.getAboutMe().toLowerCase().trim().contains(filterSeq.toLowerCase().trim())) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // add all objects
                synchronized (this) {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }
    }
}
