/*
 * Shadows Camera.open() for both test classes. reset sets whether a camera exists and empties the
 * list. open() returns null when there is none, and otherwise opens camera 0 through ShadowCamera
 * and records it. The fields are static and outlive each test, so every setUp must call reset.
 * last() throws when nothing was opened.
 */
package hmas.flashlight;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera that remembers each camera it opens, or stands for a phone with none. */
@Implements(Camera.class)
public class TestCamera extends ShadowCamera {
	static boolean present;
	static final List<Camera> opened = new ArrayList<Camera>();

	static void reset(boolean hasCamera) {
		present = hasCamera;
		opened.clear();
	}

	@Implementation
	protected static Camera open() {
		if (!present) {
			return null;
		}
		Camera camera = ShadowCamera.open(0);
		opened.add(camera);
		return camera;
	}

	static Camera last() {
		return opened.get(opened.size() - 1);
	}
}
