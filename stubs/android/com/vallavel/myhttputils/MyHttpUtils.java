// Stand-in for the MyHttpUtils library: a form POST through okhttp3, the reply parsed with Gson
// (or left as the raw String) and answered on the main thread.
package com.vallavel.myhttputils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vallavel.myhttputils.bean.CommCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private String url;
    private final Map<String, Object> params = new HashMap<>();
    private Class<?> javaBean = String.class;

    public static MyHttpUtils build() {
        return new MyHttpUtils();
    }

    public MyHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public MyHttpUtils addParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public MyHttpUtils setJavaBean(Class<?> javaBean) {
        this.javaBean = javaBean == null ? String.class : javaBean;
        return this;
    }

    public void onExecute(final CommCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                body.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            deliver(handler, callback, null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() != 200) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    Object result = javaBean == String.class ? body : new Gson().fromJson(body, javaBean);
                    if (result == null) {
                        throw new IOException("empty reply from " + url);
                    }
                    deliver(handler, callback, result, null);
                } catch (Exception e) {
                    deliver(handler, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Handler handler, final CommCallback callback, final Object result, final Throwable error) {
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (error == null) {
                    callback.onSucceed(result);
                } else {
                    callback.onFailed(error);
                }
            }
        });
    }
}
