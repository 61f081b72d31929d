// Stand-in for the vendor's update server (www.vendor.example): serves the
// files of a folder over HTTP on 127.0.0.1, a request's path naming a file
// below the folder, whatever host the request names. The editor reaches it as
// its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so
// http://www.vendor.example/download/version.php is <folder>/download/version.php.
// Run: java stubs/UpdateServer.java <port> <folder>   (port 0: any free port)
// Prints "listening on 127.0.0.1:<port>" once it serves, then one line per request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java UpdateServer.java <port> <folder>");
            System.exit(2);
        }
        Path root = Paths.get(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        // A proxy request carries the absolute URL; getPath() is its path either way.
        byte[] body = Files.readAllBytes(root.resolve(exchange.getRequestURI().getPath().substring(1)));
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        System.out.flush();
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
