/*
 * ButterKnife view binder for TopUpActivity: bind() looks up the web view, toolbar and progress
 * bar by id, each one required and cast to its field type, and unbind() nulls all three.
 * TopUpActivity's methods test webView for null, which is what they see once unbind() has run.
 */
package au.com.belvivex.revelation.opalview.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import au.com.belvivex.revelation.opalview.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TopUpActivity$$ViewBinder<T extends au.com.belvivex.revelation.opalview.view.TopUpActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
