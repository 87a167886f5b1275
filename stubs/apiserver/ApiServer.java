// Stand-in for the app's web API server, which can't be had here. It serves the paths of
// WdApiInstance under /mobile/ from the data file given at its start (stubs/data.txt), on 127.0.0.1.
// Run: java stubs/apiserver/ApiServer.java PORT stubs/data.txt
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    public static class Account {
        String password, uid, timezone;
        public boolean termsAgreed;
        public String fcmToken;
        final List<String[]> numbers = new ArrayList<>(); // {number, expired}
    }

    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final Map<String, Account> accounts = new HashMap<>();
    final Map<String, List<Instant[]>> entries = new HashMap<>(); // number -> {start, stop}
    public final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> email
    String terms = "";
    HttpServer server;

    public ApiServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "account":
                    Account account = new Account();
                    account.password = w[2];
                    account.uid = w[3];
                    account.timezone = w[4];
                    account.termsAgreed = Boolean.parseBoolean(w[5]);
                    accounts.put(w[1], account);
                    break;
                case "number":
                    accounts.get(w[1]).numbers.add(new String[]{w[2], w[3]});
                    break;
                case "entry":
                    entries.computeIfAbsent(w[1], k -> new ArrayList<>()).add(new Instant[]{Instant.parse(w[2]), Instant.parse(w[3])});
                    break;
                case "terms":
                    terms += line.trim().substring(5).trim() + "\n";
                    break;
            }
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mobile/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/mobile/".length());
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (path.equals("login") ? " email=" + form.get("email") + " fcm_token=" + form.get("fcm_token") : ""));

        if (path.equals("terms")) {
            send(exchange, 200, terms);
            return;
        }
        if (path.equals("login")) {
            Account account = accounts.get(form.get("email"));
            if (account == null || !account.password.equals(form.get("password"))) {
                send(exchange, 200, "{\"logged_in\":false}");
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, form.get("email"));
            account.fcmToken = form.get("fcm_token");
            send(exchange, 200, user(token));
            return;
        }
        // The other calls need a live token: in the form, or in the Authtoken header.
        String token = form.containsKey("token") ? form.get("token") : exchange.getRequestHeaders().getFirst("Authtoken");
        String email = token == null ? null : sessions.get(token);
        if (email == null) {
            send(exchange, 401, "Unauthorized");
        } else if (path.equals("validation")) {
            send(exchange, 200, user(token));
        } else if (path.equals("terms_agree")) {
            accounts.get(email).termsAgreed = true;
            send(exchange, 200, "Agreed");
        } else if (path.equals("logout")) {
            sessions.remove(token);
            send(exchange, 200, "Logged out");
        } else if (path.startsWith("logs/")) {
            send(exchange, 200, logs(accounts.get(email), LocalDate.parse(path.substring(5))));
        } else {
            send(exchange, 404, "Not found");
        }
    }

    String user(String token) {
        Account account = accounts.get(sessions.get(token));
        return "{\"logged_in\":true,\"token\":" + quote(token) + ",\"uid\":" + quote(account.uid)
                + ",\"timezone\":" + quote(account.timezone) + ",\"terms_agreed\":" + account.termsAgreed + "}";
    }

    /** The account's numbers, each with its entries that start on day in the account's timezone. */
    String logs(Account account, LocalDate day) {
        ZoneId zone = ZoneId.of(account.timezone);
        StringJoiner numbers = new StringJoiner(",", "{\"numbers\":[", "]}");
        for (String[] number : account.numbers) {
            StringJoiner data = new StringJoiner(",", "[", "]");
            List<Instant[]> list = entries.getOrDefault(number[0], new ArrayList<>());
            for (int i = 0; i < list.size(); i++) {
                Instant start = list.get(i)[0], stop = list.get(i)[1];
                if (!start.atZone(zone).toLocalDate().equals(day)) continue;
                long seconds = Duration.between(start, stop).getSeconds();
                data.add("{\"a\":" + quote(LOCAL.format(start.atZone(zone))) + ",\"a_gmt\":" + quote(GMT.format(start.atOffset(ZoneOffset.UTC)))
                        + ",\"u\":" + quote(LOCAL.format(stop.atZone(zone))) + ",\"u_gmt\":" + quote(GMT.format(stop.atOffset(ZoneOffset.UTC)))
                        + ",\"diff\":" + quote(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                        + ",\"ida\":\"" + (2 * i + 1) + "\",\"idu\":\"" + (2 * i + 2) + "\"}");
            }
            numbers.add("{\"number\":" + quote(number[0]) + ",\"expired\":" + number[1] + ",\"data\":" + data + "}");
        }
        return numbers.toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(args[1]).start(Integer.parseInt(args[0]));
    }
}
