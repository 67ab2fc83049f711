/*
 * A stand-in for the card operator's website (web and mobile hosts) for local runs and tests.
 *
 * One HTTP server on 127.0.0.1 answers every path of api/OpalApi plus the top-up page, from one
 * JSON data file of accounts, their cards and each card's journeys (see stubs/website/sample-data.json).
 * The file is read again on every request, so a test may rewrite it (e.g. set "notice") while the
 * server runs. Journey dates are given as days before today; "mode" is lowercase letters only
 * (train, bus, ferry, lightrail) or empty for a row without icon (e.g. a top up).
 */
package opalsite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class OpalSite {
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // the data file's shape
    static class Data { List<Account> accounts = new ArrayList<>(); String notice; }
    static class Account { String username; String password; List<Card> cards = new ArrayList<>(); }
    static class Card { String displayName; String cardNumber; int balance; boolean active; List<Trip> journeys = new ArrayList<>(); }
    static class Trip { int daysAgo; String time, mode, details, journeyNumber, fareApplied, fare, discount, amount; }

    static class Session {
        final String token = UUID.randomUUID().toString();
        volatile String username; // signed-in account, null when signed out
    }

    final Path dataFile;
    final HttpServer server;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();

    OpalSite(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Serves dataFile on a free port. */
    public static OpalSite start(Path dataFile) throws IOException {
        return new OpalSite(dataFile, 0);
    }

    public static OpalSite start(Path dataFile, int port) throws IOException {
        return new OpalSite(dataFile, port);
    }

    /** e.g. "http://127.0.0.1:40123", the base URL for both hosts. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** args: data file [port], serves until killed. */
    public static void main(String[] args) throws IOException {
        OpalSite site = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Card operator's website stand-in at " + site.url());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Data data = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Data.class);
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());

            // find the session by cookie, or start one
            String id = cookie(ex, "JSESSIONID");
            Session session = id == null ? null : sessions.get(id);
            if (session == null) {
                session = new Session();
                String newId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sessions.put(newId, session);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newId + "; Path=/");
                if (id != null && get && (path.equals("/") || path.equals("/login_processor"))) {
                    send(ex, 200, page("Opal", "<p>Your session expired. Please log in again.</p>"));
                    return;
                }
            }
            Account account = find(data, session.username);

            if (get && (path.equals("/") || path.equals("/login_processor"))) {
                if (data.notice != null) {
                    send(ex, 200, page("Opal", "<p>" + esc(data.notice) + "</p>"));
                } else if (path.equals("/") && account != null) {
                    send(ex, 200, accountPage(account));
                } else if (path.equals("/")) {
                    send(ex, 200, loginPage("/login/registeredUserUsernameAndPasswordLogin", "h_username", "h_password", session.token));
                } else {
                    send(ex, 200, loginPage("/login_processor", "login_username", "login_password", session.token));
                }
            } else if (!get && path.equals("/login/registeredUserUsernameAndPasswordLogin")) {
                Map<String, String> f = body(ex);
                String error = signIn(data, session, f.get("h_username"), f.get("h_password"), f.get("CSRFToken"));
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("validationFailure", error != null);
                json.put("errorMessage", error);
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(json));
            } else if (!get && path.equals("/login_processor")) {
                Map<String, String> f = body(ex);
                String error = signIn(data, session, f.get("login_username"), f.get("login_password"), f.get("CSRFToken"));
                send(ex, 200, error == null ? accountPage(find(data, session.username))
                        : page("Opal", "<p class=\"error\">" + esc(error) + "</p>"));
            } else if (get && path.startsWith("/registered/")) {
                if (account == null) {
                    send(ex, 401, page("Opal", "<p>Please log in to see this page.</p>"));
                } else if (path.equals("/registered/getJsonCardDetailsArray")) {
                    List<Map<String, Object>> cards = new ArrayList<>();
                    for (Card c : account.cards) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("cardBalance", c.balance);
                        m.put("active", c.active);
                        m.put("displayName", c.displayName);
                        m.put("cardNumber", c.cardNumber);
                        m.put("cardBalanceInDollars", dollars(c.balance));
                        cards.add(m);
                    }
                    send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(cards));
                } else if (path.equals("/registered/opal-card-transactions/opal-card-activities-list")) {
                    Card card = card(account.cards, query.get("cardIndex"));
                    send(ex, 200, page("Opal card activity", activityTable(card, num(query.get("pageIndex"), 1))));
                } else if (path.equals("/registered/top-up")) {
                    // here cardIndex counts the active cards only
                    Card card = card(account.cards.stream().filter(c -> c.active).collect(Collectors.toList()), query.get("cardIndex"));
                    if (card == null) {
                        send(ex, 404, page("Opal", "<p>No such card.</p>"));
                    } else {
                        send(ex, 200, page("Top up", "<div class=\"deepsea\"><h1>Top up " + esc(card.displayName) + "</h1><p>Card "
                                + esc(card.cardNumber) + ", balance " + dollars(card.balance) + "</p><form method=\"post\">"
                                + "<select name=\"amount\"><option>$20.00</option><option>$40.00</option><option>$60.00</option></select>"
                                + "<button type=\"submit\">Top up</button></form></div>"));
                    }
                } else {
                    send(ex, 404, page("Opal", "<p>Page not found.</p>"));
                }
            } else {
                send(ex, 404, page("Opal", "<p>Page not found.</p>"));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, page("Opal", "<p>" + esc(String.valueOf(e)) + "</p>"));
        } finally {
            ex.close();
        }
    }

    /** Returns null and signs the session in, or returns the site's error text and signs it out. */
    static String signIn(Data data, Session session, String username, String password, String token) {
        session.username = null;
        if (!session.token.equals(token)) {
            return "Your session has timed out or the page is out of date. Please refresh the page and try again.";
        }
        Account account = find(data, username);
        if (account == null || !account.password.equals(password)) {
            return "The username or password you have entered is incorrect. Please try again.";
        }
        session.username = account.username;
        return null;
    }

    static Account find(Data data, String username) {
        for (Account a : data.accounts) {
            if (username != null && username.equals(a.username)) return a;
        }
        return null;
    }

    static Card card(List<Card> cards, String index) {
        int i = num(index, -1);
        return i >= 0 && i < cards.size() ? cards.get(i) : null;
    }

    /** The card's rows for one page, newest first, exactly as OpalClient.activityPattern reads them. */
    static String activityTable(Card card, int pageIndex) {
        StringBuilder out = new StringBuilder("<table id=\"transaction-data\"><thead><tr><th>Transaction number</th><th>Date/time</th>"
                + "<th>Mode</th><th>Details</th><th>Journey number</th><th>Fare applied</th><th>Fare</th><th>Discount</th>"
                + "<th>Amount</th></tr></thead><tbody>\n");
        List<Trip> trips = card == null ? new ArrayList<Trip>() : new ArrayList<>(card.journeys);
        trips.sort(Comparator.comparingInt((Trip t) -> t.daysAgo)
                .thenComparing((Trip t) -> s(t.time), Collections.reverseOrder()));
        DateTimeFormatter dayName = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH);
        DateTimeFormatter date = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        for (int i = Math.max(0, (pageIndex - 1) * PAGE_SIZE); pageIndex >= 1 && i < Math.min(trips.size(), pageIndex * PAGE_SIZE); i++) {
            Trip t = trips.get(i);
            LocalDate day = LocalDate.now().minusDays(t.daysAgo);
            String mode = esc(t.mode);
            out.append("<tr><td>").append(trips.size() - i)
                    .append("</td><td class=\"date-time\">").append(day.format(dayName)).append("<br/>").append(day.format(date))
                    .append("<br/>").append(esc(t.time)).append("</td><td class=\"center\">")
                    .append(mode.isEmpty() ? "" : "<img height=\"32\" width=\"32\" alt=\"" + mode + "\" src=\"/images/icons/" + mode + ".png\"/>")
                    .append("</td><td lang=\"en-gb\" class=\"transaction-summary hyphenate\">").append(esc(t.details))
                    .append("</td><td class=\"center\">").append(esc(t.journeyNumber))
                    .append("</td><td>").append(esc(t.fareApplied))
                    .append("</td><td class=\"right nowrap\">").append(esc(t.fare))
                    .append("</td><td class=\"right nowrap\">").append(esc(t.discount))
                    .append("</td><td class=\"right nowrap\">").append(esc(t.amount)).append("</td></tr>\n");
        }
        return out.append("</tbody></table>").toString();
    }

    static String loginPage(String action, String userField, String passwordField, String token) {
        return page("Opal", "<h1>Log in</h1><form method=\"post\" action=\"" + action + "\">"
                + "<label>Username <input type=\"text\" name=\"" + userField + "\"/></label>"
                + "<label>Password <input type=\"password\" name=\"" + passwordField + "\"/></label>"
                + "<input type=\"hidden\" name=\"CSRFToken\" value=\"" + token + "\"/>"
                + "<button type=\"submit\">Log in</button></form>");
    }

    static String accountPage(Account account) {
        StringBuilder out = new StringBuilder("<h1>My Opal account</h1><p>Welcome, " + esc(account.username) + "</p><ul>");
        for (Card c : account.cards) {
            out.append("<li>").append(esc(c.displayName)).append(" ").append(esc(c.cardNumber)).append(" ")
                    .append(dollars(c.balance)).append(c.active ? "" : " (not active)").append("</li>");
        }
        return page("My Opal account", out.append("</ul>").toString());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n";
    }

    static String dollars(int cents) {
        return String.format(Locale.ROOT, "%s$%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    static String esc(String text) {
        return s(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String s(String text) {
        return text == null ? "" : text;
    }

    static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    static Map<String, String> body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return form(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return out;
    }

    static void send(HttpExchange ex, int code, String html) throws IOException {
        send(ex, code, "text/html;charset=UTF-8", html);
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
