package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.model.OpalCard;

/**
 * Dashboard callbacks: show a card, show the empty state, and flag a low balance.
 */
public interface DashboardView {

    void showMenuItem(OpalCard opalCard);

    void showEmptyState();

    void setBalanceAlert(boolean isLowBalance);
}
