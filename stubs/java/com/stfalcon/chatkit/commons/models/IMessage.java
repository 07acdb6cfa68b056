package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/**
 * Stand-in for ChatKit's IMessage (com.stfalcon.chatkit), which no Maven registry serves: a message
 * kept by MessagesListAdapter, found by getId() and laid out by its getUser().
 */
public interface IMessage {

    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
