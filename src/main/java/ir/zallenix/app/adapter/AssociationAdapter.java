/*
 * Lists associations in an ArrayAdapter whose rows are data-bound to an AssociationItemView, and
 * offers two filters: getFilter matches titles against typed text, and getFilterSub keeps entries
 * whose parent id is "0". Each filter snapshots the adapter's list the first time it is requested
 * and filters that snapshot on a worker thread. It then replaces the contents of the shared data
 * list on the UI thread, so the snapshot, not the current list, is the source for every later
 * query.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.AssociationItemBinding;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.view.AssociationItemView;

import java.util.ArrayList;
import java.util.List;

public class AssociationAdapter extends BaseArrayAdapter<AssociationDataJSON> implements Filterable
{
    private AppFilter filter;
    private AppFilterSub filterSub;

    public AssociationAdapter(Context context, int resource, List<AssociationDataJSON> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //Inflater
        if (inflater == null)
            inflater = ((BaseActivity) _context).getLayoutInflater();

        // A recycled row keeps its binding and is reused; a new row is inflated from resource only
        // when no binding is found.
        AssociationItemBinding binding = (AssociationItemBinding) DataBindingUtil.getBinding(convertView);
        if (binding == null)
            binding = (AssociationItemBinding) DataBindingUtil.inflate(inflater, resource, parent, false);

        final AssociationDataJSON item = data.get(position);
        AssociationItemView association = new AssociationItemView(item);
        binding.setAssociationVM(association);
        // executePendingBindings applies the new view model at once, so a recycled row does not
        // briefly show the previous item's values.
        binding.executePendingBindings();
        return binding.getRoot();

    }

    @Override
    public Filter getFilter()
    {
        // The filter is created once and kept, so its snapshot is fixed at the first call and
        // items added to data later never appear in its results.
        if (filter == null)
            filter = new AppFilter(data);
        return filter;
    }

    public Filter getFilterSub()
    {
        if (filterSub == null)
            filterSub = new AppFilterSub(data);
        return filterSub;
    }

    private class AppFilter extends Filter
    {

        private ArrayList<AssociationDataJSON> sourceObjects;

        public AppFilter(List<AssociationDataJSON> objects)
        {
            sourceObjects = new ArrayList<>();
            synchronized (this)
            {
                try
                {
                    // The snapshot lives in its own list, so clearing data in publishResults does
                    // not empty it. Realm copies are tried first; if copying throws, the original
                    // objects are stored instead.
                    sourceObjects.addAll(ZallenixApplication.copyFromRealm(objects));
                }
                catch (Exception ex)
                {
                    sourceObjects.addAll(objects);

                }
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars)
        {
            // Matching is a case-insensitive substring test after trimming both sides: the query "
            // Art" becomes "art" and matches the title "Smart Club". An empty query returns the
            // whole snapshot.
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0)
            {
                ArrayList<AssociationDataJSON> filter = new ArrayList<>();
                for (AssociationDataJSON object : sourceObjects)
                    if (object.getTitle().toLowerCase().trim().contains(filterSeq.toLowerCase().trim()))
                        filter.add(object);

                result.count = filter.size();
                result.values = filter;
            }
            else
            {
                // add all objects
                synchronized (this)
                {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<AssociationDataJSON> filtered = (ArrayList<AssociationDataJSON>) results.values;
            // Results replace the contents of data in place. data is the same list handed to the
            // ArrayAdapter constructor, so getCount and getView see the new rows once
            // notifyDataSetInvalidated runs.
            if (filtered != null)
            {
                notifyDataSetChanged();
                data.clear();
                for (int i = 0, l = filtered.size(); i < l; i++)
                    data.add(filtered.get(i));
                notifyDataSetInvalidated();
            }
        }
    }

    private class AppFilterSub extends Filter
    {

        private ArrayList<AssociationDataJSON> sourceObjects;

        public AppFilterSub(List<AssociationDataJSON> objects)
        {
            sourceObjects = new ArrayList<>();
            synchronized (this)
            {
                try
                {
                    sourceObjects.addAll(ZallenixApplication.copyFromRealm(objects));
                }
                catch (Exception ex)
                {
                    sourceObjects.addAll(objects);
                }
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars)
        {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // Only the exact constraint "0" filters; any other text, including an empty one,
            // restores the full snapshot.
            if (filterSeq != null && filterSeq.equals("0"))
            {
                ArrayList<AssociationDataJSON> filter = new ArrayList<>();
                for (AssociationDataJSON object : sourceObjects)
                    try
                    {
                        // An item is kept when getParentId() equals the String "0"; items whose
                        // check throws are left out without notice.
                        if (object.getParentId() != null && object.getParentId().equals("0"))
                            filter.add(object);
                    }
                    catch (Exception e)
                    {
                    }

                result.count = filter.size();
                result.values = filter;
            }
            else
            {
                // add all objects
                synchronized (this)
                {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<AssociationDataJSON> filtered = (ArrayList<AssociationDataJSON>) results.values;
            // This does the same in-place replacement of data as the title filter.
            if (filtered != null)
            {
                notifyDataSetChanged();
                data.clear();
                for (int i = 0, l = filtered.size(); i < l; i++)
                    data.add(filtered.get(i));
                notifyDataSetInvalidated();
            }
        }
    }
}
