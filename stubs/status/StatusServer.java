// Stand-in for the status server (http://status-api.example), which can't be had here: a small HTTP
// server on this machine, JDK only. Its folder's subfolders are the categories and their video files
// the videos. /getStatus.php answers
//   {"result": {"<category>": [{"videourl": "...", "videosize": "<bytes>", "thumburl": "..."}]}}
// from the folder as it is at that request: videourl points at the file on this server (localhost),
// videosize is its length, thumburl points at <base name>.jpg beside it. Any other path serves the
// folder's file with its Content-Length. The app keeps its URL: point the JVM's http.proxyHost and
// http.proxyPort at this server. Start: java stubs/status/StatusServer.java FOLDER PORT
package status;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;

public final class StatusServer {
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".webm", ".mkv", ".mov"};
    private final File folder;
    private final HttpServer server;

    public StatusServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        StatusServer statusServer = new StatusServer(new File(args[0]), Integer.parseInt(args[1]));
        statusServer.start();
        System.out.println("status server on port " + statusServer.getPort() + " serving " + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/getStatus.php")) {
                byte[] body = statusJson().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, body.length, body, null);
                return;
            }
            File file = new File(folder, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
                send(exchange, -1, null, null);
            } else {
                send(exchange, file.length(), null, file);
            }
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, long length, byte[] body, File file) throws IOException {
        if (body == null && file == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            } else {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private String statusJson() {
        StringBuilder json = new StringBuilder("{\"result\": {");
        File[] categories = sorted(folder.listFiles(File::isDirectory));
        for (int c = 0; c < categories.length; c++) {
            json.append(c == 0 ? "" : ", ").append(quote(categories[c].getName())).append(": [");
            File[] videos = sorted(categories[c].listFiles(StatusServer::isVideo));
            for (int v = 0; v < videos.length; v++) {
                String name = videos[v].getName();
                String base = "http://localhost:" + getPort() + "/" + encode(categories[c].getName()) + "/";
                json.append(v == 0 ? "" : ", ")
                        .append("{\"videourl\": ").append(quote(base + encode(name)))
                        .append(", \"videosize\": ").append(quote(String.valueOf(videos[v].length())))
                        .append(", \"thumburl\": ").append(quote(base + encode(name.substring(0, name.lastIndexOf('.')) + ".jpg")))
                        .append('}');
            }
            json.append(']');
        }
        return json.append("}}").toString();
    }

    private static boolean isVideo(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && Arrays.stream(VIDEO_TYPES).anyMatch(name::endsWith);
    }

    private static File[] sorted(File[] files) {
        File[] list = files == null ? new File[0] : files;
        Arrays.sort(list);
        return list;
    }

    private static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
