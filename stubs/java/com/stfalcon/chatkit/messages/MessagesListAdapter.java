package com.stfalcon.chatkit.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ChatKit's MessagesListAdapter (com.stfalcon.chatkit), which no Maven registry
 * serves: keeps the messages of a {@link MessagesList}, newest first (position 0 is drawn at the
 * bottom of the reversed list), builds each row with the holders that {@link MessageHolders} names
 * for it, and tells the click and load-more listeners. Rows carry no date headers.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder> {

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private OnMessageViewClickListener<MESSAGE> onMessageViewClickListener;

    /**
     * @param senderId id of the current user: messages of this user are laid out as outcoming
     */
    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public MessageHolders.BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.create(parent, viewType, imageLoader);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(MessageHolders.BaseMessageViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        holder.imageLoader = imageLoader;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMessageClickListener != null)
                    onMessageClickListener.onMessageClick(message);
                if (onMessageViewClickListener != null)
                    onMessageViewClickListener.onMessageViewClick(view, message);
            }
        });
        holder.onBind(message);
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Adds a message as the newest one; with scroll the list then shows it.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    /**
     * Adds older messages after the ones kept. They are expected newest first; reverse takes them
     * oldest first.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse)
            Collections.reverse(older);
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    /**
     * Replaces the kept message that has the same id and redraws its row. False when none has it.
     */
    public boolean update(MESSAGE message) {
        int index = findIndexById(message.getId());
        if (index < 0)
            return false;
        items.set(index, message);
        notifyItemChanged(index);
        return true;
    }

    /**
     * Removes the kept message that has the same id.
     */
    public void delete(MESSAGE message) {
        int index = findIndexById(message.getId());
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * The kept messages, newest first (read-only view).
     */
    public List<MESSAGE> getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * Position of the message with this id, or -1.
     */
    public int findIndexById(String id) {
        for (int i = 0; i < items.size(); i++) {
            String itemId = items.get(i).getId();
            if (itemId == null ? id == null : itemId.equals(id))
                return i;
        }
        return -1;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setOnMessageViewClickListener(OnMessageViewClickListener<MESSAGE> onMessageViewClickListener) {
        this.onMessageViewClickListener = onMessageViewClickListener;
    }

    /**
     * Called by MessagesList when the oldest rows come near the screen.
     */
    void loadMore(int page, int totalItemsCount) {
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore(page, totalItemsCount);
    }

    boolean hasLoadMoreListener() {
        return loadMoreListener != null;
    }

    public interface OnLoadMoreListener {
        /**
         * @param page            number of the page asked for, 1 for the first load-more
         * @param totalItemsCount messages kept when it is asked
         */
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }
}
