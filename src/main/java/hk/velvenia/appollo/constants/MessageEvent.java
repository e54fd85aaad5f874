/*
 * Carries one text message as an event object that callers can read and replace.
 */
package hk.velvenia.appollo.constants;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
