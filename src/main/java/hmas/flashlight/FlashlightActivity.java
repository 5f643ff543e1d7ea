/*
 * Full-screen activity that shows one image and switches it to the lit version while the torch is
 * on; each tap on the layout toggles the torch. A new flashlight is opened on every resume and
 * released on every pause, and a full wake lock covers the same span so the screen stays on while
 * visible.
 */
package hmas.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import hmas.flashlight.logic.flashlight;

public class FlashlightActivity extends Activity
{
	flashlight mFlash;
	ImageView mImage;
	private PowerManager.WakeLock wl;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it, so the two
		// calls stay paired.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		
	    // This must come before setContentView, because window features cannot be requested once
	    // content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.main);
	    mImage = findViewById(R.id.imageView1);
	}
	
	public void onScreenClick(View v)
	{
		// toggleFlashLight returns the new state, which picks the image directly.
		changeImage(mFlash.toggleFlashLight());
	}
	
    @Override
    public void onResume()
    {
        super.onResume();
        
        wl.acquire();
        
        mFlash = new flashlight();
        // On failure the layout is made unclickable, so taps cannot toggle a camera that never
        // opened.
        if (!mFlash.init())
        {
        	disableActivity();
        }
        else
        {
        	enableActivity();
        }
        
        changeImage(mFlash.isFlashEnabled());
    }
 
    @Override
    public void onPause()
    {
        super.onPause();
        
        wl.release();
        
        mFlash.dispose();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Inflating the layout again replaces the views, so mImage is looked up again before the
        // image is restored.
        setContentView(R.layout.main);
        mImage = findViewById(R.id.imageView1);
        
        changeImage(mFlash.isFlashEnabled());
    }
    
	private void changeImage(boolean enabled)
	{
		if (enabled)
		{
			mImage.setImageResource(R.drawable.eyes_light);
		}
		else
		{
			mImage.setImageResource(R.drawable.eyes);
		}
	}
	
	private void disableActivity()
	{
		findViewById(R.id.linearLayout1).setClickable(false);
		Toast.makeText(this, getString(R.string.flash_initError), Toast.LENGTH_LONG).show();
	}
	
	private void enableActivity()
	{
		findViewById(R.id.linearLayout1).setClickable(true);
	}
}
