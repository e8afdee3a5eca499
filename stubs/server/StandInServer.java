// Stand-in backend (the app's api.*.example servers can't be had): a small HTTP server on com.sun.net.httpserver.
// It answers API calls by path whatever the host (".../api/v1/<path>", with or without "/vrworldapi" before it)
// with {code, msg, data}, code 2000 for success; serves /files/<name> from the files folder beside the seed
// file; keeps a tiny object store for the OSS stand-in (PUT/GET /oss/<bucket>/<key>).
// Run: java -cp <classes+deps> server.StandInServer [port [seed.json]]   (default port 8080, seed stubs/server/seed.json)
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** System property naming the seed file (default stubs/server/seed.json). */
    public static final String SEED_PROPERTY = "appstore.server.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int SUCCESS = 2000;

    /** One API endpoint: computes the reply's data from the request and the store. */
    public interface Endpoint {
        Object handle(ApiRequest request) throws ApiException;
    }

    public final Store store;
    private final File filesDir;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer http;

    public StandInServer(File seed) throws IOException {
        store = new Store(seed);
        filesDir = new File(seed.getAbsoluteFile().getParentFile(), "files");
        HomeEndpoints.register(this);
        CommunityEndpoints.register(this);
        NewsEndpoints.register(this);
        WalletEndpoints.register(this);
        GameEndpoints.register(this);
        AccountEndpoints.register(this);
        VideoEndpoints.register(this);
    }

    /** Starts a server with the default seed on the loopback port given (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(new File(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            System.setProperty(SEED_PROPERTY, args[1]);
        }
        StandInServer s = start(port);
        System.out.println("stand-in server at " + s.getBaseUrl() + " (set -Dappstore.api.base=" + s.getBaseUrl() + ")");
    }

    /** Adds an endpoint under its path after /api/v1/, e.g. "content/getsubmenulist". */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Keeps an object in the object store (as a PUT to /oss/&lt;bucket&gt;/&lt;key&gt; would) and gives its URL. */
    public String putObject(String bucketAndKey, byte[] bytes) {
        objects.put(bucketAndKey, bytes);
        return getBaseUrl() + "/oss/" + bucketAndKey;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, decode(path.substring("/files/".length())));
            } else if (path.endsWith(".html")) { // the H5 pages the app opens by fixed addresses: a plain page by file name
                serveFile(ex, decode(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith("/oss/")) {
                objectStore(ex, decode(path.substring("/oss/".length())));
            } else {
                api(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath) throws IOException {
        int at = rawPath.indexOf("/api/v1/");
        String path = at < 0 ? rawPath : rawPath.substring(at + "/api/v1/".length());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Endpoint endpoint = endpoints.get(path);
        JSONObject reply = new JSONObject(true);
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply.put("code", ApiException.NOT_FOUND);
            reply.put("msg", "no such api: " + path);
        } else {
            try {
                Object data = endpoint.handle(new ApiRequest(ex.getRequestMethod(), path, params));
                reply.put("code", SUCCESS);
                reply.put("msg", "success");
                reply.put("data", expandUrls(data));
            } catch (ApiException e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
        }
        System.out.println("stand-in server: " + ex.getRequestMethod() + " " + path + " " + params + " -> " + reply.get("code"));
        send(ex, status, "application/json; charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    /** Copies data that holds server-relative file links ("/files/...") with the server's own base URL put in front. */
    private Object expandUrls(Object data) {
        if (data instanceof String) {
            String s = (String) data;
            return s.startsWith("/files/") ? getBaseUrl() + s : s;
        }
        if (data instanceof Map) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                copy.put(String.valueOf(e.getKey()), expandUrls(e.getValue()));
            }
            return copy;
        }
        if (data instanceof Iterable) {
            JSONArray copy = new JSONArray();
            for (Object o : (Iterable<?>) data) {
                copy.add(expandUrls(o));
            }
            return copy;
        }
        return data;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(f.toPath()));
    }

    private void objectStore(HttpExchange ex, String bucketAndKey) throws IOException {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            objects.put(bucketAndKey, readAll(ex.getRequestBody()));
            System.out.println("stand-in server: stored /oss/" + bucketAndKey);
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            byte[] b = objects.get(bucketAndKey);
            if (b == null) {
                send(ex, 404, "text/plain", ("no object " + bucketAndKey).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType(bucketAndKey), b);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
