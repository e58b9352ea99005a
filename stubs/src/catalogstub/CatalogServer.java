/*
 * Stand-in for the catalog web server, which can't be had here. It serves the sample catalog in
 * stubs/data (catalog.json and img/) over HTTP on 127.0.0.1, at the port that the app's
 * src/main/assets/params.properties names:
 *   GET <base>         the JSON list of categories, with their questions and options
 *   GET <base><code>   the JSON list of that product type's products; an unknown code answers 404
 *   GET /img/<file>    an image's bytes
 * Image addresses in the data are relative; each product list names them on the address the
 * request came to.
 */
package catalogstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class CatalogServer {

    private final HttpServer server;
    private final JsonObject catalog;
    private final String basePath;

    /** Listens at the address that params.properties gives to IP_SERVER. */
    public static CatalogServer start() throws IOException {
        Properties params = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/params.properties")) {
            params.load(in);
        }
        return new CatalogServer(new URL(params.getProperty("IP_SERVER")));
    }

    private CatalogServer(URL base) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(resource("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        basePath = base.getPath();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        InputStream image = path.startsWith("/img/") && !path.contains("..") ? resource(path.substring(1)) : null;
        if (path.equals(basePath)) {
            send(exchange, 200, "application/json", catalog.get("categories").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(basePath) && catalog.getAsJsonObject("products").has(path.substring(basePath.length()))) {
            JsonArray products = catalog.getAsJsonObject("products").getAsJsonArray(path.substring(basePath.length())).deepCopy();
            for (JsonElement product : products) {
                JsonObject p = product.getAsJsonObject();
                p.addProperty("ThumbImageURL", host + p.get("ThumbImageURL").getAsString());
                p.addProperty("ImageURL", host + p.get("ImageURL").getAsString());
            }
            send(exchange, 200, "application/json", products.toString().getBytes(StandardCharsets.UTF_8));
        } else if (image != null) {
            try (InputStream in = image) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static InputStream resource(String name) {
        return CatalogServer.class.getClassLoader().getResourceAsStream(name);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
