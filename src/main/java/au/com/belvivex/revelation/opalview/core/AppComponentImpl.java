/*
 * Builds the app's object graph by hand from Dagger runtime types. initialize turns the
 * NetworkModule into DoubleCheck-cached providers for the API client, preferences, context and
 * three presenters. It then creates members injectors that read from those providers. Each inject
 * overload forwards its instance to the matching injector, which sets the instance's fields.
 * Objects are made on the first get() that needs them and are reused for the component's lifetime.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import android.content.Context;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;
import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;
import au.com.belvivex.revelation.opalview.view.DashboardFragment;
import au.com.belvivex.revelation.opalview.view.DashboardFragmentInjector;
import au.com.belvivex.revelation.opalview.view.DashboardItemFragment;
import au.com.belvivex.revelation.opalview.view.DashboardItemFragmentInjector;
import au.com.belvivex.revelation.opalview.view.HistoryFragment;
import au.com.belvivex.revelation.opalview.view.HistoryFragmentInjector;
import au.com.belvivex.revelation.opalview.view.LoginActivity;
import au.com.belvivex.revelation.opalview.view.LoginActivityInjector;
import au.com.belvivex.revelation.opalview.view.MainActivity;
import au.com.belvivex.revelation.opalview.view.MainActivityInjector;
import au.com.belvivex.revelation.opalview.view.TopUpActivity;
import au.com.belvivex.revelation.opalview.view.TopUpActivityMembersInjector;

public final class AppComponentImpl implements AppComponent {
    private MembersInjector<HistoryFragment> historyMembersInjector;
    private MembersInjector<DashboardFragment> dashboardMembersInjector;
    private MembersInjector<DashboardItemFragment> dashboardItemMembersInjector;
    private MembersInjector<BackgroundIntentService> backgroundMembersInjector;
    private MembersInjector<MainActivity> mainMembersInjector;
    private MembersInjector<LoginActivity> loginMembersInjector;
    private MembersInjector<TopUpActivity> topUpMembersInjector;
    /**
     * DoubleCheck runs the wrapped factory on the first get() only, and every later call from any
     * injector returns that same object. For example, one AppPreferences serves the login, main
     * and background injectors and the presenter factories.
     */
    private Provider<OpalClient> apiServiceProvider;
    private Provider<AppPreferences> preferencesProvider;
    private Provider<LoginPresenter> loginPresenterProvider;
    private Provider<CardPresenter> cardPresenterProvider;
    private Provider<BalancePresenter> balancePresenterProvider;
    private Provider<Context> contextProvider;

    /**
     * Reached only through AppComponentBuilder.build, which has already checked that networkModule
     * is set.
     */
    AppComponentImpl(AppComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Each provider is assigned before the line that passes it on, so the factories and injectors
     * receive non-null providers. Moving an injector or factory above a provider it takes would
     * hand it null.
     */
    private void initialize(final AppComponentBuilder builder) {
        this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule));
        this.preferencesProvider = DoubleCheck.provider(AppPreferencesFactory.create(builder.networkModule));
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.networkModule));
        // This single CardPresenter is later shared by the history, dashboard and dashboard-item
        // fragments and by MainActivity.
        this.cardPresenterProvider = DoubleCheck.provider(CardPresenterFactory.create(builder.networkModule, apiServiceProvider, preferencesProvider, contextProvider));
        // These three fragment injectors all share cardPresenterProvider.
        this.historyMembersInjector = HistoryFragmentInjector.create(cardPresenterProvider);
        this.dashboardMembersInjector = DashboardFragmentInjector.create(cardPresenterProvider);
        this.dashboardItemMembersInjector = DashboardItemFragmentInjector.create(cardPresenterProvider);
        // NetworkModule.createLoginPresenter builds its own OpalClient and cookie store, so the
        // login presenter does not use the client or session behind apiServiceProvider.
        this.loginPresenterProvider = DoubleCheck.provider(LoginPresenterFactory.create(builder.networkModule, preferencesProvider));
        this.loginMembersInjector = LoginActivityInjector.create(loginPresenterProvider, preferencesProvider);
        this.mainMembersInjector = MainActivityInjector.create(preferencesProvider, cardPresenterProvider);
        // Likewise gets its own OpalClient, built against the mobile base URL.
        this.balancePresenterProvider = DoubleCheck.provider(BalancePresenterFactory.create(builder.networkModule, preferencesProvider));
        this.topUpMembersInjector = TopUpActivityMembersInjector.create(balancePresenterProvider);
        // Uses the same api, preferences and context providers as cardPresenterProvider.
        this.backgroundMembersInjector = BackgroundIntentServiceMembersInjector.create(preferencesProvider, apiServiceProvider, contextProvider);
    }

    /**
     * Each inject overload only forwards its instance; the background injector throws
     * NullPointerException for a null service.
     */
    @Override
    public void inject(BackgroundIntentService service) {
        backgroundMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(DashboardFragment service) {
        dashboardMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(DashboardItemFragment service) {
        dashboardItemMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(HistoryFragment service) {
        historyMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(LoginActivity service) {
        loginMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(MainActivity service) {
        mainMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(TopUpActivity service) {
        topUpMembersInjector.injectMembers(service);
    }
}
