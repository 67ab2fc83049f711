/*
 * Connects a LoginActivity's layout to the activity. It fills the toolbar, username and password
 * fields and sends clicks on login_btn to onLoginButtonClicked. unbind sets the three fields to
 * null but leaves the click listener on the button.
 */
package au.com.belvivex.revelation.opalview.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import au.com.belvivex.revelation.opalview.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends au.com.belvivex.revelation.opalview.view.LoginActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // The sign-in button has no field. Only its click handler is wired.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginButtonClicked'");
    // Butter Knife's debouncing listener ignores further clicks until the main thread has run
    // again, so rapid repeated taps do not each start a sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.username = null;
    target.password = null;
  }
}
