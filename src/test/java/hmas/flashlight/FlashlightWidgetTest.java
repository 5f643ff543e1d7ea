/*
 * Tests the widget end to end. ShadowAppWidgetManager places widgets through
 * FlashlightWidgetProvider, and runStartedServices plays each queued service intent through
 * FlashlightWidgetService. That way a tap's PendingIntent reaches the service and its view updates
 * reach every widget. Robolectric only queues started services, so every place and tap must be
 * followed by runStartedServices, or the widgets keep their old views. TestCamera is reset per
 * test, so its opened list shows exactly which cameras each test caused.
 */
package hmas.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCamera.class)
public class FlashlightWidgetTest {
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		TestCamera.reset(true);
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private int place() {
		// createWidget runs the provider's onUpdate, which queues the status request that
		// runStartedServices then carries out.
		int id = widgets.createWidget(FlashlightWidgetProvider.class,
				R.layout.flashlight_appwidget);
		runStartedServices();
		return id;
	}

	/** Runs each service start that is waiting, as the system would. */
	private void runStartedServices() {
		Intent intent;
		// Draining until empty also runs any start queued while an earlier one was running.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Each intent gets a new service object, so these tests pass only if the light's state
			// outlives a service instance.
			Robolectric.buildService(FlashlightWidgetService.class, intent)
					.create().startCommand(0, 1);
		}
	}

	private void tap(int widgetId, int viewId) {
		assertTrue(widgets.getViewFor(widgetId).findViewById(viewId).performClick());
		runStartedServices();
	}

	private int image(int widgetId) {
		ImageView view = (ImageView) widgets.getViewFor(widgetId)
				.findViewById(R.id.widgetImageView1);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private String text(int widgetId, int viewId) {
		View widget = widgets.getViewFor(widgetId);
		return ((TextView) widget.findViewById(viewId)).getText().toString();
	}

	@Test
	public void placedWidgetShowsLightOffAndProOffer() {
		int id = place();

		assertEquals(R.drawable.eyes_getpro, image(id));
		assertEquals(app.getString(R.string.widgetAd1), text(id, R.id.widgetTextView1));
		assertEquals(app.getString(R.string.widgetAd2), text(id, R.id.widgetTextView2));
		// Placing a widget only asks for the status; no camera is opened until a tap.
		assertTrue(TestCamera.opened.isEmpty());
	}

	@Test
	public void tapsSwitchTheLightOnEveryWidget() {
		int first = place();
		int second = place();

		// Robolectric's camera starts in auto, which counts as lit: the first tap turns it off.
		tap(first, R.id.widgetImageView1);
		// Turning the light off releases the camera.
		assertTrue(shadowOf(TestCamera.last()).isReleased());
		assertEquals(R.drawable.eyes_getpro, image(first));
		assertEquals(R.drawable.eyes_getpro, image(second));

		// The home screen rebuilds a widget from the last views it was given.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(second);
		tap(second, R.id.widgetImageView1);
		Camera lit = TestCamera.last();
		assertEquals("on", lit.getParameters().getFlashMode());
		assertTrue(shadowOf(lit).isPreviewing());
		assertEquals(R.drawable.eyes_light_getpro, image(first));
		assertEquals(R.drawable.eyes_light_getpro, image(second));

		tap(first, R.id.widgetImageView1);
		// Turning off uses the camera that lit the flash; no other camera is opened.
		assertSame(lit, TestCamera.last());
		assertFalse(shadowOf(lit).isPreviewing());
		assertTrue(shadowOf(lit).isReleased());
		assertEquals(R.drawable.eyes_getpro, image(first));
		assertEquals(R.drawable.eyes_getpro, image(second));
	}

	@Test
	public void proOfferOpensStorePageOnce() {
		int first = place();
		// A second widget means the tap carries two ids, yet only one store page may open, as the
		// null check below shows.
		place();

		tap(first, R.id.widgetGetProLayout);

		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=hmas.flashlight.pro", page.getDataString());
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
