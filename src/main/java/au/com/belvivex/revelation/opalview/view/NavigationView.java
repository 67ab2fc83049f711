package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.model.OpalCard;

/**
 * Contract for the side navigation screen: cards, header, login screen, selection.
 */
public interface NavigationView {
    void clearCards();

    void selectCard(int index);

    void addCard(OpalCard card, int index);

    void setHeader(String header);

    void showLogin();

    void setSelectedItem(int selectedItem);
}
