// Stand-in for the host app's SDK: the base of the app's activities.
package com.jingdong.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.lang.ref.WeakReference;

/**
 * Sends a page view on each resume unless {@link #setUseBasePV} turned it off, keeps the current activity for
 * the SDK's helpers, and initialises Fresco (Java memory chunks, no native code) when the host has not.
 */
public class BaseActivity extends AppCompatActivity {
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private boolean useBasePV = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext(), ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        }
        current = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = new WeakReference<>(this);
        if (useBasePV) JDMtaUtils.sendPagePv(this, getClass().getSimpleName());
    }

    public void setUseBasePV(Boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    /** Runs {@code r} later on the main thread. */
    public void post(Runnable r) {
        handler.post(r);
    }
}
