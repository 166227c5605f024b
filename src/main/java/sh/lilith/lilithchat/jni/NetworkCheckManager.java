package sh.lilith.lilithchat.jni;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import sh.lilith.lilithchat.sdk.SdkSettings;

/**
 * Network checks of the chat service: TCP connects to config hosts and the IM server's echo. The
 * echo is one line, "echo <proto version> <nonce>", that the IM server sends back unchanged.
 */
public class NetworkCheckManager {

    private static final NetworkCheckManager INSTANCE = new NetworkCheckManager();
    private static final AtomicLong socketIds = new AtomicLong();
    private final List<Pair<String, Long>> availableHosts = new ArrayList<>();

    public static NetworkCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * One connect attempt, no retries. The port may be a service name ("https"). Returns an id of
     * the connection, or -1 on failure.
     */
    public static long testConnectionNoLoop(String host, String port, int timeoutMs) {
        try (Socket socket = connect(host, port, timeoutMs)) {
            return socketIds.incrementAndGet();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns 0 if the connect failed, -1 if the echo could not be sent, -2 if no matching answer
     * came, otherwise an id of the connection.
     */
    public static long testImServerAccessible(String host, String port, int timeoutMs) {
        Socket socket;
        try {
            socket = connect(host, port, timeoutMs);
        } catch (Exception e) {
            return 0;
        }
        try {
            String echo = String.format("echo %d %d", SdkSettings.getInstance().getProtoVersion(), System.nanoTime());
            try {
                OutputStream out = socket.getOutputStream();
                out.write((echo + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                return -1;
            }
            socket.setSoTimeout(timeoutMs);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return echo.equals(reader.readLine()) ? socketIds.incrementAndGet() : -2;
        } catch (IOException e) {
            return -2;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Socket connect(String host, String port, int timeoutMs) throws IOException {
        InetSocketAddress address = new InetSocketAddress(host, "https".equals(port) ? 443 : Integer.parseInt(port));
        Socket socket = new Socket();
        // A failed connect closes the socket.
        socket.connect(address, timeoutMs);
        return socket;
    }

    public synchronized void addAvailableHost(Pair<String, Long> host) {
        availableHosts.add(host);
    }

    /**
     * The host that connected last, so always one that the latest probe round reached.
     */
    public synchronized String getConfigHost() {
        return availableHosts.isEmpty() ? null : availableHosts.get(availableHosts.size() - 1).first;
    }
}
