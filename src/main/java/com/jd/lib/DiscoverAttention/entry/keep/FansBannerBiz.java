/*
 * Bean for the fans banner: its SKUs live in fsjSkuInfoVoList, and it inherits the list index and
 * 1-based position kept by CountableBiz.
 */
package com.jd.lib.DiscoverAttention.entry.keep;

import java.util.List;

/**
 * 粉丝专享 banner (addition type 4): shown only with exactly three SKUs.
 */
public class FansBannerBiz extends CountableBiz {
    /**
     * FansBannerItem binds one picture slot per entry in list order, and it has only three slots.
     */
    private List<FsjSkuInfoVo> fsjSkuInfoVoList;

    public List<FsjSkuInfoVo> getFsjSkuInfoVoList() {
        return fsjSkuInfoVoList;
    }

    public void setFsjSkuInfoVoList(List<FsjSkuInfoVo> fsjSkuInfoVoList) {
        this.fsjSkuInfoVoList = fsjSkuInfoVoList;
    }

    /**
     * One SKU of the banner.
     */
    public static class FsjSkuInfoVo {
        /**
         * FansBannerItem passes this to JumpUtils.openProduct when the SKU's slot is tapped.
         */
        private String skuId;
        /**
         * 楼层类型, reported as "skutype"
         */
        private String fsjFloorType;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getFsjFloorType() {
            return fsjFloorType;
        }

        public void setFsjFloorType(String fsjFloorType) {
            this.fsjFloorType = fsjFloorType;
        }
    }
}
