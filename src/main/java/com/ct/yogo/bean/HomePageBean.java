/*
 * Read-only model of the home page: a search-box text, a carousel list and a list of sections.
 * There are no setters, so every field comes from the parsed response and stays null or 0 when its
 * key is absent. HomeSectionListBean implements MultiItemEntity, so a multi-type adapter calls
 * getItemType per row to choose the layout, and then reads only the lists that layout needs.
 */
package com.ct.yogo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The home page (/product/homePage).
 */
public class HomePageBean {
    private String searchBoxContent;
    private List<CarouselListBean> carouselList;
    private List<HomeSectionListBean> homeSectionList;

    public String getSearchBoxContent() {
        return searchBoxContent;
    }

    public List<CarouselListBean> getCarouselList() {
        return carouselList;
    }

    public List<HomeSectionListBean> getHomeSectionList() {
        return homeSectionList;
    }

    /**
     * A carousel picture; same keys as a banner.
     */
    public static class CarouselListBean extends BannerJumpListBean {
    }

    /**
     * A home section. itemType picks its layout in HomePageAdapter:
     * 1 banners, 2 categories, 3 product list, 4 product grid, 5 limited-time sale, 6 coupon picture.
     */
    public static class HomeSectionListBean implements MultiItemEntity {
        private int itemType;
        private String name;
        private String picUrl;
        private String endTime;    // type 5: yyyy-MM-dd HH:mm:ss
        /**
         * Which of these lists a section carries depends on its type; none has a default, so an
         * absent key leaves the field null and a reader should check before iterating.
         */
        private List<BannerJumpListBean> bannerJumpList;
        private List<ProductBean.CategoryBean> categoryList;
        private List<ProductBean> productList;

        /**
         * The multi-type adapter calls this for each row; a value outside 1..6 matches none of the
         * layouts listed on the class.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<BannerJumpListBean> getBannerJumpList() {
            return bannerJumpList;
        }

        public List<ProductBean.CategoryBean> getCategoryList() {
            return categoryList;
        }

        public List<ProductBean> getProductList() {
            return productList;
        }
    }
}
