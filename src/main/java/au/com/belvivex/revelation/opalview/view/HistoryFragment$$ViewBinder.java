/*
 * Binds history_list in a HistoryFragment's layout to its listView field, and sets that field back
 * to null on unbind.
 */
package au.com.belvivex.revelation.opalview.view;

import android.view.View;

import au.com.belvivex.revelation.opalview.R;

import butterknife.ButterKnife;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no history_list, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.history_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.history_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
