/*
 * Dagger members injector that fills TopUpActivity's presenter field from a BalancePresenter
 * provider; create builds it, and injectMembers needs a non-null activity.
 */
package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopUpActivityMembersInjector implements MembersInjector<TopUpActivity> {
  private final Provider<BalancePresenter> presenterProvider;

  public TopUpActivityMembersInjector(Provider<BalancePresenter> presenterProvider) {
    // Checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TopUpActivity> create(
      Provider<BalancePresenter> presenterProvider) {
    return new TopUpActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TopUpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so injecting again replaces the field with whatever the
    // provider returns then.
    instance.presenter = presenterProvider.get();
  }
}
