// Stand-in for the institute's web API, which cannot be had: a small HTTP server on this machine that answers
// the endpoints the app calls (see each *Api class) from the rows of stubs/api/seed/*.json, kept in memory.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    /** One endpoint: the request's form fields in, the JSON reply out. */
    public interface Endpoint {
        JSONObject call(Map<String, String> params) throws Exception;
    }

    public final Store store;
    /** Every SMS "sent" through SendSms, ReSendSms and ForgetPassword: "mobile: text". */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    /** Requests answered so far, and requests being answered now (tests and the start wait on them). */
    public final AtomicInteger handled = new AtomicInteger();
    public final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final File images;

    private StubServer(int port, File dir) throws IOException {
        store = new Store(new File(dir, "seed"));
        images = new File(dir, "images");
        LookupApi.register(this);
        StaffApi.register(this);
        MainTeacherApi.register(this);
        AssistantApi.register(this);
        NonTeachingApi.register(this);
        StudentApi.register(this);
        ExamApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", exchange -> counted(exchange, this::api));
        http.createContext("/images/", exchange -> counted(exchange, this::image));
        http.start();
    }

    /** Starts on the port (0: a free one), with the seed and images of stubs/api/ (system property stub.dir). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.dir", "stubs/api")));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The URL of a placeholder image in stubs/api/images/. */
    public String imageUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/images/" + name;
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public void sms(String mobile, String text) {
        outbox.add(mobile + ": " + text);
        System.out.println("[stub SMS to " + mobile + "] " + text);
    }

    public void stop() {
        http.stop(0);
    }

    private void counted(HttpExchange exchange, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        inFlight.incrementAndGet();
        try {
            handler.handle(exchange);
        } finally {
            handled.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject reply;
        try {
            Endpoint endpoint = endpoints.get(name);
            synchronized (store) {
                reply = endpoint == null ? Reply.fail("Unknown endpoint " + name) : endpoint.call(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("Server error: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(images, new File(exchange.getRequestURI().getPath()).getName());
        JSONObject upload;
        synchronized (store) {
            upload = store.find("uploads", "name", file.getName());
        }
        if (upload != null) { // a photo or file the app sent (Base64 JPEG)
            send(exchange, 200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(upload.optString("data")));
        } else if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Volley's form body: key=value&... (URL-encoded). */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** Runs the server alone: java ... apistub.StubServer [port]. Prints its base URL. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server at " + server.baseUrl());
    }
}
