/*
 * Dagger members injector for DashboardItemFragment, built through create() around one
 * CardPresenter provider; the presenter field is assigned directly, so it cannot be private.
 */
package au.com.belvivex.revelation.opalview.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector for DashboardItemFragment. It fills presenter with a CardPresenter from the
 * provider each time injectMembers() runs.
 */
public final class DashboardItemFragmentInjector implements MembersInjector<DashboardItemFragment> {
  private final Provider<CardPresenter> presenterProvider;

  public DashboardItemFragmentInjector(Provider<CardPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DashboardItemFragment> create(Provider<CardPresenter> presenterProvider) {
    return new DashboardItemFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DashboardItemFragment instance) {
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so repeated injection may replace the presenter.
    instance.presenter = presenterProvider.get();
  }
}
