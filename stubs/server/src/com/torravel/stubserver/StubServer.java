/*
 * A small working stand-in for the app's backend server, which can't be had. It answers the
 * JSON-RPC calls the app makes (POST /api/jsonws/<service>), keeps what it is told in memory
 * (Store) and computes every answer from that. SMS codes are written to its log, no SMS is sent.
 * Plain Java 17 on the JDK's HTTP server, no other dependencies.
 *
 * Alone:      java -cp <classes> com.torravel.stubserver.StubServer [port [host]]   (8080, 127.0.0.1)
 * In a test:  StubServer s = StubServer.start(0); ... s.url(), s.store ... s.stop();
 */
package com.torravel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public final Store store = new Store();
    private final Routes routes = new Routes();
    private final HttpServer http;
    private final ExecutorService pool;
    private final java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Integer> callsByMethod = new java.util.concurrent.ConcurrentHashMap<>();

    /** Every service class adds its methods here; new services add a line. */
    private void registerServices() {
        CompanyService.register(routes);
        AppVersionService.register(routes);
        SmsService.register(routes);
        UserService.register(routes);
        ProblemService.register(routes);
        QRCodeService.register(routes);
        WeatherService.register(routes);
        LotService.register(routes);
        CropCategoryService.register(routes);
        PlantInfoService.register(routes);
        TillRecordService.register(routes);
        DeviceService.register(routes);
        ImageService.register(routes);
        QuestionService.register(routes);
        AskPictureService.register(routes);
        ExpertService.register(routes);
        FriendsCirclService.register(routes);
        FriendsCirclePostService.register(routes);
        FriendsCirclLikeService.register(routes);
        FriendsCirclCommentService.register(routes);
        CommentReplyService.register(routes);
        CircleUserUsersService.register(routes);
        CirclePlantInfoService.register(routes);
        OrganizationService.register(routes);
        UserFeedbackService.register(routes);
        MyListsService.register(routes);
        MyFollowsService.register(routes);
        MyExpertsService.register(routes);
        ExpertApplicationService.register(routes);
        MyMessagesService.register(routes);
    }

    private StubServer(String host, int port) throws IOException {
        registerServices();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/api/jsonws/", this::rpc);
        http.createContext("/ngimage/", this::image);
        http.createContext("/download/", this::download);
        http.createContext("/trace/", ex -> QRCodeService.page(store, ex));
        for (String path : routes.getPaths()) http.createContext(path, this::plainGet);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port (read it with {@link #port()}). */
    public static StubServer start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public static StubServer start(String host, int port) throws IOException {
        return new StubServer(host, port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's "clientIp" setting takes, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + port();
    }

    /** How many JSON-RPC calls have reached the server. */
    public int calls() {
        return calls.get();
    }

    /** How many calls of one method ("service/method") have reached the server. */
    public int calls(String serviceMethod) {
        return callsByMethod.getOrDefault(serviceMethod, 0);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        StubServer s = start(host, port);
        log("listening on " + s.url() + " (JSON-RPC at " + s.url() + "/api/jsonws/<service>)");
    }

    static void log(String line) {
        System.err.println("[stubserver] " + line);
    }

    // ---- JSON-RPC ----

    private void rpc(HttpExchange ex) throws IOException {
        try (ex) {
            if (!ex.getRequestMethod().equalsIgnoreCase("POST")) {
                send(ex, 405, "text/plain", "POST a JSON-RPC request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            calls.incrementAndGet();
            String service = ex.getRequestURI().getPath().substring("/api/jsonws/".length()).replaceAll("/+$", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object id = null;
            Map<String, Object> answer;
            try {
                Object req;
                try {
                    req = Json.parse(body);
                } catch (IllegalArgumentException e) {
                    throw new RpcError(-32700, "java.lang.IllegalArgumentException", "Parse error: " + e.getMessage());
                }
                if (!(req instanceof Map<?, ?> request))
                    throw new RpcError(-32600, "java.lang.IllegalArgumentException", "Invalid Request");
                id = request.get("id");
                String method = String.valueOf(request.get("method"));
                callsByMethod.merge(service + "/" + method, 1, Integer::sum);
                Routes.Method m = routes.find(service, method);
                if (m == null)
                    throw new RpcError(-32601, "java.lang.NoSuchMethodException", "No method " + service + "/" + method);
                Map<String, Object> params = namedParams(request.get("params"), m.paramNames());
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : http.getAddress().getHostString() + ":" + port());
                Call call = new Call(store, method, params, ex.getRequestHeaders().getFirst("Authorization"), base);
                Object result;
                synchronized (store) {
                    result = m.handler().handle(call);
                }
                answer = envelope(id);
                answer.put("result", result);
                log(service + "/" + method + " (" + call.authPhone + ") -> ok");
            } catch (RpcError e) {
                answer = errorEnvelope(id, e);
                log(service + " -> " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = errorEnvelope(id, new RpcError(RpcError.SYSTEM, String.valueOf(e)));
            }
            // Always HTTP 200: the app reads refusals from the body, not the status.
            send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Named params as given, or positional ones named by the method's parameter list. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> namedParams(Object params, List<String> names) {
        Map<String, Object> named = new LinkedHashMap<>();
        if (params instanceof Map) {
            named.putAll((Map<String, Object>) params);
        } else if (params instanceof List<?> list) {
            for (int k = 0; k < list.size() && k < names.size(); k++) named.put(names.get(k), list.get(k));
        }
        return named;
    }

    private static Map<String, Object> envelope(Object id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("jsonrpc", "2.0");
        return m;
    }

    private static Map<String, Object> errorEnvelope(Object id, RpcError e) {
        Map<String, Object> m = envelope(id);
        m.put("error", Json.obj("code", e.code, "message", e.getMessage(), "exception", e.exception));
        return m;
    }

    // ---- plain GETs (weather, almanac, city ids) ----

    /** GET path?query: answered with the JSON the path's handler computes. */
    private void plainGet(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Routes.GetHandler h = routes.findGet(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no address " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(java.net.URLDecoder.decode(k, StandardCharsets.UTF_8), java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            Object answer;
            synchronized (store) {
                answer = h.handle(query);
            }
            log("GET " + path + " " + query);
            send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- files ----

    /** GET /ngimage/<path>: images stored by the services (portraits ...). */
    private void image(HttpExchange ex) throws IOException {
        try (ex) {
            String sub = ex.getRequestURI().getPath().substring("/ngimage".length());
            byte[] bytes = store.image(sub);
            if (bytes == null) send(ex, 404, "text/plain", ("no image " + sub).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, imageType(bytes), bytes);
        }
    }

    /** GET /download/<file>: the offered app package, when a test has set one. */
    private void download(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/download/".length());
            byte[] apk = store.offeredApk();
            if (apk == null || !name.equals(AppVersionService.fileName(store.offeredVersion())))
                send(ex, 404, "text/plain", ("no package " + name).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/vnd.android.package-archive", apk);
        }
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
