// Stand-in for the publisher's magazine API, which can't be reached here: a small HTTP server on
// this machine that answers GET /api/magazines/<id> with the file <id>.json from the folder named
// on its command line, 404 when there is none, and answers with the M-API-VERSION header that the
// client sent.
// Run: java stubs/publisher/publisher/PublisherServer.java stubs/publisher/magazines [port, 8080 if left out]
package publisher;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PublisherServer {
    private static final String API = "/api/magazines/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Publisher stand-in at http://127.0.0.1:" + server.getAddress().getPort() + API
                + ", serving " + args[0]);
    }

    /**
     * Serves the magazines in folder on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, exchange -> {
            String id = exchange.getRequestURI().getPath().substring(API.length());
            Path file = folder.resolve(id + ".json");
            String version = exchange.getRequestHeaders().getFirst("M-API-VERSION");
            if (version != null) {
                exchange.getResponseHeaders().set("M-API-VERSION", version);
            }
            if (!id.matches("[0-9]+") || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
