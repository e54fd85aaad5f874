/*
 * Plugs into Retrofit as a converter factory that sends every request and response body type to
 * the JSON converters in this package. It passes along one charset, which is fixed when the
 * factory is built; create() with no argument picks UTF-8.
 */
package com.aldevo.rx_retrofit_network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

  private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

  private Charset charset;

  public static GsonConverterFactory create() {
    return create(DEFAULT_CHARSET);
  }


  public static GsonConverterFactory create(Charset charset) {
    return new GsonConverterFactory(charset);
  }

  public GsonConverterFactory(Charset charset) {
    this.charset = charset;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

    // A new converter is built on each call, and the annotations and the Retrofit instance are
    // ignored, so every body type goes through JSON.
    return new GsonRequestBodyConverter<>(type,charset);

  }


  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

    return new GsonResponseBodyConverter<>(type,charset);

  }

}
