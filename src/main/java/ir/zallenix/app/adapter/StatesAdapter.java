/*
 * Fills each row's android.R.id.text1 TextView with a BirthState's name, for use in a list of
 * birth states.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.models.zallenix.login.BirthState;

import java.util.List;

public class StatesAdapter extends ZallenixBaseAdapter<BirthState> {

    public StatesAdapter(Context context, int resource, List<BirthState> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View view, int position) {

        // A null entry leaves the row's text unchanged.
        if (data.get(position) != null) {

            final BirthState item = data.get(position);
            TextView name = (TextView) view.findViewById(android.R.id.text1);
            name.setText(item.getName());
        }

        return view;
    }
}
