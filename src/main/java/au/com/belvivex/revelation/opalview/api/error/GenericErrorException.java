/*
 * Error for an unrecognised failure, asking the user to retry.
 */
package au.com.belvivex.revelation.opalview.api.error;

public class GenericErrorException extends Exception {
    public GenericErrorException() {
        super("Something went wrong. Please try again");
    }
}
