/*
 * Robolectric tests of the splash screen SswShanPingActivity, opened through the shared helpers
 * while GameBoxServer serves the ads. They check which ads the screen shows and what its go-market
 * and exit buttons do.
 */
package com.solratia.shortcut;

import static com.solratia.shortcut.SswShortcutActivityTest.USER_OID;
import static com.solratia.shortcut.SswShortcutActivityTest.assertDownload;
import static com.solratia.shortcut.SswShortcutActivityTest.open;
import static com.solratia.shortcut.SswStart.find;
import static com.solratia.shortcut.SswStart.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.solratia.shortcut.util.SswAds;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SswShanPingActivityTest {
	/**
	 * The splash ads for game 10000, in page order.
	 */
	private static final List<String> ADS = Arrays.asList("Star Farm", "Tiny Racer");

	@Test
	public void showsTheServedAdsThenTheCachedOnes() throws Exception {
		assertEquals(ADS, shown(find(open(SswShanPingActivity.class, "10000", false), "viewpager")));
		// Game 99999 gets nothing from the server, so these must be the ads cached by the open
		// just before; the order of the two lines matters.
		assertEquals(ADS, shown(find(open(SswShanPingActivity.class, "99999", false), "viewpager")));
	}

	@Test
	public void goMarketDownloadsOrOpensTheMarketOfTheAdShown() throws Exception {
		SswShanPingActivity splash = open(SswShanPingActivity.class, "10000", false);
		((ViewPager) find(splash, "viewpager")).setCurrentItem(1);
		// The button acts on the page currently shown, here page 1, which is Tiny Racer with
		// splash id 22.
		find(splash, "ssw_btn_go_market").performClick();
		assertDownload("https://api.gamebox.example/api/get_sp_download_url/game_id/10000" + USER_OID + "/sp_id/22", "Tiny Racer", "com.example.tinyracer");

		SswAds.sp_download_type = "2";
		find(splash, "ssw_btn_go_market").performClick();
		// Reset before the assertion, so a failure cannot leave the static at 2 for other tests.
		SswAds.sp_download_type = "1";
		assertEquals("market://details?id=com.example.tinyracer", shadowOf(splash).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitClosesTheSplash() throws Exception {
		SswShanPingActivity splash = open(SswShanPingActivity.class, "10000", false);
		find(splash, "ssw_btn_exit").performClick();
		assertTrue(splash.isFinishing());
	}
}
