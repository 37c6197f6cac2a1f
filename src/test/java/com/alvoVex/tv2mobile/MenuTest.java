/*
 * Exercises MainActivity's options menu: refresh, back, forward, home, exit with its confirmation
 * dialog, the update page and the two entries that open AboutUs. Navigation results are read from
 * the shadow WebView and the action bar. AboutUs is launched from the intent the menu actually
 * started, so its extras take effect.
 */
package com.alvoVex.tv2mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends MainScreen {
	/**
	 * Builds AboutUs from the intent the menu click started, so any extras it carries decide
	 * between the text and the web page.
	 */
	AboutUs openAboutUs(int item) {
		shadowOf(main).clickMenuItem(item);
		return Robolectric.buildActivity(AboutUs.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void refreshHomeBackForward() {
		// overflow_menu must already be filled by the menu creation that runs during setup.
		assertEquals("Exit", main.overflow_menu.findItem(R.id.exit).getTitle());
		shadowOf(main).clickMenuItem(R.id.refresh);
		// Refresh reloads the current page instead of loading a URL.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// With only HOME in history, both directions must refuse with a toast.
		shadowOf(main).clickMenuItem(R.id.goBack);
		assertEquals("Can't go Back anymore!", toastText().getText().toString());
		shadowOf(main).clickMenuItem(R.id.goForward);
		assertEquals("Can't go Forward anymore!", toastText().getText().toString());

		shadowOf(web).pushEntryToHistory(PLAYER);
		shadowOf(main).clickMenuItem(R.id.goBack);
		assertEquals(HOME, web.getUrl());
		shadowOf(main).clickMenuItem(R.id.goForward);
		assertEquals(PLAYER, web.getUrl());
		// Going forward is expected to title the bar "Loading" plus the URL, while home uses
		// "Loading Live TV".
		assertEquals("Loading " + PLAYER, main.getSupportActionBar().getTitle());

		shadowOf(main).clickMenuItem(R.id.home);
		assertEquals(HOME, web.getUrl());
		assertEquals("Loading Live TV", main.getSupportActionBar().getTitle());
	}

	@Test
	public void exitAsksAndNoKeepsTheApp() {
		shadowOf(main).clickMenuItem(R.id.exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal run. "No" must close the dialog and keep the activity running.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void checkUpdatesLoadsUpdatePage() {
		shadowOf(main).clickMenuItem(R.id.checkupdates);
		assertEquals("http://www.streamportal-main.example/update.html", web.getUrl());
	}

	@Test
	public void aboutUsShowsNativeText() {
		// The about_us item must leave the native text showing and the WebView hidden.
		AboutUs about = openAboutUs(R.id.about_us);
		assertEquals(View.VISIBLE, about.findViewById(R.id.tvAbout).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.wvAbout).getVisibility());
	}

	@Test
	public void fbShowsPageInWebView() {
		// The fb item must hide the text and load fb_url, which resolves to the Facebook address
		// here.
		AboutUs about = openAboutUs(R.id.fb);
		assertEquals(View.GONE, about.findViewById(R.id.tvAbout).getVisibility());
		assertEquals(View.VISIBLE, about.wvAbout.getVisibility());
		assertEquals("https://www.facebook.com/", about.wvAbout.getUrl());
	}
}
