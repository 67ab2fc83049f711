/*
 * Each constant's name is its stored key, so renaming a constant orphans its saved value.
 */
package au.com.belvivex.revelation.opalview.core;

public enum PreferenceKey {
  LOGIN_USERNAME, CARD_INDEX, FAV_CARD_INDEX, LOW_BALANCE_CHECK, WIDGET_TRAVEL, WIDGET_BALANCE,
  LOGIN_PASSWORD_ENCRYPTED, DEFAULT_FARE_ID, DEFAULT_FARE_TEXT
}
