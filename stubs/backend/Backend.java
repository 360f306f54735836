// Part of a stand-in for the recharge app's back-end server, which can't be had.
// The server: binds ports 6062, 5066 and 80 with the same handler, dispatches by the last path
// segment (and, for SmsRechargeRequest, by the first word of `message`), parses the query, logs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    public static final int[] PORTS = {6062, 5066, 80};

    private final Store store;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-http");
        t.setDaemon(true);
        return t;
    });

    private Backend(Store store) {
        this.store = store;
    }

    /** Binds bindAddress on ports 6062, 5066 and 80, all serving the same handlers. */
    public static Backend start(String bindAddress, Path dataFile) throws IOException {
        Backend b = new Backend(Store.load(dataFile));
        try {
            for (int port : PORTS) {
                HttpServer s = HttpServer.create(new InetSocketAddress(bindAddress, port), 50);
                s.createContext("/", b::handle);
                s.setExecutor(b.pool);
                s.start();
                b.servers.add(s);
            }
        } catch (IOException e) {
            b.stop();
            throw e;
        }
        Store.log("listening on " + bindAddress + " ports 6062, 5066, 80");
        return b;
    }

    /** Reloads the seeded state from the data file. */
    public void reset() {
        store.reset();
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        pool.shutdownNow();
    }

    /** Args: optional bind address (default 127.0.0.1), optional data file (default: system property
     *  backend.data, else stubs/backend/seed.txt relative to the working directory). */
    public static void main(String[] args) throws Exception {
        String bind = args.length > 0 ? args[0] : "127.0.0.1";
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("backend.data", "stubs/backend/seed.txt"));
        Backend b = start(bind, data);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String endpoint = "", reply;
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            String path = ex.getRequestURI().getRawPath();
            endpoint = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            synchronized (store) {
                reply = dispatch(endpoint, q);
            }
            if (reply == null) {
                code = 404;
                reply = "Unknown endpoint " + endpoint;
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = 500;
            reply = "Server error: " + e;
        }
        Store.log(ex.getLocalAddress().getPort() + " " + endpoint + " " + describe(q) + " -> " + code + " "
                + (reply.length() > 400 ? reply.substring(0, 400) + "..." : reply));
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, URL-decoded ("+" is a space). */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s.replace('+', ' ');
        }
    }

    /** The query for the log. */
    private static String describe(Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append(' ');
        }
        return b.toString().trim();
    }

    /** The reply, or null for an unknown endpoint. */
    String dispatch(String endpoint, Map<String, String> q) {
        switch (endpoint.toLowerCase(Locale.ROOT)) {
            case "smsrechargerequest":
                return message(q.get("Mob"), q.getOrDefault("message", ""));
            case "getchilddetail_android":
                return AccountApi.childDetail(store, q);
            case "mydetailstatement":
                return ReportApi.detailStatement(store, q);
            case "mydailystatementdatewise_android":
                return ReportApi.dailyStatement(store, q);
            case "mybalanceupdate":
                return ReportApi.balanceUpdates(store, q);
            case "credit_detail":
                return ReportApi.refunds(store, q);
            case "dmr_detail_goproc":
                return DmtApi.detail(store, q);
            case "dmr_register_goproc":
                return DmtApi.register(store, q);
            case "dmr_getbank_goproc":
                return DmtApi.banks(store, q);
            case "dmr_getbank_ifsc_bnkcode_goproc":
                return DmtApi.bankCheck(store, q);
            case "dmr_beneficiary_goproc":
                return DmtApi.addBeneficiary(store, q);
            case "dmr_beneficiary_otp_goproc":
                return DmtApi.addBeneficiaryOtp(store, q);
            case "dmr_delete_goproc":
                return DmtApi.deleteBeneficiary(store, q);
            case "dmr_beneficiary_otpdel_goproc":
                return DmtApi.deleteBeneficiaryOtp(store, q);
            default:
                return null;
        }
    }

    /** SmsRechargeRequest: the first word of the message picks the command. */
    String message(String mob, String message) {
        String[] w = message.trim().split("\\s+");
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "auth": return RechargeApi.auth(store, mob, w);
            case "bal": return RechargeApi.balance(store, mob, w);
            case "news": return store.news;
            case "rr": return RechargeApi.mobile(store, mob, w, "Rr");
            case "stv": return RechargeApi.mobile(store, mob, w, "STV");
            case "pp": return RechargeApi.postpaid(store, mob, w);
            case "dth": return RechargeApi.dth(store, mob, w);
            case "bp":
                // "BP PSPCL <acc>-..." is an electricity bill, "Bp IMPS|NEFT <...>-DMTF_GOPROC-<sender>" a money transfer
                return message.contains("DMTF_GOPROC") ? DmtApi.transfer(store, mob, w) : RechargeApi.bill(store, mob, w);
            case "last25": return RechargeApi.last25(store, mob, w);
            case "status": return RechargeApi.status(store, mob, w);
            case "tfr": return AccountApi.transfer(store, mob, w);
            case "ret": return AccountApi.revert(store, mob, w);
            case "reg": return AccountApi.register(store, mob, w);
            case "chgpin": return AccountApi.changePin(store, mob, w);
            case "drlist": return ReportApi.debitList(store, mob, w);
            case "crlist": return ReportApi.creditList(store, mob, w);
            case "com": return ReportApi.complaint(store, mob, w);
            case "comstatus": return ReportApi.complaintStatus(store, mob, w);
            default: return "Invalid command: " + w[0];
        }
    }
}
