package au.com.belvivex.revelation.opalview.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.TestSite;

import opalsite.OpalSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUpActivityTest {
    OpalSite site;

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * Starts a fresh site in every test, so tearDown always has one to stop; the notice is passed
     * into the site's data, and ACTIVE_CARD_INDEX 1 picks the second card.
     */
    TopUpActivity open(String notice) throws Exception {
        site = TestSite.start(TestSite.data(notice, TestSite.card("A", "3085000011112222", 100, true),
                TestSite.card("B", "3085000033334444", 200, true)));
        TestSite.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopUpActivity.class).putExtra("ACTIVE_CARD_INDEX", 1);
        return Robolectric.buildActivity(TopUpActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheCardsTopUpPageAfterMobileSignIn() throws Exception {
        TopUpActivity activity = open(null);
        // OpalSite counts cardIndex among active cards only, so with both cards active, index 1 is
        // card B.
        String url = site.url() + "/registered/top-up?cardIndex=1";
        TestSite.await(() -> url.equals(shadowOf(activity.webView).getLastLoadedUrl()));
    }

    @Test
    public void failedMobileSignInShowsTheError() throws Exception {
        // With a notice set, OpalSite's sign-in pages show only that notice and carry no CSRFToken
        // field, so sign-in fails before any URL is loaded.
        TopUpActivity activity = open("Down for maintenance");
        TestSite.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Can't find CSRF",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
