/*
 * Drives the camera flash as a torch. init opens the camera, picks torch mode when the camera
 * supports it and on mode otherwise, and reads the current flash state. toggleFlashLight switches
 * between that mode and off, and dispose releases the camera. init must run first: with no open
 * camera, toggleFlashLight always reports false.
 */
package hmas.flashlight.logic;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;

import java.util.List;

public class flashlight {
	
	private static final String LOG_TAG = "hmas.flashlight.logic";
	
	private boolean mFlashEnabled;
	private String mFlashMode;
	private Camera mCamera;
	
	public boolean toggleFlashLight()
	{
		if(mCamera != null)
		{
			Parameters p = mCamera.getParameters();
			
			if(mFlashEnabled)
			{
				mFlashEnabled = false;
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(p);
	            mCamera.stopPreview();
			}
			
			else
			{
				mFlashEnabled = true;
				p.setFlashMode(mFlashMode);
				mCamera.setParameters(p);
	            mCamera.startPreview();
	            
				// Empty auto-focus callback
		        mCamera.autoFocus(new Camera.AutoFocusCallback() {
		            @Override
		            public void onAutoFocus(boolean success, Camera camera) {
		            }
		        });
			}
		}
		else
		{
			mFlashEnabled = false;
		}
		
		return mFlashEnabled;
	}
	
	public boolean isFlashEnabled()
	{
		return mFlashEnabled;
	}
	
	public void dispose()
	{
		// mCamera is set to null so later toggles report off. mFlashEnabled keeps its last value,
		// so isFlashEnabled can still return true after dispose.
		if(mCamera != null)
		{
			mCamera.release();
			mCamera = null;
		}
	}
	
	public boolean init()
	{
		boolean returnValue = true;
		try {
			mCamera = Camera.open();

			getSupportedFlashMode();

			mFlashEnabled = getFlashState();

		}catch (Exception e) {
			Log.e(LOG_TAG, "Unable to open camera");
			returnValue = false;
		}
		return returnValue;
	}
	
	private void getSupportedFlashMode() {
		Parameters params = mCamera.getParameters();
		List<String> flashModes = params.getSupportedFlashModes();
		// A null or empty list, or a list without torch, falls back to FLASH_MODE_ON.
		if (flashModes != null
				&& flashModes.size() > 0
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

			this.mFlashMode = Camera.Parameters.FLASH_MODE_TORCH;
		} else {
			this.mFlashMode = Camera.Parameters.FLASH_MODE_ON;
		}
	}

	private boolean getFlashState() {
		Parameters params = mCamera.getParameters();
		String flashState = params.getFlashMode();
		// A null mode counts as off. Any mode other than off, such as torch or auto, counts as on,
		// with case ignored.
		return (flashState != null && !flashState.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF));
	}
}
