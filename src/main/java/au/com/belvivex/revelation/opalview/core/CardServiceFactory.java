package au.com.belvivex.revelation.opalview.core;

import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;

/**
 * Keeps the preferences provider, read again on each get().
 */
public final class CardServiceFactory implements a.a.a_2 {
    private final NetworkModule networkModule;
    private final b.a.a_2<AppPreferences> preferencesProvider;

    public CardServiceFactory(NetworkModule networkModule, b.a.a_2<AppPreferences> preferencesProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static a.a.a_2<BalancePresenter> create(NetworkModule networkModule, b.a.a_2<AppPreferences> preferencesProvider) {
        return new CardServiceFactory(networkModule, preferencesProvider);
    }

    public BalancePresenter get() {
        // The presenter gets a client for a fixed host with its own cookie manager.
        return a.a.b_2.a(networkModule.createCardService(preferencesProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
