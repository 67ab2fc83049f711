/*
 * Kinds a Journey maps its mode to; TRANSACTION marks rows with no mode.
 */
package au.com.belvivex.revelation.opalview.model;

public enum TransportType {
    TRAIN, BUS, FERRY, LIGHT_RAIL, TRANSACTION
}
