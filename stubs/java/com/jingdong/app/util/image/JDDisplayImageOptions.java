// Stand-in for the host app's SDK: options of an image load.
package com.jingdong.app.util.image;

public class JDDisplayImageOptions {
    private int placeholder;

    /** {@code index} names one of the host's placeholder images; 0 = none. */
    public JDDisplayImageOptions setPlaceholder(int index) {
        placeholder = index;
        return this;
    }

    public int getPlaceholder() {
        return placeholder;
    }
}
