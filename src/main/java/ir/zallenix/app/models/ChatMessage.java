/*
 * Adapts a ConversationDataJSON to ChatKit's message interfaces, reading every value from the
 * wrapped object on each call rather than copying it at construction.
 */
package ir.zallenix.app.models;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;

import java.util.Date;

public  class ChatMessage implements IMessage, MessageContentType, MessageContentType.Image {
    public  ConversationDataJSON _data;
    public ChatMessage(ConversationDataJSON dataJSON){
        _data= dataJSON;
    }
    @Override
    public String getId() {
        return _data.getId().toString();
    }

    @Override
    public String getText() {
        return _data.getText();
    }

    @Override
    public IUser getUser() {
        return new ChatPerson(_data.getCreator());
    }

    @Override
    public Date getCreatedAt() {
        return TimeUtils.getDateTime(_data.getCreatedAt());
    }

    @Override
    public String getImageUrl() {
        // An image URL is returned only when a file is attached and its type starts with "image",
        // for example "image/png"; any other file, or no file, gives null.
        return _data.getFile()!=null && _data.getFile().getType().startsWith("image")?_data.getFile().getUrl():null;
    }

}
