/*
 * One shared HTTP client that posts a UTF-8 JSON body and returns a 2xx reply's body as text,
 * throwing on any other status, on a timeout or on an I/O error. open stores the connection in
 * current so cancelRequest, called from another thread, can disconnect it, and read always
 * disconnects and then clears current if it is still its own. With a single slot, concurrent
 * requests share it, and a cancel stops the one that opened last.
 */
package ta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app's HTTP client for the station directory: JSON posts. */
public class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();
    /**
     * 15 s to connect, and 15 s for each wait during reading, not for the request as a whole.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * volatile so that a cancel on another thread sees the connection that open stored.
     */
    private volatile HttpURLConnection current;

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    /** Posts jsonBody to url and returns the reply's body; throws on a failed request. */
    public String postJson(String url, String jsonBody) throws Exception {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Closing the stream finishes sending the body before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /** Stops the request in flight, if any; its caller then gets an exception. */
    public void cancelRequest() {
        HttpURLConnection connection = current;
        if (connection != null) connection.disconnect();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        current = connection;
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // A status such as 404 throws before any body is read, so callers handle it like a
            // network failure.
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " from " + connection.getURL());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads in 8 KB chunks until end of stream, holding the whole body in memory.
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
            // Cleared only if no newer request has replaced it, so a later request stays
            // cancellable.
            if (current == connection) current = null;
        }
    }
}
