/*
 * Stand-in for the LikeButton library, which no registry here serves: the toggle's callback.
 */
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
