// Replacement for the app's backend (which can't be had): HTTP server, media files and accessors for tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Store store;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** Endpoints (as "login", "our_app") whose answer breaks off: the connection closes, as when the network drops. */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        store = new Store();
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // --- state for tests ---
    public synchronized void reset() {
        store.users.clear();
        store.videos.clear();
        store.likes.clear();
        store.favourites.clear();
        store.ratings.clear();
        store.abuse.clear();
        dropped.clear();
        for (CountDownLatch gate : held.values()) gate.countDown();
        held.clear();
    }

    /** Requests to the endpoint wait until the latch returned is counted down (an answer still on its way). */
    public CountDownLatch hold(String endpoint) {
        CountDownLatch gate = new CountDownLatch(1);
        held.put(endpoint, gate);
        return gate;
    }

    public synchronized Store.User findUser(String userNameOrEmail) {
        return store.find(userNameOrEmail);
    }

    public synchronized Store.User addUser(String fullName, String userName, String email, String passwordHash) {
        return store.addUser(fullName, userName, email, passwordHash);
    }

    public synchronized Store.Video addVideo(String ownerId, String title, String description, int seconds,
                                             byte[] videoBytes, byte[] thumbBytes) throws IOException {
        return store.addVideo(ownerId, title, description, seconds, videoBytes, "mp4", thumbBytes, "png");
    }

    public synchronized Store.Video video(String id) {
        return store.videos.get(id);
    }

    public synchronized List<Store.Video> videos() {
        return new ArrayList<>(store.videos.values());
    }

    public synchronized boolean liked(String userId, String videoId) {
        return store.likes.contains(Store.key(userId, videoId));
    }

    public synchronized boolean favourite(String userId, String videoId) {
        return store.favourites.contains(Store.key(userId, videoId));
    }

    /** The user's rating of the video, or null. */
    public synchronized Double rating(String userId, String videoId) {
        return store.ratings.get(Store.key(userId, videoId));
    }

    public synchronized boolean reported(String userId, String videoId) {
        return store.abuse.contains(Store.key(userId, videoId));
    }

    public static String sha512(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(plain.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // --- HTTP ---
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = Pattern.compile("/video60/(authentication|video)/(\\w+)").matcher(path);
            if (m.matches() || path.equals("/our_app/our_app.php")) {
                String endpoint = m.matches() ? m.group(2) : "our_app";
                CountDownLatch gate = held.get(endpoint);
                if (gate != null) gate.await();
                if (dropped.contains(endpoint)) {
                    ex.sendResponseHeaders(200, 64);
                    ex.getResponseBody().write('{');
                    return;
                }
                Map<String, Object> answer;
                try {
                    Form form = new Form(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                    synchronized (this) {
                        answer = api.call(endpoint, form);
                    }
                } catch (RuntimeException e) {
                    answer = Api.no("Bad request.");
                }
                byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } else if (path.startsWith("/video60/uploads/")) {
                File f = new File(store.dir, path.substring("/video60/".length()));
                if (!f.isFile()) notFound(ex);
                else sendFile(ex, f);
            } else if (path.matches("/our_app/[\\w.-]+\\.png")) {
                InputStream in = BackendServer.class.getResourceAsStream(path);
                if (in == null) notFound(ex);
                else {
                    byte[] out = Form.readAll(in);
                    in.close();
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, out.length);
                    ex.getResponseBody().write(out);
                }
            } else notFound(ex);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
    }

    private static void sendFile(HttpExchange ex, File f) throws IOException {
        String name = f.getName().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                : name.endsWith(".3gp") ? "video/3gpp" : "application/octet-stream");
        ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
        Files.copy(f.toPath(), ex.getResponseBody());
    }
}
