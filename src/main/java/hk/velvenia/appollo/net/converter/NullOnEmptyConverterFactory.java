/*
 * Wraps the next Retrofit response-body converter after this factory so that a response body whose
 * declared content length is zero converts to null instead of reaching that converter.
 */
package hk.velvenia.appollo.net.converter;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {

  @Nullable
  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
    // OkHttp reports an unknown length as -1, not 0, so such bodies still go to the delegate
    // converter.
    return body -> body.contentLength() == 0 ? null : delegate.convert(body);
  }

}
