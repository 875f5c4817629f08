/*
 * Write-only holder for an order review: callers fill the order id, score, text and picture list
 * through the setters, and the object then serves as the request body.
 */
package com.ct.yogo.bean;

import java.util.List;

/**
 * Request body of /order/evaluateOrder.
 */
public class EvaluateOrder {
    private String orderId;
    private int score;
    private String commentConent;
    private List<String> commentImages;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCommentConent(String commentConent) {
        this.commentConent = commentConent;
    }

    public void setCommentImages(List<String> commentImages) {
        this.commentImages = commentImages;
    }
}
