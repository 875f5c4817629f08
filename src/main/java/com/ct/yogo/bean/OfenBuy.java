/*
 * Read-only pairing of a product and one of its SKUs with the int buyNum, all taken from the
 * parsed response.
 */
package com.ct.yogo.bean;

/**
 * A product the member often buys.
 */
public class OfenBuy {
    private int buyNum;
    private ProductBean.ProductSkuListBean productSku;
    private ProductBean product;

    public int getBuyNum() {
        return buyNum;
    }

    public ProductBean.ProductSkuListBean getProductSku() {
        return productSku;
    }

    public ProductBean getProduct() {
        return product;
    }
}
