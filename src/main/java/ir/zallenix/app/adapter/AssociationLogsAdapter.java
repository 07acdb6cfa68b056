/*
 * Fills a log row with the acting person's name, the event text and its date, loads the person's
 * photo with Glide, and opens that person's profile when the photo is tapped.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.association.logs.LogDataJSON;

import java.util.List;

public class AssociationLogsAdapter extends ZallenixBaseAdapter<LogDataJSON>
{
    public AssociationLogsAdapter(Context context, int resource, List<LogDataJSON> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View bindData(View itemView, int position)
    {
        if (data.get(position) != null)
        {
            // Every shown field reads getPersonJSON(), so a non-null entry must carry a person.
            final LogDataJSON item = data.get(position);
            // do initializing and binding
            //setup Logs Component
            TextView nameTxtView = (TextView) itemView.findViewById(R.id.association_log_txtName);
            TextView optTxtView = (TextView) itemView.findViewById(R.id.association_log_txtOperation);
            TextView dateTxtView = (TextView) itemView.findViewById(R.id.association_log_txtDate);
            RoundedImageView pic = (RoundedImageView) itemView.findViewById(R.id.association_log_imgSender);

            nameTxtView.setText(item.getPersonJSON().getFullName());
            optTxtView.setText(item.getEvent());
            dateTxtView.setText(item.getDate());
            // When the person has no photo, the no_profile drawable id is loaded instead. RESULT
            // caches the 150x150 center-cropped image on disk, so repeat rows skip decoding the
            // full source.
            Glide
                    .with(_context)
                    .load(item.getPersonJSON().getPhoto() != null ? item.getPersonJSON().getPhoto() : Integer.valueOf(R.drawable.no_profile))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .override(150, 150)
                    .into(pic);

            //open the sender's profile on tap
            pic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The captured item is the one bound to this row last, so the tap opens the
                    // profile for the row's current entry.
                    AppContext.showProfile(item.getPersonJSON().getId());
                }
            });

        }
        return itemView;
    }
}
