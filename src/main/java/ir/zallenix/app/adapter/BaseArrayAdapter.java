package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Holds the context, layout id, inflater and item list shared by list adapters built on
 * ArrayAdapter. data is the same list given to the superclass, so changing it changes what the
 * adapter shows.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T>
{
    public int resource;
    public LayoutInflater inflater;
    public Context _context;
    public List<T> data;

    public BaseArrayAdapter(Context context, int resource, List<T> objects)
    {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        _context = context;
        data = objects;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they are not stable when items move or are filtered.
        return position;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    public List<T> getList()
    {
        return data;
    }

}
