// Stand-in for the launcher's local bridge (the launcher is a host program, not rebuilt). Start:
// PORT NONCE [KEY]; PORT 0 takes a free port. It listens on 127.0.0.1 and answers the mod's POSTs
// that carry NONCE in X-Infinity-Session (403 otherwise): /destination prints the modpack switch
// that the launcher would make; /native-route opens a real listening socket for a native route;
// /native-peer tells whether a route's socket is open; /admission-key hands out KEY.
package launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Bridge {
    private static final Set<String> PROFILES = Set.of("aedf1", "aedf3", "atm10sky");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
        System.out.println("[bridge] listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String nonce, String key) throws IOException {
        Map<Integer, ServerSocket> routes = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply = new JsonObject();
            int status = 200;
            try {
                if (!"POST".equals(exchange.getRequestMethod())
                        || !nonce.equals(exchange.getRequestHeaders().getFirst("X-Infinity-Session"))) status = 403;
                else switch (exchange.getRequestURI().getPath()) {
                    case "/destination" -> {
                        status = PROFILES.contains(body) ? 202 : 400;
                        if (status == 202) System.out.println("[bridge] launcher switches to modpack " + body);
                    }
                    case "/native-route" -> {
                        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
                        if (!request.has("ticket") || !PROFILES.contains(request.get("destination").getAsString())) {
                            status = 400;
                        } else {
                            ServerSocket route = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                            routes.put(route.getLocalPort(), route);
                            reply.addProperty("port", route.getLocalPort());
                            System.out.println("[bridge] route to " + request.get("destination").getAsString()
                                    + " on 127.0.0.1:" + route.getLocalPort());
                        }
                    }
                    case "/native-peer" -> {
                        ServerSocket route = routes.get(new JsonParser().parse(body).getAsJsonObject().get("port").getAsInt());
                        reply.addProperty("active", route != null && !route.isClosed());
                    }
                    case "/admission-key" -> {
                        if (key == null) status = 404;
                        else reply.addProperty("key", key);
                    }
                    default -> status = 404;
                }
            } catch (RuntimeException badRequest) {
                status = 400;
            }
            byte[] answer = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, status == 200 ? answer.length : -1);
            if (status == 200) exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }
}
