// Stand-in for the host app's SDK: the performance monitor. Prints one line for each reported render.
package com.jingdong.sdk.perfmonitor;

import android.content.Context;
import android.os.SystemClock;

public class PerfMonitor {
    private static final PerfMonitor instance = new PerfMonitor();

    public static PerfMonitor getInstance() {
        return instance;
    }

    /** Reports that {@code page} has rendered. */
    public synchronized void onRender(Context context, String page) {
        System.out.println("[perf] render " + page + " at " + SystemClock.uptimeMillis() + " ms");
    }
}
