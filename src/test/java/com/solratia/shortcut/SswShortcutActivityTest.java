/*
 * Robolectric tests of the games box SswShortcutActivity in its normal and quit forms. This class
 * also holds helpers that the splash tests import: open sets the game id and quit flag and starts
 * the screen, and assertDownload checks the last queued download.
 */
package com.solratia.shortcut;

import static com.solratia.shortcut.SswStart.find;
import static com.solratia.shortcut.SswStart.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SswShortcutActivityTest {
	// user_id, the MD5 of the host's MAC 02:00:00:00:00:00, as the download urls carry it
	static final String USER_OID = "/user_oid/0f607264fc6318a92b9e13c65db7cd3c";
	/**
	 * The games the server gives for game 10000, in page order and in list row order.
	 */
	private static final List<String> GAMES = Arrays.asList("Star Farm", "Tiny Racer", "Block Quest");

	/**
	 * The game id goes into the shared preferences where the screen looks for it, and the quit
	 * flag goes into the intent.
	 */
	static <T extends Activity> T open(Class<T> cls, String game_id, boolean quit) throws Exception {
		// commit writes synchronously, so the value is in place before the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("ssw_shortcut", Context.MODE_PRIVATE).edit()
				.putString("ssw_shortcut_game_id", game_id).commit();
		return SswStart.open(cls, new Intent().putExtra("quitActivity", quit));
	}

	/** Checks the download that the host's DownloadManager took last. */
	static void assertDownload(String url, String name, String packname) {
		ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
		// Takes the last queued request, so at least one download must have been queued before
		// this call.
		ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(manager.getRequestCount() - 1));
		assertEquals(url, request.getUri().toString());
		assertEquals(name, request.getTitle());
		// Both equal the game name because SswAds.InstallGame passes the name as both title and
		// description.
		assertEquals(name, request.getDescription());
		// Only the end of the path is checked, because the external storage root depends on the
		// host.
		assertTrue(request.getDestination().getPath().endsWith("/ads/" + packname + ".apk"));
	}

	/** The support library wraps each page's view in a frame. */
	private static void tapFirstPage(ViewPager pager) {
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
	}

	@Test
	public void showsTheServedGamesThenTheCachedOnes() throws Exception {
		SswShortcutActivity box = open(SswShortcutActivity.class, "10000", false);
		// user_id goes into every download link, so the expected links in these tests use the same
		// constant.
		assertEquals(USER_OID, "/user_oid/" + SswShortcutActivity.user_id);
		assertEquals(GAMES, shown(find(box, "viewpager")));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, box.getRequestedOrientation());
		// On the normal box the go-market area stays hidden.
		assertEquals(View.GONE, find(box, "ssw_go_market_spc").getVisibility());
		// Game 99999 gets nothing from the server, so the box falls back to the games cached by
		// the first open.
		assertEquals(GAMES, shown(find(open(SswShortcutActivity.class, "99999", false), "viewpager")));
	}

	@Test
	public void moreOpensTheListWhoseRowQueuesTheDownload() throws Exception {
		SswShortcutActivity box = open(SswShortcutActivity.class, "10000", false);
		find(box, "ssw_shortcut_more").performClick();
		// The more button leaves the box and starts the list.
		assertTrue(box.isFinishing());
		Intent intent = shadowOf(box).getNextStartedActivity();
		assertEquals(SswGameListActivity.class.getName(), intent.getComponent().getClassName());
		// The list is built from the intent the box sent, and it reads the cache the box wrote.
		SswGameListActivity list = Robolectric.buildActivity(SswGameListActivity.class, intent).setup().get();
		ListAdapter rows = list.getListAdapter();
		assertEquals(GAMES, Arrays.asList(rows.getItem(0), rows.getItem(1), rows.getItem(2)));
		// Row 1 is Tiny Racer, whose id is 12.
		shadowOf(list.getListView()).performItemClick(1);
		assertDownload("https://api.gamebox.example/api/get_gb_download_url/game_id/10000" + USER_OID + "/gb_id/12", "Tiny Racer", "com.example.tinyracer");
	}

	@Test
	public void quitScreenOpensTheListOrEndsTheGame() throws Exception {
		SswShortcutActivity quit = open(SswShortcutActivity.class, "10000", true);
		// The quit form hides the more area, and its go-market button opens the list instead of
		// downloading.
		assertEquals(View.GONE, find(quit, "ssw_more_spc").getVisibility());
		find(quit, "ssw_btn_go_market").performClick();
		assertEquals(SswGameListActivity.class.getName(), shadowOf(quit).getNextStartedActivity().getComponent().getClassName());
		find(quit, "ssw_btn_exit").performClick();
		// Exit kills the process, as SswAds.ExitGame does.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pageTapDownloadsOrOpensTheMarketByDownloadType() throws Exception {
		ViewPager pager = (ViewPager) find(open(SswShortcutActivity.class, "10000", false), "viewpager");
		// Since SswStart.open keeps every page, child 0 is the first game, Star Farm with id 11,
		// and for game 10000 a tap queues a download.
		tapFirstPage(pager);
		assertDownload("https://api.gamebox.example/api/get_gb_download_url/game_id/10000" + USER_OID + "/gb_id/11", "Star Farm", "com.example.starfarm");

		// download_type is a static of SswShortcutActivity, so this open replaces it; game 10001's
		// tap opens the market, which means its type is 2.
		SswShortcutActivity box = open(SswShortcutActivity.class, "10001", false);
		tapFirstPage((ViewPager) find(box, "viewpager"));
		assertEquals("market://details?id=com.example.skyfisher", shadowOf(box).getNextStartedActivity().getDataString());
	}
}
