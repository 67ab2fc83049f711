/*
 * Main screen: a two-page pager (dashboard at index 0, history at index 1) switched by two
 * buttons, a side drawer listing cards, and an error bar that shows header text. The activity
 * registers itself as the injected CardPresenter's error view and forwards drawer item clicks to
 * it. The chosen card and the favourite card are kept in AppPreferences; choosing a card stores
 * its index and restarts the activity in a fresh task. In the pro build an interstitial ad may be
 * shown before the history page.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;
import au.com.belvivex.revelation.opalview.widget.AutoResizeTextView;
import au.com.belvivex.revelation.opalview.widget.MenuItemClickListener;
import au.com.belvivex.revelation.opalview.widget.NonSwipeViewPager;
import au.com.belvivex.revelation.opalview.widget.SideNavigationMenu;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements NavigationView {

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.view_pager)
    NonSwipeViewPager viewPager;
    @Bind(R.id.side_menu)
    SideNavigationMenu sideNavigationMenu;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.error_bar)
    RelativeLayout errorBar;
    @Bind(R.id.error_text)
    AutoResizeTextView errorText;
    @Bind(R.id.dashboard_btn)
    Button dashboardBtn;
    @Bind(R.id.history_btn)
    Button historyBtn;

    /**
     * Created in onCreate(); onPostCreate() and onResume() both use it, so it must exist before
     * they run.
     */
    protected ActionBarDrawerToggle drawerToggle;

    CardPresenter presenter;
    AppPreferences preferences;
    private PagerAdapter viewPagerAdapter;

    @Override
    public void clearCards() {
        sideNavigationMenu.clearCards();
    }

    @Override
    public void selectCard(int position) {
        sideNavigationMenu.setSelectedMenuItem(position);
    }

    @Override
    public void addCard(OpalCard opalCard, int cardIndex) {
        sideNavigationMenu.addCard(opalCard, cardIndex);
    }

    @Override
    public void setHeader(String text) {
        // The bar stays visible until the user taps it; the click listener set in onCreate() hides
        // it with GONE.
        errorText.setText(text);
        errorBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLogin() {
        // This activity is finished and initComponent() runs before the login screen is started,
        // so any injection that screen does happens after initComponent().
        finish();
        OpalViewApplication.initComponent();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    @Override
    public void setSelectedItem(int cardIndex) {
        // Example: choosing card 2 stores CARD_INDEX=2, then the clear-task flags start
        // MainActivity as the only activity in a new task, and onCreateOptionsMenu there compares
        // 2 against FAV_CARD_INDEX.
        finish();
        preferences.setIntPref(PreferenceKey.CARD_INDEX, cardIndex);
        OpalViewApplication.initComponent();
        Intent reload = new Intent(this, MainActivity.class);
        reload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(reload);
    }

    @Override
    public void onBackPressed() {
        // Back keeps this activity alive by moving the whole task to the background instead of
        // finishing it.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate() so presenter and preferences are set before any
        // later step here uses them.
        OpalViewApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView(), because every view is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        presenter.setErrorView(this);
        setSupportActionBar(toolbar);
        // getItem() returns a DashboardFragment for position 0 and a HistoryFragment for 1; these
        // indices are the ones selectDashboardTab() and selectHistoryTab() pass to
        // setCurrentItem().
        viewPagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DashboardFragment() : new HistoryFragment();
            }
        };
        viewPager.setAdapter(viewPagerAdapter);

        sideNavigationMenu.setOnMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClick(@IdRes int position) {
                presenter.onMenuItem(position);
            }

            @Override
            public void onLowBalanceChanged(boolean selected) {
                // The toggle state is stored directly; setHeader() below reads it back with
                // default true, so the check shows as on until the user first clears it.
                preferences.setBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, selected);
            }
        });
        sideNavigationMenu.setHeader(preferences.getStringPref(PreferenceKey.LOGIN_USERNAME),
                preferences.getBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, true));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Dashboard is page 0, the pager's starting page, so its button starts out highlighted.
        dashboardBtn.setBackgroundResource(R.color.selectedColor);
        errorBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorBar.setVisibility(View.GONE);
            }
        });

        // Only the pro build creates interstitialAd; in other builds the field stays null, and
        // onHistoryButtonClicked() checks isProBuild() before touching it.
        if(OpalViewApplication.isProBuild()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd = new InterstitialAd(MainActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.inter_ad_id));
                    // When the listener's onAdClosed() fires, the next ad is requested and the history page
                    // is shown.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadAd();
                            selectHistoryTab();
                        }
                    });
                    // The first request is made here; onAdClosed() requests the next one, so a
                    // fresh ad starts loading after each one is shown.
                    loadAd();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The favourite icon is tinted with the accent colour only when the current card is the
        // favourite. Example: CARD_INDEX 1 and FAV_CARD_INDEX 0 clear the tint; tapping the
        // favourite action stores 1, invalidateOptionsMenu() rebuilds the menu, and the icon is
        // tinted.
        if(preferences.getIntPref(PreferenceKey.CARD_INDEX) == preferences.getIntPref(PreferenceKey.FAV_CARD_INDEX)) {
            menu.findItem(R.id.action_fav).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        } else {
            menu.findItem(R.id.action_fav).getIcon().clearColorFilter();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.dashboard_btn)
    void onDashboardButtonClicked() {
        selectDashboardTab();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        presenter.cleanup();
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R.id.history_btn)
    void onHistoryButtonClicked() {
        // In the pro build, when isLoaded() reports true, show() is called instead of switching tabs
        // directly. The switch then comes from the ad listener.
        if(OpalViewApplication.isProBuild() && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            selectHistoryTab();
        }
    }

    /**
     * Set only inside the pro-build branch of onCreate(); read by the history button handler and
     * by loadAd().
     */
    InterstitialAd interstitialAd;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the drawer and returns true; the favourite action has no return, so after
        // storing the current index as favourite it continues to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.LEFT);
                return true;
            case R.id.action_fav:
                preferences.setIntPref(PreferenceKey.FAV_CARD_INDEX, preferences.getIntPref(PreferenceKey.CARD_INDEX));
                invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState() after restore makes the toggle icon match the drawer's open or closed state;
        // drawerToggle was created in onCreate(), which has already run.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Each return to this screen asks the presenter to refresh the default fare, including
        // after TopUpActivity finishes.
        presenter.updateDefaultFare();
    }

    /**
     * Both tab methods swap the highlight colours and move the pager with smooth scrolling; 0 is
     * dashboard and 1 is history, as in the adapter.
     */
    private void selectDashboardTab() {
        dashboardBtn.setBackgroundResource(R.color.selectedColor);
        historyBtn.setBackgroundResource(R.color.notSelected);
        viewPager.setCurrentItem(0, true);
    }

    final void selectHistoryTab() {
        dashboardBtn.setBackgroundResource(R.color.notSelected);
        historyBtn.setBackgroundResource(R.color.selectedColor);
        viewPager.setCurrentItem(1, true);
    }

    @OnClick(R.id.top_up_btn)
    void onTopUpButtonClicked() {
        Intent topUpIntent = new Intent(this, TopUpActivity.class);
        // TopUpActivity reads this key and falls back to 0 when it is missing.
        topUpIntent.putExtra("ACTIVE_CARD_INDEX", presenter.getCardIndex());
        startActivity(topUpIntent);
    }

    final void loadAd() {
        // Requests name the emulator and one fixed device as test devices; each call starts a new
        // load into the same interstitialAd.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("72B7CAD0810ED7CF1CE5462BDAB27E36").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
    }
}
