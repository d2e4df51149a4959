/*
 * Stand-in for the game-box web server (api.gamebox.example), an ad service that is not rebuilt here.
 * For the tests and the start runner only. For is_allow_gb, extern_banner and get_sp_list it serves
 * stubs/data/<game_id>.json (download_type, game_list, sp_list), an empty body for a game it does not
 * know, and the images under stubs/img/. The app's URLs stay as written: this JVM's HTTP proxy
 * (http.proxyHost, http.proxyPort) is pointed at it.
 */
package gamebox;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class GameBoxServer {
	private static HttpServer server;

	/** Starts the stand-in once and points this JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = read(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static byte[] read(String path) throws IOException {
		List<String> parts = Arrays.asList(path.split("/"));
		int game = parts.indexOf("game_id") + 1;
		File file = path.startsWith("/img/") ? new File("stubs" + path)
				: game > 0 && game < parts.size() ? new File("stubs/data/" + parts.get(game) + ".json") : null;
		return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
	}
}
