/*
 * Widget-side service that either toggles the torch or opens a link, then redraws each widget id
 * passed in and stops itself. The flashlight and the Disposed flag are static, so the camera stays
 * open across service starts and stops while the torch is on. Disposed records whether init must
 * run before the next toggle.
 */
package hmas.flashlight;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import hmas.flashlight.logic.flashlight;

public class FlashlightWidgetService extends Service {
	private static final String LOG_TAG = "hmas.flashlight.service";

	private static final flashlight mFlash = new flashlight();
	private static Boolean Disposed = true;

	public static final String ACTION_TOGGLE_FLASH = "hmas.flashlight.toggle";
	public static final String ACTION_STATUS = "hmas.flashlight.update";
	public static final String ACTION_OPENURL = "hmas.flashlight.getpro";
	public static final String EXTRA_URL = "hmas.flashlight.url";

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(LOG_TAG, "Entered onStart of FlashlightWidgetService");
		String action;

		AppWidgetManager manager = AppWidgetManager
				.getInstance(getApplicationContext());

		int[] appWidgetIds = intent
				.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

		// Nothing happens unless widget ids come with the intent. The action then picks a toggle
		// or a link, and the redraw runs after either one, or after any other action.
		if (appWidgetIds.length > 0) {
			action = intent.getAction();

			if (action.equals(ACTION_TOGGLE_FLASH)) {
				Log.i(LOG_TAG, "Widget clicked");
				onToggleFlash();

			} else if (action.equals(ACTION_OPENURL)) {
				Log.i(LOG_TAG, "GetPro clicked");
				String url = intent.getStringExtra(EXTRA_URL);
				onGetPro(url);
			}

			for (int appWidgetId : appWidgetIds) {

				// Each widget gets its own RemoteViews, with the image set from the torch state
				// left by the action above.
				RemoteViews views = FlashlightWidgetProvider.newViews(this,
						appWidgetIds);

				setImage(views);

				manager.updateAppWidget(appWidgetId, views);
			}
			stopSelf();
		}
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setImage(RemoteViews views) {
		if (mFlash != null) {
			if (mFlash.isFlashEnabled()) {
				views.setImageViewResource(R.id.widgetImageView1,
						R.drawable.eyes_light_getpro);
			} else {
				views.setImageViewResource(R.id.widgetImageView1,
						R.drawable.eyes_getpro);
			}
		}
	}

	private void onToggleFlash() {
		if (Disposed) {
			mFlash.init();
			Disposed = false;
		}
		// False means the torch is now off or the camera never opened, so the camera is released.
		// For example, a failed init gives false here, Disposed goes back to true, and the next
		// click tries init again.
		if (!mFlash.toggleFlashLight()) {
			mFlash.dispose();
			Disposed = true;
		}
	}

	private void onGetPro(String url) {
		try {
			Intent gotoPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// This flag is required because the activity is started from a service rather than
			// from an activity.
			gotoPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(gotoPage);
		} catch (Exception e) {
			Log.e(LOG_TAG,
					String.format("Activity not found to handle url '%1$s'", url));
		}
	}
}
