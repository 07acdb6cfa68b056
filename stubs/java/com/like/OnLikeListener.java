package com.like;

/**
 * Stand-in for LikeButton's OnLikeListener (com.like), which no Maven registry serves: told when a
 * tap on a LikeButton likes or unlikes.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
