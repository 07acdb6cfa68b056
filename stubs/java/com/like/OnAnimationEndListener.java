package com.like;

/**
 * Stand-in for LikeButton's OnAnimationEndListener (com.like), which no Maven registry serves:
 * told after each toggle of a LikeButton, once the like listener has been told.
 */
public interface OnAnimationEndListener {

    void onAnimationEnd(LikeButton likeButton);
}
