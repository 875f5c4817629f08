/*
 * Holds three views of coupons from one answer: the coupon-center list, the coupons usable for an
 * order, and the single best coupon. A field the answer does not fill stays null. Each entry pairs
 * assignment data with a nested CouponInfoBean that carries the coupon's terms.
 */
package com.ct.yogo.bean;

import java.util.List;

/**
 * Coupons (/member/couponCenter, available coupons, best coupon). selected is client-side only.
 */
public class Coupon {
    private List<CouponAssignmentsBean> couponAssignments;
    private List<CouponAssignmentsBean> availableCoupons;
    private CouponAssignmentsBean optimalCoupon;

    public List<CouponAssignmentsBean> getCouponAssignments() {
        return couponAssignments;
    }

    public List<CouponAssignmentsBean> getAvailableCoupons() {
        return availableCoupons;
    }

    public CouponAssignmentsBean getOptimalCoupon() {
        return optimalCoupon;
    }

    /**
     * One coupon as assigned or offered to the member: the assignment id, the coupon's own id,
     * whether it was taken, and its terms in couponInfo.
     */
    public static class CouponAssignmentsBean {
        private int id;
        private int couponId;
        private int hasGetCoupon;    // 0 未领取, 1 已领取
        private boolean selected;
        private CouponInfoBean couponInfo;

        public int getId() {
            return id;
        }

        public int getCouponId() {
            return couponId;
        }

        public int getHasGetCoupon() {
            return hasGetCoupon;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * selected is the only field here with a setter; every other field is exposed through a
         * getter alone.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        /**
         * Terms of a coupon; times are kept as the strings received, and discount is read
         * according to couponType.
         */
        public static class CouponInfoBean {
            private String name;
            private String description;
            private String createTime;
            private String endTime;
            private int isPermanent;    // 1 = 永久有效
            private String couponType;    // DISCOUNT, FULL_MINUS, PRODUCT, VOUCHER
            private double discount;    // DISCOUNT: 95 = 9.5折; others: amount
            /**
             * Read together with discount: a FULL_MINUS coupon with full 100 and discount 10 takes
             * 10 off once the threshold of 100 is reached.
             */
            private double full;    // FULL_MINUS threshold

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getIsPermanent() {
                return isPermanent;
            }

            public String getCouponType() {
                return couponType;
            }

            public double getDiscount() {
                return discount;
            }

            public double getFull() {
                return full;
            }
        }
    }
}
