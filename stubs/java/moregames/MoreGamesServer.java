package moregames;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the studio's more-games server: serves the files of one folder (stubs/moregames
 * holds version.json, appData.json, appIcons.atlas and appIcons.png) under /more-games/ on this
 * machine's loopback interface. start() sets the system property "hexio.moreGames.url" to the
 * address it serves, which is where the game's more-games requests then go.
 * Run on its own: java moregames.MoreGamesServer [folder [port]] (port 0 picks a free one).
 */
public final class MoreGamesServer {
    public static final String URL_PROPERTY = "hexio.moreGames.url";

    private final HttpServer server;
    /** Base address of the files, e.g. http://localhost:40123/more-games/ */
    public final String url;

    private MoreGamesServer(HttpServer server) {
        this.server = server;
        this.url = "http://localhost:" + server.getAddress().getPort() + "/more-games/";
    }

    public static MoreGamesServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/more-games/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/more-games/".length());
            File file = new File(folder, name);
            if (name.isEmpty() || name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                        : name.endsWith(".json") ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        MoreGamesServer moreGamesServer = new MoreGamesServer(server);
        System.setProperty(URL_PROPERTY, moreGamesServer.url);
        return moreGamesServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/moregames");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        MoreGamesServer server = start(folder, port);
        System.out.println("More-games stand-in serving " + folder.getAbsolutePath() + " at " + server.url);
    }
}
