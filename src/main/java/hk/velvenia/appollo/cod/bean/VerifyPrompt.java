/*
 * Carries the order, phone and user of a cod verification request, plus the result of sending the
 * code. Being Serializable lets it travel as an intent extra, which CodPromptPresenter reads with
 * getSerializableExtra. The four request fields have setters, while flag and randomCode have only
 * getters.
 */
package hk.velvenia.appollo.cod.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * The cod verification request as the verify screen knows it (order and phone), handed to the
 * feedback screen; flag and randomCode are what the send-SMS answer carries.
 */
@Keep
public class VerifyPrompt implements Serializable {
    /**
     * CodPromptPresenter.submitPrompt sends this as the feedback's orderId, and the three fields
     * below as numberPrefix, number and userId.
     */
    private int orderId;
    private String numberPrefix;
    private String number;
    private String userId;
    /** True when the code was sent. */
    private boolean flag;
    /** The code itself, when the server echoes it. */
    private String randomCode;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getNumberPrefix() {
        return numberPrefix;
    }

    public void setNumberPrefix(String numberPrefix) {
        this.numberPrefix = numberPrefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getRandomCode() {
        return randomCode;
    }
}
