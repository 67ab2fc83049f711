package au.com.belvivex.revelation.opalview.core;

import android.content.Context;

import au.com.belvivex.revelation.opalview.api.OpalClient;

/**
 * Fills the three injected fields of a BackgroundIntentService from the providers it was given.
 */
public final class BackgroundIntentServiceMembersInjector implements a.a_2<BackgroundIntentService> {
    private final b.a.a_2<AppPreferences> preferencesProvider;
    private final b.a.a_2<OpalClient> apiServiceProvider;
    private final b.a.a_2<Context> contextProvider;

    public BackgroundIntentServiceMembersInjector(b.a.a_2<AppPreferences> preferencesProvider, b.a.a_2<OpalClient> apiServiceProvider, b.a.a_2<Context> contextProvider) {
        // These asserts check only when assertions are enabled.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static a.a_2<BackgroundIntentService> create(b.a.a_2<AppPreferences> preferencesProvider, b.a.a_2<OpalClient> apiServiceProvider, b.a.a_2<Context> contextProvider) {
        return new BackgroundIntentServiceMembersInjector(preferencesProvider, apiServiceProvider, contextProvider);
    }

    @Override
    public void a(BackgroundIntentService instance) {
        // A null instance is rejected before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection reads the providers again rather than reusing earlier values.
            instance.preferences = preferencesProvider.b();
            instance.apiService = apiServiceProvider.b();
            instance.context = contextProvider.b();
        }
    }
}
