/*
 * Describes one recommended-material entry: its display style, material id, shop id and the
 * MaterialVoBean it points to.
 */
package com.jd.lib.attention.entry.keep;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

/**
 * 推荐素材
 */
public class RecommendBean extends CountableBiz {
    /**
     * 推荐样式：0"这个素材好好看"，1"猜你喜欢"，2"最近浏览"
     */
    private int style;
    /**
     * 素材id
     */
    private String materialId;
    private int shopId;
    /**
     * 素材
     */
    private MaterialVoBean materialObj;

    /**
     * Returns the raw value with no check, so values outside the documented 0 to 2 pass through
     * unchanged.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }


    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * An int, while ShopBannerBean keeps its shop id as a String.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public MaterialVoBean getMaterialObj() {
        return materialObj;
    }

    public void setMaterialObj(MaterialVoBean materialObj) {
        this.materialObj = materialObj;
    }
}
