package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.model.OpalCard;

/**
 * Contract for the side navigation screen: cards, header, loading indicator, selection.
 */
public interface NavigationView {
    void clearCards();

    void removeCard(int index);

    void addCard(OpalCard card, int index);

    void setHeader(String header);

    void showLoading();

    void setSelectedItem(int selectedItem);
}
