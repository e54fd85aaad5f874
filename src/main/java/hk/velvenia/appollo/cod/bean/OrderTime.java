/*
 * Pairs an int id with an epoch-millisecond time through plain getters and setters, with no logic
 * of its own. Both fields stay 0 until set.
 */
package hk.velvenia.appollo.cod.bean;

import android.support.annotation.Keep;

/**
 * When a verification SMS was last sent for an order; a list of these is kept as JSON so the
 * resend countdown survives leaving the screen.
 */
@Keep
public class OrderTime {
    private int id;
    /** Send time in epoch milliseconds. */
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
