/*
 * An image view that plays the live animation from this module's own resources only while
 * attached. Both constructors load the drawable, attach starts the frame cycle and detach stops
 * it, matching the like animation view.
 */
package com.jd.lib.attention.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jd.lib.DiscoverAttention.R;

/**
 * 直播动画
 *
 */
@SuppressLint({"AppCompatCustomView"})
public class LiveImageView extends ImageView {
    private AnimationDrawable animation;

    public LiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimation();
    }

    public LiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    private void setupAnimation() {
        setImageResource(R.drawable.ic_live_gif);
        // A resource that is not an animation list fails this cast with ClassCastException during
        // inflation.
        animation = (AnimationDrawable) getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.stop();
        }
    }
}
