package com.elnobex.app.modules.smartphone.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.elnobex.app.R;
import com.elnobex.app.activity.StartActivity;
import com.elnobex.app.activity.smarttap.WeblinkActivity;
import com.elnobex.app.ui.core.smarttap.SmartTapActions;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebsiteModuleTest {

	/** Starts the app as the launcher does and returns the layout activity (its first module: web). */
	public static Activity startApp() {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		for (int i = 0; i < 2; i++) {
			activity = Robolectric.buildActivity(Activity.class, shadowOf(activity).getNextStartedActivity()).get();
			activity = (Activity) Robolectric.buildActivity(classOf(activity), activity.getIntent()).setup().get();
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Activity a) {
		try {
			return (Class<? extends Activity>) Class.forName(a.getIntent().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	private static String loadedUrl(final Activity activity) throws Exception {
		final String[] url = new String[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				WebView web = (WebView) activity.findViewById(R.id.websiteView);
				url[0] = web == null ? null : shadowOf(web).getLastLoadedUrl();
				return url[0] != null;
			}
		});
		return url[0];
	}

	@Test
	public void websiteLoadsItsUrlWithConnection() throws Exception {
		assertEquals("http://127.0.0.1:8765/site/index.html", loadedUrl(startApp()));
	}

	@Test
	public void websiteLoadsOfflinePageWithoutConnection() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("file:///android_asset/seat/offline.html", loadedUrl(startApp()));
	}

	@Test
	public void weblinkShowsItsUrlAndBackLeaves() throws Exception {
		Activity app = startApp();
		SmartTapActions.doShowWeblink(app, "https://www.example.com/news", "Sito web", "website", "Apri");
		Activity weblink = Robolectric.buildActivity(WeblinkActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertEquals("https://www.example.com/news", loadedUrl(weblink));
		weblink.onBackPressed();
		assertTrue(weblink.isFinishing());
	}
}
