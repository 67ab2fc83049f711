package au.com.belvivex.revelation.opalview.core;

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

/**
 * Connects the providers and member injectors built from one NetworkModule.
 */
public final class AppComponentImpl implements AppComponent {
    private a.a_2<HistoryFragment> historyMembersInjector;
    private a.a_2<DashboardFragment> dashboardMembersInjector;
    private a.a_2<DashboardItemFragment> dashboardItemMembersInjector;
    private a.a_2<BackgroundIntentService> backgroundMembersInjector;
    private a.a_2<MainActivity> mainMembersInjector;
    private a.a_2<LoginActivity> loginMembersInjector;
    private a.a_2<TopUpActivity> topUpMembersInjector;
    private b.a.a_2<OpalClient> apiServiceProvider;
    private b.a.a_2<AppPreferences> preferencesProvider;
    /**
     * Despite its name, this holds LoginPresenter.
     */
    private b.a.a_2<LoginPresenter> accountRepositoryProvider;
    /**
     * Despite its name, this holds CardPresenter.
     */
    private b.a.a_2<CardPresenter> syncServiceProvider;
    /**
     * Despite its name, this holds BalancePresenter.
     */
    private b.a.a_2<BalancePresenter> cardServiceProvider;
    private b.a.a_2<Context> contextProvider;

    /**
     * Package-private, so instances come only through builder() and AppComponentBuilder.build().
     */
    AppComponentImpl(AppComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private void initialize(final AppComponentBuilder builder) {
        // Order matters: each provider is passed by reference into later factories. Assigning a
        // provider after its user would hand that user a null.
        this.apiServiceProvider = a.a.c_2.a(ApiServiceFactory.create(builder.networkModule));
        this.preferencesProvider = a.a.c_2.a(AppPreferencesFactory.create(builder.networkModule));
        this.contextProvider = a.a.c_2.a(ContextFactory.create(builder.networkModule));
        // Needs the api, preferences and context providers, so it comes after all three.
        this.syncServiceProvider = a.a.c_2.a(SyncServiceFactory.create(builder.networkModule, apiServiceProvider, preferencesProvider, contextProvider));
        // These three fragment injectors all share syncServiceProvider.
        this.historyMembersInjector = HistoryFragmentInjector.create(syncServiceProvider);
        this.dashboardMembersInjector = DashboardFragmentInjector.create(syncServiceProvider);
        this.dashboardItemMembersInjector = DashboardItemFragmentInjector.create(syncServiceProvider);
        // Depends only on preferencesProvider.
        this.accountRepositoryProvider = a.a.c_2.a(AccountRepositoryFactory.create(builder.networkModule, preferencesProvider));
        this.loginMembersInjector = LoginActivityInjector.create(accountRepositoryProvider, preferencesProvider);
        this.mainMembersInjector = MainActivityInjector.create(preferencesProvider, syncServiceProvider);
        this.cardServiceProvider = a.a.c_2.a(CardServiceFactory.create(builder.networkModule, preferencesProvider));
        this.topUpMembersInjector = TopUpActivityMembersInjector.create(cardServiceProvider);
        // Uses the same api, preferences and context providers as syncServiceProvider.
        this.backgroundMembersInjector = BackgroundIntentServiceMembersInjector.create(preferencesProvider, apiServiceProvider, contextProvider);
    }

    @Override
    public void inject(BackgroundIntentService service) {
        backgroundMembersInjector.a(service);
    }

    @Override
    public void inject(DashboardFragment service) {
        dashboardMembersInjector.a(service);
    }

    @Override
    public void inject(DashboardItemFragment service) {
        dashboardItemMembersInjector.a(service);
    }

    @Override
    public void inject(HistoryFragment service) {
        historyMembersInjector.a(service);
    }

    @Override
    public void inject(LoginActivity service) {
        loginMembersInjector.a(service);
    }

    @Override
    public void inject(MainActivity service) {
        mainMembersInjector.a(service);
    }

    @Override
    public void inject(TopUpActivity service) {
        topUpMembersInjector.a(service);
    }
}
