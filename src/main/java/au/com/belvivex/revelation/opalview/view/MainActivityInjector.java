package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector for MainActivity. MainActivity calls it through the component before
 * super.onCreate.
 */
public final class MainActivityInjector implements a.a_2<MainActivity> {
  private final b.a.a_2<AppPreferences> preferencesProvider;

  private final b.a.a_2<CardPresenter> presenterProvider;

  public MainActivityInjector(b.a.a_2<AppPreferences> preferencesProvider,
      b.a.a_2<CardPresenter> presenterProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<MainActivity> create(b.a.a_2<AppPreferences> preferencesProvider,
      b.a.a_2<CardPresenter> presenterProvider) {
    return new MainActivityInjector(preferencesProvider, presenterProvider);
  }

  @Override
  public void a(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferences is assigned before presenter. Both fields are set on every call, replacing
    // earlier values.
    instance.preferences = preferencesProvider.b();
    instance.presenter = presenterProvider.b();
  }
}
