/*
 * Wires the views in a DashboardFragment's layout to its fields for Butter Knife. bind looks up
 * each id with findRequiredView, which fails when the view is missing, then casts it to the
 * field's type. unbind sets the same fields back to null, so the fragment's null checks can tell
 * when its views are gone.
 */
package au.com.belvivex.revelation.opalview.view;

import android.view.View;

import au.com.belvivex.revelation.opalview.R;

import butterknife.ButterKnife;

public class DashboardFragment$$ViewBinder<T extends DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text used in the error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.dashboard_pager, "field 'dashboardPager'");
    target.dashboardPager = finder.castView(view, R.id.dashboard_pager, "field 'dashboardPager'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.progress_day, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_day, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'titlePageIndicator'");
    target.titlePageIndicator = finder.castView(view, R.id.indicator, "field 'titlePageIndicator'");
  }

  /**
   * Releases each view reference so an unbound fragment holds no views.
   */
  @Override public void unbind(T target) {
    target.dashboardPager = null;
    target.balance = null;
    target.refreshLayout = null;
    target.progressBar = null;
    target.titlePageIndicator = null;
  }
}
