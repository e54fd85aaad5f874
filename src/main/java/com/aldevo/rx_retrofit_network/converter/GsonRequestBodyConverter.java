/*
 * Turns a request object into an HTTP body by serialising it to JSON, then passing that text
 * through the shared encode step, which may replace it with encrypted Base64 text.
 */
package com.aldevo.rx_retrofit_network.converter;

import android.support.annotation.NonNull;

import com.aldevo.rx_retrofit_network.factory.EncodeDecodeFactory;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8;");

  private Type type;
  private Charset charset;


  @Override public RequestBody convert(@NonNull T value) throws IOException {
    return toRequestBody(value);
  }

  public GsonRequestBodyConverter(Type type,Charset charset) {
    this.type = type;
    this.charset = charset;
  }

  public RequestBody toRequestBody(@NonNull T value) throws IOException  {
    String postString = EncodeDecodeFactory.encode(JSONFactory.toJson(value));
    // The body is labelled as UTF-8 JSON whatever the encode step produced, and OkHttp writes the
    // string out in that media type's charset.
    return RequestBody.create(MEDIA_TYPE, postString);
  }

}
