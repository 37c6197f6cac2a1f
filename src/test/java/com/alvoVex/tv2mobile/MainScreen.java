/*
 * Base class for the MainActivity tests: it starts the activity through the full create, start and
 * resume lifecycle and gives subclasses the activity, its WebView and the portal URLs. Pushing
 * HOME into the shadow's history gives getUrl and back navigation a starting page.
 */
package com.alvoVex.tv2mobile;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Opens MainActivity on the portal's home page, as the notice screen's Continue does
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreen {
	/**
	 * HOME is the portal's mobile root; PLAYER is one station's page under it.
	 */
	static final String HOME = "http://www.streamportal.example/tv_cms/mobile/";
	static final String PLAYER = HOME + "player.php?id=7";
	MainActivity main;
	WebView web;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = main.tvWebView;
		shadowOf(web).pushEntryToHistory(HOME);
	}

	/**
	 * Reads the text view of the latest custom toast; this fails if no toast has been shown.
	 */
	static TextView toastText() {
		return ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
	}
}
