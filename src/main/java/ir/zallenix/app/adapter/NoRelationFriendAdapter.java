/*
 * Lists people with no relation to the user through data binding and lets them be filtered by full
 * name. Each row gets a new NoRelationItemView built from the person, this adapter and the
 * showOperationMenu flag. That view model is bound to a UsersNoRelationItemBinding, which is
 * reused from the recycled row when one exists. The filter searches a copy of the list taken the
 * first time getFilter is called, and writes its matches back into the adapter's own data list.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.databinding.UsersNoRelationItemBinding;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.view.NoRelationItemView;

import java.util.ArrayList;
import java.util.List;

public class NoRelationFriendAdapter extends BaseArrayAdapter<PersonJSON> implements Filterable {

    private NoRelationFriendAdapter.AppFilter filter;
    /**
     * This flag is handed unchanged to every row's view model and is fixed for the adapter's life.
     */
    private final boolean showOperationMenu;

    public NoRelationFriendAdapter(Context context, int resource, List<PersonJSON> data ,boolean showOperationMenu) {
        super(context, resource, data);

        this.showOperationMenu = showOperationMenu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            // The inflater is set lazily from the host activity, so the context given to the
            // constructor must be a BaseActivity or this cast throws.
            inflater = ((BaseActivity) _context).getLayoutInflater();
        }

        // getBinding returns the binding attached to a recycled row. When convertView is null or
        // has no binding, a new row is inflated instead.
        UsersNoRelationItemBinding binding = DataBindingUtil.getBinding(convertView);

        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, resource, parent, false);
        }

        PersonJSON item = data.get(position);

        NoRelationItemView view = new NoRelationItemView(_context, this, item ,showOperationMenu);

        binding.setNoRelationVM(view);
        binding.executePendingBindings();

        return binding.getRoot();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The copy of the list is made only once, so people added to data after this first
            // call never appear in filter results.
            filter = new NoRelationFriendAdapter.AppFilter(data);
        }

        return filter;
    }

    private class AppFilter extends Filter {

        private ArrayList<PersonJSON> sourceObjects;

        public AppFilter(List<PersonJSON> objects) {
            sourceObjects = new ArrayList<PersonJSON>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<PersonJSON> filter = new ArrayList<PersonJSON>();
                for (PersonJSON object : sourceObjects) {
                    // Matching is a lowercase, trimmed substring test: a query of "ar" keeps every
                    // person whose lowered full name contains "ar".
                    if (object.getFullName().toLowerCase().trim().contains(filterSeq.toLowerCase().trim())) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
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
            ArrayList<PersonJSON> filtered = (ArrayList<PersonJSON>) results.values;
            notifyDataSetChanged();
            // data is cleared and refilled in place, so the list passed to the constructor must be
            // mutable, and filtering changes it for every holder of that list.
            data.clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                data.add(filtered.get(i));
            notifyDataSetInvalidated();
        }
    }
}
