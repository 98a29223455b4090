// Stand-in for the host app's SDK: dp to px by the display's density.
package com.jingdong.sdk.utils;

import android.content.res.Resources;

public class DPIUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
