/*
 * Drives MainActivity's WebView callbacks by hand to check the action bar titles, the fullscreen
 * player mode, back handling, the error page and the hand-off of outside links to other apps.
 * Progress events are sent through the WebChromeClient. Links and load errors go through the
 * WebViewClient, and delayed UI work runs by advancing the main looper.
 */
package com.alvoVex.tv2mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import java.time.Duration;
import org.junit.Test;

public class MainScreenTest extends MainScreen {
	/**
	 * Fullscreen is read from the window flags, not from the action bar.
	 */
	boolean fullscreen() {
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void titlesAndFullscreenPlayer() {
		assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
		// A partial load (40 %) is expected to show "Loading" plus the page title. At 100 % on
		// HOME the expected title is "Live TV" with no subtitle.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals("Loading " + web.getTitle(), main.getSupportActionBar().getTitle());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("Live TV", main.getSupportActionBar().getTitle());
		assertNull(main.getSupportActionBar().getSubtitle());
		assertFalse(fullscreen());

		// At 100 % a player page is expected to hide the bar, go fullscreen and show the page
		// title as subtitle.
		shadowOf(web).pushEntryToHistory(PLAYER);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(main.getSupportActionBar().isShowing());
		assertTrue(fullscreen());
		assertEquals(web.getTitle(), main.getSupportActionBar().getSubtitle());

		// Back on a fullscreen player first shows the bar, then hides it again after 5 s
		main.onBackPressed();
		// Running the posted tasks shows the bar at once. Back must not leave the player page
		// here.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportActionBar().isShowing());
		assertFalse(fullscreen());
		assertEquals(PLAYER, web.getUrl());
		// Moving the clock forward 5 s runs the delayed task that restores fullscreen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(main.getSupportActionBar().isShowing());
		assertTrue(fullscreen());
	}

	@Test
	public void backKeyGoesThroughHistoryThenLeaves() {
		shadowOf(web).pushEntryToHistory(PLAYER);
		// One history entry lets the first back go to HOME. The second back, with no history left,
		// finishes the activity.
		main.onBackPressed();
		assertEquals(HOME, web.getUrl());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loadErrorShowsErrorPageAndRefreshRetries() throws Exception {
		// Fails the test early if Error.html is missing from the assets.
		main.getAssets().open("Error.html").close();
		web.loadUrl(PLAYER);
		// A host lookup error must replace the page with the bundled error page. Refresh must then
		// reload the URL that failed, not the error page.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", PLAYER);
		assertEquals("file:///android_asset/Error.html", web.getUrl());
		shadowOf(main).clickMenuItem(R.id.refresh);
		assertEquals(PLAYER, web.getUrl());
	}

	@Test
	public void outsideLinksOpenInOtherApps() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// mailto, market and .apk links must be consumed and sent out as ACTION_VIEW intents
		// carrying the same URL. A portal page must stay in the WebView and start nothing.
		for (String url : new String[] { "mailto:tv@example.org", "market://details?id=x", "http://example.org/app.apk" }) {
			assertTrue(client.shouldOverrideUrlLoading(web, url));
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		assertFalse(client.shouldOverrideUrlLoading(web, PLAYER));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void outsideLinkWithNoAppToOpenItDoesNotCrash() {
		// Makes startActivity throw when no app resolves the intent; the client must still consume
		// the link and show a toast instead of crashing.
		shadowOf(main.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:tv@example.org"));
		assertEquals("No app can open this link!", toastText().getText().toString());
	}
}
