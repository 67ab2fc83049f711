/*
 * Sets BackgroundIntentService's package-private preferences, apiService and context fields from
 * three providers supplied by AppComponentImpl. Because those providers are DoubleCheck-wrapped,
 * the service gets the same OpalClient, AppPreferences and Context instances that
 * CardPresenterFactory receives. The constructor's asserts check the providers only when
 * assertions are enabled.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.Context;

import au.com.belvivex.revelation.opalview.api.OpalClient;

public final class BackgroundIntentServiceMembersInjector implements MembersInjector<BackgroundIntentService> {
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<OpalClient> apiServiceProvider;
    private final Provider<Context> contextProvider;

    public BackgroundIntentServiceMembersInjector(Provider<AppPreferences> preferencesProvider, Provider<OpalClient> apiServiceProvider, Provider<Context> contextProvider) {
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<BackgroundIntentService> create(Provider<AppPreferences> preferencesProvider, Provider<OpalClient> apiServiceProvider, Provider<Context> contextProvider) {
        return new BackgroundIntentServiceMembersInjector(preferencesProvider, apiServiceProvider, contextProvider);
    }

    @Override
    public void injectMembers(BackgroundIntentService instance) {
        // A null service throws NullPointerException. Otherwise all three fields are set on every
        // call, each from the provider's cached object.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.preferences = preferencesProvider.get();
            instance.apiService = apiServiceProvider.get();
            instance.context = contextProvider.get();
        }
    }
}
