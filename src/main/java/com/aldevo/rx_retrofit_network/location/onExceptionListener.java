/*
 * Callback that turns an exception other than APIException into a display message for
 * NetWorkErrorFactory.
 */
package com.aldevo.rx_retrofit_network.location;

/**异常监听
 * */
public interface onExceptionListener {
    String buildMessage(Throwable exception);
}
