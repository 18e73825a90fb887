package directory;

/*
 * Stand-in for the station directory server that the app's remote tasks call (the real one can't
 * be reached here). It serves, on 127.0.0.1, every call the app makes, computing each answer from
 * the request and the stations in directory/directory.json; station images (a plain PNG a station)
 * and a short generated audio stream for each station's st_link.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class DirectoryServer {
    public static final int PORT = 8088;
    static final int PAGE_SIZE = 5;
    private static DirectoryServer running;

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private final java.util.concurrent.atomic.AtomicInteger failures = new java.util.concurrent.atomic.AtomicInteger();

    private DirectoryServer(int port) throws IOException, JSONException {
        try (InputStream in = DirectoryServer.class.getResourceAsStream("/directory/directory.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on PORT once per process and returns it. */
    public static synchronized DirectoryServer start() throws Exception {
        if (running == null) running = new DirectoryServer(PORT);
        return running;
    }

    /** Makes the next count calls fail with HTTP 500, as an unreachable server would fail them. */
    public void failNextRequests(int count) {
        failures.set(count);
    }

    /** The push tokens the app has uploaded, oldest first. */
    public List<String> receivedTokens() {
        return new ArrayList<>(tokens);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // getAndUpdate returns the count before the decrement and never takes it below 0. So
            // failNextRequests(2) fails exactly the next two requests, images and streams
            // included.
            if (failures.getAndUpdate(n -> Math.max(n - 1, 0)) > 0) {
                send(exchange, 500, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/stream/")) {
                send(exchange, 200, "audio/wav", wav());
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject reply = answer(path.substring(1), request, host);
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String call, JSONObject request, String host) throws JSONException {
        switch (call) {
            case "api/startup": {
                List<JSONObject> local = stations("cc", request.optString("cc"), host);
                JSONObject first = new JSONObject((local.isEmpty() ? stations(null, null, host) : local).get(0).toString());
                first.put("ads", data.getInt("ads"));
                return ok(new JSONArray().put(first));
            }
            case "api/countries":
                return list("countries", "cc", "cc", "image");
            case "api/genres":
                return list("genres", "genre_name", "genre", "genre_image");
            case "api/languages":
                return list("languages", "lang_name", "language", "lang_image");
            case "api/country_stations": {
                String code = request.optString("c_code");
                List<JSONObject> found = stations("cc", code, host);
                String state = request.optString("state");
                if (!state.isEmpty() && !state.equals("Popular")) found = filter(found, "region", state);
                JSONObject reply = page(found, request.optInt("curentpage", 1));
                JSONArray states = new JSONArray();
                for (JSONObject country : array("countries")) {
                    if (!country.getString("cc").equalsIgnoreCase(code)) continue;
                    JSONArray names = country.getJSONArray("states");
                    for (int i = 0; i < names.length(); i++) states.put(new JSONObject().put("name", names.getString(i)));
                }
                return reply.put("state_data", states);
            }
            case "api/genre_stations":
                return page(stations("genre", request.optString("genre_name"), host), request.optInt("curentpage", 1));
            case "api/language_stations":
                return page(stations("language", request.optString("lang_name"), host), request.optInt("curentpage", 1));
            case "api/recommended": {
                List<JSONObject> all = stations(null, null, host);
                List<JSONObject> picked = filter(all, "cc", request.optString("cc"));
                for (JSONObject s : filter(all, "language", languageOf(request.optString("lc")))) {
                    if (!picked.contains(s)) picked.add(s);
                }
                return ok(toArray(picked.isEmpty() ? all : picked));
            }
            case "api/search": {
                String query = request.optString("search").trim().toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject s : stations(null, null, host)) {
                    if (!query.isEmpty() && s.getString("name").toLowerCase(Locale.ROOT).contains(query)) found.add(s);
                }
                if (found.isEmpty()) {
                    return new JSONObject().put("success", 0).put("data", "")
                            .put("message", query.isEmpty() ? "Type a station name" : "No station matches \"" + query + "\"");
                }
                return ok(toArray(found));
            }
            case "api/station": {
                List<JSONObject> found = stations("st_id", request.optString("st_id"), host);
                if (found.isEmpty()) return new JSONObject().put("success", 0).put("message", "No such station").put("data", new JSONArray());
                return ok(toArray(found));
            }
            case "api/token": {
                String token = request.optString("token");
                if (token.isEmpty()) return new JSONObject().put("success", 0).put("message", "No token");
                tokens.add(token);
                return new JSONObject().put("success", 1).put("message", "Saved");
            }
            default:
                return null;
        }
    }

    /** A whole list of countries, genres or languages, each with the number of its stations. */
    private JSONObject list(String name, String key, String stationField, String imageKey) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : array(name)) {
            JSONObject copy = new JSONObject(item.toString());
            copy.remove("states");
            copy.put(imageKey, "");
            copy.put("total_radio_stations", String.valueOf(filter(array("stations"), stationField, item.getString(key)).size()));
            out.put(copy);
        }
        return ok(out);
    }

    private JSONObject page(List<JSONObject> found, int page) throws JSONException {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, found.size());
        int to = Math.min(from + PAGE_SIZE, found.size());
        return ok(toArray(found.subList(from, to))).put("curentpage", p);
    }

    /** The stations whose field equals value (all of them when field is null), as the app sees them. */
    private List<JSONObject> stations(String field, String value, String host) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : field == null ? array("stations") : filter(array("stations"), field, value)) {
            JSONObject copy = new JSONObject(s.toString());
            copy.put("image", host + "images/" + s.getString("st_id") + ".png");
            copy.put("st_link", host + "stream/" + s.getString("st_id") + ".wav");
            out.add(copy);
        }
        return out;
    }

    private String languageOf(String iso3) throws JSONException {
        for (JSONObject l : array("languages")) {
            String name = l.getString("lang_name");
            if (name.toLowerCase(Locale.ROOT).startsWith(iso3.toLowerCase(Locale.ROOT).substring(0, Math.min(2, iso3.length())))) return name;
        }
        return "";
    }

    private static List<JSONObject> filter(List<JSONObject> items, String field, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) if (item.optString(field).equalsIgnoreCase(value)) out.add(item);
        return out;
    }

    private List<JSONObject> array(String name) throws JSONException {
        JSONArray a = data.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONArray toArray(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject item : items) a.put(item);
        return a;
    }

    private static JSONObject ok(JSONArray items) throws JSONException {
        return new JSONObject().put("success", 1).put("message", "").put("data", items);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour, picked from the station id in the path. */
    static byte[] png(String path) throws IOException {
        int hash = path.hashCode();
        byte[] rgb = {(byte) (64 + (hash & 127)), (byte) (64 + ((hash >> 8) & 127)), (byte) (64 + ((hash >> 16) & 127))};
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) raw.write(rgb);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[length];
        System.arraycopy(buffer, 0, idat, 0, length);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(content.length));
        out.write(name);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** Two seconds of a 440 Hz tone, 8 kHz mono 16-bit PCM in a WAV file. */
    static byte[] wav() {
        int rate = 8000, samples = rate * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
