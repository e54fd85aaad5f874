/*
 * Pairs each status name with the integer the beans hold in activityStatus. getStatusCode gives
 * that integer for comparing with a bean's field.
 */
package com.baozi.enums;

/**
 * A product's or SKU's activityStatus as the server sends it. ORIGIN, PAUSE and STOP sell at the
 * original price; ACTIVE and SPECIAL sell at the active price with the original one struck
 * through, and SPECIAL also shows its discount.
 */
public enum GoodsStatus {
    /** No activity: the default a bean has when the server leaves the status out. */
    ORIGIN(0),
    ACTIVE(1),
    SPECIAL(2),
    PAUSE(3),
    STOP(4);

    private final int statusCode;

    GoodsStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
