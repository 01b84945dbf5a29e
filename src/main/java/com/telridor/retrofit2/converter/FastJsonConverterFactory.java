package com.telridor.retrofit2.converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter that reads response bodies into the declared types with fastjson and writes
 * request bodies as JSON. The work is done by fastjson's own Retrofit converter.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private final Retrofit2ConverterFactory delegate;

    /**
     * create() is the only way to build one.
     */
    private FastJsonConverterFactory(Retrofit2ConverterFactory delegate) {
        this.delegate = delegate;
    }

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory(Retrofit2ConverterFactory.create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every type goes to fastjson. Factories added after this one are asked only for types it
        // declines with null.
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
