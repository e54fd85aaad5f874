/*
 * Maps a cart line's numeric status to a constant; getCode returns the number the server uses.
 */
package hk.velvenia.appollo.enums;

/** A cart line's state as the server sends it in detail.status: ONE invalid, TWO out of stock. */
public enum CartStatus {
    ONE(1),
    TWO(2);

    private final int code;

    CartStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
