// Stand-in for the host app's SDK: image loading into a SimpleDraweeView through Fresco.
package com.jingdong.common.utils;

import android.graphics.drawable.ColorDrawable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jingdong.app.util.image.JDDisplayImageOptions;

public class JDImageUtils {
    /** Every placeholder image of this stand-in is a light grey fill. */
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public static void displayImage(String url, SimpleDraweeView view) {
        displayImage(url, view, null, null);
    }

    public static void displayImage(String url, SimpleDraweeView view, JDDisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    /** Loads {@code url} (null or "" shows nothing); {@code listener} hears when the image is set or fails. */
    public static void displayImage(String url, SimpleDraweeView view, JDDisplayImageOptions options,
                                    ControllerListener<ImageInfo> listener) {
        if (options != null && options.getPlaceholder() != 0) {
            view.getHierarchy().setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR));
        }
        view.setController(Fresco.newDraweeControllerBuilder().setUri(url).setControllerListener(listener)
                .setOldController(view.getController()).build());
    }
}
