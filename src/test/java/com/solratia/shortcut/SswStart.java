/*
 * A test harness and a runnable start. start() picks a screen from the screen system property,
 * opens it and prints what it shows. open() starts GameBoxServer, builds the activity, runs any
 * service the activity started, and waits until the pager has data. find and shown let the tests
 * look up views by name and read the words they show.
 */
package com.solratia.shortcut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solratia.shortcut.service.SswShortCutService;

import gamebox.GameBoxServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Android host's part under Robolectric against the game-box stand-in. It opens the
 * box (-Dscreen=shanping: the splash ads; -Dscreen=quit: the quit screen) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SswStart {

	@Test
	public void start() throws Exception {
		// Any value other than quit or shanping opens the normal box.
		String screen = System.getProperty("screen", "shortcut");
		Intent intent = new Intent().putExtra("quitActivity", screen.equals("quit"));
		Class<? extends Activity> cls = screen.equals("shanping") ? SswShanPingActivity.class : SswShortcutActivity.class;
		Activity activity = open(cls, intent);
		for (String shown : shown(activity.getWindow().getDecorView()))
			System.out.println(shown);
	}

	/** Starts an activity and the service it starts as Android would, and lets its tasks finish. */
	static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		// Must run before the activity is built, so that its requests already go through the proxy
		// set here; later calls do nothing.
		GameBoxServer.start();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Robolectric only records started services; building the service here runs its onCreate,
		// which sets the context that downloads need.
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null)
			Robolectric.buildService(SswShortCutService.class, service).create().startCommand(0, 1);
		ViewPager pager = (ViewPager) find(activity, "viewpager");
		// Waits up to 500 × 20 ms = 10 s for the adapter, idling the main looper on each pass so
		// that results posted from background work get handled.
		for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		if (pager.getAdapter() != null)
			pager.setOffscreenPageLimit(pager.getAdapter().getCount());// 每页都显示出来
		// Lays out the pages just kept.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** The words and pictures' names that a view shows. */
	static List<String> shown(View view) {
		List<String> shown = new ArrayList<String>();
		// A hidden view adds nothing and neither do its children, so a GONE area drops out
		// entirely.
		if (!view.isShown())
			return shown;
		// Buttons are TextViews too, so their labels appear in the result.
		if (view instanceof TextView)
			shown.add(((TextView) view).getText().toString());
		if (view instanceof ImageView && view.getContentDescription() != null)
			shown.add(view.getContentDescription().toString());
		// Walks depth-first, so the words come out in child order, page by page.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
		return shown;
	}
}
