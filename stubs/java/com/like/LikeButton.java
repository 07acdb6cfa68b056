package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.zallenix.app.R;

/**
 * Stand-in for LikeButton (com.like, jd-alexander), which no Maven registry serves: a FrameLayout
 * holding a heart glyph, filled red when liked and an outlined grey heart when not (the view is
 * also selected while liked). A tap on an enabled button toggles the state, then tells the like
 * listener (liked or unLiked); a like, which plays the like animation, then tells the
 * animation-end listener. There is no real animation and no custom XML attribute; the state is set
 * with setLiked.
 */
public class LikeButton extends FrameLayout {

    private static final int LIKED_COLOR = Color.parseColor("#E53935");
    private static final int UNLIKED_COLOR = Color.parseColor("#9E9E9E");

    private final TextView icon;
    private boolean liked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new TextView(context);
        icon.setGravity(Gravity.CENTER);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        showState();
    }

    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        showState();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            liked = !liked;
            showState();
            if (likeListener != null) {
                if (liked)
                    likeListener.liked(this);
                else
                    likeListener.unLiked(this);
            }
            if (liked && animationEndListener != null)
                animationEndListener.onAnimationEnd(this);
        }
        return super.performClick();
    }

    private void showState() {
        icon.setText(liked ? "\u2665" : "\u2661");
        icon.setTextColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        setSelected(liked);
        setContentDescription(getContext().getString(liked ? R.string.like_button_liked : R.string.like_button_not_liked));
    }
}
