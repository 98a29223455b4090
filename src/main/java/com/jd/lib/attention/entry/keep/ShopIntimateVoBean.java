/*
 * Carries the header of a shop's timeline page: whether the user follows the shop, the intimacy
 * level and score, the user's and the shop's avatar links, and the gifts shown for the level.
 */
package com.jd.lib.attention.entry.keep;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

import java.util.List;

/**
 * 时光轴页面头部信息
 */
public class ShopIntimateVoBean extends CountableBiz {
    /**
     * 是否已关注
     */
    private boolean isFollow;
    /**
     * 店铺与红人的亲密等级
     */
    private int level;
    /**
     * 店铺与红人的亲密分数
     */
    private int score;
    /**
     * C端用户头像链接
     */
    private String userImageUrl;
    /**
     * 店铺头像链接
     */
    private String shopImageUrl;
    /**
     * 亲密等级展示的礼物
     */
    private List<ShopIntimateGiftVoBean> giftList;

    public List<ShopIntimateGiftVoBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<ShopIntimateGiftVoBean> giftList) {
        this.giftList = giftList;
    }

    /**
     * The field isFollow is exposed as isFollow and setFollow, the usual boolean pattern for a
     * property named follow.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * Level and score are stored as given; nothing here ties one to the other or limits their
     * range.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public void setShopImageUrl(String shopImageUrl) {
        this.shopImageUrl = shopImageUrl;
    }
}
