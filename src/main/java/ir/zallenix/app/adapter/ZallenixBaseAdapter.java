package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over data, inflating resource for each row; subclasses fill a row in bindData
 * (AdapterInterface).
 */
public abstract class ZallenixBaseAdapter<T> extends BaseAdapter implements AdapterInterface {

    public List<T> data;
    public Context _context;
    protected int resource;

    public ZallenixBaseAdapter(Context context, int resource, List<T> data) {
        this._context = context;
        this.resource = resource;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(_context).inflate(resource, parent, false);
        }
        return bindData(view, position);
    }
}
