// Stand-in for the host app's SDK: the performance monitor. Records each reported render and prints one line.
package com.jingdong.sdk.perfmonitor;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PerfMonitor {
    private static final PerfMonitor instance = new PerfMonitor();
    private final List<String> renders = new ArrayList<>();

    public static PerfMonitor getInstance() {
        return instance;
    }

    /** Reports that {@code page} has rendered. */
    public synchronized void onRender(Context context, String page) {
        renders.add(page);
        System.out.println("[perf] render " + page + " at " + SystemClock.uptimeMillis() + " ms");
    }
}
