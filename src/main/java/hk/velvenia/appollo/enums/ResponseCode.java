/*
 * Names the envelope's numeric codes 0, 1 and 2; getCode gives the number to compare against.
 */
package hk.velvenia.appollo.enums;

/** Response codes of the server's envelope: ZERO is success. */
public enum ResponseCode {
    ZERO(0),
    ONE(1),
    TWO(2);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
