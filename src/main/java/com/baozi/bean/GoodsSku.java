/*
 * A read-only holder with a getter for every field and no setters. It carries the same status,
 * price and discount fields as GoodsCategoryBean, so one SKU's values can stand in for the card's
 * own.
 */
package com.baozi.bean;

import java.math.BigDecimal;

/**
 * One SKU of a product card, with its own prices and activity status.
 */
public class GoodsSku {

    private String sku;
    /** A {@link com.baozi.enums.GoodsStatus} code. */
    private int activityStatus;
    private BigDecimal originPrice;
    private BigDecimal activePrice;
    /** A fraction: 0.35 means 35% off. */
    private double discount;

    public String getSku() {
        return sku;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public BigDecimal getOriginPrice() {
        return originPrice;
    }

    public BigDecimal getActivePrice() {
        return activePrice;
    }

    public double getDiscount() {
        return discount;
    }
}
