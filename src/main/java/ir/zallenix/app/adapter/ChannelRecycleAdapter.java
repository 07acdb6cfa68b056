/*
 * Lists channels from a Realm collection in a RecyclerView, one channel_item row each with image,
 * title, unread count and the latest post's text and date. Tapping a row passes the channel at
 * that row's current position to ChannelsActivity.showPosts. The activity's empty-state view is
 * toggled whenever the item count is read or a row is bound.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.ui.components.channels.ChannelsActivity;

import java.util.Locale;

public class ChannelRecycleAdapter extends RealmRecyclerViewAdapter<ChannelDataJSON, ChannelRecycleAdapter.BindingHolder> {

    private final OrderedRealmCollection<ChannelDataJSON> _data;
    ChannelRecycleAdapter _current;
    private View view;
    private Context _context;
    private final BaseActivity activity;
    public final LinearLayout empty;


    public ChannelRecycleAdapter(@Nullable OrderedRealmCollection<ChannelDataJSON> data, boolean autoUpdate, BaseActivity mainActivity) {
        super(data, autoUpdate);
        _current = this;
        _data = data;
        activity = mainActivity;
        // Null when the activity layout has no channel_empty_view; every use checks for that.
        empty = (LinearLayout) mainActivity.findViewById(R.id.channel_empty_view);
    }

    public void remove(ChannelDataJSON dataJSON) {
        _data.remove(dataJSON);
    }

    /**
     * An index at or past the end falls back to the last channel, e.g. with 4 channels, i = 7
     * gives index 3; the collection must not be empty.
     */
    public ChannelDataJSON getItemAtPosition(int i) {
        return (i >= _data.size()) ? _data.last() : _data.get(i);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for Glide in onBindViewHolder and for error reports from the click listener.
        _context = parent.getContext();
        view = LayoutInflater.from(_context).inflate(R.layout.channel_item, parent, false);

        // set on click event listener to the view
        final BindingHolder holder = new BindingHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a ChannelsActivity; otherwise the cast throws and the
                // exception goes to sendError like any other failure except an out-of-bounds
                // index, which is caught and dropped.
                try {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after items move; NO_POSITION, seen while the adapter is
                    // changing, makes the tap do nothing.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    ((ChannelsActivity) activity).showPosts(_data.get(position));
                } catch (ArrayIndexOutOfBoundsException e) {

                } catch (Exception e) {
                    AppSettingUtils.sendError(_context, e);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {

        if (empty != null) {
            empty.setVisibility((getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
        ChannelDataJSON channel = getItem(position);

        // Uses the bundled associations icon when the channel has no photo URL; the image is
        // scaled to 200 by 200, center-cropped, and the resized result is what gets cached on
        // disk.
        Glide.with(_context)
                .load((channel.getPhotoUrl() != null) ? channel.getPhotoUrl() : R.drawable.associations_icon)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .into(holder.chlImge);

        holder.chlTitle.setText(channel.getTitle());
        // The badge shows only for a positive new-post count, but its text is set either way.
        holder.chlUnread.setVisibility(channel.getNewPostCount() > 0 ? View.VISIBLE : View.GONE);
        holder.chlUnread.setText(String.format(Locale.US, channel.getNewPostCount().toString()));
        // The favorite icon is hidden for every row of this list.
        holder.chlFavorite.setVisibility(View.GONE);
        // Without a last post the preview text is empty and the date shown is the channel's own
        // creation time instead.
        holder.chlLastPost.setText((channel.getLastPostJSON() != null) ? channel.getLastPostJSON().getText() : "");
        if (channel.getLastPostJSON() != null) {
            holder.chlDate.setText(TimeUtils.getDateTime(channel.getLastPostJSON().getCreatedAt(), false));
        } else {
            holder.chlDate.setText(TimeUtils.getDateTime(channel.getCreatedAt(), false));
        }
    }

    @Override
    public int getItemCount() {
        if (empty != null) {
            empty.setVisibility((_data.size() == 0) ? View.VISIBLE : View.GONE);
        }
        return _data.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binding a recycled row needs no further
         * findViewById calls.
         */
        RoundedImageView chlImge;
        TextAwesome chlFavorite;
        TextView chlTitle;
        TextView chlUnread;
        TextView chlDate;
        TextView chlLastPost;

        public BindingHolder(View rowView) {
            super(rowView);
            chlImge = (RoundedImageView) rowView.findViewById(R.id.channel_image);
            chlFavorite = (TextAwesome) rowView.findViewById(R.id.channel_favorite);
            chlTitle = (TextView) rowView.findViewById(R.id.channel_title);
            chlUnread = (TextView) rowView.findViewById(R.id.channel_unread);
            chlDate = (TextView) rowView.findViewById(R.id.channel_date);
            chlLastPost = (TextView) rowView.findViewById(R.id.channel_last_post);
        }
    }
}
