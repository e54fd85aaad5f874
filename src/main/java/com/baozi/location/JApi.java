package com.baozi.location;

import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The one Retrofit service every model calls through. The path is relative to the API root, so
 * "v1/cart/count" lands under it, while a path with a leading slash such as "/fitness" lands at
 * the host root. The answer is the server's envelope with data as JSON text, for the transformers
 * of rx_retrofit_network to unwrap.
 */
public interface JApi {

    /**
     * Posts params as the JSON body.
     */
    @POST
    Observable<BaseResponse<String>> basePost(@Url String path, @Body Object params);

    /**
     * Posts a multipart form: the file part and the text parts beside it.
     */
    @Multipart
    @POST
    Observable<BaseResponse<String>> baseUpload(@Url String path, @Part MultipartBody.Part file,
                                               @PartMap Map<String, RequestBody> parts);
}
