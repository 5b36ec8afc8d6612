package com.elnobex.app.activity.smarttap;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.ui.core.library.maps.MapPoi;
import com.elnobex.app.ui.core.library.maps.views.MapWrapper;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

/**
 * Shows the points of the intent on a map (mode "map"), or hands the first one to the navigation
 * app as a destination (mode "route").
 */
@ContentView(R.layout.smarttap_map)
public class MapActivity extends BaseActionbarActivity {

	@InjectView(R.id.smarttap_map) MapWrapper mMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String mode = intent.getStringExtra("mode");
		String title = intent.getStringExtra("title");
		List<MapPoi> points;
		try {
			points = new ObjectMapper().readValue(intent.getStringExtra("pointsAsJson"), new TypeReference<List<MapPoi>>() {});
		} catch (Exception e) {
			Ln.e(e);
			finish();
			return;
		}

		updateActionBar(title, R.layout.actionbar_base);
		mTrackingService.onTrackView(intent.getStringExtra("moduleId"), intent.getStringExtra("moduleType"), mode,
				"{MODID}#" + intent.getStringExtra("moduleTitle"), title);

		if ("route".equals(mode)) {
			MapPoi destination = points.get(0);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + destination.latitude + "," + destination.longitude)));
			finish();
		} else {
			mMap.setColor(intent.getIntExtra("color", Color.RED));
			for (MapPoi poi : points) {
				mMap.addPOI(poi);
			}
		}
	}

	/**
	 * Left empty: the map screen keeps no smarttap actions of its own.
	 */
	@Override
	public void handleSmarttap() {
	}
}
