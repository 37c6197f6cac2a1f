/*
 * The app is expected to start on Splash shown fullscreen, which then hands off to the notice
 * screen and finishes when left. Leaving Splash before its delay ends must cancel the hand-off.
 */
package com.alvoVex.tv2mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, then the screen it leads to
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensSplashThenNotice() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's launcher activity; launch is null if no activity declares
		// MAIN/LAUNCHER.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Activity splash = controller.get();
		assertTrue(splash instanceof Splash);
		assertNotNull(splash.findViewById(android.R.id.content));
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		Intent next = null;
		// The hand-off is awaited on the wall clock, polling every 100 ms for up to 6 s. If
		// nothing starts, next stays null and the next line fails.
		for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end; Thread.sleep(100))
			next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AndroidKitkatPlus.class.getName(), next.getComponent().getClassName());

		// Pausing Splash after the hand-off must finish it, so it is not left in the back stack.
		controller.pause();
		assertTrue(splash.isFinishing());
		System.out.println("Started " + splash.getClass().getSimpleName() + ", then " + next.getComponent().getShortClassName());
	}

	@Test
	public void splashLeftDuringDelayStartsNothing() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup().pause();
		// Waits 4.5 s of real time after pausing. No activity may have started, so the hand-off
		// must be cancelled when Splash is left.
		Thread.sleep(4500);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
