/*
 * Shows a list of the app's configured layout buttons under a header image, and opens
 * StackDetailActivity for whichever module is tapped. onCreate reads the layout and styles from
 * the app configuration and passes them to setupStack. setupStack builds the header view, tints
 * the list and its dividers, wires the adapter and starts a background load of the stack JSON.
 * When that load succeeds, onLoaded sets the header image and sizes it for the current
 * orientation, and onConfigurationChanged repeats the sizing on rotation. Both sizing paths rely
 * on mStackImage, which is created in setupStack during onCreate.
 */
package com.elnobex.app.activity.stack;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.modules.smartphone.more.adapter.MoreListAdapter;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.IConstants;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.system.ApplicationLayoutPojo;
import com.elnobex.app.services.system.ApplicationStylesPojo;
import com.elnobex.app.services.theme.TintTheme;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.elnobex.app.utils.JsonUtils;

import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.util.RoboAsyncTask;

@ContentView(R.layout.layout_stack)
public class StackActivity extends BaseActionbarActivity implements IConstants {

    /**
     * Header heights in dp, converted to pixels each time they are applied; the landscape header
     * is shorter so more of the list fits.
     */
    private static final int MAIN_IMAGE_HEIGHT_LAND_DP = 180;
    private static final int MAIN_IMAGE_HEIGHT_PORT_DP = 240;
    private MoreListAdapter mAdapter;
    private ListView mModules;
    private ImageView mStackImage;
    /**
     * Passes the tapped module's id and type as the "id" and "type" extras, which
     * StackDetailActivity injects by those exact keys. finish() drops this list from the back
     * stack, so the detail screen's back handler starts a new StackActivity.
     */
    private MoreListAdapter.IChangeModule onModuleChanged = new MoreListAdapter.IChangeModule() {

        @Override
        public void onModuleChanged(ChangeModuleEvent event) {

            Intent intent = new Intent(StackActivity.this, StackDetailActivity.class);
            intent.putExtra("id", event.id);
            intent.putExtra("type", event.type);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            finish();

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationLayoutPojo pojo = mApplicationService.getAppConfiguration().layout;
        ApplicationStylesPojo styles = mApplicationService.getAppConfiguration().styles;

        setupStack(pojo, styles);
    }

    private void setupStack(ApplicationLayoutPojo pojo, ApplicationStylesPojo styles) {

        mStackImage = new ImageView(this);
        // The params are AbsListView.LayoutParams because the view becomes a ListView header. It
        // starts at the portrait height until onLoaded applies the orientation-specific height.
        mStackImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_PORT_DP, getResources())));
        mStackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mModules = (ListView) findViewById(R.id.stack_modules);
        // Added before setAdapter below, because older Android versions reject list headers added
        // after an adapter is set.
        mModules.addHeaderView(mStackImage);

        mStackImage.setBackgroundColor(mSettingsService.getTintValue(styles.tint,TintThemeParam.BACKGROUND_COLOR));
        mModules.setBackgroundColor(mSettingsService.getTintValue(styles.tint,TintThemeParam.BACKGROUND_COLOR));

        ColorDrawable divider = new ColorDrawable(mSettingsService.getTintValue(styles.tint,TintThemeParam.BORDERS_COLOR));
        mModules.setDivider(divider);
        // A one-dp divider converted by screen density, e.g. 1 × 2.0 gives 2 px; the int cast
        // truncates, so a density of 1.5 gives 1 px.
        mModules.setDividerHeight((int) (1 * getResources().getDisplayMetrics().density));

        mAdapter = new MoreListAdapter(this, mApplicationService, R.layout.module_more_item_stack, pojo.buttons);
        mAdapter.setOnChangeModuleListener(onModuleChanged);
        mAdapter.enableDrawerModeSelector(true, false, TintTheme.fromString(styles.tint));
        mModules.setAdapter(mAdapter);

        mTitle.setText(mApplicationService.getAppName());

        // Load json
        new ModuleParseAsynch(this, mApplicationService, "json/{idapplication}/stack/stack.json").execute();

    }

    @Override
    public void onBackPressed() {
        confirmAppExit();
    }

    /**
     * Left empty, so this screen wires no smarttap handling of its own.
     */
    @Override
    public void handleSmarttap() {

    }

    private void onLoaded(HashMap<String, Object> settings)
    {

        // A null map or a missing "image" key leaves the header showing only its tint background
        // color.
        String imageUrl = null==settings ? null : (String)settings.get("image");

        if (null != imageUrl) {

            // The configured path is resolved through the file manager. Wrapping the result with
            // the activity's resources lets the drawable scale for screen density.
            BitmapDrawable bitmap = new BitmapDrawable(mStackImage.getContext().getResources(),mApplicationService.mFileManager.getFile(imageUrl));
            mStackImage.setImageDrawable(bitmap);

            // Passing false keeps the superclass handler from running, since this is not a real
            // configuration change; only the header height is recomputed.
            onConfigurationChanged(getResources().getConfiguration(),false);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        onConfigurationChanged(newConfig, true);

    }

    /**
     * Portrait sets 240 dp, e.g. 720 px at density 3.0. Every other orientation value, including
     * undefined, gets 180 dp. The existing layout params object is changed in place.
     */
    public void onConfigurationChanged(Configuration newConfig, boolean callParent){

        if(callParent)
            super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            mStackImage.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_PORT_DP, getResources());
        else
            mStackImage.getLayoutParams().height = ConvertDimesion.dpToPx(MAIN_IMAGE_HEIGHT_LAND_DP, getResources());

    }

    /**
     * call() runs off the main thread: it expands placeholders such as {idapplication} in the
     * path, reads the file and parses it into a map. onSuccess then runs on the UI thread and
     * hands the map to onLoaded. If reading or parsing throws, onSuccess is skipped and the header
     * keeps no image.
     */
    private class ModuleParseAsynch extends RoboAsyncTask<HashMap<String, Object>> {

        private String mJsonUrl;
        /**
         * Holds the service instance passed in, shadowing the activity's field of the same name.
         */
        private ApplicationService mApplicationService;

        ModuleParseAsynch(Context context, ApplicationService appService, String jsonUrl) {

            super(context);
            mJsonUrl = jsonUrl;
            mApplicationService = appService;

        }

        @Override
        public HashMap<String, Object> call() throws Exception {

            String jsonToParse = mApplicationService.mFileManager.readFileAsString(mApplicationService.expandMacro(mJsonUrl));

            return JsonUtils.parseJsonMap(jsonToParse);
        }

        @Override
        protected void onSuccess(HashMap<String, Object> settings) throws Exception {

            onLoaded(settings);
        }
    }

}
