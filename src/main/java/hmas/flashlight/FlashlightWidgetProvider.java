/*
 * Builds the home-screen widget's views and sends every widget action to FlashlightWidgetService
 * as a started-service intent. onUpdate finds every placed widget id, pushes freshly built views
 * to all of them, then asks the service for the light's current state. newViews wires two tap
 * handlers. Both come from serviceIntent, which sets the action and attaches the full id array.
 * The provider keeps no state of its own; what each action does is up to the service.
 */
package hmas.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class FlashlightWidgetProvider extends AppWidgetProvider {
	/**
	 * Page the get-pro tap hands to the service to open.
	 */
	private static final String PRO_URL = "market://details?id=hmas.flashlight.pro";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// A tap on any widget updates all of them, so every intent carries all placed ids.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, FlashlightWidgetProvider.class));

		appWidgetManager.updateAppWidget(allWidgetIds, newViews(context, allWidgetIds));

		// Shows the light's current state on the widgets.
		context.startService(serviceIntent(context,
				FlashlightWidgetService.ACTION_STATUS, allWidgetIds));
	}

	/**
	 * The widget's views with its tap handlers. The home screen keeps the last views it was given
	 * and rebuilds the widget from them, so every update must carry the handlers.
	 */
	static RemoteViews newViews(Context context, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.flashlight_appwidget);

		Intent toggle = serviceIntent(context,
				FlashlightWidgetService.ACTION_TOGGLE_FLASH, appWidgetIds);
		// Both handlers share request code 0. A PendingIntent's identity ignores extras, so the
		// two stay separate only while their actions differ. FLAG_UPDATE_CURRENT then refreshes a
		// matching one's extras with the current ids.
		views.setOnClickPendingIntent(R.id.widgetImageView1, PendingIntent
				.getService(context, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT));

		Intent getPro = serviceIntent(context,
				FlashlightWidgetService.ACTION_OPENURL, appWidgetIds);
		// The widget test checks that this page opens as a view intent with
		// FLAG_ACTIVITY_NEW_TASK.
		getPro.putExtra(FlashlightWidgetService.EXTRA_URL, PRO_URL);
		views.setOnClickPendingIntent(R.id.widgetGetProLayout, PendingIntent
				.getService(context, 0, getPro, PendingIntent.FLAG_UPDATE_CURRENT));
		return views;
	}

	private static Intent serviceIntent(Context context, String action,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, FlashlightWidgetService.class);
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		return intent;
	}
}
