package au.com.belvivex.revelation.opalview.view;

import au.com.belvivex.revelation.opalview.presenter.CardPresenter;

/**
 * Member injector for HistoryFragment. The CardPresenter goes into the field named manager, not
 * presenter.
 */
public final class HistoryFragmentInjector implements a.a_2<HistoryFragment> {
  private final b.a.a_2<CardPresenter> presenterProvider;

  public HistoryFragmentInjector(b.a.a_2<CardPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<HistoryFragment> create(b.a.a_2<CardPresenter> presenterProvider) {
    return new HistoryFragmentInjector(presenterProvider);
  }

  @Override
  public void a(HistoryFragment instance) {
    // A null instance throws. The provider is checked only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.manager = presenterProvider.b();
  }
}
