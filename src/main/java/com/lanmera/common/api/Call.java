package com.lanmera.common.api;

import com.lanmera.base.api.Pack;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * A request to the app's server. The server wraps every answer in a {@link Pack}: when T is a Pack
 * the whole envelope is delivered, otherwise its data. A code other than 200, an HTTP error or a
 * failed connection goes to onFailure, with the envelope (or its data, often null).
 */
public class Call<T> {

    private final retrofit2.Call<Pack<?>> call;
    private final Converter<ResponseBody, Pack<?>> errorConverter;
    private final Executor callbackExecutor;
    /** True when T is the envelope itself. */
    private final boolean wholePack;
    /** True when T is Void: the data is never delivered. */
    private final boolean noData;

    Call(retrofit2.Call<Pack<?>> call, Converter<ResponseBody, Pack<?>> errorConverter,
         Executor callbackExecutor, boolean wholePack, boolean noData) {
        this.call = call;
        this.errorConverter = errorConverter;
        this.callbackExecutor = callbackExecutor;
        this.wholePack = wholePack;
        this.noData = noData;
    }

    /**
     * Sends the request; the result reaches the callback on the main thread, unless the call is
     * cancelled first.
     */
    public Call<T> enqueue(final ResultCallback<T> callback) {
        call.enqueue(new Callback<Pack<?>>() {
            @Override
            public void onResponse(retrofit2.Call<Pack<?>> c, Response<Pack<?>> response) {
                deliver(callback, toPack(response));
            }

            @Override
            public void onFailure(retrofit2.Call<Pack<?>> c, Throwable t) {
                Pack<?> pack = new Pack<>(-1, t.getMessage());
                pack.setHttpCode(-1);
                deliver(callback, pack);
            }
        });
        return this;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    /** Runs the request on this thread and returns the envelope. */
    Pack<?> executePack() throws IOException {
        return toPack(call.execute());
    }

    @SuppressWarnings("unchecked")
    T valueOf(Pack<?> pack) {
        if (wholePack) {
            return (T) pack;
        }
        return noData ? null : (T) pack.data;
    }

    private Pack<?> toPack(Response<Pack<?>> response) {
        Pack<?> pack = response.body();
        if (pack == null && response.errorBody() != null) {
            try {
                pack = errorConverter.convert(response.errorBody());
            } catch (Exception e) {
                pack = null;
            }
        }
        if (pack == null) {
            pack = new Pack<>(response.isSuccessful() ? -1 : response.code(), response.message());
        }
        pack.setHttpCode(response.code());
        return pack;
    }

    private void deliver(final ResultCallback<T> callback, final Pack<?> pack) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (isCanceled() || callback == null) {
                    return;
                }
                if (pack.isFailure()) {
                    callback.onFailure(valueOf(pack));
                } else {
                    callback.onSuccess(valueOf(pack));
                }
            }
        };
        // Off Android there is no main thread to post to.
        if (callbackExecutor != null) {
            callbackExecutor.execute(delivery);
        } else {
            delivery.run();
        }
    }
}
