/*
 * An unchecked exception that keeps its code, message and optional data in a BaseResponse it
 * builds itself, not in fields of its own. getCode reads the code back from that envelope.
 */
package com.aldevo.rx_retrofit_network.location;

import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

/**
 * A response whose envelope carries a code other than the success code. The message is the
 * server's message, or null when the server's messages are not shown; the envelope keeps the
 * response's data (the 1210/1211 checkout refusals list the SKUs there).
 */
public class APIException extends RuntimeException {

    /**
     * Created along with the exception, so getBaseResponse never returns null.
     */
    private final BaseResponse<Object> baseResponse = new BaseResponse<>();

    public APIException(int code, String message) {
        super(message);
        baseResponse.setCode(code);
        baseResponse.setMessage(message);
    }

    public APIException(int code, String message, Object data) {
        // Sets the code and message first; the data is added after.
        this(code, message);
        baseResponse.setData(data);
    }

    public int getCode() {
        return baseResponse.getCode();
    }

    /**
     * The envelope of the failed response.
     */
    public BaseResponse<Object> getBaseResponse() {
        return baseResponse;
    }
}
