/*
 * Runs the diagnose flow against a local DiagnoseServer that acts as config host, chat connection
 * and upload endpoint, and collects every progress event the flow posts on the event bus. A run
 * checks the config hosts, DNS and echo, pauses chat, uploads its text report and resumes chat. It
 * posts status 0 events until a final one with status 1 on success or -1 on failure. The tests
 * read those events, the uploaded report and the chats the server saw.
 */
package sh.lilith.lilithchat.common.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.EventConstants;
import sh.lilith.lilithchat.common.event.EventReceiver;
import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.sdk.SDKConfigLoader;
import sh.lilith.lilithchat.sdk.SdkSettings;
import sh.lilith.lilithchat.server.DiagnoseServer;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseManagerTest {
    /**
     * Copy-on-write, so additions arriving while awaitEnd reads the list don't break the read.
     */
    private static final List<ReadableMap> events = new CopyOnWriteArrayList<>();
    /**
     * Each bus message carries a ReadableMap with status and progress; the failure event also
     * carries a description.
     */
    private static final EventReceiver receiver = msg -> events.add((ReadableMap) msg.data);
    private DiagnoseServer server;
    private final DiagnoseManager diagnose = DiagnoseManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new DiagnoseServer();
        events.clear();
        EventBus.getInstance().register(EventConstants.EventKey.DIAGNOSE_UPLOAD_PROGRESS_CHANGED, receiver);
        LilithChatInternal.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance().setCurrentAccount(new Account(42, null));
        // Points config lookups, the scheme and the upload url at the local server, so the whole
        // run stays on this machine.
        SdkSettings.defaultHosts = Collections.singletonList(server.httpHost());
        SDKConfigLoader.scheme = "http";
        DiagnoseManager.uploadUrl = "http://" + server.httpHost() + "/diag/upload";
    }

    @After
    public void tearDown() throws Exception {
        LilithChatInternal.stop();
        server.close();
    }

    /** Runs the main looper until the run's last event (status not 0) has arrived. */
    private ReadableMap awaitEnd() throws InterruptedException {
        // Up to 800 rounds of 50 ms, about 40 seconds. Each round idles the main looper so that
        // posted work and events are delivered.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Status 0 marks progress and any other value marks the end, so only the last event is
            // checked each round.
            if (!events.isEmpty() && events.get(events.size() - 1).getInt("status") != 0) {
                return events.get(events.size() - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no end of run: " + events.size() + " events");
    }

    private void awaitChat(String hello) throws InterruptedException {
        // Polls up to 400 × 50 ms, about 20 seconds. It then requires that this greeting is the
        // only chat seen, with none before or beside it.
        for (int i = 0; i < 400 && !server.chats.contains(hello); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList(hello), server.chats);
    }

    @Test
    public void fullRunReportsEachStepAndPausesChat() throws Exception {
        SdkSettings.getInstance().setHost("127.0.0.1");
        SdkSettings.getInstance().setPort(server.imPort());
        // Access type and protocol 0 make the first connection greet as "chat 0 0". After the run,
        // chat comes back as "chat 1 1".
        LilithChatInternal.setAccessType(0);
        LilithChatInternal.setProtoVersion(0);
        LilithChatInternal.resume();
        awaitChat("chat 0 0");

        diagnose.start();
        awaitEnd();

        List<String> steps = new ArrayList<>();
        for (ReadableMap event : events) {
            steps.add(event.getInt("status") + ":" + event.getDouble("progress"));
        }
        // Five progress steps with status 0, then status 1 at progress 1.0 for success.
        assertEquals(Arrays.asList("0:0.075", "0:0.6", "0:0.7", "0:0.8", "0:0.9", "1:1.0"), steps);
        String report = server.reports.get(0);
        assertTrue(report, report.startsWith("==== diagnose start==== \n"));
        assertTrue(report, report.contains("user:42,platform:android"));
        assertTrue(report, report.contains("config_check " + server.httpHost() + " connect ok"));
        assertTrue(report, report.contains("\"env_id\":\"env-42\""));
        assertTrue(report, report.contains("config_dns_parse host: 127.0.0.1 ,ip:127.0.0.1"));
        assertTrue(report, report.contains("send_echo ok,receive response ok,proto:1"));
        // Chat was off while the report went out, and came back on the config's protocol and access type.
        assertEquals(Collections.singletonList(0), server.chatsAtUpload);
        awaitChat("chat 1 1");
        assertEquals("env-42", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sh.lilith.lilithchat.sdk.EnvConfigRefresher", 0)
                .getString("llc_load_config_env_id_v2", null));
    }

    @Test
    public void refusedUploadFailsWithItsDescription() throws Exception {
        // A mismatched key makes the server refuse the upload, and the refusal text reaches the
        // final event.
        server.signKey = "another key";
        // Logged before start; the report below must not contain it, while the line logged during
        // the run must appear.
        diagnose.log("before the run");
        diagnose.start();
        diagnose.log("during the run");
        // A second start during a run does not begin another: the server receives one report with
        // a single "diagnose start".
        diagnose.start();

        ReadableMap end = awaitEnd();

        assertEquals(-1, end.getInt("status"));
        // A refused run ends at progress 0, not 1.0.
        assertEquals(0, end.getDouble("progress"), 0);
        assertEquals("bad signature", end.getString("despcription"));
        assertEquals(1, server.reports.size());
        String report = server.reports.get(0);
        assertTrue(report, report.contains(" during the run \n"));
        assertFalse(report, report.contains("before the run"));
        assertEquals(report, 1, report.split("diagnose start").length - 1);
        // Chat comes back after a refused upload too. Waiting for it also keeps this run's late
        // resume from taking the connection into the next test.
        awaitChat("chat 1 1");
    }

    @Test
    public void unreachableConfigHostsGoStraightToTheReport() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket right away yields a local port with no listener,
        // so the config check cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        SdkSettings.defaultHosts = Collections.singletonList("127.0.0.1:" + closedPort);
        // With no account set, the report shows user 0.
        AccountManager.getInstance().setCurrentAccount(null);

        // Even with an unreachable config host the run ends with status 1, and the report goes out
        // without any config_get step.
        assertEquals(1, awaitRun().getInt("status"));

        String report = server.reports.get(0);
        assertTrue(report, report.contains("user:0,platform:android"));
        assertTrue(report, report.contains("config_check 127.0.0.1:" + closedPort + " connect fail"));
        assertTrue(report, report.contains("config_check fail"));
        assertFalse(report, report.contains("config_get"));
    }

    private ReadableMap awaitRun() throws InterruptedException {
        diagnose.start();
        return awaitEnd();
    }
}
