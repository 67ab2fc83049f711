/*
 * Callbacks that switch a loading indicator on or off, or hide it.
 */
package au.com.belvivex.revelation.opalview.view;

public interface LoadingView {
    void setLoading(boolean displayLoading);

    void hideLoading();
}
