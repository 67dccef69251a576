/*
 * Robolectric tests of the launch screen WebViewActivity1, built from the package's launch intent
 * with HOME as its url. LoadRecorder, installed as the WebView shadow, lists every URL each web
 * view was asked to load, so the tests can check both the main webView and the tab view
 * webViewTab. They cover the stored home title reaching the tab URL, the gesture password page
 * opening first, and leaving by pressing back twice.
 */
package com.landetec.invest;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.landetec.invest.activity.WebViewActivity1;
import com.landetec.invest.activity.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadRecorder.class)
public class HomeScreenTest {
	static final String HOME = "https://www.portal.example/index.html";
	static final String TAB = "https://www.portal.example/index/tab?homeTitle=";
	final Application app = RuntimeEnvironment.getApplication();

	ActivityController<WebViewActivity1> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.putExtra("url", HOME);
		// Confirms the manifest's launcher is WebViewActivity1, so the tests drive the screen the
		// system would open.
		assertEquals(WebViewActivity1.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity1.class, intent).setup();
	}

	@Test
	public void showsHomePageWithTabTitledAsStored() throws Exception {
		// The space and ampersand make the test show that the title reaches the tab URL
		// URL-encoded.
		new DownloadService().saveHomeTitle(app, "首页 A&B");
		WebViewActivity1 home = launch().get();

		assertTrue(LoadRecorder.loads(home.webView).contains(HOME));
		assertEquals(View.VISIBLE, home.webViewTab.getVisibility());
		String tab = TAB + URLEncoder.encode("首页 A&B", "utf-8");
		assertTrue(LoadRecorder.loads(home.webViewTab).contains(tab));
		assertEquals(View.GONE, home.findViewById(R.id.btn_nav_back_title).getVisibility());
		// Without a stored gesture password, launching starts no other activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void gesturePasswordOpensFirstThenHomeLoadsOnceMore() {
		// commit writes at once, so the password is stored before the screen launches.
		app.getSharedPreferences("com.landetec.invest", Context.MODE_PRIVATE).edit()
				.putString("gesturePassword", "1478").commit();
		ActivityController<WebViewActivity1> controller = launch();
		WebViewActivity1 home = controller.get();

		Intent gesture = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity2.class.getName(), gesture.getComponent().getClassName());
		assertTrue(gesture.getStringExtra("url").contains("showGesturePassword"));
		// hideBackButton "1" is the value that PageTest shows hiding the navigation bar.
		assertEquals("1", gesture.getStringExtra("hideBackButton"));

		// Two more pause/resume rounds follow setup; counts of exactly 2 mean the pages reload
		// once after the gesture page, not on every resume.
		controller.pause().resume();
		controller.pause().resume();
		assertEquals(2, Collections.frequency(LoadRecorder.loads(home.webView), HOME));
		assertEquals(2, Collections.frequency(LoadRecorder.loads(home.webViewTab), TAB));
	}

	@Test
	public void backTwiceWithinFiveSecondsLeaves() {
		WebViewActivity1 home = launch().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back is consumed and only shows the exit prompt toast; the second finishes the
		// screen.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
