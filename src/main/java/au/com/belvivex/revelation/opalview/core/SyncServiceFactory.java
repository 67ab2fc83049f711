package au.com.belvivex.revelation.opalview.core;

import android.content.Context;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Keeps three providers and reads all of them on each get().
 */
public final class SyncServiceFactory implements a.a.a_2 {
    private final NetworkModule networkModule;
    private final b.a.a_2<OpalClient> apiServiceProvider;
    private final b.a.a_2<AppPreferences> preferencesProvider;
    private final b.a.a_2<Context> contextProvider;

    public SyncServiceFactory(NetworkModule networkModule, b.a.a_2<OpalClient> apiServiceProvider, b.a.a_2<AppPreferences> preferencesProvider, b.a.a_2<Context> contextProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static a.a.a_2<CardPresenter> create(NetworkModule networkModule, b.a.a_2<OpalClient> apiServiceProvider, b.a.a_2<AppPreferences> preferencesProvider, b.a.a_2<Context> contextProvider) {
        return new SyncServiceFactory(networkModule, apiServiceProvider, preferencesProvider, contextProvider);
    }

    public CardPresenter get() {
        // Passes in the OpalClient from apiServiceProvider, not a client built for this presenter.
        return a.a.b_2.a(networkModule.createSyncService(apiServiceProvider.b(), preferencesProvider.b(), contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
