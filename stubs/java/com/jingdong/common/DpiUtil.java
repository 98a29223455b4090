// Stand-in for the host app's SDK: dp to px (the same conversion as com.jingdong.sdk.utils.DPIUtil).
package com.jingdong.common;

import android.content.Context;

import com.jingdong.sdk.utils.DPIUtil;

public class DpiUtil {
    public static int dip2px(Context context, float dp) {
        return DPIUtil.dip2px(dp);
    }
}
