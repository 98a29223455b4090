// Stand-in for the host app's list UI SDK: the loading spinner of list footers.
package com.jingdong.common.listui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class JDProgressBar extends ProgressBar {
    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
