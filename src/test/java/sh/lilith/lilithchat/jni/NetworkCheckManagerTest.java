package sh.lilith.lilithchat.jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckManagerTest {

    @Test
    public void imCheckTellsConnectFailureAndSilence() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(-1, NetworkCheckManager.testConnectionNoLoop("127.0.0.1", String.valueOf(closedPort), 1000));
        assertEquals(0, NetworkCheckManager.testImServerAccessible("127.0.0.1", String.valueOf(closedPort), 1000));
        // A server that accepts (backlog) but never answers.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            assertEquals(-2, NetworkCheckManager.testImServerAccessible("127.0.0.1", String.valueOf(silent.getLocalPort()), 300));
        }
    }
}
