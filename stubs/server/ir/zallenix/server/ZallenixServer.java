// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement API server (JDK HttpServer) and socket.io chat server (netty-socketio) of the
 * app, with all data in memory.
 * <p>
 * Run alone: {@code java ir.zallenix.server.ZallenixServer <httpPort> [chatPort]} (chat port
 * defaults to httpPort + 1). In tests: {@code ZallenixServer.start(0, 0)} picks free ports.
 * Activation codes and mailed passwords are not sent anywhere: they are printed and readable with
 * {@link #activationCode(String)} and {@link #mailedPassword(String)}.
 */
public class ZallenixServer {

    static final String SESSION_COOKIE = "zallenix_session";

    private final Store store = new Store();
    private final Json json = new Json(store);
    private final Views views = new Views(store);
    private final Router router = new Router();
    private HttpServer http;
    private ExecutorService executor;
    private ChatSocket socket;
    /** The address (path and query) of each API request, as a web server's access log keeps it. */
    private final List<String> accessLog = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        ZallenixServer server = start(port, chatPort);
        System.out.println("Zallenix replacement server: API " + server.baseUrl() + " , chat (socket.io) "
                + server.chatUrl());
    }

    /** Starts both servers on 127.0.0.1; a port of 0 picks a free one. */
    public static ZallenixServer start(int httpPort, int chatPort) throws IOException {
        ZallenixServer s = new ZallenixServer();
        s.socket = new ChatSocket(s.store, chatPort == 0 ? freePort() : chatPort);
        s.socket.start();
        new AccountRoutes(s.store, s.json, s.views).register(s.router);
        new FriendRoutes(s.store, s.json, s.views).register(s.router);
        new PostRoutes(s.store, s.json, s.views).register(s.router);
        new AssociationRoutes(s.store, s.json, s.views).register(s.router);
        new ChannelRoutes(s.store, s.json, s.views).register(s.router);
        new ChatRoutes(s.store, s.json, s.views, s.socket).register(s.router);
        new CoinRoutes(s.store, s.json, s.views).register(s.router);
        new NotificationRoutes(s.store, s.json, s.views).register(s.router);
        new SearchRoutes(s.store, s.json, s.views).register(s.router);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 64);
        s.executor = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "zallenix-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int chatPort() {
        return socket.port();
    }

    /** The API address, as AppContext.BaseUrl wants it: "http://127.0.0.1:port/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The socket.io address, as AppContext.BaseChatUrl wants it. */
    public String chatUrl() {
        return "http://127.0.0.1:" + chatPort() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        if (socket != null) socket.stop();
    }

    /** The last activation code made by user/inf/c for this mobile number or e-mail, or null. */
    public String activationCode(String username) {
        synchronized (store) {
            return store.activationCodes.get(key(username));
        }
    }

    /** The last temporary password made by user/for/pas/s for this user, or null. */
    public String mailedPassword(String username) {
        synchronized (store) {
            return store.mailedPasswords.get(key(username));
        }
    }

    /** The access log so far: the address of each API request, oldest first. */
    public List<String> accessLog() {
        synchronized (accessLog) {
            return new ArrayList<>(accessLog);
        }
    }

    /** The routes served (each at "/route" and "/api/route"). */
    public java.util.Set<String> routes() {
        return java.util.Collections.unmodifiableSet(router.routes());
    }

    static String key(String username) {
        if (username == null) return null;
        String phone = Store.mobile(username);
        return phone != null ? phone : username.trim().toLowerCase(Locale.ROOT);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    // ---------------------------------------------------------------- dispatch
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String route = path.replaceAll("/{2,}", "/").replaceAll("^/+", "").replaceAll("/+$", "");
            if (route.startsWith("files/") || route.startsWith("assets/")) {
                FileRoutes.serve(ex, store, route);
                return;
            }
            if (route.equals("jobs")) {
                CoinRoutes.jobsPage(ex);
                return;
            }
            if (route.startsWith("api/")) route = route.substring(4);
            synchronized (accessLog) {
                accessLog.add(ex.getRequestURI().toString());
            }
            byte[] body = readAll(ex.getRequestBody());
            String remote = ex.getRemoteAddress() == null ? "" : ex.getRemoteAddress().getAddress().getHostAddress();
            Req r = new Req(ex.getRequestMethod(), route, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, remote);
            JsonObject answer;
            Router.Handler h = router.find(route);
            synchronized (store) {
                identify(r);
                if (h == null) {
                    answer = json.fail(r, "مسیر درخواست یافت نشد");
                } else if (r.badJs) {
                    answer = json.fail(r, "درخواست نامعتبر است");
                } else if (r.me == null && !router.isOpen(route)) {
                    answer = json.fail(r, "لطفا دوباره وارد حساب کاربری شوید");
                } else {
                    answer = h.handle(r);
                }
            }
            for (String c : r.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
            send(ex, h == null ? 404 : 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = json.fail(null, "خطای سرور");
            send(ex, 500, o);
        } finally {
            ex.close();
        }
    }

    /** The user of the token in ?token=, in "Authorization: Bearer", or in the session cookie. */
    private void identify(Req r) {
        String token = r.param("token");
        if (token == null || token.isEmpty() || !store.tokens.containsKey(token)) {
            String auth = r.headers.getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        }
        if (token == null || token.isEmpty() || !store.tokens.containsKey(token)) token = r.cookie(SESSION_COOKIE);
        if (token != null && store.tokens.containsKey(token)) {
            r.token = token;
            r.me = store.tokens.get(token);
            r.me.lastSeen = Store.now();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] out = Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
