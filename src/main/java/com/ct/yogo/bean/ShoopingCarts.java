/*
 * Wraps one list of AddCartBean items behind a getter and setter, and the list stays null until
 * set.
 */
package com.ct.yogo.bean;

import java.util.List;

public class ShoopingCarts {

    private List<AddCartBean> shoppingCarts;

    public List<AddCartBean> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setShoppingCarts(List<AddCartBean> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }
}
