/*
 * Dagger members injector for LoginActivity: create() captures a LoginPresenter provider and an
 * AppPreferences provider, and each injectMembers() call pulls one value from each and writes them
 * into the activity's package-visible fields.
 */
package au.com.belvivex.revelation.opalview.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> loginPresenterProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public LoginActivityInjector(Provider<LoginPresenter> loginPresenterProvider,
      Provider<AppPreferences> preferencesProvider) {
    // Provider checks rely on assert, so with assertions disabled a null provider is only noticed
    // when injectMembers() calls it.
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new LoginActivityInjector(loginPresenterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Rejecting a null target first means neither provider is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter is set before preferences; if the presenter provider throws, preferences is left
    // untouched.
    instance.presenter = loginPresenterProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
