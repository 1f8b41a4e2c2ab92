// Stand-in for RxVolley's com.kymjs.rxvolley.RxVolley (the library is not served): the static
// helpers and Builder that AsyncHttpHelp calls. Requests really go out, handed on to OkHttp;
// answers are delivered to the HttpCallback on the Android main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.client.ProgressListener;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;
import com.kymjs.rxvolley.http.RetryPolicy;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each Builder's request through OkHttp and posts the outcome to the main thread. GET and
 * DELETE carry their params in the query string, while POST and PUT send them as a body: multipart
 * when there is a file part, otherwise JSON or form data. GET answers, except downloads or those
 * with shouldCache(false), are kept in memory by full URL for five minutes. Each attempt builds a
 * client with the retry policy's current timeout and retries timeouts until the policy throws.
 * Failures carry the HTTP code, or -1 for exceptions, and nothing is delivered when the callback
 * is null.
 */
public class RxVolley {

    /** HTTP methods, as RxVolley numbers them. */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    /** How POST/PUT params are encoded when the params hold no file part. */
    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    static final int DEFAULT_TIMEOUT_MS = 5000;
    static final int DEFAULT_MAX_RETRIES = 1;
    /** How long a cached GET answer stays valid. */
    static final long CACHE_TIME_MS = 5 * 60 * 1000;

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /** Cached GET answers by full URL: body and expiry (uptime ms). */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    /** GET with the library defaults (GET answers are cached). */
    public static void get(String url, HttpCallback callback) {
        new Builder().url(url).callback(callback).doTask();
    }

    /** Form POST (multipart when the params hold a file part). */
    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).httpMethod(Method.POST).callback(callback).doTask();
    }

    /** Downloads url into storeFilePath, telling progressListener as bytes arrive. */
    public static void download(String storeFilePath, String url, ProgressListener progressListener,
                                HttpCallback callback) {
        Builder builder = new Builder().url(url).callback(callback);
        builder.storeFilePath = storeFilePath;
        builder.progressListener = progressListener;
        builder.shouldCache(false).doTask();
    }

    public static class Builder {
        private String url;
        private HttpParams params;
        private HttpCallback callback;
        private int method = Method.GET;
        private int contentType = ContentType.FORM;
        private String encoding = "UTF-8";
        private int timeout = DEFAULT_TIMEOUT_MS;
        private RetryPolicy retryPolicy;
        private Boolean shouldCache;
        private String storeFilePath;
        private ProgressListener progressListener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder httpMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** Charset of the encoded params, and of the answer when the server names none. */
        public Builder encoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        /** Timeout in ms; a retry policy, when given, decides the timeout instead. */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /** Unset, GET answers are cached and other methods are not. */
        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        /** Sends the request; the callback hears the answer on the main thread. */
        public void doTask() {
            final String fullUrl;
            final Request.Builder request;
            try {
                fullUrl = (method == Method.GET || method == Method.DELETE) ? url + query() : url;
                request = new Request.Builder().url(fullUrl);
                switch (method) {
                    case Method.POST:
                        request.post(body());
                        break;
                    case Method.PUT:
                        request.put(body());
                        break;
                    case Method.DELETE:
                        request.delete();
                        break;
                    default:
                        request.get();
                }
            } catch (Exception e) {
                deliverFailure(-1, String.valueOf(e.getMessage()));
                return;
            }
            final boolean cache = method == Method.GET && storeFilePath == null
                    && (shouldCache == null || shouldCache);
            if (cache) {
                Object[] hit = CACHE.get(fullUrl);
                if (hit != null && (Long) hit[1] > SystemClock.uptimeMillis()) {
                    deliverSuccess((String) hit[0]);
                    return;
                }
            }
            final RetryPolicy policy = retryPolicy != null ? retryPolicy
                    : new DefaultRetryPolicy(timeout, DEFAULT_MAX_RETRIES, 1f);
            enqueue(request.build(), policy, cache ? fullUrl : null);
        }

        private void enqueue(final Request request, final RetryPolicy policy, final String cacheKey) {
            long t = policy.getCurrentTimeout();
            OkHttpClient client = BASE_CLIENT.newBuilder()
                    .connectTimeout(t, TimeUnit.MILLISECONDS)
                    .readTimeout(t, TimeUnit.MILLISECONDS)
                    .writeTimeout(t, TimeUnit.MILLISECONDS)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e instanceof InterruptedIOException) {
                        try {
                            policy.retry(e);
                            enqueue(request, policy, cacheKey);
                            return;
                        } catch (IOException exhausted) {
                            e = exhausted;
                        }
                    }
                    deliverFailure(-1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            String text = body != null ? body.string() : "";
                            deliverFailure(response.code(), text.isEmpty() ? response.message() : text);
                        } else if (storeFilePath != null) {
                            store(body);
                            deliverSuccess(storeFilePath);
                        } else {
                            String text = decode(body);
                            if (cacheKey != null) {
                                CACHE.put(cacheKey, new Object[]{text,
                                        SystemClock.uptimeMillis() + CACHE_TIME_MS});
                            }
                            deliverSuccess(text);
                        }
                    } catch (IOException e) {
                        if (storeFilePath != null) {
                            new File(storeFilePath).delete();
                        }
                        deliverFailure(-1, String.valueOf(e.getMessage()));
                    }
                }
            });
        }

        private String decode(ResponseBody body) throws IOException {
            if (body == null) {
                return "";
            }
            MediaType type = body.contentType();
            Charset charset = type != null ? type.charset(Charset.forName(encoding)) : Charset.forName(encoding);
            return new String(body.bytes(), charset);
        }

        private void store(ResponseBody body) throws IOException {
            File file = new File(storeFilePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            final long total = body != null ? body.contentLength() : 0;
            long done = 0;
            long told = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                if (body == null) {
                    return;
                }
                InputStream in = body.byteStream();
                byte[] buffer = new byte[8192];
                int n;
                long step = Math.max(total / 100, buffer.length);
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null && done - told >= step) {
                        told = done;
                        deliverProgress(done, total);
                    }
                }
            }
            if (progressListener != null && told != done) {
                deliverProgress(done, total);
            }
        }

        private String query() throws UnsupportedEncodingException {
            if (params == null || params.getUrlParams().isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
            sb.append(formEncoded());
            return sb.toString();
        }

        private String formEncoded() throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : params.getUrlParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), encoding));
            }
            return sb.toString();
        }

        private RequestBody body() throws Exception {
            if (params != null && !params.getFileParams().isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> e : params.getUrlParams().entrySet()) {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
                for (HttpParams.FilePart part : params.getFileParams()) {
                    multipart.addFormDataPart(part.name, part.fileName,
                            RequestBody.create(part.data, MediaType.parse(part.contentType)));
                }
                return multipart.build();
            }
            if (contentType == ContentType.JSON) {
                JSONObject json = new JSONObject();
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.getUrlParams().entrySet()) {
                        json.put(e.getKey(), e.getValue());
                    }
                }
                return RequestBody.create(json.toString().getBytes(encoding),
                        MediaType.parse("application/json; charset=" + encoding));
            }
            String form = params == null ? "" : formEncoded();
            return RequestBody.create(form.getBytes(encoding),
                    MediaType.parse("application/x-www-form-urlencoded; charset=" + encoding));
        }

        private void deliverProgress(final long done, final long total) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(done, total);
                }
            });
        }

        private void deliverSuccess(final String text) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(text);
                }
            });
        }

        private void deliverFailure(final int errorNo, final String msg) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorNo, msg);
                }
            });
        }
    }
}
