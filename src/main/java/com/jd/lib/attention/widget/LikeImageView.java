/*
 * An image view whose like frame animation runs only while the view sits in a window. Construction
 * loads the animation drawable from the common resources, attach starts it and detach stops it, so
 * views that scroll off screen stop cycling frames.
 */
package com.jd.lib.attention.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jingdong.common.R;

/**
 * 喜欢动画
 *
 */
@SuppressLint({"AppCompatCustomView"})
public class LikeImageView extends ImageView {
    private AnimationDrawable animation;

    public LikeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimation();
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    private void setupAnimation() {
        setImageResource(R.drawable.video_live_anim_fx_like);
        // The cast requires the resource to inflate as an AnimationDrawable; any other drawable
        // type throws ClassCastException while the view is being built.
        animation = (AnimationDrawable) getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is null only when getDrawable returned null after setImageResource.
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps a removed or recycled view from advancing frames.
        if (animation != null) {
            animation.stop();
        }
    }
}
