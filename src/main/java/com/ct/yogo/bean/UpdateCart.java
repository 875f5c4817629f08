/*
 * Write-only request body listing cart lines to change. Each ShoppingCartsBean carries a count
 * with a line id and a product id, which are boxed and so stay null when unset.
 */
package com.ct.yogo.bean;

import java.util.List;

/**
 * Request body of /order/updateShoppingCart (count 0 removes a line).
 */
public class UpdateCart {
    private List<ShoppingCartsBean> shoppingCarts;

    public void setShoppingCarts(List<ShoppingCartsBean> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }

    public static class ShoppingCartsBean {
        private int count;
        private Integer id;
        private Integer productId;

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }
    }
}
