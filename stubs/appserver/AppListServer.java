// Stand-in for the promoted-app list server behind Utils.strURL, which can't be had here. It
// listens on a free port of this machine and answers GET /app_link/app_splash/<app id> and
// /app_link/app_exit/<app id> from app_list.json beside it (one "<app id>/<list>" entry a line),
// with "{base}" replaced by its own base URL, and GET /icon.png; anything else is a 404.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListServer {

    private static final Pattern LIST_PATH = Pattern.compile("/app_link/(app_splash|app_exit)/([^/]+)");
    private static final Pattern ENTRY = Pattern.compile("\\s*\"([^\"]+)\"\\s*:\\s*(\\{.*\\})\\s*,?\\s*");
    private static volatile String baseUrl;

    /** Starts the server once per JVM and returns its base URL, "http://127.0.0.1:PORT". */
    public static synchronized String start() throws IOException {
        if (baseUrl != null) {
            return baseUrl;
        }
        final Map<String, String> lists = new HashMap<>();
        for (String line : new String(read("/appserver/app_list.json"), StandardCharsets.UTF_8).split("\n")) {
            Matcher entry = ENTRY.matcher(line);
            if (entry.matches()) {
                lists.put(entry.group(1), entry.group(2));
            }
        }
        final byte[] icon = read("/appserver/icon.png");
        final HttpServer[] server = new HttpServer[1];
        final IOException[] failure = new IOException[1];
        // Started from a daemon thread, so that the server's own thread is a daemon too and
        // never keeps a JVM from exiting.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    server[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                    server[0].createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange exchange) throws IOException {
                            String path = exchange.getRequestURI().getPath();
                            Matcher list = LIST_PATH.matcher(path);
                            String json = list.matches() ? lists.get(list.group(2) + "/" + list.group(1)) : null;
                            if (json != null && "GET".equals(exchange.getRequestMethod())) {
                                send(exchange, "application/json", json.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
                            } else if ("/icon.png".equals(path) && "GET".equals(exchange.getRequestMethod())) {
                                send(exchange, "image/png", icon);
                            } else {
                                exchange.sendResponseHeaders(404, -1);
                                exchange.close();
                            }
                        }
                    });
                    server[0].start();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        baseUrl = "http://127.0.0.1:" + server[0].getAddress().getPort();
        return baseUrl;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(String resource) throws IOException {
        InputStream in = AppListServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource + " is not on the class path");
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
