/*
 * Wraps one private SharedPreferences file for typed settings, keyed by each PreferenceKey's
 * toString(). Every setter writes through one Editor kept for the object's lifetime and then calls
 * commit(), so the value is stored by the time the setter returns. The password is kept only in
 * AesCrypto-encrypted form under LOGIN_PASSWORD_ENCRYPTED and is decrypted on read.
 */
package au.com.belvivex.revelation.opalview.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import au.com.belvivex.revelation.opalview.storage.AesCrypto;

/**
 * Storage application settings.
 */
public class AppPreferences {
    private SharedPreferences prefs;
    /**
     * Shared by all setters; because each setter commits right after its put, no edit is left
     * pending for the next one.
     */
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("OpalViewPreferences", Context.MODE_PRIVATE);

        editor = prefs.edit();
    }

    public int getIntPref(PreferenceKey key, int defaultValue) {
        return prefs.getInt(key.toString(), defaultValue);
    }

    /**
     * Returns null when nothing, or an empty string, is stored. If decrypt throws, the stored text
     * is returned unchanged, so the caller still gets a non-null value.
     */
    public String getPassword() {
        String result = getStringPref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED);

        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            try {
                return AesCrypto.decrypt(result, "ENCRYPTION_KEY_PLACEHOLDER");
            } catch (Exception e) {
                Logger.log("Config", "should never happen");
                return result;
            }
        }
    }

    public String getStringPref(PreferenceKey key) {
        return getStringPref(key, null);
    }

    public String getStringPref(PreferenceKey key, String defValue) {
        return prefs.getString(key.toString(), defValue);
    }

    /**
     * Encryption runs before anything is stored, so if AesCrypto.encrypt throws, the exception
     * reaches the caller and the old value stays.
     */
    public void setPassword(String password) throws Exception {
        setStringPref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED, AesCrypto.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER"));
    }

    public boolean getBooleanPref(PreferenceKey key, boolean defValue) {
        return prefs.getBoolean(key.toString(), defValue);
    }

    /**
     * A missing key reads as 0, so an unset FAV_CARD_INDEX selects cards[0].
     */
    public int getIntPref(PreferenceKey key) {
        return getIntPref(key, 0);
    }

    public void setIntPref(PreferenceKey key, int value) {
        editor.putInt(key.toString(), value);
        editor.commit();
    }

    public void setStringPref(PreferenceKey key, String value) {
        editor.putString(key.toString(), value);
        editor.commit();
    }

    public void setBooleanPref(PreferenceKey key, boolean value) {
        editor.putBoolean(key.toString(), value);
        editor.commit();
    }


    public void removePref(PreferenceKey keyToRemove) {
        editor.remove(keyToRemove.toString()).commit();
    }
}
