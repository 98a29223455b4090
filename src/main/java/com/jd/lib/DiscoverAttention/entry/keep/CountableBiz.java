package com.jd.lib.DiscoverAttention.entry.keep;

/**
 * Base of the list beans: where the item sits in the outer list. pos is the zero-based list index,
 * count the one-based position reported in tracking.
 */
public class CountableBiz {
    private int count;
    private int pos;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
