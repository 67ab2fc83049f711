/*
 * Callback through which a fare window is handed to a view for display.
 */
package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.model.FareWindow;

public interface CardDetailsView {
    void showCardDetails(FareWindow window);
}
