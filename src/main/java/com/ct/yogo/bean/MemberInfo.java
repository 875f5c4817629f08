/*
 * Read-only counters of the member's orders, one int per order state, each 0 when its key is
 * missing from the response.
 */
package com.ct.yogo.bean;

/**
 * Order counts of the member (/member/getMemberInfo).
 */
public class MemberInfo {
    private int numOfNotPaid;
    private int numOfPaid;
    private int numOfDelivery;
    private int numOfNotEvaluate;

    public int getNumOfNotPaid() {
        return numOfNotPaid;
    }

    public int getNumOfPaid() {
        return numOfPaid;
    }

    public int getNumOfDelivery() {
        return numOfDelivery;
    }

    public int getNumOfNotEvaluate() {
        return numOfNotEvaluate;
    }
}
