/*
 * Lists the types the app component can fill. Each inject overload takes an instance and sets its
 * fields from the component's shared objects. AppComponentImpl implements it, and a caller such as
 * BackgroundIntentService passes itself through OpalViewApplication.getComponent().inject(this).
 */
package au.com.belvivex.revelation.opalview.core;

import au.com.belvivex.revelation.opalview.view.DashboardFragment;
import au.com.belvivex.revelation.opalview.view.DashboardItemFragment;
import au.com.belvivex.revelation.opalview.view.HistoryFragment;
import au.com.belvivex.revelation.opalview.view.LoginActivity;
import au.com.belvivex.revelation.opalview.view.MainActivity;
import au.com.belvivex.revelation.opalview.view.TopUpActivity;

public interface AppComponent {
    void inject (DashboardFragment service);

    void inject (HistoryFragment service);

    void inject (DashboardItemFragment service);

    void inject (BackgroundIntentService service);

    void inject(MainActivity service);

    void inject(LoginActivity service);

    void inject(TopUpActivity service);
}
