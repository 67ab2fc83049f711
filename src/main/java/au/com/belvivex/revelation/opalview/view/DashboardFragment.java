/*
 * Shows the card dashboard: the balance and card name, a pager of four period tabs, a
 * swipe-to-refresh control and a bar showing the day's place in the week. As the DashboardView, it
 * takes showCard, showEmptyState and setRefreshing calls from the CardPresenter. onCreateView has
 * to inject the presenter and bind the views before anything uses them, and has to register this
 * view with the presenter before asking it to refresh. Each tab is a DashboardItemFragment for one
 * period, which gets its own data from the same presenter.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;
import au.com.belvivex.revelation.opalview.widget.AutoResizeTextView;
import au.com.belvivex.revelation.opalview.widget.indicator.TitlePageIndicator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;

import javax.inject.Inject;

public class DashboardFragment extends Fragment implements DashboardView {

    @Inject CardPresenter presenter;

    @Bind(R.id.dashboard_pager)
    ViewPager dashboardPager;

    @Bind(R.id.balance)
    AutoResizeTextView balance;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.progress_day)
    ProgressBar progressBar;

    @Bind(R.id.indicator)
    TitlePageIndicator titlePageIndicator;

    private FragmentPagerAdapter pagerAdapter;

    @Override
    public void showEmptyState() {
        // No views change here; the pager only rebuilds its pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCard(OpalCard card) {
        balance.setText(card.getBalanceInDollars());
        getActivity().setTitle(card.getDisplayName());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // refreshLayout is null once unbind has run, so a presenter callback after onDestroyView
        // is ignored.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Injection must come before the listeners and refresh below use the presenter.
        OpalViewApplication.getComponent().inject(this);
        ButterKnife.bind(this, view);

        pagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            // We have four tabs THIS(W/M), LAST(W/M)
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                // The position is passed on, and the item fragment uses it to choose week or month
                // figures, matching the titles below.
                return DashboardItemFragment.newInstance(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "THIS WEEK" :
                        position == 1 ? "LAST WEEK" :
                                position == 2 ? "THIS MONTH" :
                                    "LAST MONTH";
            }
        };
        dashboardPager.setAdapter(pagerAdapter);
        // The adapter is set first so the indicator can read the page titles from it.
        titlePageIndicator.setViewPager(dashboardPager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads cards through the presenter, which reports back through
                // setRefreshing.
                presenter.loadCards();
            }
        });

        // The view is registered before refresh, so the presenter has a target for its results.
        presenter.setJourneyView(this);
        presenter.refresh();

        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        day = day - 1;
        // DAY_OF_WEEK counts Sunday as 1, so Monday gives 1 and Saturday gives 6, while Sunday
        // becomes 0 and is then set to 8.
        day = day == 0 ? 8 : day;
        progressBar.setProgress(day);

        // The ad view is made visible and loaded only when isProBuild returns true.
        if(OpalViewApplication.isProBuild()) {
            AdView adView = (AdView) view.findViewById(R.id.adView);
            if(adView != null) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(
                        new AdRequest.Builder()
                                .addTestDevice("YOUR_TEST_DEVICE_ID")
                                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                .build());
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Clearing the presenter here matches the view fields cleared by unbind.
        presenter = null;
        super.onDestroyView();
    }

}
