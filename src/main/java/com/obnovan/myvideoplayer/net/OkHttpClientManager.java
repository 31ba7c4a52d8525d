package com.obnovan.myvideoplayer.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * OkHttp GET whose JSON body Gson turns into the callback's type argument; the callbacks run on
 * the main thread.
 */
public class OkHttpClientManager {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Posting through the main looper is what puts every callback on the UI thread.
     */
    private static final Handler mDelivery = new Handler(Looper.getMainLooper());
    private static final Gson mGson = new Gson();

    public static void getAsyn(String url, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        // Results arrive on OkHttp's worker thread, and nothing is delivered from there directly.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure reaches onError only, never onServerError.
                sendFailed(request, e, callback, false);
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx status gets onServerError, then onError with "HTTP <code>".
                if (!response.isSuccessful()) {
                    sendFailed(request, new IOException("HTTP " + response.code()), callback, true);
                    return;
                }
                try {
                    // Reading the body and parsing happen off the main thread; an empty body makes
                    // Gson return null.
                    final Object result = mGson.fromJson(response.body().string(), callback.mType);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // A failed body read or malformed JSON counts as a client-side error, not a
                    // server error.
                    sendFailed(request, e, callback, false);
                }
            }
        });
    }

    private static void sendFailed(final Request request, final Exception e, final ResultCallback callback,
            final boolean serverError) {
        // onServerError, when due, always runs before onError in the same posted task.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (serverError) {
                    callback.onServerError();
                }
                callback.onError(request, e);
            }
        });
    }

    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // The type is the direct superclass's argument, e.g. new ResultCallback<PointsBean>()
            // {} gives PointsBean; a raw subclass falls back to String.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /** HTTP 错误状态码 (随后还会调用 onError) */
        public void onServerError() {
        }
    }
}
