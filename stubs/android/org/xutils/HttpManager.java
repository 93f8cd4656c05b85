// Stand-in for xUtils3's HTTP manager: a form POST through okhttp3, answered on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns nothing, unlike xUtils3, whose post returns a Callback.Cancelable; onCancelled is
     * never called here.
     */
    public <T> void post(RequestParams params, final Callback.CommonCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = new Request.Builder().url(params.getUri()).post(body.build()).build();
        } catch (RuntimeException e) {
            deliver(handler, callback, null, e);
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(handler, callback, response.body().string(), null);
                } catch (IOException e) {
                    deliver(handler, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(Handler handler, final Callback.CommonCallback<T> callback,
                                    final String result, final Throwable error) {
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (error == null) {
                    // The body string goes out as T whatever T is, where xUtils3 converts it to
                    // the callback's type, such as JSONObject.
                    callback.onSuccess((T) result);
                } else {
                    callback.onError(error, false);
                }
                callback.onFinished();
            }
        });
    }
}
