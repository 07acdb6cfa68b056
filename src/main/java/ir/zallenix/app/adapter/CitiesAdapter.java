/*
 * Fills each row of a city list with the city's name, using the standard text1 view of the row
 * layout.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.models.zallenix.login.BirthCity;

import java.util.List;

public class CitiesAdapter extends ZallenixBaseAdapter<BirthCity> {

    public CitiesAdapter(Context context, int resource, List<BirthCity> objects) {
        super(context, resource, objects);
    }

    @Override
    public View bindData(View view, int position) {

        // A null entry leaves the row's text as it already was.
        if (this.data.get(position) != null) {
            BirthCity item = this.data.get(position);
            TextView name = (TextView)view.findViewById(android.R.id.text1);
            name.setText(item.getName());
        }
        return view;
    }
}
