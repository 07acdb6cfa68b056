package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.coins.gift.DataJSON;

import java.util.List;
import java.util.Locale;

/**
 * this adapter is help binds data to list
 */
public class GiftAdapter extends ZallenixBaseAdapter<DataJSON> {

    /**
     * default constructor
     *
     * @param context  expected context
     * @param resource expected layout
     * @param data     expected data
     */
    public GiftAdapter(Context context, int resource, List<DataJSON> data) {
        super(context, resource, data);
    }

    /**
     * call from abstract parent class in fill list
     *
     * @param convertView reference to current view
     * @param position    current position in list
     */
    @Override
    public View bindData(View convertView, int position) {

        if (data.get(position) != null) {
            DataJSON gift = data.get(position);
            // Any exception while binding is shown through showMessage. The row keeps the fields
            // already set before the failure.
            try {
                TextView txtTitle = (TextView) convertView.findViewById(R.id.gift_detail);
                TextView txtTotal = (TextView) convertView.findViewById(R.id.gift_count);
                TextView txtExpire = (TextView) convertView.findViewById(R.id.gift_expiration);
                TextAwesome icon = (TextAwesome) convertView.findViewById(R.id.gift_icon);

                txtTitle.setText(gift.getDescription());
                txtExpire.setText(TimeUtils.getDateTime(gift.getExpiration(), false));
                // "%,.0f" with Locale.US groups thousands with commas, e.g. 1234567 becomes
                // "1,234,567"; the count is a Float, which "%,d" would reject.
                txtTotal.setText(String.format(Locale.US, "%,.0f", gift.getCount()));

            } catch (Exception e) {
                AppSettingUtils.showMessage(e);
            }
        }

        return convertView;
    }
}
