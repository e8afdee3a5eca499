// Stand-in for cn.finalteam.okhttpfinal.HttpRequest (okhttpfinal, not served): GET/POST on OkHttp, reply parsed
// with fastjson into the callback's type, callbacks on the main thread. The system property "appstore.api.base"
// (e.g. http://127.0.0.1:8080) replaces scheme, host and port of every request URL; path and query are kept.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    /** System property naming the stand-in backend that every request is sent to instead. */
    public static final String API_BASE_PROPERTY = "appstore.api.base";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static Handler mainHandler;

    public static void get(String url, BaseHttpRequestCallback callback) {
        get(url, new RequestParams(), callback);
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl parsed = resolve(url);
        if (parsed == null) {
            execute(null, url, callback);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (String[] p : params.parts) {
                builder.addQueryParameter(p[0], p[1]);
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), url, callback);
    }

    public static void post(String url, BaseHttpRequestCallback callback) {
        post(url, new RequestParams(), callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl parsed = resolve(url);
        if (parsed == null) {
            execute(null, url, callback);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (String[] p : params.parts) {
                body.add(p[0], p[1]);
            }
        }
        execute(new Request.Builder().url(parsed).post(body.build()).build(), url, callback);
    }

    /** The URL as the code gives it, or pointed at the stand-in server when the property is set. */
    static HttpUrl resolve(String url) {
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        String base = System.getProperty(API_BASE_PROPERTY);
        if (target == null || base == null || base.isEmpty()) {
            return target;
        }
        HttpUrl b = HttpUrl.parse(base);
        if (b == null) {
            return target;
        }
        return target.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }

    private static void execute(Request request, String url, final BaseHttpRequestCallback callback) {
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onStart();
            } else {
                runOnMain(callback::onStart);
            }
        }
        if (request == null) {
            deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "bad url: " + url);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "no reply: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                int status;
                try {
                    status = response.code();
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "no reply: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (status < 200 || status >= 300) {
                    deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_HTTP, "http status " + status);
                    return;
                }
                deliverReply(callback, body);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliverReply(final BaseHttpRequestCallback callback, String body) {
        if (callback == null) {
            return;
        }
        final Object parsed;
        try {
            if (callback.type == String.class) {
                parsed = body;
            } else if (callback.type == Object.class) {
                parsed = JSON.parseObject(body);
            } else {
                parsed = JSON.parseObject(body, callback.type);
            }
        } catch (RuntimeException e) {
            deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_JSON_EXCEPTION, "bad reply: " + e.getMessage());
            return;
        }
        if (parsed == null) {
            deliverFailure(callback, BaseHttpRequestCallback.ERROR_RESPONSE_JSON_EXCEPTION, "empty reply");
            return;
        }
        runOnMain(() -> {
            try {
                callback.onReply(parsed);
            } finally {
                callback.onFinish();
            }
        });
    }

    private static void deliverFailure(final BaseHttpRequestCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        runOnMain(() -> {
            try {
                callback.onFailure(code, msg);
            } finally {
                callback.onFinish();
            }
        });
    }

    private static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
