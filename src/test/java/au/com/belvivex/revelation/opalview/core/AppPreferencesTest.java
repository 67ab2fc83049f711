/*
 * Checks that AppPreferences.setPassword keeps only an encrypted form under
 * LOGIN_PASSWORD_ENCRYPTED and that getPassword turns it back into the original text.
 */
package au.com.belvivex.revelation.opalview.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    @Test
    public void passwordIsStoredEncrypted() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        String password = "a longer s3cret than one block";
        prefs.setPassword(password);
        // The stored form must not contain the plain word, so a plain copy would fail here.
        assertFalse(prefs.getStringPref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED).contains("s3cret"));
        assertEquals(password, prefs.getPassword());
        // An empty stored value reads back as null rather than as an empty password.
        prefs.setStringPref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED, "");
        assertNull(prefs.getPassword());
    }
}
