/*
 * Product model used by lists, the detail page and order items. It implements Serializable along
 * with each of its nested types, so a product can be serialized whole. Most fields are read-only
 * values from the response. selected, like and collect have setters so they can be changed on the
 * instance. Variants are described in two forms: skuAttributeItemList gives each attribute name
 * with its possible values, and productSkuList gives each concrete SKU with its price, stock and
 * the key/value pairs that identify it.
 */
package com.ct.yogo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product (list entry or /product/productDetail). selected is client-side only.
 */
public class ProductBean implements Serializable {
    private int id;
    private String name;
    private String subtitle;
    private String listUrl;
    /**
     * Price ranges arrive as ready-made strings; they are shown as they are and nothing here
     * parses them into numbers.
     */
    private String priceInterval;
    private String priceIntervalOriginal;
    private int totalSales;
    private String status;    // SHELVE = 上架
    /**
     * soldOut is a separate flag from the response; it is not computed from the stock of the SKUs.
     */
    private boolean soldOut;
    private boolean selected;
    private boolean like;
    private boolean collect;
    private int likeNum;
    private int commentNum;
    private List<String> carouselUrls;
    private List<String> commentList;
    private List<CouponInfoListBean> couponInfoList;
    private List<SkuAttributeItemListBean> skuAttributeItemList;
    private List<ProductSkuListBean> productSkuList;
    private String shelfLife;
    private String weight;
    private String producedDate;
    private String remark;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getPriceInterval() {
        return priceInterval;
    }

    public String getPriceIntervalOriginal() {
        return priceIntervalOriginal;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * setLike and setCollect change only the local flag. likeNum has no setter, so a caller that
     * toggles like must adjust any count it shows itself.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<String> getCarouselUrls() {
        return carouselUrls;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    public List<CouponInfoListBean> getCouponInfoList() {
        return couponInfoList;
    }

    public List<SkuAttributeItemListBean> getSkuAttributeItemList() {
        return skuAttributeItemList;
    }

    public List<ProductSkuListBean> getProductSkuList() {
        return productSkuList;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getWeight() {
        return weight;
    }

    public String getProducedDate() {
        return producedDate;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A top category with a thumbnail and a tree of children. ChildrenBean holds a list of itself,
     * so the depth of the tree is set by the response.
     */
    public static class CategoryBean implements Serializable {
        private String thumbnailUrl;
        private List<ChildrenBean> children;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean implements Serializable {
            private int id;
            private String name;
            private String thumbnailUrl;
            private String displayMode;    // THRID_CATEGORY, CATEGORY_PRODUCT, PRODUCT
            private BannerJumpListBean bannerJumpListBean;
            /**
             * This is null at a leaf whose key is absent, so a recursive walk must stop on null as
             * well as on an empty list.
             */
            private List<ChildrenBean> children;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getDisplayMode() {
                return displayMode;
            }

            public BannerJumpListBean getBannerJumpListBean() {
                return bannerJumpListBean;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }
        }
    }

    public static class CouponInfoListBean implements Serializable {
        private String name;
        private String couponType;    // DISCOUNT, FULL_MINUS, VOUCHER, ...

        public String getName() {
            return name;
        }

        public String getCouponType() {
            return couponType;
        }
    }

    public static class SkuAttributeItemListBean implements Serializable {
        private String name;
        /**
         * inputList holds the selectable values of the attribute called name; for example, name
         * "color" might have inputList ["red", "blue"].
         */
        private List<String> inputList;

        public String getName() {
            return name;
        }

        public List<String> getInputList() {
            return inputList;
        }
    }

    public static class ProductSkuListBean implements Serializable {
        private int id;
        /**
         * salePrice is a double, so round it when formatting; the same rounding note as for any
         * money held in a double applies.
         */
        private double salePrice;
        private int stock;
        /**
         * Each entry pairs an attribute key with this SKU's value for it, such as key "color" with
         * value "red".
         */
        private List<SkuSelectorListBean> skuSelectorList;

        public int getId() {
            return id;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public int getStock() {
            return stock;
        }

        public List<SkuSelectorListBean> getSkuSelectorList() {
            return skuSelectorList;
        }

        /**
         * This is the only nested product type with setters, so key/value pairs can also be built
         * on the client.
         */
        public static class SkuSelectorListBean implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
