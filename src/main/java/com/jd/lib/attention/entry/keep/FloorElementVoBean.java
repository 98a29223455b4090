/*
 * Pairs one ContentInfoVoBean with an int type tag so that a single content list can carry floors
 * of different layouts; both fields are stored as given.
 */
package com.jd.lib.attention.entry.keep;

/**
 * 楼层参数
 */
public class FloorElementVoBean {

    /**
     * type里前端在客户端自行定制，java只管透传
     */
    private int type;
    /**
     * 楼层数据
     */
    private ContentInfoVoBean value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContentInfoVoBean getValue() {
        return value;
    }

    public void setValue(ContentInfoVoBean value) {
        this.value = value;
    }
}
