/*
 * Holds the answer that verifySms parses: a flag and a notifyTime string, readable only through
 * getters.
 */
package hk.velvenia.appollo.cod.bean;

import android.support.annotation.Keep;

/**
 * Answer to checking the cod verification code (v1/order/pay/cash).
 */
@Keep
public class VerifySuccess {
    /** False when the code was wrong. */
    private boolean flag;
    private String notifyTime;

    public boolean isFlag() {
        return flag;
    }

    public String getNotifyTime() {
        return notifyTime;
    }
}
