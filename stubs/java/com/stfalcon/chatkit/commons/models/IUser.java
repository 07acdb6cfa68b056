package com.stfalcon.chatkit.commons.models;

/**
 * Stand-in for ChatKit's IUser (com.stfalcon.chatkit), which no Maven registry serves: the author
 * of a message. MessagesListAdapter compares getId() with its sender id.
 */
public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
