/*
 * Dagger members injector for MainActivity that fills its preferences and presenter fields from
 * two providers captured by create(). These are the fields MainActivity.onCreate() reads right
 * after its getComponent().inject(this) call.
 */
package au.com.belvivex.revelation.opalview.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<CardPresenter> presenterProvider;

  public MainActivityInjector(Provider<AppPreferences> preferencesProvider,
      Provider<CardPresenter> presenterProvider) {
    // Assertion-only check, so with assertions off a null provider is caught only at get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppPreferences> preferencesProvider,
      Provider<CardPresenter> presenterProvider) {
    return new MainActivityInjector(preferencesProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences is fetched before the presenter, so a failure in the presenter provider leaves
    // preferences already set.
    instance.preferences = preferencesProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
