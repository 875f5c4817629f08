/*
 * Read-only model of the VIP centre: the member, whether the gift was taken, the grades on offer
 * and the products exchangeable for points. PointsProductListBean is also embedded in order items,
 * which implement Serializable. It holds a Cart.ProductBean, so serializing it requires that type
 * to be Serializable as well.
 */
package com.ct.yogo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP centre (/member/vipCenter).
 */
public class VipCenter {
    private MemberBean member;
    private boolean receiveGift;    // true = this period's gift is taken
    /**
     * The elements are the same MembershipGradeBean type the member carries, so each can link
     * upward through getNextLevelGrade.
     */
    private List<MemberBean.MembershipGradeBean> membershipGradeList;
    private List<PointsProductListBean> pointsProductList;

    public MemberBean getMember() {
        return member;
    }

    public boolean isReceiveGift() {
        return receiveGift;
    }

    public List<MemberBean.MembershipGradeBean> getMembershipGradeList() {
        return membershipGradeList;
    }

    public List<PointsProductListBean> getPointsProductList() {
        return pointsProductList;
    }

    /**
     * A product bought with points.
     */
    public static class PointsProductListBean implements Serializable {
        private int id;
        private int productSkuId;
        private String name;
        private int exchangePoints;
        private Cart.ProductBean product;

        public int getId() {
            return id;
        }

        public int getProductSkuId() {
            return productSkuId;
        }

        public String getName() {
            return name;
        }

        public int getExchangePoints() {
            return exchangePoints;
        }

        public Cart.ProductBean getProduct() {
            return product;
        }
    }
}
