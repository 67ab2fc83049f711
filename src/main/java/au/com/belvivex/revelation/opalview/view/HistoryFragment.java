/*
 * Shows the card's travel history as a sectioned list, with one header per day showing that day's
 * total followed by the day's journeys. All of the data comes from the injected CardPresenter, and
 * the fragment registers itself with that presenter as its view. The anonymous HeaderListAdapter
 * only passes section and row indexes on to the presenter. The presenter drives the screen through
 * setLoading and hideLoading, while the list's load-more callback and the pull-to-refresh gesture
 * call back into the presenter.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.model.DailySummary;
import au.com.belvivex.revelation.opalview.model.Journey;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;
import au.com.belvivex.revelation.opalview.widget.HeaderListView.HeaderListAdapter;
import au.com.belvivex.revelation.opalview.widget.HeaderListView.HeaderListView;
import au.com.belvivex.revelation.opalview.widget.HeaderListView.LoadMoreListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

/**
 * History tab: the card's journeys grouped by day, a header per day with its total. Scrolling near
 * the end loads the next page, pulling down reloads everything.
 */
public class HistoryFragment extends Fragment implements LoadingView {

    /**
     * Each header shows the short weekday, a two-digit day, the short month name and a four-digit
     * year.
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEE dd MMM yyyy");

    @Inject CardPresenter presenter;

    @Bind(R.id.history_list)
    HeaderListView listView;

    private HeaderListAdapter adapter;

    @Override
    public void setLoading(boolean refreshing) {
        // listView is null before ButterKnife binds it and after onDestroyView unbinds it, so a
        // presenter callback outside that window does nothing.
        if (listView != null) {
            listView.getSwipeRefreshLayout().setRefreshing(refreshing);
        }
    }

    @Override
    public void hideLoading() {
        // Rebuilding the list makes getCount run again, so section and row counts are re-read from
        // the presenter. adapter is only assigned in onCreateView, so this method needs the view
        // to have been created first.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Injection has to come before setCardView below, because presenter is null until then.
        OpalViewApplication.getComponent().inject(this);
        ButterKnife.bind(this, view);

        presenter.setCardView(this);

        // One section per day. getJourneyCount refreshes the presenter's day snapshot, and
        // getCount asks it before any day is read.
        adapter = new HeaderListAdapter() {
            @Override
            public int numberOfSections() {
                return presenter.getJourneyCount();
            }

            @Override
            public int numberOfRows(int section) {
                return presenter.getJourneyCountForDay(section);
            }

            @Override
            public View getRowView(int section, int row, View convertView, ViewGroup parent) {
                // convertView is a recycled row layout here, because the adapter gives headers and
                // rows different view types.
                View rowView = convertView != null ? convertView
                        : inflater.inflate(R.layout.history_row, parent, false);
                Journey journey = presenter.getJourney(section, row);
                ((TextView) rowView.findViewById(R.id.history_row_description)).setText(journey.describe());
                ((TextView) rowView.findViewById(R.id.history_row_stop)).setText(journey.getStopName());
                ((TextView) rowView.findViewById(R.id.history_row_charge)).setText(journey.getChargeText());
                return rowView;
            }

            @Override
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                View headerView = convertView != null ? convertView
                        : inflater.inflate(R.layout.history_header, parent, false);
                // The total is shown without its sign, so a day whose charges sum to -4.0 is shown
                // as $4.00.
                DailySummary day = presenter.getDay(section);
                ((TextView) headerView.findViewById(R.id.history_header_date)).setText(DAY_FORMAT.format(day.getDay().getTime()));
                ((TextView) headerView.findViewById(R.id.history_header_total)).setText(String.format("$%.2f", Math.abs(day.getTotal())));
                return headerView;
            }
        };
        listView.setListener(new LoadMoreListener() {
            @Override
            public boolean onLoadMore(int page) {
                // The result goes back to HeaderListView; under LoadMoreListener's contract, true
                // means more data is still loading.
                return presenter.loadMore(page);
            }
        });
        listView.setAdapter(adapter);

        listView.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is handed to the presenter, and in this class the spinner stops only
                // when the presenter calls setLoading(false).
                presenter.refresh();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is shared with the dashboard, so it is left as it is.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

}
