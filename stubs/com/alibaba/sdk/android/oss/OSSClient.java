// Stand-in for Aliyun OSS SDK's OSSClient (not served): uploads an object with OkHttp as HTTP PUT to <endpoint>/oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The endpoint's scheme, host and port are replaced by those of the system property {@code appstore.api.base}
 * when it is set (the stand-in server keeps what is PUT at /oss/&lt;bucket&gt;/&lt;key&gt;). Progress and the
 * result are reported on OkHttp's worker thread, as the SDK reports them off the main thread.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    /**
     * Stored but never read here, so the PUT goes out unsigned, whereas the SDK signs every
     * request with this key pair.
     */
    private final OSSPlainTextAKSKCredentialProvider credentialProvider;
    private final OkHttpClient httpClient;

    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        ClientConfiguration c = conf != null ? conf : new ClientConfiguration();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(Math.max(1, c.getMaxConcurrentRequest()));
        dispatcher.setMaxRequestsPerHost(Math.max(1, c.getMaxConcurrentRequest()));
        // Only the timeouts and the concurrency limit are taken from the configuration;
        // maxErrorRetry is never read, so a failed PUT is reported at once, while the SDK retries
        // up to that many times.
        this.httpClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        final File file = new File(request.getUploadFilePath());
        HttpUrl url = objectUrl(request.getBucketName(), request.getObjectKey());
        OSSLog.logDebug("PUT " + url + " (" + file.length() + " bytes)");
        final String md5 = md5Hex(file);
        Request put = new Request.Builder().url(url).put(new FileBody(request, file)).build();
        httpClient.newCall(put).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OSSLog.logDebug("PUT failed: " + e);
                if (completedCallback != null) {
                    completedCallback.onFailure(request, new ClientException(e.getMessage(), e), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String requestId = nonNull(response.header("x-oss-request-id"));
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (completedCallback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    String eTag = response.header("ETag");
                    completedCallback.onSuccess(request, new PutObjectResult(response.code(),
                            eTag != null ? eTag : md5, requestId));
                } else {
                    completedCallback.onFailure(request, null, new ServiceException(response.code(),
                            response.message(), String.valueOf(response.code()), requestId,
                            nonNull(response.request().url().host()), body));
                }
            }
        });
    }

    private HttpUrl objectUrl(String bucket, String key) {
        HttpUrl url = HttpUrl.parse(endpoint);
        String base = System.getProperty("appstore.api.base");
        HttpUrl b = base != null ? HttpUrl.parse(base) : null;
        HttpUrl.Builder builder = url.newBuilder();
        if (b != null) {
            builder.scheme(b.scheme()).host(b.host()).port(b.port());
        }
        // The bucket becomes a path segment on the endpoint's own host; the SDK by default puts
        // the bucket in front of the endpoint's host name and the key straight after it.
        return builder.addPathSegment("oss").addPathSegment(bucket).addPathSegments(key).build();
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    /** the upper-case MD5 of the file, which is what OSS gives as the ETag of a simple upload */
    private static String md5Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte x : digest.digest()) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** the file as the request body, telling the request's progress callback as it is written */
    private static final class FileBody extends RequestBody {
        private final PutObjectRequest request;
        private final File file;

        FileBody(PutObjectRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    sink.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
        }
    }
}
