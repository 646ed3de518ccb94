// Stand-in for the app's backend server (which can't be had here): plain JDK HTTP server on a free
// loopback port, the {code, msg, data} envelope, state in memory seeded from seed.json.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One path's answer: the envelope's data, or a Fail for an error code. */
    public interface Handler {
        Object handle(Request request) throws Fail;
    }

    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler's answer sent as it is (e.g. an image), not in the envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A handler's answer that sends the browser on to another address. */
    public static class Redirect {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The logged-in user of the session header, or null. */
        public JSONObject user;

        Request(String path) {
            this.path = path;
        }

        public String param(String name) throws Fail {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(1, "缺少参数" + name);
            }
            return value;
        }

        public JSONObject user() throws Fail {
            if (user == null) {
                throw new Fail(401, "请先登录");
            }
            return user;
        }
    }

    /** Seeded from seed.json; each key holds one kind of record. */
    public final JSONObject state;
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The paths called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final HttpServer http;
    private int nextId = 1000;

    public static StandInServer start() throws IOException {
        return new StandInServer(0);
    }

    public StandInServer(int port) throws IOException {
        String seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        state = JSON.parseObject(seed);
        // New ids start above every id the seed uses (its order codes "D1001"... too).
        Matcher id = Pattern.compile("\"(g?id|\\w+Id|\\w+_id|order_code)\": \"\\D?(\\d+)\"").matcher(seed);
        while (id.find()) {
            nextId = Math.max(nextId, Integer.parseInt(id.group(2)) + 1);
        }
        Users.register(this);
        Home.register(this);
        Album.register(this);
        Bills.register(this);
        Orders.register(this);
        Groups.register(this);
        ScanAndUpdate.register(this);
        Printing.register(this);
        Addresses.register(this);
        History.register(this);
        WaybillSources.register(this);
        Couriers.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JSONArray list(String key) {
        JSONArray list = state.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            state.put(key, list);
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(path);
        calls.add(path);
        JSONObject envelope = new JSONObject();
        Raw raw = null;
        try {
            parse(exchange, request);
            String mobile = sessions.get(String.valueOf(session(exchange)));
            request.user = mobile == null ? null : Users.find(this, mobile);
            Handler handler = handlers.get(path);
            if (handler == null) {
                throw new Fail(404, "no such path: " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.handle(request);
            }
            if (data instanceof Raw) {
                raw = (Raw) data;
            } else if (data instanceof Redirect) {
                exchange.getResponseHeaders().set("Location", ((Redirect) data).location);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            envelope.put("code", 0);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (Fail fail) {
            envelope.put("code", fail.code);
            envelope.put("msg", fail.getMessage());
        }
        byte[] body = raw != null ? raw.bytes : envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's "session" header; a web page opened in the app sends it as "session_id", as a header or a cookie. */
    private static String session(HttpExchange exchange) {
        Headers headers = exchange.getRequestHeaders();
        if (headers.containsKey("session")) {
            return headers.getFirst("session");
        }
        if (headers.containsKey("session_id")) {
            return headers.getFirst("session_id");
        }
        for (String cookie : String.valueOf(headers.getFirst("Cookie")).split(";\\s*")) {
            if (cookie.startsWith("session_id=")) {
                return cookie.substring("session_id=".length());
            }
        }
        return null;
    }

    private static void parse(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request.params);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        }
    }

    private static void form(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Each part: a field, or a file (a part with a filename). */
    private static void multipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content.toByteArray());
            } else if (name != null) {
                request.params.put(name, content.toString(StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in on its own: java ... StandInServer [port] */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url());
    }
}
