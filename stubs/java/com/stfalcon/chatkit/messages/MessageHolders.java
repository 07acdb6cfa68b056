package com.stfalcon.chatkit.messages;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ir.zallenix.app.R;

/**
 * Stand-in for ChatKit's MessageHolders (com.stfalcon.chatkit), which no Maven registry serves:
 * the holder classes and layouts of each kind of message row, and the holder bases the app's
 * holders extend.
 * <p>
 * A row's kind is chosen in this order: the first registered content type whose checker has
 * content for the message (only for messages that are a {@link MessageContentType}), then image
 * when the message is a {@link MessageContentType.Image} with a non-null url, else text. The row is
 * outcoming when the message's user id equals the adapter's sender id. A kind whose holder is not
 * configured for that side uses the other side's; image falls back to text.
 * <p>
 * Holders are made by reflection through their public {@code (View)} constructor. The bases look
 * up these ids of the app's R in the inflated layout: the text bases {@code R.id.messageText}
 * (TextView), the image base {@code R.id.image} (ImageView) and {@code R.id.messageTime} (TextView).
 */
public class MessageHolders {

    static final int VIEW_TYPE_TEXT = 131;
    static final int VIEW_TYPE_IMAGE = 132;

    private HolderConfig incomingText, outcomingText, incomingImage, outcomingImage;
    private final List<ContentTypeConfig> contentTypes = new ArrayList<>();

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        incomingText = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        outcomingText = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        incomingImage = new HolderConfig(holder, layout);
        return this;
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        outcomingImage = new HolderConfig(holder, layout);
        return this;
    }

    /**
     * Registers a content type: messages for which the checker answers true for this type use
     * these holders. The type must be positive.
     */
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder> incomingHolder, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder, int outcomingLayout,
                                              ContentChecker contentChecker) {
        if (type <= 0)
            throw new IllegalArgumentException("content type must be positive: " + type);
        contentTypes.add(new ContentTypeConfig(type, new HolderConfig(incomingHolder, incomingLayout),
                new HolderConfig(outcomingHolder, outcomingLayout), contentChecker));
        return this;
    }

    /**
     * The view type of a message: the content type, VIEW_TYPE_IMAGE or VIEW_TYPE_TEXT, negated for
     * an outcoming message.
     */
    @SuppressWarnings("unchecked")
    int getViewType(IMessage message, String senderId) {
        int type = VIEW_TYPE_TEXT;
        boolean found = false;
        if (message instanceof MessageContentType) {
            for (ContentTypeConfig config : contentTypes) {
                if (config.checker != null && config.checker.hasContentFor(message, config.type)) {
                    type = config.type;
                    found = true;
                    break;
                }
            }
        }
        if (!found && message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null)
            type = VIEW_TYPE_IMAGE;
        boolean outcoming = message.getUser() != null && senderId != null
                && senderId.equals(message.getUser().getId());
        return outcoming ? -type : type;
    }

    BaseMessageViewHolder create(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        HolderConfig config = configFor(viewType);
        View view;
        if (config == null) {
            // Nothing configured for text at all: a bare text row.
            TextView text = new TextView(parent.getContext());
            text.setId(R.id.messageText);
            view = text;
            config = new HolderConfig(IncomingTextMessageViewHolder.class, 0);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        }
        try {
            Constructor<? extends BaseMessageViewHolder> constructor = config.holder.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            BaseMessageViewHolder holder = constructor.newInstance(view);
            holder.imageLoader = imageLoader;
            return holder;
        } catch (Exception e) {
            throw new RuntimeException("cannot create holder " + config.holder.getName(), e);
        }
    }

    private HolderConfig configFor(int viewType) {
        boolean outcoming = viewType < 0;
        int type = Math.abs(viewType);
        HolderConfig in, out;
        if (type == VIEW_TYPE_IMAGE) {
            in = incomingImage;
            out = outcomingImage;
        } else if (type == VIEW_TYPE_TEXT) {
            in = incomingText;
            out = outcomingText;
        } else {
            in = out = null;
            for (ContentTypeConfig config : contentTypes) {
                if (config.type == type) {
                    in = config.incoming;
                    out = config.outcoming;
                    break;
                }
            }
        }
        HolderConfig chosen = outcoming ? (out != null ? out : in) : (in != null ? in : out);
        if (chosen == null && type != VIEW_TYPE_TEXT)
            return configFor(outcoming ? -VIEW_TYPE_TEXT : VIEW_TYPE_TEXT);
        return chosen;
    }

    private static class HolderConfig {
        final Class<? extends BaseMessageViewHolder> holder;
        final int layout;

        HolderConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
            this.holder = holder;
            this.layout = layout;
        }
    }

    private static class ContentTypeConfig {
        final byte type;
        final HolderConfig incoming, outcoming;
        final ContentChecker checker;

        ContentTypeConfig(byte type, HolderConfig incoming, HolderConfig outcoming, ContentChecker checker) {
            this.type = type;
            this.incoming = incoming;
            this.outcoming = outcoming;
            this.checker = checker;
        }
    }

    /**
     * Tells whether a message has the content of a registered type.
     */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    /**
     * Base of every message row. The adapter sets the image loader before the first bind.
     */
    public static abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(MESSAGE message);
    }

    /**
     * Incoming text row: shows the message text in {@code R.id.messageText}.
     */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView text;

        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (text != null)
                text.setText(message.getText());
        }
    }

    /**
     * Outcoming text row: shows the message text in {@code R.id.messageText}.
     */
    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView text;

        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (text != null)
                text.setText(message.getText());
        }
    }

    /**
     * Incoming image row: loads the image url into {@code R.id.image} through the image loader and
     * shows the time of the message (HH:mm) in {@code R.id.messageTime}.
     */
    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {

        protected ImageView image;
        protected TextView time;

        public IncomingImageMessageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            time = (TextView) itemView.findViewById(R.id.messageTime);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (image != null && imageLoader != null)
                imageLoader.loadImage(image, message.getImageUrl());
            if (time != null)
                time.setText(message.getCreatedAt() == null ? ""
                        : new SimpleDateFormat("HH:mm", Locale.US).format(message.getCreatedAt()));
        }
    }
}
