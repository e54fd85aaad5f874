package hk.velvenia.appollo.net;

import android.support.annotation.NonNull;

import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

import hk.velvenia.appollo.enums.ResponseCode;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback
 */
public class BaseCallback<T> implements Callback<BaseResponse<T>> {

    /**
     * Only with this call type does onFailure also pass non-API throwables to the listener as a
     * Throwable.
     */
    public static final int TYPE_ALL_ERRORS = -17;
    private CallListener listener;
    private int callType;

    public BaseCallback(CallListener listener, int callType) {
        this.listener = listener;
        this.callType = callType;
    }

    /**
     * Invoked for a received HTTP response.
     * <p>
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or
     * 500. Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(@NonNull Call<BaseResponse<T>> call, @NonNull Response<BaseResponse<T>> response) {
        final okhttp3.Response rawResponse = response.raw();
        // A null listener or a finished page drops the response before any callback runs.
        if (listener == null || listener.isFinish()) return; //check page finish

        if (response.isSuccessful()) { //check successful
            BaseResponse<T> backNews = response.body();
            if (backNews != null) {
                final int code = backNews.getCode();
                // call type 2 also accepts codes ONE and TWO as success
                if (code == ResponseCode.ZERO.getCode() || callType == 2
                        && (code == ResponseCode.ONE.getCode() || code == ResponseCode.TWO.getCode())) {
                    final T data = backNews.getData();
                    // Null data, or data of type Boolean, counts as a plain acknowledgement, so
                    // the listener gets the message instead of the data.
                    if (data == null || data instanceof Boolean) {
                        listener.onSuccess(callType, backNews.getMessage());
                    } else {
                        listener.onResponse(callType, data);
                    }
                } else {
                    listener.onFailure(callType, code, backNews.getMessage());
                }
                // Cancelled once the result has been dispatched.
                call.cancel();
            } else {
                // An empty body goes through onFailure as a NullPointerException, so the listener
                // receives code -1 with empty text.
                onFailure(call, new NullPointerException(""));
            }
        } else {
            String message = rawResponse.message();
            if (callType != TYPE_ALL_ERRORS) {
                listener.onFailure(callType, rawResponse.code(), message);
            }
            onFailure(call, new RuntimeException(message));
        }
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    @Override
    public void onFailure(@NonNull Call<BaseResponse<T>> call, @NonNull Throwable t) {
        // Unlike onResponse, this does not check the listener for null, so a non-null listener is
        // required.
        if (listener.isFinish()) return;
        // Throwable path. UnknownHostException is always reported; with TYPE_ALL_ERRORS every
        // non-APIException is reported too.
        if (t instanceof UnknownHostException) {
            listener.onFailure(callType, t);
        } else if (callType == TYPE_ALL_ERRORS && !(t instanceof APIException)) {
            listener.onFailure(callType, t);
        }
        // Code path, which can fire in addition to the Throwable path. A NullPointerException
        // gives -1 with empty text, and an APIException gives -1 with its message. Timeouts and
        // socket errors never reach this path.
        if (t instanceof NullPointerException) {
            listener.onFailure(callType, -1, "");
        } else if (!(t instanceof SocketException)
                && !(t instanceof SocketTimeoutException)
                && !(t instanceof TimeoutException)
                && t instanceof APIException) {
            listener.onFailure(callType, -1, t.getMessage());
        }
        call.cancel();
    }

    public interface CallListener {
        void onResponse(int type, Object responseData);

        void onSuccess(int type, String message);

        void onFailure(int type, int code, String desc);

        void onFailure(int type, Throwable t);

        boolean isFinish();
    }

}
