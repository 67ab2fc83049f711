/*
 * Error reporting that the website session has expired.
 */
package au.com.belvivex.revelation.opalview.api.error;

public class SessionExpiredException extends Exception {
    public SessionExpiredException() {
        super("Session expired");
    }
}
