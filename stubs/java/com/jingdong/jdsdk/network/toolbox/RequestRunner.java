// Stand-in for the host app's network SDK: runs an HttpSetting against the API host named by a setting.
package com.jingdong.jdsdk.network.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POSTs a request's JSON params to {@code <attention.api>/api?functionId=<id>} on a background thread and hands
 * the reply text (or the failure) to the listener on the main thread. The API base URL comes from the system
 * property {@code attention.api} (loopback by default).
 */
public final class RequestRunner {
    public interface Listener {
        void onEnd(String json);

        void onError(String message);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "request-runner");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private RequestRunner() {
    }

    public static String apiBase() {
        return System.getProperty("attention.api", "http://127.0.0.1:8765");
    }

    /** Requests whose listener has not run yet. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public static void execute(HttpSetting setting, Listener listener) {
        IN_FLIGHT.incrementAndGet();
        String body = setting.getJsonParams().toString();
        String address = apiBase() + "/api?functionId=" + URLEncoder.encode(setting.getFunctionId(), StandardCharsets.UTF_8);
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String reply = null;
            String error = null;
            try {
                reply = post(address, body);
            } catch (Exception e) {
                error = e.toString();
            }
            String finalReply = reply;
            String finalError = error;
            main.post(() -> {
                try {
                    if (finalError == null) listener.onEnd(finalReply);
                    else listener.onError(finalError);
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            });
        });
    }

    private static String post(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != 200) throw new IllegalStateException("HTTP " + code + " for " + address);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
