/*
 * Fills one navigation drawer row per MenuModel: bindData takes the item at the given position,
 * writes its text into the title view and its icon value into the icon view, and returns the same
 * view it was given.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.models.MenuModel;

import java.util.List;

/**
 * this adapter binds menu items to the navigation drawer
 */
public class DrawerAdapter extends ZallenixBaseAdapter<MenuModel> {

    public DrawerAdapter(Context context, final int resource, final List<MenuModel> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View convertView, int position) {
        // A null entry at this position leaves the row view unchanged.
        if (data.get(position) != null) {
            MenuModel menuItem = data.get(position);

            final TextView ownerName = (TextView) convertView.findViewById(R.id.drawer_txtTitle);
            if (ownerName != null) {
                ownerName.setText(menuItem.getText());
            }

            TextView ownerPhone = (TextView) convertView.findViewById(R.id.drawer_txtIcon);
            ownerPhone.setText(menuItem.getIcon());
        }
        return convertView;
    }
}
