/*
 * Fills dashboard tiles from menu items with a title, an icon glyph and a count badge that is
 * shown only for positive counts.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.models.MenuModel;

import java.util.List;

public class DashboardAdapter extends ZallenixBaseAdapter<MenuModel> {

    public DashboardAdapter(Context context, int textViewResourceId,  List<MenuModel> data){
        super(context, textViewResourceId, data);
    }

    @Override
    public View bindData(View view, int position) {

        if (data.get(position) != null) {
            MenuModel item = data.get(position);

            TextView title = (TextView) view.findViewById(R.id.dashboard_menu_title);
            // Only the title is null-checked, so tile layouts may leave it out, but every layout
            // must contain the icon and badge views.
            if (title != null) title.setText(item.getText());

            TextView icon = (TextView) view.findViewById(R.id.dashboard_menu_icon);
            // The icon's content description is its position as text, so position 4 gives "4".
            icon.setContentDescription(String.valueOf(position));
            icon.setText(item.getIcon());

            TextView count = (TextView) view.findViewById(R.id.dashboard_menu_badge);
            // A count of 3 shows the badge with "3". A count of 0 or less hides it with GONE, so
            // it takes no space.
            if (item.getCount() > 0) {
                count.setText(item.getIcon());
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(item.getCount()));
            } else count.setVisibility(View.GONE);
        }

        return view;
    }

}
