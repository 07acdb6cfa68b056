/*
 * Shows each access entry as a switch whose label joins the entry's captions and whose checked
 * state mirrors access == 1. Tapping the switch flips the entry between 1 and 0, refreshes the
 * list and hands the changed entry to the hosting AssociationAccessActivity through updateAccess.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.models.request.access.DataJSON;
import ir.zallenix.app.ui.components.associations.AssociationAccessActivity;

import java.util.List;

public class AccessAdapter extends ZallenixBaseAdapter<DataJSON>
{
    public AccessAdapter(Context context, int resource, List<DataJSON> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View bindData(View itemView, int position)
    {
        if (data.get(position) != null)
        {
            final DataJSON item = data.get(position);
            SwitchCompat switchBtn = (SwitchCompat) itemView.findViewById(R.id.association_access_tick);


            String caption = "";
            // Captions are joined with ", " and the last separator is cut off: ["View", "Edit"]
            // builds "View, Edit, " and becomes "View, Edit"; with no captions the label stays
            // empty.
            for (String cap : item.getCaptions())
                caption += cap + ", ";
            if (!caption.isEmpty())
                caption = caption.substring(0, caption.length() - 2);


            switchBtn.setText(caption);
            switchBtn.setChecked(item.getAccess() == 1);
            switchBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Any access value other than 1 counts as off and becomes 1. The adapter's
                    // context must be an AssociationAccessActivity for the cast below.
                    item.setAccess(item.getAccess() == 1 ? 0 : 1);
                    notifyDataSetChanged();
                    ((AssociationAccessActivity) _context).updateAccess(item);
                }
            });

        }
        return itemView;
    }
}
