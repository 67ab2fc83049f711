/*
 * Checks the home-screen widget end to end. Texts stored under WIDGET_BALANCE and WIDGET_TRAVEL in
 * AppPreferences must appear in the layout the provider builds, and a tap on the widget's root
 * must broadcast to OpenAppReceiver. That one broadcast intent is then handed to the receiver
 * twice, before and after TestSite.signIn. This covers both outcomes: LoginActivity when no
 * sign-in is stored, and MainActivity once one is.
 */
package au.com.belvivex.revelation.opalview.appWidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.TestSite;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.BackgroundIntentService;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.view.LoginActivity;
import au.com.belvivex.revelation.opalview.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpalViewAppWidgetProviderTest {

    @Test
    public void showsStoredTextsAndTapOpensLoginOrMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        // The texts are stored before createWidget, since the provider fills the views when the
        // widget is created.
        preferences.setStringPref(PreferenceKey.WIDGET_BALANCE, "$12.50");
        preferences.setStringPref(PreferenceKey.WIDGET_TRAVEL, "You are on 3 of 8 Journey.");
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider for a new widget id with this layout, and getViewFor
        // inflates the resulting RemoteViews so their TextViews can be read.
        View widget = manager.getViewFor(manager.createWidget(OpalViewAppWidgetProvider.class, R.layout.opal_view_appwidget));
        assertEquals("$12.50", ((TextView) widget.findViewById(R.id.widget_balance)).getText().toString());
        assertEquals("You are on 3 of 8 Journey.", ((TextView) widget.findViewById(R.id.widget_journey)).getText().toString());

        BackgroundIntentService.createOpenAppIntent(app); // as a notice posted since does
        widget.findViewById(R.id.layout).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The tap's pending intent is the most recent broadcast, so the last element is taken.
        Intent tap = sent.get(sent.size() - 1);
        assertEquals(BackgroundIntentService.OpenAppReceiver.class.getName(), tap.getComponent().getClassName());
        // The receiver is called directly with that intent; with no stored sign-in it starts
        // LoginActivity.
        new BackgroundIntentService.OpenAppReceiver().onReceive(app, tap);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestSite.signIn();
        // After TestSite.signIn stores the account, the same intent leads to MainActivity instead.
        new BackgroundIntentService.OpenAppReceiver().onReceive(app, tap);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
