/*
 * Builds a BalancePresenter on each get() call by passing the AppPreferences currently supplied by
 * the provider to NetworkModule.createBalancePresenter. create() and the constructor only store
 * the module and the provider, so no presenter exists until get() is called, and the factory never
 * caches one.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;

/**
 * Keeps the preferences provider, read again on each get().
 */
public final class BalancePresenterFactory implements Factory<BalancePresenter> {
    private final NetworkModule networkModule;
    private final Provider<AppPreferences> preferencesProvider;

    /**
     * The asserts reject null arguments only when Java assertions are enabled; otherwise a null
     * shows up at the first get().
     */
    public BalancePresenterFactory(NetworkModule networkModule, Provider<AppPreferences> preferencesProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<BalancePresenter> create(NetworkModule networkModule, Provider<AppPreferences> preferencesProvider) {
        return new BalancePresenterFactory(networkModule, preferencesProvider);
    }

    @Override
    public BalancePresenter get() {
        // The presenter gets a client for a fixed host with its own cookie manager.
        return Preconditions.checkNotNull(networkModule.createBalancePresenter(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
