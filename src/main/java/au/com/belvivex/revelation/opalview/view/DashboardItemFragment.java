/*
 * Shows one dashboard period: journeys or trips, amount spent and amount saved, each with a
 * progress bar. newInstance stores the page position in the arguments, and onCreateView reads it
 * back and registers this fragment with the CardPresenter for that position. On each resume it
 * asks the presenter to show the fare window for the position, and the presenter answers through
 * showCardDetails. Positions 0 and 1 are the week tabs and positions 2 and 3 the month tabs, in
 * the order of DashboardFragment's titles.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.model.FareWindow;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class DashboardItemFragment extends Fragment implements CardDetailsView  {

    @Inject CardPresenter presenter;

    @Bind(R.id.journey)
    TextView journey;

    @Bind(R.id.journey_txt)
    TextView journeyText;

    @Bind(R.id.spent)
    TextView spent;

    @Bind(R.id.saved)
    TextView saved;

    @Bind(R.id.container)
    LinearLayout container;

    @Bind(R.id.progress)
    ProgressBar progressBar;

    @Bind(R.id.progress_journey)
    ProgressBar progressBarJourney;

    @Bind(R.id.progress_saved)
    ProgressBar progressBarSaved;

    @Bind(R.id.progress_spent)
    ProgressBar progressBarSpent;

    private int position;

    public static DashboardItemFragment newInstance(int position) {
        DashboardItemFragment result = new DashboardItemFragment();
        Bundle arguments = new Bundle();
        // The key must match the one onCreateView reads.
        arguments.putInt("ExtraRequest", position);
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void showCardDetails(FareWindow fareWindow) {

        // progressBar is null after unbind, so a presenter call that comes in after the view is
        // gone does nothing.
        if(progressBar != null)
        {
            // The loading spinner is hidden and the filled-in container is shown in its place.
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);

            if(journey != null) {
                // Week tabs show the fare sequence text and level, while month tabs show a plain
                // trip count.
                if(position <= 1) {
                    journey.setText(fareWindow.getSequenceText());
                    int sequenceLevel = fareWindow.getSequenceLevel();
                    progressBarJourney.setProgress(sequenceLevel);
                    // The label is singular at level 1 and above level 7; levels 2 to 7 read
                    // JOURNEYS.
                    if(sequenceLevel == 1 || sequenceLevel > 7) {
                        journeyText.setText("JOURNEY");
                    } else {
                        journeyText.setText("JOURNEYS");
                    }
                } else {
                    int count = fareWindow.getCount();
                    journey.setText(String.valueOf(count));
                    if(count == 1 ) {
                        journeyText.setText("TRIP");
                    } else {
                        journeyText.setText("TRIPS");
                    }
                }
                // The charge is made positive with abs because it may be stored as a negative
                // value.
                float spentValue = Math.abs(fareWindow.getTotalCharge());
                float freeValue = fareWindow.getTotalFare();
                // Each bar's maximum is the other amount, so with 12.80 spent and 3.40 saved, the
                // saved bar is 3 of 12 and the spent bar 12 of 3, because the int casts drop the
                // cents.
                progressBarSaved.setMax((int) spentValue);
                progressBarSaved.setProgress((int) freeValue);
                progressBarSpent.setMax((int) freeValue);
                progressBarSpent.setProgress((int) spentValue);
                // The amounts are shown to two decimal places, formatted with the default locale.
                spent.setText(String.format("$%.2f", spentValue));
                saved.setText(String.format("$%.2f", freeValue));
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        OpalViewApplication.getComponent().inject(this);
        View view = inflater.inflate(R.layout.dashboard_item, container, false);
        ButterKnife.bind(this, view);

        // The position is read before registering, because the presenter keys its callbacks on it.
        position = getArguments().getInt("ExtraRequest");

        presenter.setCardDetailsView(this, position);

        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is null after onDestroyView.
        if(presenter != null) {
            presenter.showFareWindow(position);
        }
    }
}
