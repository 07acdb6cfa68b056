/*
 * Binds an incoming image message: the caption goes into the inherited time view, then the view
 * count, send time and reply quote are filled, and tapping the image opens it full screen through
 * AppContext.showPhoto.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.ChatMessage;

public class IncomingChatImageHolder extends MessageHolders.IncomingImageMessageViewHolder<ChatMessage> {

    private TextView date;
    private TextView reply;
    private TextView view;
    private View indicator;

    public IncomingChatImageHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.conversation_date);
        reply = itemView.findViewById(R.id.conversation_reply);
        view = itemView.findViewById(R.id.conversation_view);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        time.setText(message.getText());
        time.setTextColor(Color.BLACK);
        time.setTextSize(15);
        // Skipped when the layout has no view-count field; getView() must not be null when it has
        // one.
        if (view != null)
            view.setText(message._data.getView().toString());
        date.setText(message._data.getTime());
        MessageHelper.setReply(reply, message._data);
        // A new listener is set on every bind, so a tap always opens the image of the message
        // shown now.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.showPhoto(message.getImageUrl());
            }
        });

    }

}
