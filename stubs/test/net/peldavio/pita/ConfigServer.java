// Stand-in for the maker's config host, which can't be reached here: a small HTTP server on the
// loopback address, on a port the system picks, serving one XML document at PATH and answering
// 404 elsewhere. Its sample document is stubs/pita_android.xml.
package net.peldavio.pita;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer implements AutoCloseable {
    public static final String PATH = "/pita/pita_android.xml";
    private final HttpServer server;

    public ConfigServer(String document) throws IOException {
        byte[] body = document.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(PATH);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public static String sample() throws IOException {
        return Files.readString(Path.of("stubs/pita_android.xml"));
    }

    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
