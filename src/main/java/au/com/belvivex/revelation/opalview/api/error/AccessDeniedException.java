/*
 * Error reporting that a fetched page said access was denied.
 */
package au.com.belvivex.revelation.opalview.api.error;

public class AccessDeniedException extends Exception {
    public AccessDeniedException() {
        super("Access denied");
    }
}
