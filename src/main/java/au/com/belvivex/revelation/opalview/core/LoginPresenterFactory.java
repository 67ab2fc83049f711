/*
 * Builds the LoginPresenter on get() by passing the shared AppPreferences into
 * NetworkModule.createLoginPresenter, and throws NullPointerException if that returns null. The
 * component wraps this factory in DoubleCheck, so only one presenter is made.
 */
package au.com.belvivex.revelation.opalview.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
    private final NetworkModule networkModule;
    private final Provider<AppPreferences> preferencesProvider;

    public LoginPresenterFactory(NetworkModule networkModule, Provider<AppPreferences> preferencesProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<LoginPresenter> create(NetworkModule networkModule, Provider<AppPreferences> preferencesProvider) {
        return new LoginPresenterFactory(networkModule, preferencesProvider);
    }

    @Override
    public LoginPresenter get() {
        // preferencesProvider.get() returns the cached instance, so the presenter and the injected
        // activities share one AppPreferences.
        return Preconditions.checkNotNull(networkModule.createLoginPresenter(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
