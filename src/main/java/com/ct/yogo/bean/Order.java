/*
 * Read-only model of one page of orders. Each OrdersBean holds its prices, a status string, expiry
 * seconds, a rating, its items and a timeline of operations. Each item points at a product and SKU
 * or at a points product, and purchaseWay records how it was bought. The order types implement
 * Serializable. Serializing an order works only if every type it references can be serialized too,
 * including ProductBean and the points product.
 */
package com.ct.yogo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders (/order/orderList).
 */
public class Order {
    /**
     * This is null, not empty, when the key is absent, so check it before iterating.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public static class OrdersBean implements Serializable {
        private String id;
        private String orderStatus;    // NOT_PAID, PAID, DELIVERY, SUCCESS, EXPIRED
        private double paidPrice;
        private double discountPrice;
        private int orderExpirySecond;
        private int score;    // < 0 = not rated yet
        private String createTime;
        private int allProductsCount;
        private List<OrderItemsBean> orderItems;
        /**
         * The operations stay in the order the response gives them; nothing here sorts them by
         * operateTime.
         */
        private List<OrderOperationsBean> orderOperations;

        public String getId() {
            return id;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public double getPaidPrice() {
            return paidPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public int getOrderExpirySecond() {
            return orderExpirySecond;
        }

        /**
         * Test for "not rated" with score < 0, not with == 0. If the key is absent the int stays
         * 0, and the < 0 rule on the field then treats the order as rated.
         */
        public int getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getAllProductsCount() {
            return allProductsCount;
        }

        public List<OrderItemsBean> getOrderItems() {
            return orderItems;
        }

        public List<OrderOperationsBean> getOrderOperations() {
            return orderOperations;
        }

        public static class OrderItemsBean implements Serializable {
            private int count;
            private String purchaseWay;    // NORMAL, POINTS, VIP_GIFT
            private ProductBean.ProductSkuListBean productSku;
            private ProductBean product;
            private VipCenter.PointsProductListBean pointsProduct;

            public int getCount() {
                return count;
            }

            public String getPurchaseWay() {
                return purchaseWay;
            }

            public ProductBean.ProductSkuListBean getProductSku() {
                return productSku;
            }

            public ProductBean getProduct() {
                return product;
            }

            public VipCenter.PointsProductListBean getPointsProduct() {
                return pointsProduct;
            }
        }

        public static class OrderOperationsBean implements Serializable {
            private String operateTime;    // yyyy-MM-dd HH:mm:ss
            private String operateType;    // CREATE, PAID, EXPIRED, DELIVERY, SUCCESS

            public String getOperateTime() {
                return operateTime;
            }

            public String getOperateType() {
                return operateType;
            }
        }
    }
}
