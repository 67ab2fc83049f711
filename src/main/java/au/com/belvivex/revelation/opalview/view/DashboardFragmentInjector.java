package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector that sets DashboardFragment.presenter from the provider on every call to a().
 */
public final class DashboardFragmentInjector implements a.a_2<DashboardFragment> {
  private final b.a.a_2<CardPresenter> presenterProvider;

  public DashboardFragmentInjector(b.a.a_2<CardPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<DashboardFragment> create(b.a.a_2<CardPresenter> presenterProvider) {
    return new DashboardFragmentInjector(presenterProvider);
  }

  @Override
  public void a(DashboardFragment instance) {
    // A null instance throws at once. The provider is checked only by assert, so only when
    // assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
