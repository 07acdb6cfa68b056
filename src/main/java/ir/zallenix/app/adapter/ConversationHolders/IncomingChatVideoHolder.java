/*
 * Binds an incoming video message as an image row. The caption, view count, time, file name and
 * size, and reply quote are filled, the play icon opens the media player, and a background task
 * pulls a frame from the video to use as the thumbnail. The boundMessage field ties each task to
 * the bind that started it, so a task finishing after the row is recycled leaves the new thumbnail
 * alone.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.io.File;

public class IncomingChatVideoHolder extends MessageHolders.IncomingImageMessageViewHolder<ChatMessage> {

    private TextView date;
    private TextView reply;
    private TextView view;
    private View play;
    private TextView size;
    private ChatMessage boundMessage;

    public IncomingChatVideoHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.conversation_date);
        reply = itemView.findViewById(R.id.conversation_reply);
        view = itemView.findViewById(R.id.conversation_view);
        play = itemView.findViewById(R.id.post_playIcon);
        size = itemView.findViewById(R.id.file_size);
    }

    @Override
    public void onBind(final ChatMessage message) {
        super.onBind(message);
        // Must be set before the task starts so the check in onPostExecute compares against this
        // bind.
        boundMessage = message;
        time.setText(message.getText());
        time.setTextColor(Color.BLACK);
        time.setTextSize(15);
        if (view != null)
            view.setText(message._data.getView().toString());
        date.setText(message._data.getTime());
        size.setText(getFileInfo(message._data.getFile()));
        MessageHelper.setReply(reply, message._data);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtil.showMediaPlayer(ZallenixApplication.getContext(), message._data.getFile(), "");
            }
        });
        // Extracts a preview frame off the UI thread and shows it as the thumbnail.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, File>() {
            @Override
            protected void onPreExecute() {
                // Black placeholder while the frame is extracted, replacing any thumbnail left by
                // the previous message.
                image.setImageResource(R.color.black);
            }

            @Override
            protected File doInBackground(Void... params) {
                FileJSON file = message._data.getFile();
                if (file == null)
                    return null;
                return ImageUtils.getFrameFromVideo(file.getName(), file.getUrl());
            }

            @Override
            protected void onPostExecute(File file) {
                // Identity check: once the row is bound to another message instance, this frame is
                // dropped.
                if (boundMessage != message)
                    return;
                try {
                    Glide.with(ZallenixApplication.getContext())
                            .load(file == null ? (Object) R.color.black : file)
                            .centerCrop()
                            .into(image);
                } catch (Exception ex) {
                    image.setImageResource(R.color.black);
                }
            }
        });

    }

    /**
     * Returns the original name and the friendly size on two lines, or an empty string when there
     * is no file.
     */
    public String getFileInfo(FileJSON fileJSON) {
        String info = "";
        if (fileJSON != null)
            info = fileJSON.getOriginalName() + "\n" + FileUtil.getFriendlySize(fileJSON.getSize().intValue());
        return info;
    }


}
