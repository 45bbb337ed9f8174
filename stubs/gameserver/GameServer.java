// Stand-in for the game's own server, which is not rebuilt here: a small HTTP server on loopback
// that answers the three calls the app makes (see util/Api.java) from its own settings, and serves
// the plain pages it names. Start it alone with the command in the README, or from a test.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    public static final int DEFAULT_PORT = 8765;

    // What game/init hands the app.
    public volatile int mSummaryEndInterval = 10;
    public volatile int mSummaryEndInitialCnt = 7;
    public volatile int mVolleyTimeoutMs = 2500;
    public volatile int mVolleyMaxRetries = 1;
    public volatile String mInitUrl = "";
    // What game/summary-end and game/finished answer: "url" names mUrl, or when it is null a page
    // of this server.
    public volatile String mAction = "url";
    public volatile String mUrl = null;

    private final int mPort;
    private final HttpServer mServer;
    private final Map<String, JSONObject> mRequests = new ConcurrentHashMap<String, JSONObject>();

    public GameServer(int port) throws IOException {
        mPort = port;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The last JSON body posted to path, e.g. "/game/init", or null.
     */
    public JSONObject getRequest(String path) {
        return mRequests.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                JSONObject body = new JSONObject(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                mRequests.put(path, body);
                JSONObject answer = answer(path, body);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "unknown call: " + path);
                } else {
                    send(exchange, 200, "application/json", answer.toString());
                }
            } else if (path.startsWith("/page/")) {
                send(exchange, 200, "text/html", "<html><body><h1>" + path.substring(6)
                        + "</h1><p>" + exchange.getRequestURI().getQuery() + "</p></body></html>");
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "/game/init":
                return new JSONObject().put("cfg", new JSONObject()
                        .put("apiGameSummaryEndInterval", mSummaryEndInterval)
                        .put("apiGameSummaryEndInitialCnt", mSummaryEndInitialCnt)
                        .put("volleyDefaultRetryPolicyTimeoutMs", mVolleyTimeoutMs)
                        .put("volleyDefaultRetryPolicyMaxRetries", mVolleyMaxRetries)
                        .put("initUrl", mInitUrl));
            case "/game/summary-end":
            case "/game/finished":
                JSONObject answer = new JSONObject().put("action", mAction);
                if (mAction.equals("url")) {
                    answer.put("url", mUrl != null ? mUrl : "http://localhost:" + mPort + "/page/" + path.substring(6)
                            + "?license=" + query(body, "gameLicense")
                            + "&locale=" + query(body, "localeLang")
                            + "&cnt=" + query(body, "gameSummaryEndCnt"));
                }
                return answer;
            default:
                return null;
        }
    }

    private static String query(JSONObject body, String key) {
        return URLEncoder.encode(body.optString(key), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Options: --port N, --interval N, --initial-cnt N, --timeout-ms N, --max-retries N,
     * --init-url URL, --action WORD, --url URL.
     */
    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        GameServer server = new GameServer(port);
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--interval": server.mSummaryEndInterval = Integer.parseInt(value); break;
                case "--initial-cnt": server.mSummaryEndInitialCnt = Integer.parseInt(value); break;
                case "--timeout-ms": server.mVolleyTimeoutMs = Integer.parseInt(value); break;
                case "--max-retries": server.mVolleyMaxRetries = Integer.parseInt(value); break;
                case "--init-url": server.mInitUrl = value; break;
                case "--action": server.mAction = value; break;
                case "--url": server.mUrl = value; break;
                case "--port": break;
                default: throw new IllegalArgumentException("unknown option: " + args[i]);
            }
        }
        server.start();
        System.out.println("game server stand-in on http://localhost:" + port + "/");
    }
}
