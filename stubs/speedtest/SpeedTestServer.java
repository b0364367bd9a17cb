// Stand-in for the speed-test server (outside code): a small HTTP server on this machine.
// GET /ping answers the delay probe, GET /download?bytes=N serves N bytes, POST /upload takes
// the body and answers how many bytes came. Every answer waits latencyMillis first, as a
// network's round trip would. The app reads the address from the setting "server" of the
// preferences file "speed_test"; run it with `java -cp target/classes speedtest.SpeedTestServer PORT`.
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class SpeedTestServer {
    private final HttpServer server;
    private final long latencyMillis;

    public SpeedTestServer(int port, long latencyMillis) throws IOException {
        this.latencyMillis = latencyMillis;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ping", exchange -> answer(exchange, "pong".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/download", this::download);
        server.createContext("/upload", this::upload);
        server.start();
    }

    /** The address the app's setting takes, e.g. http://127.0.0.1:8080. */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void download(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        long size = Long.parseLong(query.substring(query.indexOf("bytes=") + 6));
        waitLatency();
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[64 * 1024];
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        long total = 0;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[64 * 1024];
            for (int n; (n = in.read(chunk)) > 0; ) {
                total += n;
            }
        }
        answer(exchange, Long.toString(total).getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange, byte[] body) throws IOException {
        waitLatency();
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void waitLatency() {
        try {
            Thread.sleep(latencyMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
