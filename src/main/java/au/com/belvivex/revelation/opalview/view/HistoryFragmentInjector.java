/*
 * Dagger members injector for HistoryFragment that holds one CardPresenter provider from create()
 * and copies its value into the fragment's package-visible presenter field.
 */
package au.com.belvivex.revelation.opalview.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector for HistoryFragment. It sets presenter from the provider on every call.
 */
public final class HistoryFragmentInjector implements MembersInjector<HistoryFragment> {
  private final Provider<CardPresenter> presenterProvider;

  public HistoryFragmentInjector(Provider<CardPresenter> presenterProvider) {
    // Enforced only with assertions enabled; otherwise a null provider shows up as
    // NullPointerException in injectMembers().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<CardPresenter> presenterProvider) {
    return new HistoryFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // Null targets fail fast here, before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
