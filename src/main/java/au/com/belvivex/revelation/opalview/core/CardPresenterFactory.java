/*
 * Builds a CardPresenter on each get() call from the module and three providers. Each call reads
 * the OpalClient, AppPreferences and Context providers once, in that order, and passes the results
 * to NetworkModule.createCardPresenter. The factory stores only the module and the providers and
 * caches no presenter, so whether callers share objects is decided by the providers and the
 * module.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Keeps three providers and reads all of them on each get().
 */
public final class CardPresenterFactory implements Factory<CardPresenter> {
    private final NetworkModule networkModule;
    private final Provider<OpalClient> apiServiceProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<Context> contextProvider;

    /**
     * The four asserts check the arguments only when assertions are enabled.
     */
    public CardPresenterFactory(NetworkModule networkModule, Provider<OpalClient> apiServiceProvider, Provider<AppPreferences> preferencesProvider, Provider<Context> contextProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<CardPresenter> create(NetworkModule networkModule, Provider<OpalClient> apiServiceProvider, Provider<AppPreferences> preferencesProvider, Provider<Context> contextProvider) {
        return new CardPresenterFactory(networkModule, apiServiceProvider, preferencesProvider, contextProvider);
    }

    /**
     * If createCardPresenter returns null, Dagger's checkNotNull throws a NullPointerException
     * with the message below instead of handing null to the caller.
     */
    @Override
    public CardPresenter get() {
        // Passes in the OpalClient from apiServiceProvider, not a client built for this presenter.
        return Preconditions.checkNotNull(networkModule.createCardPresenter(apiServiceProvider.get(), preferencesProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
