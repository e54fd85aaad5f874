/*
 * Maps any throwable to text a caller can show the user.
 */
package com.aldevo.rx_retrofit_network.factory;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.onExceptionListener;

/*
* 错误工厂
*
* */

public class NetWorkErrorFactory {

    public static String getErrorMessage(Throwable ex){
        String message = "";
        // This is an exact class match, so APIException's own message is used, but a subclass of
        // it goes to the listener. With no listener registered, the result is an empty string.
        if (ex.getClass().equals(APIException.class)) {
            message = ex.getMessage();
        } else {
            onExceptionListener listener = NetWorkManager.getExceptionListener();
            if (listener != null){
                message = listener.buildMessage(ex);
            }
        }
        return message;
    }
}
