/*
 * Holds the decoded response for a single shop's page: its shop profile, the intimacy header,
 * interaction data and a page of content, plus the key used to ask for the next page. Content
 * arrives in two shapes, as typed floors in contentList and as bare ContentInfoVoBean items in
 * contentInfoVoList.
 */
package com.jd.lib.attention.entry;

import com.jd.lib.attention.entry.keep.ContentInfoVoBean;
import com.jd.lib.attention.entry.keep.FloorElementVoBean;
import com.jd.lib.attention.entry.keep.ShopBean;
import com.jd.lib.attention.entry.keep.ShopInteractionVoBean;
import com.jd.lib.attention.entry.keep.ShopIntimateVoBean;

import java.util.List;

public class ShopAttentionPageBiz extends BasePageBiz {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{
        private ShopBean shopInfoVo;
        private ShopIntimateVoBean shopIntimateVo;
        private ShopInteractionVoBean shopInteractionVo;
        private List<FloorElementVoBean> contentList;
        /**
         * Paging here uses a string key, unlike the int counters of the followed-shops tab; it
         * holds "-1" until a value is set.
         */
        private String contentNextPageLastKey = "-1";

        /**
         * Package-private, unlike the other fields, so code in this package can reach it without
         * the accessors.
         */
        List<ContentInfoVoBean> contentInfoVoList;


        public ShopBean getShopInfoVo() {
            return shopInfoVo;
        }

        public void setShopInfoVo(ShopBean shopInfoVo) {
            this.shopInfoVo = shopInfoVo;
        }

        public ShopIntimateVoBean getShopIntimateVo() {
            return shopIntimateVo;
        }

        public void setShopIntimateVo(ShopIntimateVoBean shopIntimateVo) {
            this.shopIntimateVo = shopIntimateVo;
        }

        public ShopInteractionVoBean getShopInteractionVo() {
            return shopInteractionVo;
        }

        public void setShopInteractionVo(ShopInteractionVoBean shopInteractionVo) {
            this.shopInteractionVo = shopInteractionVo;
        }

        /**
         * Each element wraps a ContentInfoVoBean with a type tag, whereas getContentInfoVoList
         * returns the items untagged.
         */
        public List<FloorElementVoBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<FloorElementVoBean> contentList) {
            this.contentList = contentList;
        }

        public String getContentNextPageLastKey() {
            return contentNextPageLastKey;
        }

        public void setContentNextPageLastKey(String contentNextPageLastKey) {
            this.contentNextPageLastKey = contentNextPageLastKey;
        }

        public List<ContentInfoVoBean> getContentInfoVoList() {
            return contentInfoVoList;
        }

        public void setContentInfoVoList(List<ContentInfoVoBean> contentInfoVoList) {
            this.contentInfoVoList = contentInfoVoList;
        }
    }
}
