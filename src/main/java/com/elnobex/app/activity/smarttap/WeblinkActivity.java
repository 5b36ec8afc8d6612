/*
 * Shows one web link inside a website module fragment, reading the url, title and moduleTitle
 * extras from the launching intent. onCreate builds a module description map with the url nested
 * in its data map and the current time as id, and wraps it in a LinkModule. It injects that
 * module's members by hand and runs its setup hooks before adding it to the container. The module
 * calls onSettingsLoaded with its map once its view exists, and a back press plays a slide
 * animation.
 */
package com.elnobex.app.activity.smarttap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.website.WebsiteModule;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;

import java.util.HashMap;

import roboguice.RoboGuice;
import roboguice.event.Observes;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Activity that opens a link from the intent in a website module
 */
@ContentView(R.layout.layout_weblinkactivity)
public class WeblinkActivity extends BaseActionbarActivity {

	@InjectView(R.id.module_container) ViewGroup mModuleContainer;

	private FragmentTransaction transaction;

    String url;
    String title;
    String moduleTitle;

    private BaseFragment mParent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get weblink parameters
        final Intent intent = getIntent();
        // A missing title or moduleTitle becomes an empty string below; a missing url stays null
        // and is passed on as it is.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        moduleTitle = intent.getStringExtra("moduleTitle");

        if (title == null) {
        	title = "";
        }

        if (moduleTitle == null) {
        	moduleTitle = "";
        }

        transaction = getSupportFragmentManager().beginTransaction();
        // The link target goes into the nested data map, while the module's own url entry is left
        // empty.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("url", url);

        HashMap<String, Object> module = new HashMap<String, Object>();
        module.put("url", "");
        module.put("id", "" + System.currentTimeMillis());
        module.put("type", "smarttap_openlink");
        module.put("name", title);
        module.put("alias", null);
        module.put("data", data);

        mParent = new LinkModule(module);

        // The module is created with new, not by the injector, so its fields are
        // injected by hand before any setup call uses them.
        RoboGuice.injectMembers(this, mParent);

        // The hooks run before the fragment is added, in the same order DrawerActivity uses when
        // it shows an existing module.
        mParent.setDisableAnimation();
        mParent.setupActionbar();
        mParent.handleSmarttap();
        mParent.onShowModule();

        try {
            // The tag is read from the clock again, apart from the id above, so the two strings
            // can differ.
            transaction.add(R.id.module_container, mParent, "" + System.currentTimeMillis());
            transaction.commit();
            transaction.show(mParent);
        }
        catch (final Exception e) {}
	}

    public void onChangeActionbarLayout(@Observes ChangeActionbarLayout event) {
        // The module's bar layout is applied as given: there is no drawer button handling and no
        // default layout for a null one.
        updateActionBar(event.title, event.layout, event.actions);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide animation for leaving this activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /** A named class: the fragment manager refuses to add an anonymous fragment. */
    public static class LinkModule extends WebsiteModule {
		    public LinkModule(HashMap<String, Object> module) {
		        super(module);
		    }

		    @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		        View moduleview = super.onCreateView(inflater, container, savedInstanceState);
		        // Passes the module map to onSettingsLoaded once the parent has built the view.
		        onSettingsLoaded(mModule);
		        return moduleview;
		    }
    }

    /**
     * Left empty, so this activity binds no smarttap bar of its own.
     */
    @Override
    public void handleSmarttap() {

    }
}
