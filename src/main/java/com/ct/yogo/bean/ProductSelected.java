/*
 * Write-only request model for pricing, coupons and order creation. Callers set the chosen cart
 * lines and, as each step needs, coupon ids, prices, remark, address and delivery choice.
 * ShoppingCartsBean describes one line, with a count, a purchase way and ids for the cart line,
 * SKU, points product and product.
 */
package com.ct.yogo.bean;

import java.util.List;

/**
 * Request body for price calculation, coupons and /order/createOrder.
 * Unset members stay null and are left out of the JSON.
 */
public class ProductSelected {
    private List<ShoppingCartsBean> shoppingCarts;
    private String couponAssignmentId;
    private String couponInfoId;
    /**
     * These are Double, not double, so a price that is not yet known stays null instead of being
     * sent as 0.0.
     */
    private Double discountPrice;
    private Double paidPrice;
    private String remark;
    /**
     * addressId is an Integer, so leaving it unset is different from sending address 0.
     */
    private Integer addressId;
    private String deliveryTime;
    private String deliveryType;    // NOW, APPOINTMENT

    public void setShoppingCarts(List<ShoppingCartsBean> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }

    public void setCouponAssignmentId(String couponAssignmentId) {
        this.couponAssignmentId = couponAssignmentId;
    }

    public void setCouponInfoId(String couponInfoId) {
        this.couponInfoId = couponInfoId;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPaidPrice(Double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public static class ShoppingCartsBean {
        /**
         * count is a primitive int, so unlike the boxed ids it is never null and is 0 when never
         * set.
         */
        private int count;
        private Integer id;
        private String purchaseWay;
        private Integer productSkuId;
        private Integer pointsProductId;
        private Integer productId;

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPurchaseWay(String purchaseWay) {
            this.purchaseWay = purchaseWay;
        }

        public void setProductSkuId(Integer productSkuId) {
            this.productSkuId = productSkuId;
        }

        public void setPointsProductId(Integer pointsProductId) {
            this.pointsProductId = pointsProductId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }
    }
}
