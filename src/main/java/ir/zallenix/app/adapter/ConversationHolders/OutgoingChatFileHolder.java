/*
 * Binds an outgoing message with a file: caption, send time, delivery status, reply quote, and the
 * file's name, size and download or play button. The status, reply and file parts are handed to
 * MessageHelper.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.zallenix.post.FileJSON;

public class OutgoingChatFileHolder extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {

    private TextView date;
    private View btnDownload;
    private TextView fileName;
    private TextView fileSize;
    private TextAwesome status;
    private TextView reply;

    public OutgoingChatFileHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.conversation_date);
        fileName = itemView.findViewById(R.id.conversation_fileName);
        fileSize = itemView.findViewById(R.id.conversation_fileSize);
        btnDownload = itemView.findViewById(R.id.conversation_fileDownload);
        status = itemView.findViewById(R.id.conversation_status);
        reply = itemView.findViewById(R.id.conversation_reply);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);
        date.setText(message._data.getTime());
        // The same receiver state codes as the incoming holders drive the tick icon; a missing
        // status view is skipped by updateStatus.
        MessageHelper.updateStatus(status, message._data.getStateForReceiver());
        FileJSON file = message._data.getFile();
        MessageHelper.setReply(reply, message._data);
        // A message without a file leaves the name, size and button as the recycled row had them.
        MessageHelper.setFileData(file, fileName, fileSize, btnDownload);


    }


}
