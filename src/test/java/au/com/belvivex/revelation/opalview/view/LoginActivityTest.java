/*
 * Drives LoginActivity against an OpalSite with one active card. The first test signs in with a
 * wrong password and expects the site's error in an AlertDialog with nothing stored. It then signs
 * in correctly and expects MainActivity to start, with the username and an encrypted password
 * stored. The second test shows that an already stored password sends the activity straight to
 * MainActivity from onCreate.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.TestSite;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;

import opalsite.OpalSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    OpalSite site;

    @Before
    public void setUp() throws Exception {
        // One active card named Commute with balance 1250.
        site = TestSite.start(TestSite.data(null, TestSite.card("Commute", "3085000011112222", 1250, true)));
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * Fills the form and clicks login; the sign-in finishes later, so callers wait with
     * TestSite.await.
     */
    static void signIn(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(TestSite.USER);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void wrongPasswordShowsSiteErrorThenRightOneIsStoredAndOpensMain() throws Exception {
        // setupActivity runs the full start-up; with no stored password the form stays open.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

        signIn(activity, "wrong");
        // The dialog appears only after the site replies, so the test polls for it.
        TestSite.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the site's own error text.
        assertEquals("The username or password you have entered is incorrect. Please try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadow.getNextStartedActivity());
        // A failed attempt stores neither the password nor the username.
        assertNull(preferences.getPassword());
        assertNull(preferences.getStringPref(PreferenceKey.LOGIN_USERNAME));

        dialog.dismiss();
        signIn(activity, TestSite.PASSWORD);
        // peek leaves the intent in place, so the following getNextStartedActivity still returns
        // it.
        TestSite.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(TestSite.USER, preferences.getStringPref(PreferenceKey.LOGIN_USERNAME));
        assertEquals(TestSite.PASSWORD, preferences.getPassword());
        // The raw stored value differs from the password, so only the encrypted form is kept.
        assertNotEquals(TestSite.PASSWORD, preferences.getStringPref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED));
    }

    @Test
    public void storedPasswordGoesStraightToMain() throws Exception {
        TestSite.signIn();
        // Only create() runs, so the redirect to MainActivity happens in onCreate.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
