// Stand-in for the host app's SDK: the app-wide light / dark ui mode.
package com.jingdong.common.utils;

import java.util.ArrayList;
import java.util.List;

/** Holds the ui mode (setting attention.dark = "true" starts dark) and tells listeners when it changes. */
public class DeepDarkChangeManager {
    public static final int MODE_LIGHT = 0;
    public static final int MODE_DARK = 1;

    private static final DeepDarkChangeManager INSTANCE = new DeepDarkChangeManager();

    private int uiMode = Boolean.getBoolean("attention.dark") ? MODE_DARK : MODE_LIGHT;
    private final List<Runnable> listeners = new ArrayList<>();

    public static DeepDarkChangeManager getInstance() {
        return INSTANCE;
    }

    public int getUiMode() {
        return uiMode;
    }

    public void setUiMode(int mode) {
        if (mode == uiMode) return;
        uiMode = mode;
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
