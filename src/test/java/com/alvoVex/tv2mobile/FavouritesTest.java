/*
 * Checks the favourites feature through MainActivity's menu: adding the current page, refusing
 * pages that are not players, and listing, opening and removing saved stations. Each test inherits
 * the activity from MainScreen.start and then opens its own FavouritesDbAdapter on it. Seeding and
 * checking go straight to the database, while the activity is driven only through menu clicks and
 * the dialog's list. Results are read from the custom toast view, through both its text and its
 * icon.
 */
package com.alvoVex.tv2mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The shadow applies to every test in this class, so activity code that reads WebView.getProgress
 * always sees a finished load.
 */
@Config(shadows = FavouritesTest.LoadedWebView.class)
public class FavouritesTest extends MainScreen {
	// Robolectric's WebView never finishes loading: this one reports every page fully loaded
	@Implements(WebView.class)
	public static class LoadedWebView extends ShadowWebView {
		@Implementation
		protected int getProgress() {
			return 100;
		}
	}

	FavouritesDbAdapter db;

	@Before
	public void openDb() {
		db = new FavouritesDbAdapter(main).open();
	}

	@After
	public void closeDb() {
		db.close();
	}

	/**
	 * Returns the resource id the toast's icon drawable was created from, so it can be compared
	 * with R.drawable ids.
	 */
	int toastIcon() {
		View view = ShadowToast.getLatestToast().getView();
		return shadowOf(((ImageView) view.findViewById(R.id.toast_img)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Needs at least one stored favourite, since an empty list shows no dialog (see
	 * emptyListIsNotShown) and getLatestAlertDialog would then return null.
	 */
	ListView openFavourites() {
		shadowOf(main).clickMenuItem(R.id.favourites);
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void addStationOnce() {
		// Makes the current page a player page, which is the only kind the test expects to be
		// accepted.
		shadowOf(web).pushEntryToHistory(PLAYER);
		shadowOf(main).clickMenuItem(R.id.mark_as_favourite);
		assertEquals("Favorite successfully added!", toastText().getText().toString());
		assertEquals(R.drawable.ic_action_accept, toastIcon());
		shadowOf(main).clickMenuItem(R.id.mark_as_favourite);
		assertEquals("This station is already in your Favorites\u200f", toastText().getText().toString());
		// The repeated click must add no second row. The stored title is expected to equal the
		// player URL in this setup.
		assertEquals(Arrays.asList(PLAYER), db.getUrls());
		assertEquals(Arrays.asList(PLAYER), db.getTitles());
	}

	@Test
	public void refusalToastIsRedWithCancelIcon() {
		// No page was pushed, so the current page is HOME, which is expected to be refused with a
		// red text and the cancel icon, and with nothing stored.
		shadowOf(main).clickMenuItem(R.id.mark_as_favourite);
		assertEquals("Only Live TV Stations can be added to Favorites!", toastText().getText().toString());
		assertEquals(R.drawable.ic_action_cancel, toastIcon());
		assertEquals(Color.RED, toastText().getCurrentTextColor());
		assertTrue(db.getUrls().isEmpty());
	}

	@Test
	public void listLoadsAndRemovesStations() {
		db.addFavourite("Zeta", HOME + "player.php?id=26");
		db.addFavourite("Alpha", PLAYER);
		ListView list = openFavourites();
		// Zeta was inserted first but is expected second, so the list is in title order, not
		// insertion order.
		assertEquals("Alpha", list.getAdapter().getItem(0));
		assertEquals("Zeta", list.getAdapter().getItem(1));
		// Position 1 is Zeta, so its URL must load and the dialog must close.
		list.performItemClick(null, 1, 1);
		assertEquals(HOME + "player.php?id=26", web.getUrl());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		list = openFavourites();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals("Favorite successfully removed\u200f", toastText().getText().toString());
		assertEquals(Arrays.asList(PLAYER), db.getUrls());
		// Removing one of two entries leaves the dialog open on the remaining list.
		assertTrue(dialog.isShowing());
		// Alpha is now the only entry at position 0. Removing it is expected to report that
		// everything is deleted and to close the dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("All Favorites deleted", toastText().getText().toString());
		assertTrue(db.getUrls().isEmpty());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyListIsNotShown() {
		shadowOf(main).clickMenuItem(R.id.favourites);
		assertEquals("No Favorites to show", toastText().getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
