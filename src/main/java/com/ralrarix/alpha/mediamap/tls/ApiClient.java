/*
 * Wraps one OkHttpClient with equal connect, read and write timeouts. Its TLS sockets go through
 * TlsSocketFactory over the platform's default trust manager. post sends a JSON body and upload
 * sends a multipart form; both prefix AppConfig.baseUrl and hand the request to enqueue. enqueue
 * reads the reply on OkHttp's thread, then posts exactly one callback to the caller's activity.
 * That callback is onFileMissing, onSuccess or onFailure from the envelope, or onError for
 * network, HTTP status and parse failures.
 */
package com.ralrarix.alpha.mediamap.tls;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client for the server at AppConfig.baseUrl. Replies are JSON {"code", "msg", "data"}.
 */
public class ApiClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    public ApiClient(Context context) {
        // Default of 15 seconds for each of the three timeouts.
        this(context, 15L);
    }

    public ApiClient(Context context, long timeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        // https 连接只用 TLSv1.1/1.2
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), trustManager);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        client = builder.build();
    }

    /* POST，参数以JSON发送 */
    public void post(String path, Map<String, ?> params, ResponseCallback cb) {
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
        enqueue(new Request.Builder().url(AppConfig.baseUrl + path).post(body).build(), cb);
    }

    /* multipart 上传：每个文件一个 fileFieldName 字段，参数为表单字段 */
    public void upload(String path, String fileFieldName, Map<String, ?> params, Map<String, File> files,
                       ResponseCallback cb, MediaType fileType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Strings go in as they are and anything else as JSON text: a bean under "attribute"
            // becomes its JSON object, and a null value becomes the text null.
            builder.addFormDataPart(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            // Every file shares fileFieldName, and its map key becomes the part's filename; two
            // files make two parts with the same field name.
            builder.addFormDataPart(fileFieldName, entry.getKey(), RequestBody.create(fileType, entry.getValue()));
        }
        enqueue(new Request.Builder().url(AppConfig.baseUrl + path).post(builder.build()).build(), cb);
    }

    private void enqueue(Request request, final ResponseCallback cb) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // "" + message turns a null exception message into the text null rather than
                // passing null.
                error(cb, "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                final JSONObject envelope;
                try {
                    // The body is read before the status check. The finally block closes the
                    // response on every path, including both early returns.
                    text = response.body().string();
                    if (!response.isSuccessful()) {
                        error(cb, "HTTP " + response.code());
                        return;
                    }
                    // fastjson returns null for empty text, and the check below turns that into an
                    // error.
                    envelope = JSON.parseObject(text);
                } catch (Exception e) {
                    error(cb, "" + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (envelope == null) {
                    error(cb, "empty response");
                    return;
                }
                // Everything is read from the envelope on the network thread, so the posted
                // Runnable uses only these final copies.
                final String msg = envelope.getString("msg") == null ? "" : envelope.getString("msg");
                final Object data = envelope.get("data");
                // missingFile takes priority over code: its presence alone picks onFileMissing,
                // whatever code says.
                final boolean missingFile = envelope.containsKey("missingFile");
                // getIntValue reads a missing code as 0, so an envelope without a code goes to
                // onSuccess.
                final boolean ok = envelope.getIntValue("code") == 0;
                cb.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // responseText is set for the three envelope callbacks but not for
                        // onError.
                        cb.responseText = text;
                        if (missingFile) {
                            cb.onFileMissing(msg);
                        } else if (ok) {
                            // null data becomes "", a string passes through, and an object or
                            // array is re-serialized; for example, {"resultCode":0} arrives as
                            // that text.
                            cb.onSuccess(data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data));
                        } else {
                            cb.onFailure(msg);
                        }
                    }
                });
            }
        });
    }

    private static void error(final ResponseCallback cb, final String message) {
        cb.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.onError(message);
            }
        });
    }
}
