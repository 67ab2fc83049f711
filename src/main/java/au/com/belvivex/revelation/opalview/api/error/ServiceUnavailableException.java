/*
 * Error reporting that the card website is currently unavailable.
 */
package au.com.belvivex.revelation.opalview.api.error;

public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException() {
        super("Opal service is currently unavailable");
    }
}
