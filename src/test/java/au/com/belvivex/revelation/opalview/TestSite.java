package au.com.belvivex.revelation.opalview;

import android.os.Looper;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import opalsite.OpalSite;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the website stand-in with data the test writes and points the app at it.
 */
public final class TestSite {
    public static final String USER = "alice";
    public static final String PASSWORD = "secret";
    static Path dataFile;

    /** Serves json (see stubs/website/sample-data.json) and sets opal.web.url and opal.mobile.url. */
    public static OpalSite start(String json) throws Exception {
        dataFile = Files.createTempFile("opal", ".json");
        write(json);
        OpalSite site = OpalSite.start(dataFile);
        System.setProperty("opal.web.url", site.url());
        System.setProperty("opal.mobile.url", site.url());
        return site;
    }

    /** Replaces the data the running site serves. */
    public static void write(String json) throws Exception {
        Files.write(dataFile, json.getBytes(StandardCharsets.UTF_8));
    }

    public static String data(String notice, String... cards) {
        return "{\"notice\":" + (notice == null ? "null" : "\"" + notice + "\"") + ",\"accounts\":[{\"username\":\""
                + USER + "\",\"password\":\"" + PASSWORD + "\",\"cards\":[" + String.join(",", cards) + "]}]}";
    }

    public static String card(String name, String number, int cents, boolean active, String... journeys) {
        return String.format("{\"displayName\":\"%s\",\"cardNumber\":\"%s\",\"balance\":%d,\"active\":%b,\"journeys\":[%s]}",
                name, number, cents, active, String.join(",", journeys));
    }

    /** A journey daysAgo days before today; amount is the charge, e.g. "-$3.50". */
    public static String journey(int daysAgo, String time, String mode, String details, String sequence,
                                 String fareApplied, String discount, String amount) {
        return String.format("{\"daysAgo\":%d,\"time\":\"%s\",\"mode\":\"%s\",\"details\":\"%s\",\"journeyNumber\":\"%s\","
                        + "\"fareApplied\":\"%s\",\"fare\":\"%s\",\"discount\":\"%s\",\"amount\":\"%s\"}",
                daysAgo, time, mode, details, sequence, fareApplied, amount.replace("-", ""), discount, amount);
    }

    /** n train journeys, two a day from today back, each charging $2.00. */
    public static String[] trips(int n) {
        String[] trips = new String[n];
        for (int i = 0; i < n; i++) {
            trips[i] = journey(i / 2, i % 2 == 0 ? "17:30" : "08:10", "train", "Stop " + i + " to Central",
                    "" + (i % 8 + 1), "", "$0.00", "-$2.00");
        }
        return trips;
    }

    /** Stores the account as a good sign-in does. */
    public static AppPreferences signIn() throws Exception {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setStringPref(PreferenceKey.LOGIN_USERNAME, USER);
        preferences.setPassword(PASSWORD);
        return preferences;
    }

    /** Runs the main looper until done holds (the io threads answer meanwhile), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
