package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

/**
 * Member injector for LoginActivity that sets two fields, presenter then preferences, from
 * separate providers.
 */
public final class LoginActivityInjector implements a.a_2<LoginActivity> {
  private final b.a.a_2<LoginPresenter> loginPresenterProvider;

  private final b.a.a_2<AppPreferences> preferencesProvider;

  public LoginActivityInjector(b.a.a_2<LoginPresenter> loginPresenterProvider,
      b.a.a_2<AppPreferences> preferencesProvider) {
    // Provider checks rely on assert, so with assertions disabled a null provider is only noticed
    // when a() calls it.
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static a.a_2<LoginActivity> create(
      b.a.a_2<LoginPresenter> loginPresenterProvider,
      b.a.a_2<AppPreferences> preferencesProvider) {
    return new LoginActivityInjector(loginPresenterProvider, preferencesProvider);
  }

  @Override
  public void a(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = loginPresenterProvider.b();
    instance.preferences = preferencesProvider.b();
  }
}
