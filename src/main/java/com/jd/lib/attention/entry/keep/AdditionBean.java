package com.jd.lib.attention.entry.keep;

/**
 * An extra list item placed into a feed at its absolute {@code order}: 2 image banner, 3 shop banner,
 * 4 fans banner. {@code value} stays generic so the loaders can re-parse it by type.
 */
public class AdditionBean {
    private int type;
    private int order;
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
