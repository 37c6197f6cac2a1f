/*
 * Checks the notice screen's two buttons. Visit Site must open the kitkat page in an outside app
 * and keep the notice open. Continue must start MainActivity and finish the notice, so back does
 * not return to it.
 */
package com.alvoVex.tv2mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	@Test
	public void visitSiteAndContinue() {
		AndroidKitkatPlus notice = Robolectric.buildActivity(AndroidKitkatPlus.class).setup().get();
		assertEquals("Important Notice", notice.getSupportActionBar().getTitle());

		// The notice must stay open after this, so the user can still press Continue.
		notice.findViewById(R.id.bVisitSite).performClick();
		Intent browser = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.streamportal.example/tv_cms/mobile/kitkat.html", browser.getDataString());
		assertFalse(notice.isFinishing());

		notice.findViewById(R.id.bContinue).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}
}
