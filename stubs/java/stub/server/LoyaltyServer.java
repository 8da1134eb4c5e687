// Stand-in for the loyalty REST server (the maker's API that the app's api_base_url points at):
// a small HTTP server on 127.0.0.1:18080 with in-memory state seeded from stubs/data/*.json.
// Each area class (AuthArea, ProfileArea, ...) registers the routes of its part of the API.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoyaltyServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String URL = "http://" + HOST + ":" + PORT + "/";

    private static LoyaltyServer sDefault;

    /** Answers one request; the path groups of the route's regex are in exchange.group(i). */
    public interface Handler {
        void handle(Exchange exchange) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Members members;
    private HttpServer http;

    public LoyaltyServer() throws IOException {
        members = new Members(readData("members.json", JsonObject.class));
        AuthArea.register(this);
        ProfileArea.register(this);
        ContentArea.register(this);
        PlacesArea.register(this);
        OffersArea.register(this);
        ChallengesArea.register(this);
        NotificationsArea.register(this);
        HistoryArea.register(this);
    }

    /** Starts the server of this JVM once; later calls return the running one. */
    public static synchronized LoyaltyServer startDefault() throws IOException {
        if (sDefault == null) {
            LoyaltyServer server = new LoyaltyServer();
            server.start();
            sDefault = server;
        }
        return sDefault;
    }

    public static void main(String[] args) throws Exception {
        startDefault();
        System.out.println("Loyalty stand-in server listening on " + URL);
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "loyalty-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /**
     * Adds a route. pathRegex matches the whole path without its leading "/", e.g.
     * "api/places/(\\d+)".
     */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public Members members() {
        return members;
    }

    public Gson gson() {
        return gson;
    }

    /** Reads stubs/data/&lt;fileName&gt; (folder: system property stub.data.dir). */
    public <T> T readData(String fileName, Type type) throws IOException {
        Path file = Paths.get(System.getProperty("stub.data.dir", "stubs/data"), fileName);
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    private void dispatch(HttpExchange http) throws IOException {
        Exchange exchange = new Exchange(this, http);
        try {
            String path = http.getRequestURI().getPath().replaceFirst("^/+", "");
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equalsIgnoreCase(http.getRequestMethod()) && matcher.matches()) {
                    exchange.matcher = matcher;
                    route.handler.handle(exchange);
                    return;
                }
            }
            exchange.error(404, 404, "No route for " + http.getRequestMethod() + " /" + path);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.error(500, 500, "Server error: " + e);
        } finally {
            http.close();
        }
    }

    /** One request and its answer, with the helpers the areas use. */
    public static final class Exchange {
        private final LoyaltyServer server;
        private final HttpExchange http;
        private Matcher matcher;
        private byte[] body;
        private Map<String, List<String>> query;
        private Map<String, List<String>> form;

        Exchange(LoyaltyServer server, HttpExchange http) {
            this.server = server;
            this.http = http;
        }

        public String method() {
            return http.getRequestMethod();
        }

        public String group(int index) {
            return matcher.group(index);
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        public byte[] bodyBytes() throws IOException {
            if (body == null) {
                try (InputStream in = http.getRequestBody()) {
                    body = in.readAllBytes();
                }
            }
            return body;
        }

        public String body() throws IOException {
            return new String(bodyBytes(), StandardCharsets.UTF_8);
        }

        public JsonElement json() throws IOException {
            return JsonParser.parseString(body());
        }

        /** Query-string parameters. */
        public Map<String, List<String>> query() {
            if (query == null) {
                query = parseUrlEncoded(http.getRequestURI().getRawQuery());
            }
            return query;
        }

        /** Fields of an application/x-www-form-urlencoded body (empty for other bodies). */
        public Map<String, List<String>> form() throws IOException {
            if (form == null) {
                String type = header("Content-Type");
                form = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? parseUrlEncoded(body()) : new LinkedHashMap<>();
            }
            return form;
        }

        /** The first value of a form field or, failing that, of a query parameter; else null. */
        public String param(String name) throws IOException {
            List<String> values = params(name);
            return values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) throws IOException {
            List<String> values = form().get(name);
            if (values == null) {
                values = query().get(name);
            }
            return values == null ? Collections.emptyList() : values;
        }

        /**
         * The member whose access token the request carries ("Authorization: Bearer ..." or an
         * access_token parameter), or null.
         */
        public Members.Member member() throws IOException {
            String token = null;
            String authorization = header("Authorization");
            if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = authorization.substring(7).trim();
            }
            if (token == null || token.isEmpty()) {
                token = param("access_token");
            }
            return token == null ? null : server.members().byAccessToken(token);
        }

        /** The member of the request; when there is none, answers 401 and returns null. */
        public Members.Member requireMember() throws IOException {
            Members.Member member = member();
            if (member == null) {
                error(401, 401, "You need to sign in before continuing.");
            }
            return member;
        }

        public void send(int status, Object body) throws IOException {
            byte[] bytes = server.gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            http.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** status with the raw bytes of a file of this content type. */
        public void sendBytes(int status, String contentType, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** 200 with {"data": data}. */
        public void data(Object data) throws IOException {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("data", data);
            send(200, envelope);
        }

        /** 200 with {"success": true}. */
        public void success() throws IOException {
            send(200, Collections.singletonMap("success", true));
        }

        /** status with {"error": {"code": code, "message": message}}. */
        public void error(int status, int code, String message) throws IOException {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", code);
            error.put("message", message);
            send(status, Collections.singletonMap("error", error));
        }
    }

    static Map<String, List<String>> parseUrlEncoded(String text) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return result;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return result;
    }
}
