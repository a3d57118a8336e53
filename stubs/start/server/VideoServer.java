// Stand-in for the video server: serves the files of one folder to GET and POST on a port of this
// machine, with the Content-Type its file name tells. Run on its own:
//   java stubs/start/server/VideoServer.java stubs/sample 8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public final class VideoServer {

    private VideoServer() {
    }

    /** Port 0 takes a free port; getAddress().getPort() tells which. */
    public static HttpServer start(final File folder, final int port) throws IOException {
        final String root = folder.getCanonicalPath() + File.separator;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                String method = exchange.getRequestMethod();
                if (!file.getCanonicalPath().startsWith(root) || !file.isFile()
                        || !(method.equals("GET") || method.equals("POST"))) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    exchange.sendResponseHeaders(200, file.length());
                    Files.copy(file.toPath(), exchange.getResponseBody());
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.getAddress().getPort());
    }
}
