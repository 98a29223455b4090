/*
 * Holds the decoded response for the followed-shops tab. It is a paging wrapper whose nested
 * DataBean carries separate lists for pinned shops, followed shops, recommended shops, recommended
 * material and extra floors, along with the page counters for the next request. The outer class
 * adapts that data to a banner widget by handing it the followed list through parseList. DataBean
 * only stores what it is given and checks nothing.
 */
package com.jd.lib.attention.entry;

import com.jd.lib.DiscoverAttention.widget.followedbanner.BannerData;
import com.jd.lib.attention.entry.keep.AdditionBean;
import com.jd.lib.attention.entry.keep.RecommendBean;
import com.jd.lib.attention.entry.keep.ShopBean;

import java.util.List;

/**
 *
 * 首页关注tab的店铺返回bean
 */
public class DiscoverAttentionPageBiz extends BasePageBiz implements BannerData<ShopBean> {

    /**
     * Null until setData is called; parseList reads through it with no null check, so setData must
     * run first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the very list held in followShopList, not a copy, so changes made through the widget
     * show in the DataBean. The pinned and recommended lists are not included, and a response
     * without followShopList yields null.
     */
    @Override
    public List<ShopBean> parseList() {
        return data.followShopList;
    }

    public static class DataBean{

        /**
         * 这个为刷新页面的请求序号，刷新页面+1 (1变2 2变3）
         */
        private int nextPage = -1;

        /**
         * 用户关注的店铺数量
         */
        private int followCountByPin;
        /**
         * 用户关注的店铺列表nextpage
         */
        private int followNextPage;
        /**
         * 推荐店铺列表nextpage
         */
        private int recommendNextPage;

        /**
         * 定置排序店铺
         */
        private List<ShopBean> userTopShopList;
        /**
         * 用户已关注的店铺
         */
        private List<ShopBean> followShopList;

        /**
         * 推荐列表
         */
        private List<RecommendBean> materialRecommendList;

        /**
         * Recommended shops as ShopBean entries, kept apart from materialRecommendList, which
         * carries RecommendBean items.
         */
        private List<ShopBean> recommendShopList;

        /**
         * 附加楼层
         */
        private List<AdditionBean> additionList;

        public List<ShopBean> getRecommendShopList() {
            return recommendShopList;
        }

        public void setRecommendShopList(List<ShopBean> recommendShopList) {
            this.recommendShopList = recommendShopList;
        }

        /**
         * Reads -1, from the field initializer, until a value is set, so -1 marks a counter that
         * was never filled.
         */
        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public int getFollowCountByPin() {
            return followCountByPin;
        }

        public void setFollowCountByPin(int followCountByPin) {
            this.followCountByPin = followCountByPin;
        }

        /**
         * The followed and recommended lists page independently, each with its own counter next to
         * the page-level nextPage.
         */
        public int getFollowNextPage() {
            return followNextPage;
        }

        public void setFollowNextPage(int followNextPage) {
            this.followNextPage = followNextPage;
        }

        public int getRecommendNextPage() {
            return recommendNextPage;
        }

        public void setRecommendNextPage(int recommendNextPage) {
            this.recommendNextPage = recommendNextPage;
        }

        public List<ShopBean> getUserTopShopList() {
            return userTopShopList;
        }

        public void setUserTopShopList(List<ShopBean> userTopShopList) {
            this.userTopShopList = userTopShopList;
        }

        public List<ShopBean> getFollowShopList() {
            return followShopList;
        }

        public void setFollowShopList(List<ShopBean> followShopList) {
            this.followShopList = followShopList;
        }

        public List<RecommendBean> getMaterialRecommendList() {
            return materialRecommendList;
        }

        public void setMaterialRecommendList(List<RecommendBean> materialRecommendList) {
            this.materialRecommendList = materialRecommendList;
        }

        public List<AdditionBean> getAdditionList() {
            return additionList;
        }

        public void setAdditionList(List<AdditionBean> additionList) {
            this.additionList = additionList;
        }
    }
}
