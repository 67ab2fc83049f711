/*
 * Refreshes home-screen widgets from saved preferences. updateWidget puts the stored balance and
 * travel strings into the widget layout, adds a tap action that opens the app, and pushes the
 * views for one id. onUpdate repeats this for each id the system passes in.
 */
package au.com.belvivex.revelation.opalview.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.BackgroundIntentService;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;

/**
 * Implementation of App Widget functionality.
 */
public class OpalViewAppWidgetProvider extends AppWidgetProvider {

    /**
     * Reads only AppPreferences, so each widget shows whatever was last saved under WIDGET_BALANCE
     * and WIDGET_TRAVEL; nothing is fetched here.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        AppPreferences appPreferences = new AppPreferences(context);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.opal_view_appwidget);
        views.setTextViewText(R.id.widget_balance, appPreferences.getStringPref(PreferenceKey.WIDGET_BALANCE));
        views.setTextViewText(R.id.widget_journey, appPreferences.getStringPref(PreferenceKey.WIDGET_TRAVEL));
        // Set on the root layout id, so a tap anywhere on the widget opens the app.
        views.setOnClickPendingIntent(R.id.layout, BackgroundIntentService.createOpenAppIntent(context));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId: appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
