/*
 * A manual run, not a check: it builds the launcher activity from the package's launch intent,
 * optionally with the url system property as its url extra, and prints what the screen holds.
 * After create alone it prints the title and the URLs last loaded into webView and webViewTab.
 * Then it runs start and resume and prints the next started activity with its extras, or none.
 */
package com.landetec.invest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.landetec.invest.activity.BaseWebViewActivity;
import com.landetec.invest.webview.YZTWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does: mvn -q test -Dtest=StartApp [-Durl=...] */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String url = System.getProperty("url");
		// An unset or empty property leaves the launch intent as it is.
		if (url != null && !url.isEmpty()) {
			intent.putExtra("url", url);
		}
		// The class comes from the launch intent, so the run follows whatever the manifest names
		// as launcher.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
		Activity activity = controller.get();
		System.out.println("screen: " + screen.getSimpleName() + ", title: "
				+ ((TextView) activity.findViewById(R.id.nav_title)).getText());
		// The casts hold only while the launcher is a BaseWebViewActivity whose layout has
		// webViewTab and nav_title.
		System.out.println("webView loaded: " + shadowOf(((BaseWebViewActivity) activity).webView).getLastLoadedUrl());
		YZTWebView tab = activity.findViewById(R.id.webViewTab);
		System.out.println("webViewTab loaded: " + shadowOf(tab).getLastLoadedUrl());
		// Started only after the load printouts, so activities started during start or resume show
		// up in the next-activity line.
		controller.start().resume();
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("started next: " + (next == null ? "none" : next.getComponent().getClassName() + " " + next.getExtras()));
	}
}
