/*
 * Describes one shop as shown in attention lists: identity, follow state and count, atmosphere and
 * activity data, SKUs, interaction lines and live status. Two list-only fields, isTop and type,
 * place it in the list. getLiveId is the one method that derives a value; it pulls a live room id
 * out of liveUrl only while liveStatus says a live is on. MaterialVoBean extends this class and
 * replaces that method with a stored field.
 */
package com.jd.lib.attention.entry.keep;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

import java.util.List;

import org.json.JSONObject;

public class ShopBean extends CountableBiz {
    /**
     * 店铺id
     */
    private int shopId;
    /**
     * vender id
     */
    private int venderId;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 店铺跳转链接
     */
    private String shopURL;
    /**
     * 店铺logo url
     */
    private String logoURI;
    /**
     * 是否是用户关注店铺
     */
    private boolean followFlag;
    /**
     * 店铺被关注数
     */
    private long shopFollowCount;
    /**
     * 店铺活动氛围数据
     */
    private AtmosphereInfoVoBean atmosphereInfoVo;
    /**
     * 店铺新开业标识
     */
    private boolean newFlag;
    /**
     * 标识
     */
    private int modelFlag;
    /**
     * 来源标识:1代表关注页推荐素材,其他保留字
     */
    private int srcFlag;
    /**
     * 店铺佣金信息
     */
    private String shopBrokerInfo;
    /**
     * 是否有更多sku
     */
    private boolean moreSkuFlag;
    /**
     * 更多sku提示文案
     */
    private String moreSkuTxt;
    /**
     * 直播状态（0：无直播，1：正在直播，2：直播预约）
     */
    private int liveStatus;
    /**
     * 直播跳转链接
     */
    private String liveUrl;
    /**
     * sku信息
     */
    private List<SkuBean> skuInfoVoList;
    /**
     * 店铺活动数据
     */
    private List<ActivityVoBean> activityVoList;
    /**
     * 店铺互动语
     */
    private List<InteractionVoBean> interactionVoList;

    /**
     * 是否置顶
     */
    private boolean isTop = false;

    /**
     * 列表项类型
     */
    public static final int TYPE_TOP = 1;
    /**
     * Row kinds for the list item type. type starts as TYPE_FOLLOW, and setType accepts any int
     * without checking it against these.
     */
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_LINE = 3;
    public static final int TYPE_ALL = 4;
    public static final int TYPE_EMPTY = 5;

    private int type = TYPE_FOLLOW;

    /**
     * Returned by getLiveId whenever no live id can be derived.
     */
    public static final int DEFAULT_LIVE_ID = -100;

    /**
     * Derives the live id in three steps: liveStatus must be exactly 1, liveUrl must be non-null,
     * and liveUrl must parse as JSON object text with an id member. Failing any step yields
     * DEFAULT_LIVE_ID. For example, liveStatus 1 with liveUrl {"id":42} gives 42, liveStatus 2
     * gives -100 without parsing, and a liveUrl holding an ordinary link gives -100 because
     * parsing throws.
     */
    public int getLiveId(){
        if (1 != liveStatus)return DEFAULT_LIVE_ID;
        if (null == liveUrl)return DEFAULT_LIVE_ID;
        try {
            // liveUrl is read as JSON text despite its name, and it is parsed anew on every call
            // because nothing is cached.
            JSONObject dataObj = new JSONObject(liveUrl);
            // optInt falls back to -100 when id is missing or cannot be read as an int.
            return dataObj.optInt("id", DEFAULT_LIVE_ID);
        }catch (Exception e){
            // Catches any exception, including JSONException from malformed text, so the method
            // does not throw.
            return DEFAULT_LIVE_ID;
        }
    }

    /**
     * An int, matching SkuBean.shopId and RecommendBean.shopId but not the String shopId in
     * ShopBannerBean.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getVenderId() {
        return venderId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopURL() {
        return shopURL;
    }

    public void setShopURL(String shopURL) {
        this.shopURL = shopURL;
    }

    public String getLogoURI() {
        return logoURI;
    }

    public void setLogoURI(String logoURI) {
        this.logoURI = logoURI;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    /**
     * The follower count is a long, unlike the int ids.
     */
    public long getShopFollowCount() {
        return shopFollowCount;
    }

    public void setShopFollowCount(long shopFollowCount) {
        this.shopFollowCount = shopFollowCount;
    }

    public List<SkuBean> getSkuInfoVoList() {
        return skuInfoVoList;
    }

    public void setSkuInfoVoList(List<SkuBean> skuInfoVoList) {
        this.skuInfoVoList = skuInfoVoList;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public AtmosphereInfoVoBean getAtmosphereInfoVo() {
        return atmosphereInfoVo;
    }

    public void setAtmosphereInfoVo(AtmosphereInfoVoBean atmosphereInfoVo) {
        this.atmosphereInfoVo = atmosphereInfoVo;
    }

    public int getModelFlag() {
        return modelFlag;
    }

    public void setModelFlag(int modelFlag) {
        this.modelFlag = modelFlag;
    }

    public int getSrcFlag() {
        return srcFlag;
    }

    public void setSrcFlag(int srcFlag) {
        this.srcFlag = srcFlag;
    }

    public String getShopBrokerInfo() {
        return shopBrokerInfo;
    }

    public void setShopBrokerInfo(String shopBrokerInfo) {
        this.shopBrokerInfo = shopBrokerInfo;
    }

    public boolean isMoreSkuFlag() {
        return moreSkuFlag;
    }

    public void setMoreSkuFlag(boolean moreSkuFlag) {
        this.moreSkuFlag = moreSkuFlag;
    }

    public String getMoreSkuTxt() {
        return moreSkuTxt;
    }

    public void setMoreSkuTxt(String moreSkuTxt) {
        this.moreSkuTxt = moreSkuTxt;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public List<ActivityVoBean> getActivityVoList() {
        return activityVoList;
    }

    public void setActivityVoList(List<ActivityVoBean> activityVoList) {
        this.activityVoList = activityVoList;
    }

    public List<InteractionVoBean> getInteractionVoList() {
        return interactionVoList;
    }

    public void setInteractionVoList(List<InteractionVoBean> interactionVoList) {
        this.interactionVoList = interactionVoList;
    }

    /**
     * Starts false and changes only through setTop.
     */
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Reads TYPE_FOLLOW (2) for a shop that was never given a type.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
