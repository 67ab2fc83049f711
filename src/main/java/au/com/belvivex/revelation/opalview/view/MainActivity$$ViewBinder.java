/*
 * ButterKnife view binder for MainActivity: bind() looks up each view by resource id in the
 * source, casts it to the target field's type and stores it, and attaches click listeners for the
 * dashboard, history and top-up buttons; unbind() clears the stored view fields. bind() has to run
 * after the layout is set, because every lookup here is required.
 */
package au.com.belvivex.revelation.opalview.view;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.widget.AutoResizeTextView;
import au.com.belvivex.revelation.opalview.widget.NonSwipeViewPager;
import au.com.belvivex.revelation.opalview.widget.SideNavigationMenu;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends au.com.belvivex.revelation.opalview.view.MainActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView
    // fails the same way if the view does not fit the field's declared type.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.side_menu, "field 'sideNavigationMenu'");
    target.sideNavigationMenu = finder.castView(view, R.id.side_menu, "field 'sideNavigationMenu'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.error_bar, "field 'errorBar'");
    target.errorBar = finder.castView(view, R.id.error_bar, "field 'errorBar'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.dashboard_btn, "field 'dashboardBtn' and method 'onDashboardButtonClicked'");
    target.dashboardBtn = finder.castView(view, R.id.dashboard_btn, "field 'dashboardBtn'");
    // DebouncingOnClickListener lets one click through and drops repeats until it re-enables
    // itself on the main thread, so a quick double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashboardButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.history_btn, "field 'historyBtn' and method 'onHistoryButtonClicked'");
    target.historyBtn = finder.castView(view, R.id.history_btn, "field 'historyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryButtonClicked();
      }
    });
    // The top-up button gets only a click listener and no field, so unbind() has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.top_up_btn, "method 'onTopUpButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopUpButtonClicked();
      }
    });
  }

  /**
   * Only the eight fields are nulled; the click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.sideNavigationMenu = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.errorBar = null;
    target.errorText = null;
    target.dashboardBtn = null;
    target.historyBtn = null;
  }
}
