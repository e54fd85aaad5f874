/*
 * Reverses the request path by reading the whole response body as text, running it through the
 * shared decode step, then parsing the result as JSON into the type Retrofit asked for.
 */
package com.aldevo.rx_retrofit_network.converter;

import android.support.annotation.NonNull;

import com.aldevo.rx_retrofit_network.factory.EncodeDecodeFactory;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

  private Type type;

  private Charset charset;


  @Override public T convert(@NonNull ResponseBody value) throws IOException {
    return fromResponseBody(value);
  }

  public GsonResponseBodyConverter() {
  }

  public GsonResponseBodyConverter(Type type,Charset charset) {
    this.type = type;
    this.charset = charset;
  }

  public T fromResponseBody(@NonNull ResponseBody value) throws IOException {
    try {
      // value.string() buffers the entire body in memory before it is decoded.
      return (T) JSONFactory.fromJson(EncodeDecodeFactory.decode(value.string()), type);
    } finally {
      // Closing in finally releases the body even when reading, decoding or parsing throws.
      value.close();
    }
  }
}
