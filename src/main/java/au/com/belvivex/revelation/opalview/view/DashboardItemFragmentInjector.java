package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector for DashboardItemFragment. It fills presenter with a CardPresenter from the
 * provider each time a() runs.
 */
public final class DashboardItemFragmentInjector implements a.a_2<DashboardItemFragment> {
  private final b.a.a_2<CardPresenter> presenterProvider;

  public DashboardItemFragmentInjector(b.a.a_2<CardPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<DashboardItemFragment> create(b.a.a_2<CardPresenter> presenterProvider) {
    return new DashboardItemFragmentInjector(presenterProvider);
  }

  @Override
  public void a(DashboardItemFragment instance) {
    // A null target throws immediately rather than failing later at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
