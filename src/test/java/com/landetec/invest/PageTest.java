/*
 * Robolectric tests of pages built on BaseWebViewActivity: opening the next level through
 * YZTUtils.jump, the show and hide events, back handling and the navigation bar buttons. Events
 * reach page scripts as javascript: URLs built from EVENT, so each check compares the last URL
 * loaded into webView. The helpers page and last are also used by UploadTest and WxpayTest.
 */
package com.landetec.invest;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.landetec.invest.activity.BaseWebViewActivity;
import com.landetec.invest.activity.WebViewActivity1;
import com.landetec.invest.activity.WebViewActivity2;
import com.landetec.invest.activity.WebViewActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadRecorder.class)
public class PageTest {
	/**
	 * %s is the event name; the script triggers it on window only when $ is a function, so a page
	 * without that function ignores it.
	 */
	static final String EVENT = "javascript:if(typeof $=='function'){$(window).trigger('%s');}";
	final Application app = RuntimeEnvironment.getApplication();
	final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/**
	 * Builds a page with a fixed url and title T and runs it through setup (create, start,
	 * resume); hideBackButton is passed as given, null included.
	 */
	static <T extends BaseWebViewActivity> ActivityController<T> page(Class<T> screen, String hideBackButton) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("url", "https://www.portal.example/p.html").putExtra("title", "T")
				.putExtra("hideBackButton", hideBackButton);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String last(BaseWebViewActivity page) {
		// After an event this is the javascript: URL that carried it.
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	@Test
	public void jumpFromHomeOpensSecondLevelThatReportsShowAndHide() {
		WebViewActivity1 home = Robolectric.buildActivity(WebViewActivity1.class).setup().get();
		// WebViewActivity1 is index 0 in PAGES, so jump starts index 1, WebViewActivity2.
		YZTUtils.jump(home, "https://www.portal.example/fund.html", "基金", "0", "0");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity2.class.getName(), next.getComponent().getClassName());

		ActivityController<WebViewActivity2> controller = Robolectric.buildActivity(WebViewActivity2.class, next).setup();
		WebViewActivity2 page = controller.get();
		assertEquals("基金", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
		// The url extra is the first load; after setup the last load is the show event, and
		// pausing sends hide.
		assertEquals("https://www.portal.example/fund.html", LoadRecorder.loads(page.webView).get(0));
		assertEquals(String.format(EVENT, "show"), last(page));
		controller.pause();
		assertEquals(String.format(EVENT, "hide"), last(page));
	}

	@Test
	public void hiddenBarPageExitsAllPagesOnDoubleBack() {
		// Both pages are alive at once, so the test can see that the double back on the top page
		// also finishes the page below.
		WebViewActivity2 below = page(WebViewActivity2.class, "0").get();
		WebViewActivity3 top = page(WebViewActivity3.class, "1").get();
		// hideBackButton "1" hides the whole navigation bar, not only the back button.
		assertEquals(View.GONE, top.findViewById(R.id.nav_title_bar).getVisibility());

		// The first back is consumed without finishing; the second one ends both pages.
		assertTrue(top.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(top.isFinishing());
		top.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Runs the work posted to the main thread before the finishing checks.
		idleMainLooper();
		assertTrue(top.isFinishing());
		assertTrue(below.isFinishing());
	}

	@Test
	public void backKeyOrBackTitleClosesPage() {
		WebViewActivity2 page = page(WebViewActivity2.class, "0").get();
		// With the bar shown, a single back finishes the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());

		// With null hideBackButton the bar stays; the back title reads 返回 and clicking it finishes
		// the page like the back key.
		page = page(WebViewActivity2.class, null).get();
		TextView backTitle = page.findViewById(R.id.btn_nav_back_title);
		assertEquals("返回", backTitle.getText().toString());
		backTitle.performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void navBarShowsRightTextOrRefreshAndSendsTheirClicks() {
		WebViewActivity2 page = page(WebViewActivity2.class, "0").get();
		View right = page.findViewById(R.id.btn_nav_right_title);
		View refresh = page.findViewById(R.id.nav_refresh);

		// The right text and the refresh button share the bar: setting the text shows it and hides
		// refresh even though refresh was just made visible.
		page.setRefreshHidden(false);
		page.setNavRightText("完成");
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("完成", ((TextView) right).getText().toString());
		assertEquals(View.GONE, refresh.getVisibility());
		// The click reaches the page as the rightButtonClick event.
		right.performClick();
		assertEquals(String.format(EVENT, "rightButtonClick"), last(page));

		// Showing refresh again hides the right text, the reverse of the case above.
		page.setRefreshHidden(false);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		refresh.performClick();
		assertEquals(String.format(EVENT, "refresh"), last(page));
	}
}
