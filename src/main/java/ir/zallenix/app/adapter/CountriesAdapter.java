/*
 * Writes each BirthCountry's name into the android.R.id.text1 view of the row view it is given.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.models.zallenix.login.BirthCountry;

import java.util.List;

public class CountriesAdapter extends ZallenixBaseAdapter<BirthCountry> {

    public CountriesAdapter(Context context, int textViewResourceId,  List<BirthCountry> data){
        super(context, textViewResourceId, data);
    }

    @Override
    public View bindData(View view, int position) {
        // A null entry leaves the given view unchanged.
        if (data.get(position) != null) {
            BirthCountry item = data.get(position);

            TextView name = (TextView) view.findViewById(android.R.id.text1);
            name.setText(item.getName());
        }

        return view;
    }

}
