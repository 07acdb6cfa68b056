/*
 * Binds one row of the user's coin history: the description, the change in coins and the remaining
 * balance, each with thousands separators, and a date from TimeUtils. An arrow icon's direction
 * and color follow the sign of the change. Any exception during binding goes to
 * AppSettingUtils.showMessage instead of escaping, and the view is still returned.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.coins.DataJSON;

import java.util.List;
import java.util.Locale;

public class MyCoinsAdapter extends ZallenixBaseAdapter<DataJSON> {


    public MyCoinsAdapter(Context context, int resource, List<DataJSON> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View view, int position) {
        if (data.get(position) != null) {
            final DataJSON item = data.get(position);
            try {
                TextView details,count,coin,date;
                TextAwesome effect;

                details = (TextView) view.findViewById(R.id.myCoin_detail);
                count = (TextView) view.findViewById(R.id.myCoin_count);
                coin = (TextView) view.findViewById(R.id.myCoin_coin);
                date = (TextView) view.findViewById(R.id.myCoin_date);
                effect = (TextAwesome) view.findViewById(R.id.myCoin_effect);

                details.setText(item.getDescription());
                // Locale.US fixes the grouping character and digits whatever the device locale, so
                // a value of 12345 shows as "12,345".
                coin.setText(String.format(Locale.US, "%,d", item.getRemaining()));
                count.setText(String.format(Locale.US, "%,d", item.getCount()));

                // The sign of the change picks the icon: 5 gives a green up chevron, -5 a red down
                // chevron, and 0 a black minus.
                if (item.getCount() > 0) {
                    effect.setText(R.string.fa_chevron_up);
                    effect.setTextColor(_context.getResources().getColor(R.color.p_green));
                }
                else if (item.getCount() < 0) {
                    effect.setText(R.string.fa_chevron_down);
                    effect.setTextColor(_context.getResources().getColor(R.color.cpb_red));
                }
                else{
                    effect.setText(R.string.fa_minus);
                    effect.setTextColor(Color.BLACK);
                }
                date.setText(TimeUtils.getDateTime(item.getDate(),true));

            } catch (Exception ex) {
                AppSettingUtils.showMessage(ex);
            }
        }

        return view;
    }
}
