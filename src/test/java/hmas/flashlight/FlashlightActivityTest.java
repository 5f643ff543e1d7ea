/*
 * Drives FlashlightActivity through its lifecycle under Robolectric, with the TestCamera shadow
 * supplying the camera. start() builds the activity through create, start and resume, and keeps
 * the controller so a test can later pause, resume or rotate that same instance. setUp resets
 * TestCamera first so cameras from one test never show up in the next. The helpers read which
 * drawable resource the status image came from and click the full-screen layout.
 */
package hmas.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCamera.class)
public class FlashlightActivityTest {
	private ActivityController<FlashlightActivity> controller;

	@Before
	public void setUp() {
		TestCamera.reset(true);
	}

	private FlashlightActivity start() {
		controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
		return controller.get();
	}

	private static int image(FlashlightActivity activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.imageView1);
		// getCreatedFromResId gives the resource the drawable was loaded from, so comparing it
		// with R.drawable ids tells which picture is shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void tap(FlashlightActivity activity) {
		// performClick returns true only when a click listener ran, so a missing handler fails
		// here and not at a later assertion.
		assertTrue(activity.findViewById(R.id.linearLayout1).performClick());
	}

	@Test
	public void startsFullScreenShowingTheCameraState() {
		FlashlightActivity activity = start();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Robolectric's camera reports flash mode auto, which counts as lit.
		assertEquals(R.drawable.eyes_light, image(activity));
	}

	@Test
	public void tapsSwitchTheLight() {
		FlashlightActivity activity = start();
		Camera camera = TestCamera.last();

		// The light starts lit, so this tap turns it off and stops the preview; the next tap sets
		// flash on, starts the preview and requests autofocus.
		tap(activity);
		assertEquals("off", camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.eyes, image(activity));

		tap(activity);
		assertEquals("on", camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertEquals(R.drawable.eyes_light, image(activity));

		tap(activity);
		assertEquals("off", camera.getParameters().getFlashMode());
		assertEquals(R.drawable.eyes, image(activity));
	}

	@Test
	public void withoutCameraShowsErrorAndIgnoresTaps() {
		// Must come before start() so that TestCamera.open returns null during the activity's
		// setup.
		TestCamera.reset(false);
		FlashlightActivity activity = start();

		assertEquals(activity.getString(R.string.flash_initError),
				ShadowToast.getTextOfLatestToast());
		// With no camera the layout is left unclickable, which is why this checks isClickable and
		// does not call tap().
		assertFalse(activity.findViewById(R.id.linearLayout1).isClickable());
		assertEquals(R.drawable.eyes, image(activity));
	}

	@Test
	public void pauseReleasesWakeLockAndCamera() {
		start();
		// The most recent wake lock created, which is the one the activity took while starting.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		Camera first = TestCamera.last();
		assertTrue(wakeLock.isHeld());

		controller.pause();
		assertFalse(wakeLock.isHeld());
		assertTrue(shadowOf(first).isReleased());

		controller.resume();
		assertTrue(wakeLock.isHeld());
		// Resuming opens a new camera rather than reusing the one released on pause.
		assertNotSame(first, TestCamera.last());
		assertFalse(shadowOf(TestCamera.last()).isReleased());
	}

	@Test
	public void rotationKeepsTheShownState() {
		FlashlightActivity activity = start();
		tap(activity);
		ImageView before = (ImageView) activity.findViewById(R.id.imageView1);

		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same instance survives, so the activity handles the change itself, and a new view
		// tree is inflated that must still show the off state from before rotation.
		controller.configurationChange(config);

		assertSame(activity, controller.get());
		assertNotSame(before, activity.findViewById(R.id.imageView1));
		assertEquals(R.drawable.eyes, image(activity));
	}
}
