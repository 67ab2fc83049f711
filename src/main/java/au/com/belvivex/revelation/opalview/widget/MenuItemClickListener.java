/*
 * Callbacks from the side menu: a tapped item's view id and low-balance switch changes.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.support.annotation.IdRes;

public interface MenuItemClickListener {
    void onMenuItemClick(@IdRes int id);

    void onLowBalanceChanged(boolean lowBalance);
}
