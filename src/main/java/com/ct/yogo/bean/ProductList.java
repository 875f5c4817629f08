package com.ct.yogo.bean;

import java.util.List;

/**
 * A page of products (/product/queryProducts).
 */
public class ProductList {
    private List<ProductBean> products;

    public List<ProductBean> getProducts() {
        return products;
    }
}
