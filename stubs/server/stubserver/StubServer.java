package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's back end: one HTTP server on 127.0.0.1.
 *
 * Port: the app's host settings (res/values arrays *_host_list_values, strings_net.xml) point at
 * http://127.0.0.1:8080, so start() binds 8080, waiting while another run on this machine holds
 * it; only after ten minutes does it take a free port (then only callers that are told the port
 * reach it). start() returns the port.
 *
 * Protocol (what RequestHelper, Body and Result use): POST /api/<service> with the JSON Body
 * {"id", "client":{..,"sid","ucid"}, "data", "page"} (gzipped when the header x-gzip is 1);
 * the answer is {"id", "state":{"code","msg"}, "data", "page"}. 2000000 is success. Any other
 * path is the service of that name without its leading "/" ("/combine" is "combine",
 * "/tclient/splashupdate.html" is "tclient/splashupdate.html"). A form body (name=value&...)
 * becomes the Body's data; a multipart body's "params" part is the Body and each file part is
 * stored and served, its url going into data.url and data.thumbnailsUrl. /ucdns/ answers the
 * DNS lookups of UcDnsHelper ("1|host" -> "host_ip").
 *
 * Adding endpoints: a part writes one class implementing {@link Part} in this folder and adds its
 * class name to PARTS below; its register(server) calls {@link #handle(String, Api)} with a service
 * prefix (the longest matching prefix wins). Services no part claims go to {@link StoreApi}, which
 * keeps what writes send and answers reads from it. /files/ serves and /upload takes files.
 */
public final class StubServer {

    /** Parts that add endpoints; one class name a line. */
    private static final String[] PARTS = {
            "stubserver.NetPart",
            "stubserver.GfPart",
            "stubserver.GamePart",
            "stubserver.GmPart",
            "stubserver.ImPart",
            "stubserver.GuildPart",
            "stubserver.AccountPart",
            "stubserver.LibPart",
            "stubserver.SnsPart",
            "stubserver.DlPart",
    };

    public static final int DEFAULT_PORT = 8080;
    public static final int OK = 2000000;

    /** An API endpoint: gets the service name and the request Body, gives the answer's data. */
    public interface Api {
        Object call(StubServer server, String service, JSONObject body) throws ApiError;
    }

    /** A part's endpoints. */
    public interface Part {
        void register(StubServer server);
    }

    /** An error answer with a state code. data may carry details (bizType, message ...). */
    public static final class ApiError extends Exception {
        public final int code;
        public final Object data;

        public ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static StubServer sInstance;

    public final Store store = new Store();
    private final TreeMap<String, Api> apis = new TreeMap<>();
    private final Api fallback = new StoreApi();
    private HttpServer http;

    /** Starts the shared server once and returns its port. */
    public static synchronized int start() {
        if (sInstance == null) {
            StubServer s = new StubServer();
            s.bind();
            sInstance = s;
        }
        return sInstance.port();
    }

    public static synchronized StubServer get() {
        start();
        return sInstance;
    }

    public static void main(String[] args) {
        System.out.println("stub server on 127.0.0.1:" + start());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Claims the services that start with prefix (e.g. "forum." or "user.basic.getUserInfo"). */
    public synchronized void handle(String prefix, Api api) {
        apis.put(prefix, api);
    }

    /** Serves a path that is no API service (a part's file server, such as game packages). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    private synchronized Api apiFor(String service) {
        Api best = fallback;
        int len = -1;
        for (Map.Entry<String, Api> e : apis.entrySet()) {
            if (service.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue();
                len = e.getKey().length();
            }
        }
        return best;
    }

    /** Answers one service as /api/ does (for combined requests). */
    public Object callService(String service, JSONObject body) throws ApiError {
        return apiFor(service).call(this, service, body);
    }

    private void bind() {
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            try {
                http = HttpServer.create(new InetSocketAddress(lo, DEFAULT_PORT), 0);
            } catch (BindException busy) {
                // Another run on this machine holds the port that the app's settings name: wait for
                // it (at most ten minutes), so that the app never talks to another run's server.
                for (int i = 0; i < 1200 && http == null; i++) {
                    Thread.sleep(500);
                    try {
                        http = HttpServer.create(new InetSocketAddress(lo, DEFAULT_PORT), 0);
                    } catch (BindException stillBusy) {
                        http = null;
                    }
                }
                if (http == null) {
                    http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        http.createContext("/upload", this::serveUpload);
        http.createContext("/ucdns/", this::serveDns);
        for (String name : PARTS) {
            try {
                ((Part) Class.forName(name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("part " + name, e);
            }
        }
        http.start();
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String service = path.startsWith("/api/") ? path.substring("/api/".length()) : path.substring(1);
        byte[] raw = readAll(ex.getRequestBody());
        raw = raw.length == 0 && ex.getRequestURI().getRawQuery() != null ? ex.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8) : raw;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject body;
        if (type != null && type.startsWith("multipart/form-data")) {
            body = multipart(raw, type.substring(type.indexOf("boundary=") + "boundary=".length()),
                    "1".equals(ex.getRequestHeaders().getFirst("x-gzip")));
        } else {
            if ("1".equals(ex.getRequestHeaders().getFirst("x-gzip")) && raw.length > 0) {
                raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            body = parseBody(text);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", body.get("id"));
        JSONObject state = new JSONObject(true);
        try {
            Object data = callService(service, body);
            if (data instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) data);
                return;
            }
            if (data instanceof Raw) {
                send(ex, 200, "application/json", ((Raw) data).json.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            state.put("code", OK);
            state.put("msg", "操作成功");
            if (data instanceof Paged) {
                answer.put("data", ((Paged) data).data);
                answer.put("page", ((Paged) data).page);
            } else {
                answer.put("data", data);
            }
        } catch (ApiError e) {
            state.put("code", e.code);
            state.put("msg", e.getMessage());
            answer.put("data", e.data);
        }
        answer.put("state", state);
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a form text (name=value&...), decoded, in their order. */
    static JSONObject form(String text) {
        JSONObject fields = new JSONObject(true);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * The JSON Body, or for a form body (name=value&...) a Body whose data holds the fields. The
     * app sends both with the form content type, so the text decides.
     */
    private static JSONObject parseBody(String text) {
        if (!text.trim().startsWith("{") && text.contains("=")) {
            JSONObject body = new JSONObject(true);
            body.put("data", form(text));
            return body;
        }
        try {
            JSONObject body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            return body == null ? new JSONObject() : body;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /**
     * A multipart body: the "params" part (Base64 text, of gzipped bytes when gzip) is the Body;
     * each part with a file name is stored, and its url goes into the Body's data as url and
     * thumbnailsUrl.
     */
    private JSONObject multipart(byte[] raw, String boundary, boolean gzip) throws IOException {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        JSONObject body = new JSONObject(true);
        List<String> fileUrls = new ArrayList<>();
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                fileUrls.add(baseUrl() + "/files/" + store.putFile(bytes));
            } else if (head.contains("name=\"params\"")) {
                bytes = java.util.Base64.getMimeDecoder().decode(bytes);
                if (gzip) {
                    bytes = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(bytes)));
                }
                body = parseBody(new String(bytes, StandardCharsets.UTF_8));
            }
        }
        if (!fileUrls.isEmpty()) {
            Object data = body.get("data");
            JSONObject d = data instanceof JSONObject ? (JSONObject) data : new JSONObject(true);
            d.put("url", fileUrls.get(0));
            d.put("thumbnailsUrl", fileUrls.get(0));
            body.put("data", d);
        }
        return body;
    }

    /**
     * The DNS lookups of UcDnsHelper: the body "1|host[;host...]" gets "host_ip|..." with each
     * host's address from the collection "dns.Hosts" ({"host","ip"}, written by dns.addHosts),
     * else this server's address.
     */
    private void serveDns(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        int bar = text.indexOf('|');
        StringBuilder answer = new StringBuilder();
        for (String host : (bar >= 0 ? text.substring(bar + 1) : text).split("[;,]")) {
            host = host.trim();
            if (host.isEmpty()) {
                continue;
            }
            String ip = http.getAddress().getAddress().getHostAddress();
            for (JSONObject r : store.list("dns.Hosts")) {
                if (host.equals(r.getString("host"))) {
                    ip = r.getString("ip");
                    break;
                }
            }
            answer.append(answer.length() == 0 ? "" : "|").append(host).append('_').append(ip);
        }
        send(ex, 200, "text/plain", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = store.file(name);
        if (data == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    /** Takes the request body (or a form body's file part) as a file; the answer's data.url is where it is served. */
    private void serveUpload(HttpExchange ex) throws IOException {
        byte[] data = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String url = type != null && type.contains("boundary=") // a form body: its file part is the file
                ? multipart(data, type.substring(type.indexOf("boundary=") + "boundary=".length()),
                        "1".equals(ex.getRequestHeaders().getFirst("x-gzip"))).getJSONObject("data").getString("url")
                : baseUrl() + "/files/" + store.putFile(data);
        JSONObject answer = new JSONObject(true);
        JSONObject state = new JSONObject(true);
        state.put("code", OK);
        state.put("msg", "操作成功");
        JSONObject d = new JSONObject(true);
        d.put("url", url);
        d.put("size", data.length);
        answer.put("state", state);
        answer.put("data", d);
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer sent as it is, without the {"id","state","data"} frame (for the .html paths). */
    public static final class Raw {
        final JSONObject json;

        public Raw(JSONObject json) {
            this.json = json;
        }
    }

    /** Data with its page info, for list answers. */
    public static final class Paged {
        final Object data;
        final JSONObject page;

        public Paged(Object data, JSONObject page) {
            this.data = data;
            this.page = page;
        }
    }

    /** The page of a list that the Body's "page" asks for (page from 1, size 20 by default). */
    public static Paged page(JSONObject body, List<JSONObject> all) {
        JSONObject p = body.getJSONObject("page");
        int page = p != null && p.getInteger("page") != null ? Math.max(1, p.getIntValue("page")) : 1;
        int size = p != null && p.getInteger("size") != null && p.getIntValue("size") > 0 ? p.getIntValue("size") : 20;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject data = new JSONObject(true);
        data.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        JSONObject info = new JSONObject(true);
        info.put("page", page);
        info.put("size", size);
        info.put("total", all.size());
        info.put("pageCount", (all.size() + size - 1) / size);
        info.put("nextPage", to < all.size() ? page + 1 : page);
        return new Paged(data, info);
    }

    /** The client part of a Body ({} when missing). */
    public static JSONObject client(JSONObject body) {
        JSONObject c = body.getJSONObject("client");
        return c == null ? new JSONObject() : c;
    }
}
