// Stand-in for the SDK's config and log backend, which can't be had: answers each launch report
// with its config (the JSON file it is started with), records the login reports (<config>/login)
// and the tracked events (/log), and prints each request.
// Run: java -cp target/classes app.server.ConfigServer PORT stubs/config.json
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer {
    public final List<String> launches = new CopyOnWriteArrayList<>();
    public final List<String> logins = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile String config;
    private final HttpServer server;

    public ConfigServer(int port, String configFile) throws IOException {
        config = new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("ConfigServer " + exchange.getRequestMethod() + " " + path + " " + body);
        String reply = "{}";
        if (path.endsWith("/login")) {
            logins.add(body);
        } else if (path.startsWith("/log")) {
            events.add(body);
        } else {
            launches.add(body);
            reply = config;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new ConfigServer(Integer.parseInt(args[0]), args[1]);
    }
}
