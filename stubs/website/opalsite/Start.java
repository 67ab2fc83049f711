/*
 * Starts the app the way its host does, for the README's start command: the website stand-in
 * (OpalSite) with the given data file, the two host properties pointed at it, then
 * OpalViewApplication and the launcher activity under Robolectric (the device's stand-in), and
 * prints the texts that the first screen shows.
 */
package opalsite;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.view.LoginActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class Start {
    public static void main(String[] args) throws Exception {
        OpalSite site = OpalSite.start(Paths.get(args[0]));
        System.setProperty("opal.web.url", site.url());
        System.setProperty("opal.mobile.url", site.url());
        System.out.println("Website stand-in at " + site.url());
        Result result = new JUnitCore().run(Launcher.class);
        site.stop();
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("First screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
        }

        static void print(View view) {
            if (view instanceof TextView && view.isShown()) {
                TextView text = (TextView) view;
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                        + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
