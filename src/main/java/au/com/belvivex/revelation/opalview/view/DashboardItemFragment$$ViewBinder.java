/*
 * Wires the views in a DashboardItemFragment's layout to its nine fields for Butter Knife. bind
 * gets each view with findRequiredView, so any id missing from the layout fails at bind time, and
 * then casts it to the field's type: TextView, LinearLayout or ProgressBar. unbind sets all nine
 * back to null. DashboardItemFragment checks some of these for null so it can ignore presenter
 * calls after unbind.
 */
package au.com.belvivex.revelation.opalview.view;

import android.view.View;

import au.com.belvivex.revelation.opalview.R;

import butterknife.ButterKnife;

public class DashboardItemFragment$$ViewBinder<T extends DashboardItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run one after another, so a missing view stops binding at that point and later
   * fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted name appears in the error when the id cannot be found.
    view = finder.findRequiredView(source, R.id.journey, "field 'journey'");
    target.journey = finder.castView(view, R.id.journey, "field 'journey'");
    view = finder.findRequiredView(source, R.id.journey_txt, "field 'journeyText'");
    target.journeyText = finder.castView(view, R.id.journey_txt, "field 'journeyText'");
    view = finder.findRequiredView(source, R.id.spent, "field 'spent'");
    target.spent = finder.castView(view, R.id.spent, "field 'spent'");
    view = finder.findRequiredView(source, R.id.saved, "field 'saved'");
    target.saved = finder.castView(view, R.id.saved, "field 'saved'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_journey, "field 'progressBarJourney'");
    target.progressBarJourney = finder.castView(view, R.id.progress_journey, "field 'progressBarJourney'");
    view = finder.findRequiredView(source, R.id.progress_saved, "field 'progressBarSaved'");
    target.progressBarSaved = finder.castView(view, R.id.progress_saved, "field 'progressBarSaved'");
    view = finder.findRequiredView(source, R.id.progress_spent, "field 'progressBarSpent'");
    target.progressBarSpent = finder.castView(view, R.id.progress_spent, "field 'progressBarSpent'");
  }

  /**
   * Clears every field that bind set, including progressBar, which showCardDetails checks before
   * touching the others.
   */
  @Override public void unbind(T target) {
    target.journey = null;
    target.journeyText = null;
    target.spent = null;
    target.saved = null;
    target.container = null;
    target.progressBar = null;
    target.progressBarJourney = null;
    target.progressBarSaved = null;
    target.progressBarSpent = null;
  }
}
