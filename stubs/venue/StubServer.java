/*
 * Stand-in for the venue's two HTTP services, which cannot be reached here: the content service
 * (o0o-service/configuration: the publication as XML or JSON) and the exhibitor directory
 * (o0o-ext/venue/<lang>/...: fairs, sectors, countries, companies and searches), plus the images
 * that their data names (o0o-media/<file>). Everything is computed from the data files in
 * stubs/data. The app's URLs stay as written: the JVM's HTTP proxy setting points them here.
 */
package venue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final File dataDir;
    private final Directory directory;

    private StubServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        this.directory = new Directory(new File(dataDir, "directory.xml"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy setting at it. */
    public static StubServer start() throws Exception {
        StubServer stub = new StubServer(new File(System.getProperty("venue.data", "stubs/data")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(stub.getPort()));
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.endsWith("/o0o-service/configuration")) {
                Publication publication = new Publication(new File(dataDir, "publication-" + query.getOrDefault("lang", "es") + ".xml"));
                if ("JSON".equals(query.get("fmt"))) {
                    body = publication.toJson().getBytes("UTF-8");
                } else {
                    body = publication.toXml().getBytes("UTF-8");
                    type = "text/xml; charset=utf-8";
                }
            } else if (path.contains("/o0o-ext/venue/")) {
                String rest = path.substring(path.indexOf("/o0o-ext/venue/") + "/o0o-ext/venue/".length());
                String answer = directory.answer(rest.substring(rest.indexOf('/') + 1), query);
                if (answer != null) body = answer.getBytes("UTF-8");
            } else if (path.contains("/o0o-media/")) {
                File file = new File(new File(dataDir, "media"), path.substring(path.lastIndexOf('/') + 1));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = "image/png";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
