package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the content/update server behind configUpdateUrl (a host that can't be had). It
 * serves a content folder laid out like src/main/assets on 127.0.0.1:
 * GET /update?version=V answers 204 when the folder's version (its newest file time) is not newer
 * than V, else a text package: the version on the first line, then one relative file path a line.
 * GET /<path> serves that file of the folder (content package files, RSS feeds, PDFs, images).
 * Run: java -cp target/classes contentserver.ContentServer <folder> [port, default 8765]
 */
public class ContentServer implements HttpHandler {

	private final File mRoot;
	private final HttpServer mServer;

	public ContentServer(File root, int port) throws IOException {
		mRoot = root.getCanonicalFile();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The folder's version: the newest modification time of its files. */
	public long getVersion() {
		long version = 0;
		for (String path : listFiles(mRoot, "", new ArrayList<String>()))
			version = Math.max(version, new File(mRoot, path).lastModified());
		return version;
	}

	private static List<String> listFiles(File dir, String prefix, List<String> out) {
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory())
					listFiles(f, prefix + f.getName() + "/", out);
				else
					out.add(prefix + f.getName());
			}
		return out;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if ("update".equals(path)) {
				String query = ex.getRequestURI().getQuery();
				long installed = query != null && query.startsWith("version=") ? Long.parseLong(query.substring(8)) : 0;
				long version = getVersion();
				if (version <= installed) {
					ex.sendResponseHeaders(204, -1);
					return;
				}
				StringBuilder body = new StringBuilder().append(version).append('\n');
				for (String file : listFiles(mRoot, "", new ArrayList<String>()))
					body.append(file).append('\n');
				send(ex, body.toString().getBytes("UTF-8"), "text/plain; charset=utf-8");
				return;
			}
			File file = new File(mRoot, path).getCanonicalFile();
			if (!file.isFile() || !file.getPath().startsWith(mRoot.getPath())) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			send(ex, Files.readAllBytes(file.toPath()), type != null ? type : "application/octet-stream");
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Serving " + args[0] + " at " + server.getUrl() + " (update: " + server.getUrl() + "update)");
	}
}
