/*
 * Shows a fullscreen splash layout, then after about 3.6 seconds on a background thread opens
 * MainActivity, or the AndroidKitkatPlus notice on KitKat and newer.
 */
package com.alvoVex.tv2mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
	boolean isFirstRun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		Thread timer=new Thread(){
			public void run()
			{
				try
				{
					// An interruption only cuts the wait short; the finally block still decides
					// whether to open the next screen.
					sleep(3600);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// A splash that the user left starts nothing
					if(isFinishing())
						return;
					// KitKat and newer get a notice screen first
					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
						Intent openMain=new Intent(Splash.this,MainActivity.class);
						startActivity(openMain);
					}else{
						Intent openKitkat=new Intent(Splash.this,AndroidKitkatPlus.class);
						startActivity(openKitkat);
					}

				}
			}
		};
		timer.start();
	}
	/**
	 * Any pause ends the splash, which makes isFinishing true, so the timer thread then opens
	 * nothing.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}

}
