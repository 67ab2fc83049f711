/*
 * Dagger members injector for DashboardFragment: create() wraps a CardPresenter provider, and
 * injectMembers() later writes straight into the fragment's field, so that field must stay
 * non-private and in this package.
 */
package au.com.belvivex.revelation.opalview.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector that sets DashboardFragment.presenter from the provider on every call to injectMembers().
 */
public final class DashboardFragmentInjector implements MembersInjector<DashboardFragment> {
  private final Provider<CardPresenter> presenterProvider;

  public DashboardFragmentInjector(Provider<CardPresenter> presenterProvider) {
    // Only checked when assertions are enabled; otherwise a null provider fails later, at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<CardPresenter> presenterProvider) {
    return new DashboardFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call yields a new or a shared presenter depends on the provider's binding.
    instance.presenter = presenterProvider.get();
  }
}
