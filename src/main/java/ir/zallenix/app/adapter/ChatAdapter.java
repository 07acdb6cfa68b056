package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.chat.ChatDataJSON;
import ir.zallenix.app.ui.ChatActivity;

import java.util.List;
import java.util.Locale;

/**
 * Lists chat conversations. Filtering re-queries Realm by the other person's first or last name
 * instead of filtering in memory.
 */
public class ChatAdapter extends RealmRecyclerViewAdapter<ChatDataJSON, ChatAdapter.BindingHolder> implements Filterable{

    private final OrderedRealmCollection<ChatDataJSON> _data;
    List<ChatDataJSON> mResults;
    ChatAdapter _current;
    private View view;
    private Context _context;
    private final BaseActivity activity;
    public final LinearLayout empty;
    private Realm _realm;


    public ChatAdapter(@Nullable OrderedRealmCollection<ChatDataJSON> data, boolean autoUpdate, BaseActivity mainActivity) {
        super(data, autoUpdate);
        _current = this;
        _data = data;
        activity = mainActivity;
        empty = (LinearLayout) mainActivity.findViewById(R.id.chat_emptyView);
    }

    public void remove(ChatDataJSON dataJSON) {
        _data.remove(dataJSON);
    }

    public ChatDataJSON getItemAtPosition(int i) {
        return (i >= _data.size()) ? _data.last() : _data.get(i);
    }

    @Override
    public int getItemCount() {
        if (empty != null) {
            empty.setVisibility((_data.size() == 0) ? View.VISIBLE : View.GONE);
        }
        return _data.size();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        view = LayoutInflater.from(_context).inflate(R.layout.chat_item, parent, false);

        // set on click event listener to the view
        final BindingHolder holder = new BindingHolder(view);
        // showChat receives an unmanaged copy, so the activity holds an object detached from this
        // Realm's lifecycle.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time. An out-of-range index from a row that
                    // has just gone is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    ChatDataJSON data =  _data.get(position);
                    ((ChatActivity) activity).showChat(ZallenixApplication.copyFromRealm(data));
                } catch (ArrayIndexOutOfBoundsException e) {

                } catch (Exception e) {
                    AppSettingUtils.sendError(_context, e);
                }
            }
        });

        // A long press asks the activity to remove the chat. Returning true consumes the event, so
        // the normal click does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    ChatDataJSON data =  _data.get(position);
                    ((ChatActivity) activity).removeChat(ZallenixApplication.copyFromRealm(data));
                } catch (ArrayIndexOutOfBoundsException e) {

                } catch (Exception e) {
                    AppSettingUtils.sendError(_context, e);
                }
                return  true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {

        if (empty != null) {
            empty.setVisibility((getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
        ChatDataJSON chat = getItem(position);

        // Only an empty photo string selects the default avatar. Any other value, including null,
        // goes to Glide as is.
        Glide.with(_context)
                .load(!"".equals(chat.getPersonJSON().getPhoto()) ? chat.getPersonJSON().getPhoto() : R.drawable.no_profile)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .into(holder.chlImge);

        holder.chatName.setText(chat.getPersonJSON().getFullName());
        holder.chatUnread.setVisibility(chat.getNewMessages() > 0 ? View.VISIBLE : View.GONE);
        holder.chatUnread.setText(String.format(Locale.US, chat.getNewMessages().toString()));
        holder.chatLastPost.setText((chat.getLastMessage() != null) ? chat.getLastMessage().getText() : "");
        // The date is set only when a last message exists.
        if (chat.getLastMessage() != null) {
            holder.chatDate.setText(TimeUtils.getDateTime(chat.getLastMessage().getCreatedAt(), false));
        }
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        RoundedImageView chlImge;
        TextView chatName;
        TextView chatUnread;
        TextView chatDate;
        TextView chatLastPost;

        public BindingHolder(View rowView) {
            super(rowView);
            chlImge = (RoundedImageView) rowView.findViewById(R.id.chat_sender_img);
            chatName = (TextView) rowView.findViewById(R.id.chat_sender_name);
            chatUnread = (TextView) rowView.findViewById(R.id.chat_unread);
            chatDate = (TextView) rowView.findViewById(R.id.chat_last_date);
            chatLastPost = (TextView) rowView.findViewById(R.id.chat_last_message);
        }
    }

    /**
     * performFiltering returns empty results, and all the work happens in publishResults, which
     * runs on the UI thread and re-queries Realm.
     */
    private class MyNamesFilter extends Filter {
        private final ChatAdapter adapter;
        private MyNamesFilter(ChatAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.filterResults(constraint.toString());
        }
    }

    /**
     * The text is lowercased and trimmed. Null or blank shows every chat, sorted ascending by
     * updatedAt. Otherwise a case-insensitive substring match on first or last name, so "  Ali "
     * matches "Alireza".
     */
    public void filterResults(String text) {
        text = text == null ? null : text.toLowerCase().trim();
        Realm realm = Realm.getDefaultInstance();
        if (text != null && !"".equals(text)) {
            updateData(
                    realm.where(ChatDataJSON.class)
                            .contains("personJSON.firstName", text, Case.INSENSITIVE)
                            .or()
                            .contains("personJSON.lastName", text, Case.INSENSITIVE)
                            .findAllSorted("updatedAt")
            );
        } else {
            updateData(realm.where(ChatDataJSON.class).findAllSorted("updatedAt"));
        }
        if (_realm != null)
            _realm.close();
        _realm = realm;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter.
        return new MyNamesFilter(this);
    }
}
