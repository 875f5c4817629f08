/*
 * Read-only page of stored goods. Each InventoriesBean pairs a count with a Cart.ProductBean, the
 * cart's product type rather than ProductBean, so its fields follow that type.
 */
package com.ct.yogo.bean;

import java.util.List;

/**
 * The member's stored goods (pages of 20).
 */
public class Stock {
    private List<InventoriesBean> inventories;

    public List<InventoriesBean> getInventories() {
        return inventories;
    }

    public static class InventoriesBean {
        private int count;
        private Cart.ProductBean product;

        public int getCount() {
            return count;
        }

        public Cart.ProductBean getProduct() {
            return product;
        }
    }
}
