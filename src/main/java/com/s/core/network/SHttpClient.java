/*
 * Sends a form POST and returns the reply body, either blocking in post or on a new thread in
 * postAsync with the callback run on the main thread. Any reply other than HTTP 200 is an
 * IOException, which postAsync logs and turns into a null reply.
 */
package com.s.core.network;

import android.os.Handler;
import android.os.Looper;

import com.s.core.common.SLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the SDK server and reads its reply.
 */
public final class SHttpClient {
    /**
     * Ten seconds, applied to the connect and to the read separately.
     */
    private static final int TIMEOUT = 10000;

    public interface Callback {
        /**
         * Runs on the main thread; the reply is null when none could be read.
         */
        void onResponse(String response);
    }

    public static String post(String url, Map<String, String> params) throws IOException {
        // Each key and value is URL-encoded as UTF-8 and pairs are joined by '&'. For example,
        // {a:"x y", b:"1"} gives "a=x+y&b=1" in the map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream can write a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream output = connection.getOutputStream();
            output.write(form.toString().getBytes("UTF-8"));
            output.close();
            // The body of a non-200 reply is not read, so callers see only a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            input.close();
            return body.toString("UTF-8");
        } finally {
            // Runs even when the post throws, so the connection is released on every path.
            connection.disconnect();
        }
    }

    /**
     * Posts off the main thread and hands the reply to the callback on the main thread.
     */
    public static void postAsync(final String url, final Map<String, String> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the post throws an IOException.
                String response = null;
                try {
                    response = post(url, params);
                } catch (IOException e) {
                    SLog.w("请求失败 " + url + ": " + e);
                }
                // A final copy is needed so the inner Runnable can capture the result.
                final String result = response;
                // A Handler on the main Looper runs the callback on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }
}
