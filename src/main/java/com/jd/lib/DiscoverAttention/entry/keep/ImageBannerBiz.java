package com.jd.lib.DiscoverAttention.entry.keep;

/**
 * Image banner (addition type 2): one picture that opens jumpUrl.
 */
public class ImageBannerBiz extends CountableBiz {
    /**
     * Banner id, reported as "activityid"
     */
    private String id;
    private String imgUrl;
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
