/*
 * Stand-in for the app's download server (hisnulmuslim-audio.example), which cannot be had here.
 * A small HTTP server on this machine that serves the files of a folder under the path
 * /home/download/HisnulMuslim/ and answers 404 for anything else. The app's URLs stay as they are:
 * a run points the app's fixed host at this server with the JVM's http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>. The folder files/home/download/HisnulMuslim beside this file holds
 * recitations for texts of the shipped database and version.txt, the latest version name.
 *
 * Run alone: java stubs/downloadserver/DownloadServer.java [port] [folder]
 */
package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer {

    public static final String PATH = "/home/download/HisnulMuslim/";
    public static final File DEFAULT_FOLDER = new File("stubs/downloadserver/files" + PATH);

    private final File mFolder;
    private HttpServer mServer;
    private int mRequests;

    public DownloadServer(File folder) {
        mFolder = folder;
    }

    /**
     * Starts on the loopback address and returns the port; 0 picks a free one.
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * How many requests reached this server.
     */
    public synchronized int requests() {
        return mRequests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        synchronized (this) {
            mRequests++;
        }
        String path = exchange.getRequestURI().getPath();
        File file = null;
        if (path != null && path.startsWith(PATH)) {
            String name = path.substring(PATH.length());
            if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
                file = new File(mFolder, name);
            }
        }
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".mp3") ? "audio/mpeg" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = args.length > 1 ? new File(args[1]) : DEFAULT_FOLDER;
        int actual = new DownloadServer(folder).start(port);
        System.out.println("Serving " + folder + " under " + PATH + " on 127.0.0.1:" + actual);
    }
}
