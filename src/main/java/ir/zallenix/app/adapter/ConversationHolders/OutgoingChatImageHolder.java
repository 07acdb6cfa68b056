/*
 * Binds an outgoing image message on top of ChatKit's image holder: the caption is written into
 * the inherited time view, then the send time, delivery status icon and reply quote are filled,
 * and tapping the image opens it through AppContext.showPhoto.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.ChatMessage;

public class OutgoingChatImageHolder extends MessageHolders.IncomingImageMessageViewHolder<ChatMessage> {

    private final TextView date;
    private final TextView reply;
    private final TextAwesome status;

    public OutgoingChatImageHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.conversation_date);
        reply = itemView.findViewById(R.id.conversation_reply);
        status = itemView.findViewById(R.id.conversation_status);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        // The inherited time view carries the message text here, not a time; the time goes into
        // date.
        time.setText(message.getText());
        time.setTextColor(Color.BLACK);
        time.setTextSize(15);
        date.setText(message._data.getTime());
        MessageHelper.updateStatus(status, message._data.getStateForReceiver());
        MessageHelper.setReply(reply, message._data);

        // Replaced on each bind, so a tap always opens the current message's image.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.showPhoto(message.getImageUrl());
            }
        });

    }

}
