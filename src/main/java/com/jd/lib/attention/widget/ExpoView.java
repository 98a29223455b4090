/*
 * A blank view that reports exposure: whenever it is attached to a window, the listener set at
 * that moment gets one onExpose call. Detaching adds nothing to the default behaviour.
 */
package com.jd.lib.attention.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.attention.listener.ExposureListener;

public class ExpoView extends View {
    private ExposureListener listener;

    public ExpoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ExpoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        ExposureListener listener = this.listener;
        if (listener != null) {
            listener.onExpose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
