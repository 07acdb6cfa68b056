package com.stfalcon.chatkit.commons.models;

/**
 * Stand-in for ChatKit's MessageContentType (com.stfalcon.chatkit), which no Maven registry serves.
 * Only messages of this type are offered to the content checkers of MessageHolders; a message that
 * is an Image with a non-null url gets the image holder.
 */
public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
