/*
 * Builds Retrofit service proxies for the app's server and caches one Retrofit instance,
 * rebuilding it when the configured base URL changes. Each instance copies the shared OkHttp
 * client, adds the session interceptor, parses JSON with Gson, and adapts methods that return the
 * project's Call so the server envelope is unpacked. create is synchronized, so only one thread at
 * a time checks or rebuilds the cache.
 */
package com.lanmera.common.api;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.base.api.Pack;
import com.lanmera.common.net.HttpClientHolder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app's server, at AppConfig.getBaseUrl(). Methods may return
 * the project's {@link Call} or a plain retrofit2.Call. Requests carry the session token as
 * "Authorization: Bearer &lt;token&gt;" while logged in.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        // Retrofit needs a base URL ending in a slash, so one is appended. The same string is
        // compared with the cached base URL below.
        String baseUrl = AppConfig.getBaseUrl() + "/";
        // Rebuilt only when the base URL setting changes.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(HttpClientHolder.getClient().newBuilder()
                            .addInterceptor(new SessionInterceptor()).build())
                    .addCallAdapterFactory(new CallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static class SessionInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read on every request, so logging in or out takes effect without a
            // rebuild. An Authorization header already set by a method is kept.
            String token = AccountManager2.getInstance().getToken();
            if (token != null && !token.isEmpty() && request.header("Authorization") == null) {
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Adapts methods declared to return com.lanmera.common.api.Call&lt;T&gt;: the body is read as
     * Pack&lt;T&gt;, or as T itself when T is a Pack.
     */
    private static class CallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit fall back to its other adapters, which is how plain
            // retrofit2.Call methods still work.
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("Call return type must be parameterized as Call<Foo>");
            }
            Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
            final boolean wholePack = Pack.class.isAssignableFrom(getRawType(dataType));
            final boolean noData = dataType == Void.class;
            // For example, Call<User> reads Pack<User> and delivers its data. Call<Void> reads
            // Pack<JsonElement>, so any data parses and is dropped. Call<Pack<User>> reads
            // Pack<User> and delivers the whole envelope.
            final Type responseType = wholePack ? dataType
                    : TypeToken.getParameterized(Pack.class, noData ? JsonElement.class : dataType).getType();
            // Built for the same type as successes, so error bodies in envelope form parse alike.
            final Converter<ResponseBody, Pack<?>> errorConverter = retrofit.responseBodyConverter(responseType, annotations);
            // On Android this executor posts to the main thread; Call runs callbacks directly when
            // it is null.
            final Executor executor = retrofit.callbackExecutor();
            return new CallAdapter<Pack<?>, Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<?> adapt(retrofit2.Call<Pack<?>> call) {
                    return new Call<>(call, errorConverter, executor, wholePack, noData);
                }
            };
        }
    }
}
