/*
 * Describes one product item: its shop and SKU ids, name and image, numeric and display prices,
 * age in days, publish time, source flag, broker info, promotion mark, and whether the user
 * follows its shop.
 */
package com.jd.lib.attention.entry.keep;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

/**
 * 商品实体
 */
public class SkuBean extends CountableBiz {
    /**
     * 店铺id
     */
    private int shopId;
    /**
     * sku id
     */
    private String skuId;
    /**
     * sku名称
     */
    private String skuName;
    /**
     * sku图片url
     */
    private String imgURI;
    /**
     * sku价格
     */
    private double price;
    /**
     * sku原价格
     */
    private double oriPrice;
    /**
     * sku价格对应文案
     */
    private String priceStr;
    /**
     * 原价格对应文案
     */
    private String oriPriceStr;
    /**
     * 距离当前时间天数
     */
    private int days;
    /**
     * 发布时间
     */
    private int stm;
    /**
     * 来源标识:1："猜你喜欢"里的内容
     */
    private int srcFlag;
    /**
     * sku佣金信息
     */
    private String skuBrokerInfo;
    /**
     *促销标签符号
     */
    private String promotionFlag;
    /**
     * 用户是否关注商品所在店铺
     */
    private boolean shopFollowFlag;

    /**
     * A per-SKU copy of the follow state. It is not linked to ShopBean.followFlag, so the two can
     * differ.
     */
    public boolean isShopFollowFlag() {
        return shopFollowFlag;
    }

    public void setShopFollowFlag(boolean shopFollowFlag) {
        this.shopFollowFlag = shopFollowFlag;
    }

    /**
     * An int, the same type as ShopBean.shopId, so the two compare directly.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * A String, unlike the int shop id.
     */
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getImgURI() {
        return imgURI;
    }

    public void setImgURI(String imgURI) {
        this.imgURI = imgURI;
    }

    /**
     * The numeric price and priceStr are stored separately, and setting one leaves the other
     * unchanged, so the display text is not derived from the number.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * oriPrice pairs with oriPriceStr the same way price pairs with priceStr.
     */
    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getOriPriceStr() {
        return oriPriceStr;
    }

    public void setOriPriceStr(String oriPriceStr) {
        this.oriPriceStr = oriPriceStr;
    }

    /**
     * Stored as sent; nothing here computes days from stm or from the clock.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * An int whose unit and epoch this class does not define.
     */
    public int getStm() {
        return stm;
    }

    public void setStm(int stm) {
        this.stm = stm;
    }

    /**
     * A raw flag; only the value 1 is documented, and other values pass through unchecked.
     */
    public int getSrcFlag() {
        return srcFlag;
    }

    public void setSrcFlag(int srcFlag) {
        this.srcFlag = srcFlag;
    }

    public String getSkuBrokerInfo() {
        return skuBrokerInfo;
    }

    public void setSkuBrokerInfo(String skuBrokerInfo) {
        this.skuBrokerInfo = skuBrokerInfo;
    }

    public String getPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(String promotionFlag) {
        this.promotionFlag = promotionFlag;
    }
}
