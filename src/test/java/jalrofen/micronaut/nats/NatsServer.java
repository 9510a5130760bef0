/*
 * Starts one nats-server process lazily on the first call to url(), then returns the cached URL on
 * later calls. Because url() is synchronized, concurrent callers all share the one process.
 */
package jalrofen.micronaut.nats;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: a nats-server of its own on a free loopback port, for the whole test run.
 */
public final class NatsServer {
    private static String url;

    private NatsServer() {
    }

    public static synchronized String url() throws IOException, InterruptedException {
        if (url == null) {
            int port;
            // Binding to port 0 gets a free port from the OS, and the socket is closed so
            // nats-server can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder("nats-server", "-a", "127.0.0.1", "-p", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Kills the server process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls up to 101 times at 100 ms intervals, about ten seconds, and rethrows the last
            // connect failure.
            for (int i = 0; ; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (i == 100) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            // The URL is cached only after the server accepts a connection, so a failed start
            // leaves it null and the next call tries again.
            url = "nats://127.0.0.1:" + port;
        }
        return url;
    }
}
