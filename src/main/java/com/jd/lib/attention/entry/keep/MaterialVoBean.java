/*
 * Describes one piece of recommended material: a ShopBean subtype that adds the linked SKUs,
 * engagement counts, cover images, title, video fields and live fields. Shop data can appear
 * twice, in the inherited ShopBean fields and in the nested shopInfoVo.
 */
package com.jd.lib.attention.entry.keep;

import java.util.List;

/**
 * 素材对象字段
 */
public class MaterialVoBean extends ShopBean {
    /**
     * 店铺信息
     */
    private ShopBean shopInfoVo;
    /**
     * 素材相关的sku信息
     */
    private List<SkuBean> materialSkuInfoList;
    /**
     * 阅读量
     */
    private int readNum;
    /**
     * 点赞量
     */
    private int likeNum;
    /**
     * 评论量
     */
    private int commentNum;
    /**
     * 封面图
     */
    private List<String> showPics;
    /**
     * 标题
     */
    private String title;
    /**
     * 视频封面
     */
    private String videoMainPic;
    /**
     * Live data here is held as plain fields, not parsed out of liveUrl as ShopBean does.
     */
    private int liveId;
    private String liveMainPic;
    private int livePv;

    /**
     * 视频描述
     */
    private String comment;

    /**
     * This is a separate ShopBean from the one this object inherits from, and nothing here keeps
     * the two in step.
     */
    public ShopBean getShopInfoVo() {
        return shopInfoVo;
    }

    public void setShopInfoVo(ShopBean shopInfoVo) {
        this.shopInfoVo = shopInfoVo;
    }

    public List<SkuBean> getMaterialSkuInfoList() {
        return materialSkuInfoList;
    }

    public void setMaterialSkuInfoList(List<SkuBean> materialSkuInfoList) {
        this.materialSkuInfoList = materialSkuInfoList;
    }

    /**
     * Counts are int and stored as given, with no bounds or sign checks.
     */
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<String> getShowPics() {
        return showPics;
    }

    public void setShowPics(List<String> showPics) {
        this.showPics = showPics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoMainPic() {
        return videoMainPic;
    }

    public void setVideoMainPic(String videoMainPic) {
        this.videoMainPic = videoMainPic;
    }

    /**
     * Overrides ShopBean.getLiveId and returns the stored field, so the inherited liveStatus and
     * liveUrl have no effect here. With liveStatus 1 and liveUrl {"id":42} this still returns
     * whatever setLiveId stored, and an unset value reads 0 rather than DEFAULT_LIVE_ID (-100).
     */
    @Override
    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveMainPic() {
        return liveMainPic;
    }

    public void setLiveMainPic(String liveMainPic) {
        this.liveMainPic = liveMainPic;
    }

    public int getLivePv() {
        return livePv;
    }

    public void setLivePv(int livePv) {
        this.livePv = livePv;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
