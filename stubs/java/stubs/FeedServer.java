/* Stand-in for the feed server behind C.URL_DATA, which can't be had here: a small file server. */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Serves the files of a folder. Each answer carries an ETag made from the file's bytes, and a
 * request whose If-None-Match holds that ETag gets 304 with no body. JSON is served as UTF-8.
 * Usage: java stubs.FeedServer PORT FOLDER
 */
public class FeedServer implements HttpHandler {
  private final File root;

  public FeedServer(File root) {
    this.root = root;
  }

  public static HttpServer start(int port, File root) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", new FeedServer(root));
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), new File(args[1]));
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
      if (!file.isFile() || !file.getPath().startsWith(root.getCanonicalPath())) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      byte[] body = Files.readAllBytes(file.toPath());
      String etag = etag(body);
      exchange.getResponseHeaders().set("ETag", etag);
      if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
        exchange.sendResponseHeaders(304, -1);
        return;
      }
      String name = file.getName();
      exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=UTF-8"
          : name.endsWith(".png") ? "image/png" : "application/octet-stream");
      exchange.sendResponseHeaders(200, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    } finally {
      exchange.close();
    }
  }

  private static String etag(byte[] body) {
    try {
      StringBuilder sb = new StringBuilder("\"");
      for (byte b : MessageDigest.getInstance("SHA-1").digest(body))
        sb.append(String.format("%02x", b));
      return sb.append('"').toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
