package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.model.OpalCard;

/**
 * Dashboard callbacks: show a card, show the empty state, and show or hide the refresh indicator.
 */
public interface DashboardView {

    void showCard(OpalCard opalCard);

    void showEmptyState();

    void setRefreshing(boolean refreshing);
}
