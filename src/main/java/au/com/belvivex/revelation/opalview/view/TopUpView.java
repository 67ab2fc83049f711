/*
 * Screen callbacks for top-up: show an error, show a card's top-up, end progress.
 */
package au.com.belvivex.revelation.opalview.view;

public interface TopUpView {
    void showErrorMessage(String message);

    void showTopUp(int cardIndex);

    void dismissProgress();
}
