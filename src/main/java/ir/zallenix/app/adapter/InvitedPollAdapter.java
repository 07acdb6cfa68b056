/*
 * Fills one row of a poll invitation list: the text views get the poll's title, start and finish
 * times, status, vote count and the inviter's full name. The header image is loaded by Glide from
 * AppContext.PollUrl joined with the poll's photo name.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.poll.invited.InviteDataJSON;

import java.util.List;

public class InvitedPollAdapter extends ZallenixBaseAdapter<InviteDataJSON> {

    public InvitedPollAdapter(Context context, int resource, List<InviteDataJSON> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View view, int position) {

        // A null entry in the inherited data list is skipped, and the view is returned with
        // whatever its views held before.
        if (data.get(position) != null) {
            final InviteDataJSON item = data.get(position);

            TextView tv_title, tv_createTime, tv_finishTime, tv_status, tv_votesCount, tv_creator;
            ImageView imgHeader;


            tv_title = (TextView) view.findViewById(R.id.poll_txtTitle);
            tv_createTime = (TextView) view.findViewById(R.id.poll_createTime);
            tv_finishTime = (TextView) view.findViewById(R.id.poll_finishTime);
            tv_status = (TextView) view.findViewById(R.id.poll_status);
            tv_votesCount = (TextView) view.findViewById(R.id.poll_votesCount);
            tv_creator = (TextView) view.findViewById(R.id.poll_creatorName);
            imgHeader = (ImageView) view.findViewById(R.id.poll_imgHeader);

            tv_title.setText(item.getPollJSON().getTitle());
            tv_createTime.setText(item.getPollJSON().getStartDateTime());
            tv_finishTime.setText(item.getPollJSON().getFinishDateTime());
            tv_status.setText(item.getPollJSON().getStatus());
            // The vote count becomes a String with toString before setText, so TextView shows the
            // number instead of reading it as a resource id.
            tv_votesCount.setText(item.getPollJSON().getPollVoteNumber().toString());
            tv_creator.setText(item.getPersonJSON().getFullName());

            // The URL is a plain concatenation. The RESULT strategy keeps the center-cropped image
            // on disk, so later binds of the same poll skip decoding and cropping.
            Glide.with(_context).load(AppContext.PollUrl + item.getPollJSON().getPhoto())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imgHeader);

        }

        return view;
    }
}
