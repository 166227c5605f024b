// Stand-in for the chat service's servers that the network diagnosis reaches, on 127.0.0.1: the
// SDK config endpoint and the diagnosis upload (HTTP), and the IM server (TCP, one line a frame:
// it sends each "echo" line back and keeps chat connections open). It answers from what it gets.
package sh.lilith.lilithchat.server;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sh.lilith.lilithchat.lib.util.SignUtil;

public class DiagnoseServer implements Closeable {

    /** The config this server hands out; its IM and business addresses are its own. */
    public volatile int accessType = 1;
    public volatile String protoVersion = "v2";
    /** The key reports must be signed with. */
    public volatile String signKey = "<SIGN_KEY>";
    /** Decoded "info" of each report received, and the open chat connections when it came. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<Integer> chatsAtUpload = new CopyOnWriteArrayList<>();
    /** First line of each open chat connection. */
    public final List<String> chats = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ServerSocket im;
    private final List<Socket> sessions = new CopyOnWriteArrayList<>();

    public DiagnoseServer() throws IOException {
        im = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sdk/config", this::config);
        http.createContext("/diag/upload", this::upload);
        http.start();
        Thread acceptor = new Thread(this::acceptIm);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** "127.0.0.1:port" of the HTTP side (config host and upload). */
    public String httpHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public int imPort() {
        return im.getLocalPort();
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject params = new JSONObject(read(exchange.getRequestBody()));
            JSONObject config = new JSONObject();
            config.put("env_id", params.isNull("env_id") ? "env-" + params.optLong("user_id") : params.getString("env_id"));
            config.put("access_type", accessType);
            config.put("proto_version", protoVersion);
            config.put("im", new JSONArray().put(new JSONObject().put("host", "127.0.0.1").put("port", imPort())));
            config.put("biz", new JSONArray().put("http://" + httpHost()));
            reply(exchange, 200, config);
        } catch (Exception e) {
            reply(exchange, 400, new JSONObject());
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        try {
            chatsAtUpload.add(chats.size());
            JSONObject report = new JSONObject(read(exchange.getRequestBody()));
            String info = report.getString("info");
            reports.add(new String(Base64.decode(info, Base64.DEFAULT), StandardCharsets.UTF_8));
            String signed = signKey + report.getInt("accessType") + report.getLong("uid") + report.getLong("timestamp")
                    + report.getString("version") + info;
            boolean ok = SignUtil.sign(signed).equals(report.getString("signature"));
            reply(exchange, 200, new JSONObject().put("ret", ok ? "ok" : "fail").put("data", ok ? "" : "bad signature"));
        } catch (Exception e) {
            reply(exchange, 400, new JSONObject());
        }
    }

    private void acceptIm() {
        while (!im.isClosed()) {
            try {
                final Socket socket = im.accept();
                sessions.add(socket);
                Thread session = new Thread(() -> imSession(socket));
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void imSession(Socket socket) {
        String first = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("echo ")) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } else if (first == null) {
                    first = line;
                    chats.add(first);
                }
            }
        } catch (IOException ignored) {
        } finally {
            sessions.remove(socket);
            if (first != null) {
                chats.remove(first);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        im.close();
        for (Socket socket : sessions) {
            socket.close();
        }
    }
}
