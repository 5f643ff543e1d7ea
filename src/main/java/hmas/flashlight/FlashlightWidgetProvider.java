package hmas.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class FlashlightWidgetProvider extends AppWidgetProvider {
	private static final String PRO_URL = "market://details?id=hmas.flashlight.pro";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// A tap on any widget updates all of them, so every intent carries all placed ids.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, FlashlightWidgetProvider.class));

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.flashlight_appwidget);

		Intent toggle = serviceIntent(context,
				FlashlightWidgetService.ACTION_TOGGLE_FLASH, allWidgetIds);
		views.setOnClickPendingIntent(R.id.widgetImageView1, PendingIntent
				.getService(context, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT));

		Intent getPro = serviceIntent(context,
				FlashlightWidgetService.ACTION_OPENURL, allWidgetIds);
		getPro.putExtra(FlashlightWidgetService.EXTRA_URL, PRO_URL);
		views.setOnClickPendingIntent(R.id.widgetGetProLayout, PendingIntent
				.getService(context, 0, getPro, PendingIntent.FLAG_UPDATE_CURRENT));

		appWidgetManager.updateAppWidget(allWidgetIds, views);

		// Shows the light's current state on the widgets.
		context.startService(serviceIntent(context,
				FlashlightWidgetService.ACTION_STATUS, allWidgetIds));
	}

	private static Intent serviceIntent(Context context, String action,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, FlashlightWidgetService.class);
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		return intent;
	}
}
