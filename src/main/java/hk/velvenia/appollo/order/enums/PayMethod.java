/*
 * Maps payMethodId values 1 and 2 to constants; getPayType returns the number sent.
 */
package hk.velvenia.appollo.order.enums;

/** An order's payMethodId: cash on delivery or PayPal. */
public enum PayMethod {
    COD(1),
    PAY_PAL(2);

    private final int payType;

    PayMethod(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
