/*
 * Shows an outgoing plain-text chat message in a list row. The constructor looks up the date,
 * reply and status views once. Each onBind lets the parent bind first. It then sets the text with
 * black 15sp styling, and fills the date, delivery status and reply preview from the message's
 * _data through MessageHelper.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.models.ChatMessage;

public class OutgoingChatTextHolder extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {

    private final TextAwesome status;
    private final TextView date, reply;

    public OutgoingChatTextHolder(View itemView) {
        super(itemView);

        date = (TextView) itemView.findViewById(R.id.conversation_date);
        reply = (TextView) itemView.findViewById(R.id.conversation_reply);
        status = (TextAwesome) itemView.findViewById(R.id.conversation_status);
    }

    @Override
    public void onBind(ChatMessage message) {
        // The parent binds first, so the text and styling set below take the place of whatever it
        // applied.
        super.onBind(message);

        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);

        date.setText(message._data.getTime());
        MessageHelper.updateStatus(status, message._data.getStateForReceiver());
        MessageHelper.setReply(reply, message._data);
    }
}
