/*
 * Callbacks for showing an error message string and hiding it again.
 */
package au.com.belvivex.revelation.opalview.view;

public interface ErrorView {
    void showErrorMessage(String s);

    void hideError();

}
