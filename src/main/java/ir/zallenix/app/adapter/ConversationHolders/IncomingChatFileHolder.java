/*
 * Binds an incoming chat message that carries a file into a ChatKit text-message row. The
 * constructor looks up the extra views once per holder. onBind then fills the caption, time, reply
 * quote and the file's name, size and download action, handing the reply and file parts to
 * MessageHelper.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.zallenix.post.FileJSON;

public class IncomingChatFileHolder extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {

    private TextView reply;
    private TextView date;
    private View btnDownload;
    private TextView fileName;
    private TextView fileSize;
    private TextView view;
    private View indicator;

    public IncomingChatFileHolder(View itemView) {
        super(itemView);
        reply = itemView.findViewById(R.id.conversation_reply);
        date = itemView.findViewById(R.id.conversation_date);
        fileName = itemView.findViewById(R.id.conversation_fileName);
        fileSize = itemView.findViewById(R.id.conversation_fileSize);
        btnDownload = itemView.findViewById(R.id.conversation_fileDownload);
        view = itemView.findViewById(R.id.conversation_view);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        // The view-count field is optional in the layout, so it is filled only when findViewById
        // found it; getView() must not be null when it is.
        if (view != null)
            view.setText(message._data.getView().toString());
        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);
        date.setText(message._data.getTime());
        FileJSON file = message._data.getFile();

        MessageHelper.setReply(reply, message._data);
        // With a null file this leaves the name, size and button as they were.
        MessageHelper.setFileData(file, fileName, fileSize, btnDownload);


    }

}
