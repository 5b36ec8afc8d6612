/*
 * Robolectric tests of the library's detail pages and list adapters. Host is a minimal module
 * fragment that pushes one prepared page once its activity is created and forwards page-view and
 * event logging. show puts the Host into the started activity's module container and returns the
 * page's view. tracks filters ShadowLog down to TRACK lines, swipe synthesises a horizontal drag,
 * and layout measures a ListView at a fixed 480 by 600 so that its rows exist. Each test fills a
 * pojo, binds it to a page or adapter, and checks the resulting text, images, visibility, pushed
 * child pages and tracking. The last test swaps Geocoder for LakeGeocoder to check which places
 * AddressTask reports.
 */
package com.elnobex.app.ui.core.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.TestApp;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.pages.adapter.PagesListAdapter;
import com.elnobex.app.modules.smartphone.pages.pages.PagesDetail;
import com.elnobex.app.modules.smartphone.pages.pojo.PagesListPojo;
import com.elnobex.app.modules.smartphone.pricelist.pages.PricelistDetail;
import com.elnobex.app.modules.smartphone.pricelist.pojo.PricelistItemPojo;
import com.elnobex.app.modules.smartphone.productlist.pages.ProductListPage;
import com.elnobex.app.modules.smartphone.productlist.pojo.ProductListPojo;
import com.elnobex.app.ui.core.library.adapter.pojo.GeoListPojo;
import com.elnobex.app.ui.core.library.interfaces.IMultimediaPage;
import com.elnobex.app.ui.core.library.maps.MapPage;
import com.elnobex.app.ui.core.library.maps.views.MapWrapper;
import com.elnobex.app.utils.AddressTask;
import com.elnobex.app.utils.GenericListenerResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlowPager;

@RunWith(RobolectricTestRunner.class)
public class LibraryPagesTest {

	static final String IMG = "images/stack_header.png";
	/**
	 * The same asset is listed twice, the second time with a query string, so two distinct image
	 * entries load from one file.
	 */
	static final List<String> IMAGES = Arrays.asList(IMG, IMG + "?2");

	/** A module of the app that pushes one library page and logs what its pages report. */
	public static class Host extends BaseFragment implements IMultimediaPage {
		/**
		 * Must be set before show, because onActivityCreated pushes it.
		 */
		BasePage page;

		public Host() {
			// Starts with empty settings. The fields below set the id, alias and title that appear
			// in tracked lines such as lib|library|1|{MODID}#Library.
			super(new HashMap<String, Object>());
			mId = "lib";
			mAlias = "library";
			mTitle = "Library";
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return inflater.inflate(R.layout.module_generic, container, false);
		}

		@Override
		public void onActivityCreated(Bundle state) {
			super.onActivityCreated(state);
			// Pushes page under the tag "page" once the host's activity is created, so the page's
			// view exists after show idles.
			pushPage(page, "page");
		}

		@Override
		protected void onSettingsLoaded(HashMap<String, Object> settings) {
		}

		public void logViewPage(String page) {
			logTrackView(page);
		}

		public void logEvent(String event) {
			// Every event is logged with category video and action play, which gives lines such as
			// TRACK EVENT video|play|vid1.
			logEvent("video", "play", event);
		}
	}

	static View show(Host host) throws Exception {
		// commitNow attaches the host synchronously. The idle call then lets the pending page push
		// run before the page's view is read.
		TestApp.<FragmentActivity>start().getSupportFragmentManager().beginTransaction().replace(R.id.module_container, host, "lib").commitNow();
		TestApp.idle();
		return host.page.getView();
	}

	static List<String> tracks() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Lines containing "sito" are skipped, so the assertions compare only the remaining
			// TRACK lines.
			if (item.msg.startsWith("TRACK") && !item.msg.contains("sito")) {
				out.add(item.msg);
			}
		}
		return out;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void swipe(View v, float fromX, float toX) {
		// far from the times other tests left in the pooled velocity trackers
		long t = SystemClock.uptimeMillis() + 1000000;
		for (int i = 0; i <= 6; i++) {
			// Sends seven events: a down at i 0, five moves and an up at i 6. The x position
			// reaches toX at i 5 and stays there for the up. For 300 to 20, the moves fall at 244,
			// 188, 132, 76 and 20, each 20 ms apart.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, fromX + (toX - fromX) * Math.min(i, 5) / 5, 50, 0));
		}
		// Runs any work the gesture posted to the main looper before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pagesDetailShowsElementLogsSwipesAndZoomsImage() throws Exception {
		Host host = new Host();
		PagesListPojo el = new PagesListPojo();
		el.title = "Camera";
		el.subtitle = "Vista mare";
		// The HTML is expected to render as plain text with a link span. "Prenota qui" is 11
		// characters long, which is the span range read below.
		el.description = "Prenota <a href=\"http://example.com/book\">qui</a>";
		el.images = IMAGES;
		PagesDetail detail = new PagesDetail(host);
		detail.setElement(el);
		host.page = detail;
		View page = show(host);

		assertEquals("Camera", text(page, R.id.title));
		assertEquals("Vista mare", text(page, R.id.subtitle));
		assertEquals(View.VISIBLE, page.findViewById(R.id.subtitle).getVisibility());
		TextView description = (TextView) page.findViewById(R.id.description);
		assertEquals("Prenota qui", description.getText().toString());
		URLSpan[] links = ((Spanned) description.getText()).getSpans(0, 11, URLSpan.class);
		assertEquals("http://example.com/book", links[0].getURL());
		ViewFlowPager flow = (ViewFlowPager) page.findViewById(R.id.images);
		assertEquals(2, flow.getViewsCount());
		assertEquals(2, ((CircleFlowIndicator) page.findViewById(R.id.indicator)).getCount());
		ImageView first = (ImageView) flow.getChildAt(0);
		// The first pager child must have loaded a drawable from the asset.
		assertNotNull(first.getDrawable());

		// a left swipe logs the next image; past the last one nothing is logged
		swipe(flow, 300, 20);
		swipe(flow, 300, 20);
		swipe(flow, 20, 300);
		// The right swipe back to the first image logs index 0, so there are two lines in all. The
		// index is the third field of each line.
		assertEquals(Arrays.asList("TRACK VIEW lib|library|1|{MODID}#Library|{MODID}#Library",
				"TRACK VIEW lib|library|0|{MODID}#Library|{MODID}#Library"), tracks());

		first.performClick();
		TestApp.idle();
		// Clicking the first image pushes an ImageDetailPage, tagged image_ plus the image path,
		// into the host's child fragment manager.
		ImageDetailPage zoom = (ImageDetailPage) host.getChildFragmentManager().findFragmentByTag("image_" + IMG);
		ViewGroup container = (ViewGroup) zoom.getView().findViewById(R.id.library_multimedia_image_container);
		assertNotNull(((ImageView) container.getChildAt(0)).getDrawable());
	}

	@Test
	public void pricelistDetailHidesSubtitleAndPhotoPageWithoutDescriptionFillsPage() throws Exception {
		Host host = new Host();
		PricelistItemPojo item = new PricelistItemPojo();
		item.title = "Menu";
		item.description = "Primi e secondi";
		item.images = IMAGES;
		PricelistDetail detail = new PricelistDetail(host);
		detail.setElement(item);
		host.page = detail;
		View page = show(host);
		assertEquals("Menu", text(page, R.id.title));
		assertEquals("Primi e secondi", text(page, R.id.description));
		// The pricelist item has no subtitle, and the page is expected to hide the subtitle view.
		assertEquals(View.GONE, page.findViewById(R.id.subtitle).getVisibility());

		PhotoDetailPage photo = new PhotoDetailPage(host);
		photo.setPhotos(IMAGES);
		photo.setTitle("Foto");
		// A second page is pushed onto the same host. With no content set, its description area is
		// hidden and its image area takes the page's full height.
		host.pushPage(photo, "photo");
		TestApp.idle();
		page = photo.getView();
		assertEquals("Foto", text(page, R.id.title));
		assertEquals(View.GONE, page.findViewById(R.id.descriptionWrapper).getVisibility());
		View images = page.findViewById(R.id.imageWrapper);
		assertEquals(View.VISIBLE, images.getVisibility());
		assertEquals(page.getHeight(), images.getLayoutParams().height);
	}

	@Test
	public void productListShowsHeaderLabelsAndOneRowPerItem() throws Exception {
		Host host = new Host();
		ProductListPojo list = new ProductListPojo();
		list.images = new ArrayList<String>(IMAGES);
		list.items = new ArrayList<ProductListPojo>();
		for (int i = 0; i < 5; i++) {
			ProductListPojo p = new ProductListPojo();
			p.title = "Pizza " + i;
			p.price = i + ",00";
			list.items.add(p);
		}
		ProductListPage products = new ProductListPage(host, R.layout.module_product_list_item);
		products.setElements(list);
		host.page = products;
		View page = show(host);
		ListView rows = (ListView) page.findViewById(R.id.module_product_list_view);
		View header = rows.getChildAt(0);
		assertEquals("Prodotto", text(header, R.id.module_product_list_top_name));
		assertEquals("Prezzo", text(header, R.id.module_product_list_top_price));
		assertEquals(2, ((ViewFlowPager) header.findViewById(R.id.images)).getViewsCount());
		// Five items plus the header make six adapter entries, so position 4 is the item at index
		// 3, Pizza 3.
		assertEquals(6, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(4, null, rows);
		assertEquals("Pizza 3", text(row, R.id.module_product_list_item_name));
		assertEquals("3,00", text(row, R.id.module_product_list_item_price));
	}

	@Test
	public void geoDetailShowsPlaceOnMapAndZoomOpensMapPage() throws Exception {
		Host host = new Host();
		GeoListPojo place = new GeoListPojo();
		place.id = "p1";
		place.title = "Duomo";
		// The bold markup in the subtitle is expected to come out as plain text.
		place.subtitle = "<b>Piazza</b> del Duomo";
		place.description = "Aperto tutti i giorni";
		place.images = IMAGES;
		place.latitude = 45.46;
		place.longitude = 9.19;
		GeoDetailPage geo = new GeoDetailPage(host, true);
		geo.setElement(place);
		host.page = geo;
		View page = show(host);
		assertEquals("Duomo", text(page, R.id.title));
		assertEquals("Piazza del Duomo", text(page, R.id.subtitle));
		assertEquals("Aperto tutti i giorni", text(page, R.id.description));
		assertEquals(2, ((ViewFlowPager) page.findViewById(R.id.images)).getViewsCount());
		MapWrapper map = (MapWrapper) page.findViewById(R.id.mapWrapper);
		// The embedded map wrapper is expected to hold one child labelled with the place title.
		assertEquals(1, map.getChildCount());
		assertEquals("Duomo", ((TextView) map.getChildAt(0)).getText().toString());

		// The zoom control pushes a MapPage under the tag map plus the host id, here maplib.
		page.findViewById(R.id.container_image_zoom_map).performClick();
		TestApp.idle();
		MapPage mapPage = (MapPage) host.getChildFragmentManager().findFragmentByTag("maplib");
		MapWrapper big = (MapWrapper) mapPage.getView();
		assertEquals("Duomo", ((TextView) big.getChildAt(0)).getText().toString());
	}

	@Test
	public void videoDetailCuesFirstVideoAndLogsPlay() throws Exception {
		Host host = new Host();
		VideoDetailPage video = new VideoDetailPage(host, "#FF0000");
		video.setVideos(Arrays.asList("vid1", "vid2"));
		video.setTitle("Trailer");
		video.setContent("Il film");
		host.page = video;
		View page = show(host);
		assertEquals("Trailer", text(page, R.id.title));
		// The first child of videoWrapper is a TextView showing the cued video id. Clicking it
		// should log a play event through Host.logEvent.
		TextView player = (TextView) ((ViewGroup) page.findViewById(R.id.videoWrapper)).getChildAt(0);
		assertEquals("vid1", player.getText().toString());
		player.performClick();
		assertTrue(tracks().contains("TRACK EVENT video|play|vid1"));
	}

	@Test
	public void pagesListRowsShareHeightUpToThreeAndPlaceholderSkipsLocations() throws Exception {
		FragmentActivity activity = TestApp.start();
		List<PagesListPojo> items = new ArrayList<PagesListPojo>();
		// Index 1 is a location entry, and below only index 2 gets a real image.
		for (String type : new String[] {"page", "location", "page", "page", "page"}) {
			PagesListPojo p = new PagesListPojo();
			p.type = type;
			p.title = "T" + items.size();
			p.subtitle = "S";
			p.date = "01/02/2026";
			items.add(p);
		}
		items.get(2).image = IMG;
		int placeholder = R.drawable.img_zoom_dark;
		// Two items fill the 600 pixel list in equal halves, so each row is 300 pixels high.
		ListView two = layout(new PagesListAdapter(activity, items.subList(0, 2), "light", placeholder, 4), activity);
		assertEquals(300, two.getChildAt(0).getLayoutParams().height);
		ImageView thumb = (ImageView) two.getChildAt(0).findViewById(R.id.thumbnail);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		// A page row without an image shows the placeholder drawable, while the location row at
		// index 1 hides its thumbnail altogether.
		assertEquals(placeholder, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, two.getChildAt(1).findViewById(R.id.thumbnail).getVisibility());
		assertEquals("T1", text(two.getChildAt(1), R.id.title));
		assertEquals("01/02/2026", text(two.getChildAt(1), R.id.date));

		// With five items the rows no longer split the height. Each row is expected to be 120 dp
		// converted to pixels and rounded, for example 240 at density 2, with one pixel of
		// tolerance.
		ListView five = layout(new PagesListAdapter(activity, items, "light", placeholder, 4), activity);
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals((int) (120 * density + 0.5f), five.getChildAt(0).getLayoutParams().height, 1);
		// The row that was given IMG shows its thumbnail.
		assertEquals(View.VISIBLE, five.getChildAt(2).findViewById(R.id.thumbnail).getVisibility());
	}

	static ListView layout(PagesListAdapter adapter, Activity activity) {
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		// Exact 480 by 600 measure specs followed by layout make the ListView create its visible
		// rows, which getChildAt then returns.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 600);
		return list;
	}

	/** A geocoder that knows one place in Italy (north of 46 degrees it is Switzerland). */
	@Implements(Geocoder.class)
	public static class LakeGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.ITALY);
			a.setLocality("Bellagio");
			a.setSubAdminArea("Como");
			a.setCountryCode(latitude < 46 ? "IT" : "CH");
			return Arrays.asList(a);
		}
	}

	@Test
	@Config(shadows = LakeGeocoder.class)
	public void addressTaskGivesItalianPlacesOnly() throws Exception {
		// At 45.98 the country is IT, and the result is the locality and sub-admin area joined by
		// a space. At 46.5 the country is CH, and the result is an empty string.
		assertEquals("Bellagio Como", address(45.98, 9.25));
		assertEquals("", address(46.5, 9.25));
	}

	static String address(double latitude, double longitude) throws Exception {
		// A one-element array lets the anonymous listener hand its result back to the enclosing
		// method.
		final String[] result = new String[1];
		Location location = new Location("test");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		AddressTask task = new AddressTask(RuntimeEnvironment.getApplication(), "lib", new GenericListenerResponse() {
			public void onCallback(String address) {
				// The callback must arrive on the main thread, not on the task's background
				// thread.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				result[0] = address;
			}
		});
		// get blocks until the background work ends. Idling the main looper then delivers the
		// callback before result is read.
		task.execute(location).get();
		ShadowLooper.idleMainLooper();
		return result[0];
	}
}
