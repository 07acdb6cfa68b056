/*
 * Pages through intro screens, one per IntroModel, each showing a title and text read from string
 * resource ids held by the model. instantiateItem inflates a new intro_item view, adds it to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.models.IntroModel;

import java.util.List;

/**
 * this adapter shows the intro pages
 */
public class IntroAdapter extends PagerAdapter {

    private List<IntroModel> _data;
    private LayoutInflater layoutInflater;
    private final Context _context;

    public IntroAdapter(Context context, List<IntroModel> data) {
        _data = data;
        _context = context;
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The inflater is fetched again on each call and kept in the field.
        layoutInflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.intro_item, container,
                false);

        final IntroModel item = _data.get(position);
        TextView title = (TextView) itemView.findViewById(R.id.intro_txtTitle);
        title.setText(_context.getString(item.getTitle()));
        TextView text = (TextView) itemView.findViewById(R.id.intro_txtText);
        text.setText(_context.getString(item.getText()));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
