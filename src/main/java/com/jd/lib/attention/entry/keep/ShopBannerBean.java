/*
 * Carries one shop banner entry: its on/off status, placement order, active time window, target
 * page and client type, the client version range, a background image and the shop's identity. It
 * also holds up to three small pictures plus one big picture, each paired with its own jump link.
 * Every field is a String and is stored and returned as given; nothing here parses, validates or
 * compares them.
 */
package com.jd.lib.attention.entry.keep;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

public class ShopBannerBean extends CountableBiz {
    /**
     * 主键id
     */
    private String id;
    /**
     * 状态 1启用，0禁用
     */
    private String status;
    /**
     * 投放顺序，按从小到大排序
     */
    private String order;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 客户端展现的页面 1：时光轴页面
     */
    private String showPage;
    /**
     * 客户端类型 1:客户端 2:h5
     */
    private String clientType;
    /**
     * 起始版本
     */
    private String startClientVersion;
    /**
     * 终止版本
     */
    private String stopClientVersion;
    /**
     * 背景图链接
     */
    private String backgroundUrl;
    /**
     * 店铺Id
     */
    private String shopId;
    /**
     * 店铺头像
     */
    private String shopLogo;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 店铺名称链接地址
     */
    private String shopNameJmpUrl;
    /**
     * 右侧小图1
     */
    private String smallPic1;
    /**
     * 右侧小图1链接
     */
    private String smallPic1JmpUrl;
    /**
     * 右侧小图2
     */
    private String smallPic2;
    /**
     * 右侧小图2链接
     */
    private String smallPic2JmpUrl;
    /**
     * 右侧小图3
     */
    private String smallPic3;
    /**
     * 右侧小图3链接
     */
    private String smallPic3JmpUrl;
    /**
     * 右侧大图
     */
    private String bigPic;
    /**
     * 右侧大图链接
     */
    private String bigPicJmpUrl;

    /**
     * A String key, so ids are compared as text, not as numbers.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Holds the status code as text, so testing for enabled means comparing with "1", not with the
     * int 1.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Held as text, so a plain string comparison puts "10" before "9"; ascending placement order
     * needs the value parsed first.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Start and end times are opaque strings whose format is set by whoever fills them, and no
     * check here keeps the start before the end.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Target page code as text; the only documented value is "1".
     */
    public String getShowPage() {
        return showPage;
    }

    public void setShowPage(String showPage) {
        this.showPage = showPage;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * Version bounds are text as well, so "10.0" sorts before "9.0" under plain string comparison.
     */
    public String getStartClientVersion() {
        return startClientVersion;
    }

    public void setStartClientVersion(String startClientVersion) {
        this.startClientVersion = startClientVersion;
    }

    public String getStopClientVersion() {
        return stopClientVersion;
    }

    public void setStopClientVersion(String stopClientVersion) {
        this.stopClientVersion = stopClientVersion;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Text here, while ShopBean and RecommendBean hold shopId as int, so matching a banner to a
     * shop needs a conversion.
     */
    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNameJmpUrl() {
        return shopNameJmpUrl;
    }

    public void setShopNameJmpUrl(String shopNameJmpUrl) {
        this.shopNameJmpUrl = shopNameJmpUrl;
    }

    /**
     * Each small picture has a matching jump link with the same number. Setting one does not set
     * the other, so they can disagree.
     */
    public String getSmallPic1() {
        return smallPic1;
    }

    public void setSmallPic1(String smallPic1) {
        this.smallPic1 = smallPic1;
    }

    public String getSmallPic1JmpUrl() {
        return smallPic1JmpUrl;
    }

    public void setSmallPic1JmpUrl(String smallPic1JmpUrl) {
        this.smallPic1JmpUrl = smallPic1JmpUrl;
    }

    public String getSmallPic2() {
        return smallPic2;
    }

    public void setSmallPic2(String smallPic2) {
        this.smallPic2 = smallPic2;
    }

    public String getSmallPic2JmpUrl() {
        return smallPic2JmpUrl;
    }

    public void setSmallPic2JmpUrl(String smallPic2JmpUrl) {
        this.smallPic2JmpUrl = smallPic2JmpUrl;
    }

    public String getSmallPic3() {
        return smallPic3;
    }

    public void setSmallPic3(String smallPic3) {
        this.smallPic3 = smallPic3;
    }

    public String getSmallPic3JmpUrl() {
        return smallPic3JmpUrl;
    }

    public void setSmallPic3JmpUrl(String smallPic3JmpUrl) {
        this.smallPic3JmpUrl = smallPic3JmpUrl;
    }

    /**
     * The big picture and bigPicJmpUrl form the same kind of pair as the three small pictures.
     */
    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getBigPicJmpUrl() {
        return bigPicJmpUrl;
    }

    public void setBigPicJmpUrl(String bigPicJmpUrl) {
        this.bigPicJmpUrl = bigPicJmpUrl;
    }
}
