/*
 * Robolectric tests of the launch chain: StartActivity starts the splash screen, which starts the
 * layout activity named by the bundled configuration. Robolectric does not launch started
 * activities, so each step builds the next activity from the intent the previous one started. The
 * second test writes a broken configuration into the content root, checks that initializing
 * throws, and checks that a new start still reaches the splash screen.
 */
package com.elnobex.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.activity.drawer.DrawerActivity;
import com.elnobex.app.application.ELoadingMode;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.exception.InitializeApplicationException;

import java.io.File;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startOpensConfiguredLayoutWithFirstModule() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent splash = shadowOf(start).getNextStartedActivity();
		assertEquals(SplashscreenActivity.class.getName(), splash.getComponent().getClassName());
		Activity splashActivity = Robolectric.buildActivity(SplashscreenActivity.class, splash).setup().get();
		Intent layout = shadowOf(splashActivity).getNextStartedActivity();
		assertEquals(DrawerActivity.class.getName(), layout.getComponent().getClassName());
		DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, layout).setup().get();
		// Twenty rounds of a 50 ms sleep and a main looper idle give background loading about a
		// second to post its results, which the asserts below read.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// The name, the first module's title and its tag web all come from the bundled demo
		// content.
		assertEquals("Elnobex Demo", drawer.getApplicationInstance().getApplicationPojo().name);
		assertEquals("Sito web", ((TextView) drawer.findViewById(R.id.actionbar_title)).getText().toString());
		Fragment module = drawer.getSupportFragmentManager().findFragmentById(R.id.module_container);
		assertEquals("web", module.getTag());
		// A non-null mSettings shows that the module received its settings, not only a view.
		assertNotNull(((BaseFragment) module).mSettings);
	}

	@Test
	public void unreadableConfigurationThrows() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		File config = new File(FilemanagerService.getContentRoot(start), "json/demo/configuration.json");
		config.getParentFile().mkdirs();
		FileUtils.writeStringToFile(config, "{ not json", "UTF-8");
		ApplicationService service = RoboGuice.getInjector(start).getInstance(ApplicationService.class);
		// The loading mode is set to INTERNAL before initializing. The expected exception shows
		// that the broken file written above is the one parsed.
		service.mFileManager.setLoadingMode(ELoadingMode.INTERNAL);
		try {
			service.initializeApplication();
			fail();
		} catch (InitializeApplicationException expected) {
		}
		// the start falls back to the bundled content
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(SplashscreenActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
