// Stand-in for the channel SDK's server (its hosts in Constants.HttpConstants are placeholders): a
// small HTTP server on 127.0.0.1 that keeps players, coin balances, orders and reported payments
// in memory. BaseUniProxy talks to it when the system property lilith.uni.server names it.
// Run alone: java -cp target/classes com.galnotra.uni.sdk.server.SdkServer [port]
package com.galnotra.uni.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {

    /** Game coins a payment costs per yuan of its price (the price is in fen). */
    public static final int COINS_PER_YUAN = 10;

    private final Map<String, String> mUids = new HashMap<>();
    private final Map<String, Integer> mBalances = new HashMap<>();
    private final Map<String, String> mPayments = new HashMap<>();
    private final Set<String> mOrderIds = new HashSet<>();
    private HttpServer mServer;

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = parseForm(exchange.getRequestBody());
                String reply;
                synchronized (SdkServer.this) {
                    reply = answer(exchange.getRequestURI().getPath(), params,
                            exchange.getRemoteAddress().getAddress().getHostAddress());
                }
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void setBalance(String openId, int coins) {
        mBalances.put(openId, coins);
    }

    public synchronized int getBalance(String openId) {
        Integer coins = mBalances.get(openId);
        return coins == null ? 0 : coins;
    }

    /** The channel open id of the player with this uid, or null. */
    public synchronized String getOpenId(String uid) {
        for (Map.Entry<String, String> entry : mUids.entrySet()) {
            if (entry.getValue().equals(uid)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The open id whose payment was recorded under this bill number, or null. */
    public synchronized String getPayment(String billNo) {
        return mPayments.get(billNo);
    }

    private String answer(String path, Map<String, String> params, String ip) {
        String openId = params.get("openid");
        switch (path) {
            case "/auth":
                String channelId = params.get("open_id");
                if (isEmpty(channelId) || isEmpty(params.get("access_token"))) {
                    return error(-9, "open_id and access_token are required");
                }
                if (!mUids.containsKey(channelId)) {
                    mUids.put(channelId, String.valueOf(100000 + mUids.size()));
                }
                return "{\"code\":0,\"uid\":\"" + mUids.get(channelId) + "\",\"token\":\"" + UUID.randomUUID()
                        + "\",\"ip\":\"" + ip + "\"}";
            case "/query":
                if (isEmpty(openId)) {
                    return error(-19, "openid is required");
                }
                return "{\"code\":0,\"amount\":" + getBalance(openId) + "}";
            case "/yyb_pay":
                String billNo = params.get("bill_no");
                if (isEmpty(openId) || isEmpty(billNo)) {
                    return error(-1, "openid and bill_no are required");
                }
                if (!mPayments.containsKey(billNo)) {
                    int cost = parseInt(params.get("price")) * COINS_PER_YUAN / 100;
                    if (getBalance(openId) < cost) {
                        return error(-24, "balance " + getBalance(openId) + " is below " + cost);
                    }
                    mBalances.put(openId, getBalance(openId) - cost);
                    mPayments.put(billNo, openId);
                }
                return "{\"code\":0,\"lilith_order_id\":\"" + billNo + "\",\"amount\":" + getBalance(openId) + "}";
            case "/pay/apply_order_id":
                if (isEmpty(params.get("uid"))) {
                    return error(-23, "uid is required");
                }
                String orderId = "order-" + (mOrderIds.size() + 1);
                mOrderIds.add(orderId);
                return "{\"code\":0,\"order_id\":\"" + orderId + "\"}";
            default:
                return error(-1, "unknown path " + path);
        }
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, len);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port);
    }
}
