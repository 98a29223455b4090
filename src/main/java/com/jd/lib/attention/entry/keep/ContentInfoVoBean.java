/*
 * Holds one content entry, with a getter and setter for each field: display fields (title, square
 * image, view, comment and like counts), the content and live identifiers, the live jump parameter
 * and two SKU lists. The style string decides which of these apply, as the class comment lists.
 */
package com.jd.lib.attention.entry.keep;

import java.util.List;

/**
 * One piece of shop content. style: "-1" products (skuInfoVoList), "0" article, "2" video,
 * "200" live (opened through openApp), "4" / "5" other content.
 */
public class ContentInfoVoBean {
    private String title;
    /** 阅读 / 观看人数 */
    private int pageView;
    private String squareIndexImage;
    /**
     * Kept apart from skuInfoVoList, which the class comment ties to the products style; this
     * class does not merge the two lists, and either can be null.
     */
    private List<SkuBean> skuList;
    private String contentId;
    /**
     * ShopDiscoverLoader compares it with == "200", so a live entry must carry exactly that text;
     * any other value is not built into an item there.
     */
    private String style;
    private List<SkuBean> skuInfoVoList;
    private String liveId;
    /** 直播跳转参数 */
    private String openApp;
    /**
     * The counts are primitive ints, so an unset count reads 0, never null.
     */
    private int commentNum;
    private int likeNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getSquareIndexImage() {
        return squareIndexImage;
    }

    public void setSquareIndexImage(String squareIndexImage) {
        this.squareIndexImage = squareIndexImage;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<SkuBean> getSkuInfoVoList() {
        return skuInfoVoList;
    }

    public void setSkuInfoVoList(List<SkuBean> skuInfoVoList) {
        this.skuInfoVoList = skuInfoVoList;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getOpenApp() {
        return openApp;
    }

    public void setOpenApp(String openApp) {
        this.openApp = openApp;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
