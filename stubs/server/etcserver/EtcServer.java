/*
 * Stand-in for the app's backend (Constants.HTTP_SERVER = <root>/etcApp/app/ and HTTP_SERVERURL = <root>/etcApp/page/),
 * which cannot be had here: a small working server on the JDK's com.sun.net.httpserver and Gson.
 * Every answer is {"recode":"000000","message":...,"data":...} computed from the request and the seed data
 * (seed-*.json beside this file, read into generic maps so numbers go out as 1.0); a refused call carries
 * another recode and a message. Start alone: mvn -q compile exec:java -Dexec.mainClass=etcserver.EtcServer [-Dexec.args=PORT]
 */
package etcserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class EtcServer {
    /** One endpoint: returns the "data" of the answer (or a Message), or throws Fail. */
    public interface Api {
        Object call(Req req) throws Fail;
    }

    /** A refusal: its recode and message go to the app. */
    public static class Fail extends Exception {
        final String recode;

        public Fail(String recode, String message) {
            super(message);
            this.recode = recode;
        }

        public Fail(String message) {
            this("100001", message);
        }
    }

    /** An answer with no data and a message of its own (e.g. thanks for feedback). */
    public static class Message {
        final String text;

        public Message(String text) {
            this.text = text;
        }
    }

    /** A request: query and form fields in params, multipart files in files (field name to bytes). */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String method;
        public String base; // e.g. http://127.0.0.1:8089, for URLs the answer names

        public String get(String name) {
            return params.get(name);
        }

        public String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + name);
            return v.trim();
        }

        public int num(String name, int def) {
            try {
                return (int) Double.parseDouble(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    static final Gson GSON = new Gson();
    static final Map<String, Api> ROUTES = new ConcurrentHashMap<>();
    /** Pages under /etcApp/page/ (content.html?p=KEY) and files under /etcApp/files/ (uploads). */
    static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static void route(String path, Api api) {
        ROUTES.put(path, api);
    }

    /** Reads etcserver/NAME from the class path into generic maps (numbers become doubles). */
    public static Map<String, Object> seed(String name) {
        try (InputStream in = EtcServer.class.getResourceAsStream("/etcserver/" + name)) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page of a list with page/maxPerPage: {pages, list}. */
    public static Map<String, Object> page(Req req, List<?> all) {
        int per = Math.max(1, req.num("maxPerPage", 20));
        int page = Math.max(1, req.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * per);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pages", (all.size() + per - 1) / per);
        out.put("list", all.subList(from, Math.min(all.size(), from + per)));
        return out;
    }

    /** Distance in km between two points given as latitude/longitude degrees. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }

    private static HttpServer server;

    public static synchronized HttpServer start(int port) throws IOException {
        if (server != null) return server;
        AccountApi.register();
        RoadApi.register();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/etcApp/", EtcServer::handle);
        s.start();
        server = s;
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("etc stub server on http://127.0.0.1:" + port + "/etcApp/app/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            if (path.startsWith("/etcApp/page/")) {
                String html = PAGES.get(req.params.getOrDefault("p", ""));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/etcApp/files/")) {
                String name = path.substring("/etcApp/files/".length());
                byte[] file = FILES.containsKey(name) ? FILES.get(name) : image(name);
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
            } else {
                Api api = ROUTES.get(path.substring("/etcApp/app/".length()));
                Map<String, Object> answer = new LinkedHashMap<>();
                if (api == null) {
                    send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    Object data = api.call(req);
                    answer.put("recode", "000000");
                    answer.put("message", data instanceof Message ? ((Message) data).text : "成功");
                    answer.put("data", data instanceof Message ? null : data);
                } catch (Fail f) {
                    answer.put("recode", f.recode);
                    answer.put("message", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain image for a seeded picture name: a solid square whose colour follows the name. */
    static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F51B5 ^ (name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
