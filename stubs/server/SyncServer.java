// Stand-in for the app's sync server (dev/test replacement, loopback only); not the real backend.
// Serves GET /ci-doa/api/<endpoint> as {"<key>":[rows]} built from data.txt on every request,
// and GET /audio/<name> from the audio/ folder next to the data file.
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SyncServer {
    private final HttpServer http;
    private final Path dataFile;

    public SyncServer(int port, Path dataFile) {
        this.dataFile = dataFile.toAbsolutePath();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException | IOException e) {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
            }
        });
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    /** The bound port (useful when constructed with port 0). */
    public int getPort() { return http.getAddress().getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "GET only".getBytes(UTF_8));
        } else if (path.startsWith("/ci-doa/api/")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            String json = json(path.substring("/ci-doa/api/".length()), base);
            if (json == null) send(ex, 404, "text/plain", "unknown endpoint".getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
        } else if (path.startsWith("/audio/")) {
            String name = path.substring("/audio/".length());
            Path f = dataFile.getParent().resolve("audio").resolve(name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                    || !Files.isRegularFile(f)) {
                send(ex, 404, "text/plain", "no such audio".getBytes(UTF_8));
            } else {
                send(ex, 200, name.endsWith(".wav") ? "audio/wav" : "application/octet-stream", Files.readAllBytes(f));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        }
    }

    /** Reads the data file and returns the JSON for one endpoint section, or null if there is none. */
    private String json(String endpoint, String base) throws IOException {
        StringBuilder out = null;
        String[] cols = null;
        for (String line : Files.readAllLines(dataFile, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {                       // [endpoint arrayKey]
                if (out != null) break;
                String[] h = line.substring(1, line.indexOf(']')).trim().split("\\s+");
                if (h[0].equals(endpoint)) out = new StringBuilder("{" + quote(h[1]) + ":[");
                continue;
            }
            if (out == null) continue;
            if (cols == null) { cols = line.split("\t"); continue; }  // header row
            String[] v = line.split("\t", -1);
            if (out.charAt(out.length() - 1) == '}') out.append(',');
            out.append('{');
            for (int i = 0; i < cols.length; i++) {
                boolean num = cols[i].endsWith(":num");
                String name = num ? cols[i].substring(0, cols[i].length() - 4) : cols[i];
                String val = i < v.length ? v[i].replace("\\n", "\n").replace("{base}", base) : "";
                out.append(i > 0 ? "," : "").append(quote(name)).append(':')
                   .append(num ? String.valueOf(Long.parseLong(val.trim())) : quote(val));
            }
            out.append('}');
        }
        return out == null ? null : out.append("]}").toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data.txt");
        if (!Files.isRegularFile(data)) throw new IllegalArgumentException("data file not found: " + data.toAbsolutePath());
        SyncServer s = new SyncServer(port, data);
        s.start();
        System.out.println("SyncServer listening on http://127.0.0.1:" + s.getPort() + "/ (data: " + data.toAbsolutePath() + ")");
    }
}
