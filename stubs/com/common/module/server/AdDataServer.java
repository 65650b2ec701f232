package com.common.module.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's ad-data server (not served): answers GET /app/getAds?appKey=K with the
 * bytes of the file K.json in the folder it is given (200, application/json), or 404 when there
 * is no such file there. Listens on the loopback address only.
 * Run: java -cp target/classes com.common.module.server.AdDataServer [port] [folder]
 * (defaults 8089 and server-data).
 */
public final class AdDataServer {

    private static final String PATH = "/app/getAds";

    private AdDataServer() {
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> handle(exchange, folder));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        try {
            File file = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("appKey=")) {
                    file = new File(folder, pair.substring(7) + ".json");
                }
            }
            // Only a file directly in the folder.
            if (file == null || !folder.equals(file.getParentFile()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "server-data").getAbsoluteFile();
        HttpServer server = start(port, folder);
        InetSocketAddress address = server.getAddress();
        System.out.println("Ad-data server listening on http://" + address.getHostString() + ":"
                + address.getPort() + PATH + "?appKey=<key>, serving <key>.json from " + folder);
    }
}
