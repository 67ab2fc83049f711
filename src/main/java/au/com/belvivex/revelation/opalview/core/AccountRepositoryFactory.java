package au.com.belvivex.revelation.opalview.core;

import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

/**
 * Keeps the preferences provider, not a value, so it is read on each get().
 */
public final class AccountRepositoryFactory implements a.a.a_2 {
    private final NetworkModule networkModule;
    private final b.a.a_2<AppPreferences> preferencesProvider;

    public AccountRepositoryFactory(NetworkModule networkModule, b.a.a_2<AppPreferences> preferencesProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static a.a.a_2<LoginPresenter> create(NetworkModule networkModule, b.a.a_2<AppPreferences> preferencesProvider) {
        return new AccountRepositoryFactory(networkModule, preferencesProvider);
    }

    public LoginPresenter get() {
        // Each call builds a LoginPresenter with its own client and cookie manager.
        return a.a.b_2.a(networkModule.createAccountRepository(preferencesProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
