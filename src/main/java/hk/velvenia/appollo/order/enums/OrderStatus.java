/*
 * Names the server's order status codes; getStatusCode returns the number sent, with refunds split
 * over the two codes 600 and 601.
 */
package hk.velvenia.appollo.order.enums;

/** An order's status code as the server sends it (the order tabs ask for 0, 100/600/601, 200, 300). */
public enum OrderStatus {
    UNPAID(0),
    PREPARING(100),
    SHIPPED(200),
    COMPLETED(300),
    CANCELED(500),
    REFUNDING1(600),
    REFUNDING2(601);

    private final int statusCode;

    OrderStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
