package com.ct.yogo.bean;

import java.io.Serializable;

/**
 * A shopping-cart line (/order/getShoppingCart, /order/addToCart).
 * product is a Cart.ProductBean so that Cart (which extends this class) can return it from
 * getProduct() with the cart price fields; Gson allows one field per JSON key in a class chain.
 */
public class AddCartBean implements Serializable {
    private int id;
    private int count;
    private String purchaseWay;    // NORMAL, POINTS, VIP_GIFT
    private int pointsProductId;
    private ProductBean.ProductSkuListBean productSku;
    private Cart.ProductBean product;
    private VipCenter.PointsProductListBean pointsProduct;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPurchaseWay() {
        return purchaseWay;
    }

    public int getPointsProductId() {
        return pointsProductId;
    }

    public ProductBean.ProductSkuListBean getProductSku() {
        return productSku;
    }

    public Cart.ProductBean getProduct() {
        return product;
    }

    public VipCenter.PointsProductListBean getPointsProduct() {
        return pointsProduct;
    }
}
