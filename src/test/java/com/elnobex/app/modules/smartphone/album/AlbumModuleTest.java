/*
 * Robolectric tests that walk the album module from its root categories through albums, the photo
 * grid, the photo pager and zoom, back out by the back and back-back buttons, and check the
 * tracking lines logged at each step. page idles the looper and finds the view of the visible
 * child fragment, so the row and view lookups always read the page now on screen. newTracks
 * returns only log lines added since its previous call, so a call made just to drain the log sets
 * a new baseline. touch builds synthetic one- or two-finger events, timed by mTime, for the pinch
 * test.
 */
package com.elnobex.app.modules.smartphone.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.TestApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumModuleTest {

	/**
	 * Set at the start of each test; page and title read through it.
	 */
	private AppCompatActivity mActivity;
	/**
	 * Index of the first log entry newTracks has not read yet; it only grows within a test.
	 */
	private int mLogsRead;

	/** The page of the album module now on screen, once it has its view. */
	private View page() throws Exception {
		// 400 ms of looper time lets fragment transactions finish first. The callable returns null
		// until a child fragment is added, not hidden and has a view; if several match, the last
		// in the list wins.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		return TestApp.waitFor(new Callable<View>() {
			public View call() {
				Fragment module = mActivity.getSupportFragmentManager().findFragmentByTag("album");
				View found = null;
				for (Fragment f : module.getChildFragmentManager().getFragments())
					if (f != null && f.isAdded() && !f.isHidden())
						found = f.getView();
				return found;
			}
		});
	}

	private List<String> rows() throws Exception {
		ListView list = (ListView) page().findViewById(R.id.module_album_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		return rows;
	}

	private void tap(AdapterView<?> list, int position) {
		// The row built by the adapter is passed with position used as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private List<String> newTracks() {
		List<String> tracks = new ArrayList<String>();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; mLogsRead < logs.size(); mLogsRead++) {
			String msg = logs.get(mLogsRead).msg;
			if (msg != null && msg.contains("TRACK "))
				tracks.add(msg.substring(msg.indexOf("TRACK ")));
		}
		return tracks;
	}

	/**
	 * Event clock for touch; each event moves it 20 ms on, so gesture handling sees time pass.
	 */
	private long mTime;

	/** A touch of one or two fingers this far apart across the middle of the screen. */
	private MotionEvent touch(int action, int fingers, float span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Fingers sit on either side of x = 160. With span 200, finger 0 is at 60 and finger 1
			// at 260; a lone finger is at 160 - span/2.
			coords[i].x = 160 + (i == 0 ? -span : span) / 2;
			coords[i].y = 200;
		}
		mTime += 20;
		return MotionEvent.obtain(0, mTime, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private String title() {
		return ((TextView) mActivity.findViewById(R.id.actionbar_title)).getText().toString();
	}

	@Test
	public void walkRootCategoryAlbumPhotoAndBack() throws Exception {
		mActivity = (AppCompatActivity) TestApp.start("album");
		assertEquals(Arrays.asList("Travels", "City"), rows());
		// Drains the lines logged during start-up, so the next check sees only the category tap.
		newTracks();

		tap((ListView) page().findViewById(R.id.module_album_list), 0);
		assertEquals(Arrays.asList("Sea", "Mountains"), rows());
		assertEquals("Travels", title());
		// Each step logs exactly one VIEW line, and the {MODID} placeholders are compared as
		// logged.
		assertEquals(Arrays.asList("TRACK VIEW album|album|Travels|{MODID}#M|{MODID}#M"), newTracks());

		tap((ListView) page().findViewById(R.id.module_album_list), 0);
		AdapterView<?> grid = (AdapterView<?>) page().findViewById(R.id.module_photogallery_grid);
		// Sea holds three photos, and the grid page shows the back-back button.
		assertEquals(3, grid.getCount());
		assertNotNull(mActivity.findViewById(R.id.back_back_button));
		assertEquals(Arrays.asList("TRACK VIEW album|album|Sea|M#Travels|{MODID}#M"), newTracks());

		tap(grid, 1);
		final ViewPager pager = (ViewPager) page().findViewById(R.id.view_pager_scroll_image);
		assertEquals(1, pager.getCurrentItem());
		// The wait ends only when the pager page described as Harbour has a drawable, so photo 1
		// has loaded before the arrows are checked.
		TestApp.waitFor(new Callable<Object>() {
			public Object call() {
				for (int i = 0; i < pager.getChildCount(); i++)
					if ("Harbour".equals(pager.getChildAt(i).getContentDescription()))
						return ((ImageView) pager.getChildAt(i)).getDrawable();
				return null;
			}
		});
		View right = page().findViewById(R.id.module_photogallery_arrowRight);
		assertEquals(View.VISIBLE, page().findViewById(R.id.module_photogallery_arrowLeft).getVisibility());
		assertEquals(Arrays.asList("TRACK VIEW album|album|Harbour|album|{MODID}#M"), newTracks());

		right.performClick();
		// Item 2 is the last photo, so the right arrow becomes INVISIBLE and keeps its layout
		// space.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(Arrays.asList("TRACK VIEW album|album|Sunset|album|{MODID}#M"), newTracks());

		// Three back presses unwind pager to grid to album list to root, each logging one VIEW
		// line, and the title returns to M.
		mActivity.findViewById(R.id.back_button).performClick();
		assertNotNull(page().findViewById(R.id.module_photogallery_grid));
		assertEquals(Arrays.asList("TRACK VIEW album|album|Sea|M#Travels|{MODID}#M"), newTracks());

		mActivity.findViewById(R.id.back_button).performClick();
		assertEquals(Arrays.asList("Sea", "Mountains"), rows());
		assertEquals(Arrays.asList("TRACK VIEW album|album|#Travels|{MODID}#M|{MODID}#M"), newTracks());

		mActivity.findViewById(R.id.back_button).performClick();
		assertEquals(Arrays.asList("Travels", "City"), rows());
		assertEquals("M", title());
		assertEquals(Arrays.asList("TRACK VIEW album|album|{MODID}#M|{MODID}#M|{MODID}#M"), newTracks());
	}

	/** The width of the bitmap the view shows, once it shows one. */
	private static Integer shownWidth(final ImageView view) throws Exception {
		return TestApp.waitFor(new Callable<Integer>() {
			public Integer call() {
				// Null while no drawable is set, so the wait continues until a bitmap is shown.
				return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
			}
		});
	}

	@Test
	public void reusedGridCellKeepsItsLastPhotoWhenAnEarlierOneArrives() throws Exception {
		// The handler blocks every request on the latch, so the remote photo cannot arrive before
		// the test releases it. The body is a 7 by 7 PNG.
		final CountDownLatch release = new CountDownLatch(1);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system choose a free loopback port, which is then read back into the
		// album JSON.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				ex.sendResponseHeaders(200, png.size());
				ex.getResponseBody().write(png.toByteArray());
				ex.close();
			}
		});
		slow.start();
		// Album a holds photo s, served slowly, and photo b, a bundled image that the test
		// measures as 8 pixels wide.
		TestApp.writeContent("json/demo/modules/album.json", "{\"data\":{\"nodes\":[{\"id\":\"a\",\"title\":\"A\",\"nodes\":[],\"photos\":["
				+ "{\"id\":\"s\",\"imageUrl\":\"http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.png\"},"
				+ "{\"id\":\"b\",\"imageUrl\":\"images/album/1.png\"}]}]}}");
		mActivity = (AppCompatActivity) TestApp.start("album");
		tap((ListView) page().findViewById(R.id.module_album_list), 0);
		AdapterView<?> grid = (AdapterView<?>) page().findViewById(R.id.module_photogallery_grid);
		ImageView cell = (ImageView) grid.getChildAt(0);
		// Rebinding the first cell to position 1 reuses the same view, which then shows b's bitmap
		// while s is still pending.
		assertSame(cell, grid.getAdapter().getView(1, cell, grid));
		assertEquals(8, (int) shownWidth(cell));

		// After release, a new cell for position 0 shows the 7-pixel image, proving the slow load
		// finished. After idling, the reused cell must still be 8 wide, so the late result for s
		// was not written into a cell now bound to b.
		release.countDown();
		assertEquals(7, (int) shownWidth((ImageView) grid.getAdapter().getView(0, null, grid)));
		TestApp.idle();
		assertEquals(8, (int) shownWidth(cell));
		slow.stop(0);
	}

	@Test
	public void zoomClosesFirstAndBackBackReturnsToRoot() throws Exception {
		mActivity = (AppCompatActivity) TestApp.start("album");
		tap((ListView) page().findViewById(R.id.module_album_list), 0);
		tap((ListView) page().findViewById(R.id.module_album_list), 0);
		tap((AdapterView<?>) page().findViewById(R.id.module_photogallery_grid), 0);
		ViewPager pager = (ViewPager) page().findViewById(R.id.view_pager_scroll_image);
		ViewGroup zoom = (ViewGroup) page().findViewById(R.id.view_pager_scroll_image_zoom);
		// Clicking the page opens the zoom overlay and hides the action bar.
		pager.getChildAt(0).performClick();
		page();
		assertEquals(View.VISIBLE, zoom.getVisibility());
		assertFalse(mActivity.getSupportActionBar().isShowing());
		newTracks();

		// Back first closes only the zoom: the same pager stays and nothing is tracked.
		mActivity.findViewById(R.id.back_button).performClick();
		assertSame(pager, page().findViewById(R.id.view_pager_scroll_image));
		assertEquals(View.INVISIBLE, zoom.getVisibility());
		assertEquals(0, newTracks().size());

		pager.getChildAt(0).performClick();
		page();
		ImageView zoomed = (ImageView) zoom.getChildAt(0);
		float[] fit = new float[9], pinched = new float[9];
		zoomed.getImageMatrix().getValues(fit);
		// Pinch gesture: one finger down, a second pointer down at index 1 encoded in the action,
		// moves from span 250 to 1200 in steps of 50, then both pointers up. The assert expects
		// the image scale to end at four times its fitted value, although the span grew from 200
		// to 1200.
		zoomed.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 200));
		zoomed.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200));
		for (int span = 250; span <= 1200; span += 50)
			zoomed.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, span));
		zoomed.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 1200));
		zoomed.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1200));
		page();
		zoomed.getImageMatrix().getValues(pinched);
		assertEquals(4 * fit[Matrix.MSCALE_X], pinched[Matrix.MSCALE_X], 0.01);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		// A tap on the zoomed image closes the overlay and brings the action bar back.
		zoomed.performClick();
		page();
		assertEquals(View.INVISIBLE, zoom.getVisibility());
		assertTrue(mActivity.getSupportActionBar().isShowing());

		// Back-back goes from the pager straight to root and logs only the root VIEW line.
		mActivity.findViewById(R.id.back_back_button).performClick();
		assertEquals(Arrays.asList("Travels", "City"), rows());
		assertEquals(Arrays.asList("TRACK VIEW album|album|{MODID}#M|{MODID}#M|{MODID}#M"), newTracks());
	}
}
