/*
 * Binds an incoming plain text message, fills its view count, time and reply quote, and looks for
 * a web link in the text to show a preview card under it through MessageHelper.linkPreview.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.models.ChatMessage;

import java.util.regex.Matcher;

public class IncomingChatTextHolder extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {

    private final TextView reply;
    private final TextView date;
    private final TextView view;
    private View link_container;
    private View indicator;

    public IncomingChatTextHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.conversation_date);
        reply = itemView.findViewById(R.id.conversation_reply);
        view = itemView.findViewById(R.id.conversation_view);
        link_container = itemView.findViewById(R.id.link_container);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);
        if (view != null)
            view.setText(message._data.getView().toString());
        date.setText(message._data.getTime());
        MessageHelper.setReply(reply, message._data);
        // The first link of the text gets a preview; without one a recycled row shows none.
        Matcher link = Patterns.WEB_URL.matcher(message.getText());
        // Hidden first; linkPreview makes it visible again only when a preview arrives for this
        // same url.
        link_container.setVisibility(View.GONE);
        // A null url is still stored as the container's tag, so any older preview task for this
        // row finds a different tag and drops its result.
        MessageHelper.linkPreview(itemView.getContext(), link_container, link.find() ? link.group() : null);

    }

}
