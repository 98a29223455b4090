// Stand-in for the host app's list UI SDK: the base of a list's load-more footer.
package com.jingdong.common.listui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A list footer that shows the state of the list's paging and offers a retry. */
public abstract class LoadMoreView extends FrameLayout {
    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setStatus(ReqStatus status);

    public abstract void setRetry(View.OnClickListener listener);

    public void setNoMoreText(String text) {
    }
}
