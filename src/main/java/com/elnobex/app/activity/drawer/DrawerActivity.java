/*
 * Hosts the app's modules as fragments beside a side drawer whose list is built from the
 * configured layout buttons. On creation the drawer and action bar are built, then the first
 * button's module is shown through the same module-change listener the drawer list calls on a tap.
 * That listener hides and removes the current module fragment, after clearing its child fragments.
 * It then adds or shows the target module under its id as fragment tag, closes the drawer and
 * passes the previous module's id to the file manager's cache cleanup. Event-bus observers let
 * modules toggle the drawer, swap the action bar layout and show, hide or update the smarttap bar.
 */
package com.elnobex.app.activity.drawer;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.generic.ErrorModule;
import com.elnobex.app.modules.smartphone.more.adapter.MoreListAdapter;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.events.OpenDrawerEvent;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.services.system.ApplicationLayoutPojo;
import com.elnobex.app.services.system.LayoutButtonsPojo;
import com.elnobex.app.services.theme.TintTheme;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.smarttap.events.SmarttapHideEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapShowEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapUpdateActionsEvent;
import com.elnobex.app.utils.compatibility.ViewUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import roboguice.event.Observes;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

/**
 * Activity with drawer as main navigation
 */
@ContentView(R.layout.layout_drawer)
@SuppressLint("UseSparseArrays")
public class DrawerActivity extends BaseActionbarActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Id of the module now shown, and also the tag its fragment was added under, so it is the
     * lookup key for findFragmentByTag; null until the first module change.
     */
    private String mCurrentModuleId;
    /**
     * Built anew by beginTransaction at the start of every module change.
     */
    private FragmentTransaction mTransaction;

    @Inject
    FilemanagerService mFilemanager;

    @InjectView(R.id.module_container)
    ViewGroup mModuleContainer;

    private MoreListAdapter mAdapter;

    /**
     * Gets the previous module id each time a module fragment is newly created; as a PriorityQueue
     * its head is the smallest id in string order, not the oldest one.
     */
    private Queue<String> history = new PriorityQueue<>();

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configured layout drives both the drawer entries and the module shown first.
        final ApplicationLayoutPojo pojo = mApplicationService.getAppConfiguration().layout;
        setupDrawer(pojo);
        setupActionbar();
        // Precondition: the layout has at least one button, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        final LayoutButtonsPojo firstmodule = pojo.buttons.get(0);
        // Calling the listener directly makes startup take the same path as a drawer tap;
        // mCurrentModuleId is still null here, so no history entry is made.
        onModuleChanged.onModuleChanged(new ChangeModuleEvent(firstmodule.id, firstmodule.module));
        // Only a fresh start moves the list to its first entry; a restored instance keeps its own
        // list state.
        if (savedInstanceState == null) {
            mDrawerList.setSelection(0);
        }
    }

    private void setupDrawer(final ApplicationLayoutPojo pojo) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // The adapter gets the same listener onCreate uses, so taps in the list are handled by
        // onModuleChanged.
        mAdapter = new MoreListAdapter(this, mApplicationService, R.layout.module_more_item, pojo.buttons);
        mAdapter.setOnChangeModuleListener(onModuleChanged);
        mAdapter.setTextColor(mSettingsService.getTintValue(pojo.tint, TintThemeParam.TEXT_COLOR));
        mAdapter.enableDrawerModeSelector(true, true, TintTheme.fromString(pojo.tint));
        // Marks the first entry, matching the module onCreate shows first.
        mAdapter.setSelectedItem(0);

        // set background color
        ViewUtils.setBackgroundCompat(mDrawerList, ViewUtils.getDrawerBG(TintTheme.fromString(pojo.tint)));

        // set divider preferences
        final int[] gradientcolors = {Color.argb(40, 0, 0, 0), Color.argb(0, 0, 0, 0)};
        // The gradient runs from alpha 40 of 255 (about 16% black) on the left to fully
        // transparent, so each divider fades out toward the right.
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientcolors);
        mDrawerList.setDivider(divider);
        // One density-independent pixel, truncated by the cast: density 2.0 gives 2 pixels,
        // density 1.5 gives (int) 1.5 = 1.
        mDrawerList.setDividerHeight((int) (1 * getResources().getDisplayMetrics().density));

        mDrawerList.setAdapter(mAdapter);

        // set app name as activity title
        mTitle.setText(mApplicationService.getAppName());

        // The toggle ties the drawer's state to the action bar icon, and its overrides rebuild the
        // options menu once the drawer settles open or closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.drawable.ic_drawer, R.drawable.ic_drawer) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        // Registering the toggle as the drawer listener is what makes the overrides above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onPostCreate(android.os.Bundle)
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Handle module change events.
     */
    private MoreListAdapter.IChangeModule onModuleChanged = new MoreListAdapter.IChangeModule() {

        @Override
        public void onModuleChanged(ChangeModuleEvent event) {
            // Kept before the switch so the cache of the module being left can be cleaned after
            // the commit.
            String oldModuleId = mCurrentModuleId;
            mTransaction = getSupportFragmentManager().beginTransaction();
            // Runs any still-queued earlier transaction first, so the two tag lookups below see
            // fragments that an earlier change added.
            getSupportFragmentManager().executePendingTransactions();
            final Fragment currentModule = getSupportFragmentManager().findFragmentByTag(mCurrentModuleId);
            final Fragment newModule = getSupportFragmentManager().findFragmentByTag(event.id);

            // The outgoing module is both hidden and removed, so it is rebuilt if chosen again;
            // its child fragments are removed first in their own transaction.
            if (currentModule != null) {
                mTransaction.hide(currentModule);
                try {
                    FragmentManager sub = currentModule.getChildFragmentManager();
                    FragmentTransaction subTransaction = sub.beginTransaction();
                    for (Fragment c : sub.getFragments()) {
                        subTransaction.remove(c);
                    }
                    subTransaction.commitAllowingStateLoss();
                }
                catch (NullPointerException e) {
                    // A NullPointerException from the child cleanup is logged, and the outer
                    // removal below still goes ahead.
                    Ln.e(e);
                }
                mTransaction.remove(currentModule);
            }

            // No fragment under this tag yet, so the module is created from the configuration by
            // id, with an ErrorModule used when the id yields nothing.
            if (newModule == null) {
                Ln.e("onActivity newmodule null");
                Fragment fragment = mApplicationService.getModule(event.id);

                if (fragment == null) {
                    Ln.e("Invalid module");
                    fragment = new ErrorModule(null);
                }
                // The cast requires every module returned by getModule to be a BaseFragment.
                BaseFragment module = (BaseFragment) fragment;
                module.setDisableAnimation();
                // Added with event.id as its tag, which is how later changes find it again.
                mTransaction.add(R.id.module_container, module, event.id);

                // The previous id is recorded only here; showing an existing fragment leaves
                // history untouched.
                if (mCurrentModuleId != null) {
                    history.add(mCurrentModuleId);
                }

                mCurrentModuleId = event.id;
            }
            else {
                // A fragment already exists under this tag, so it is shown instead of created
                // again.
                Ln.e("onActivity newmodule != null");
                BaseFragment module = (BaseFragment) newModule;
                module.setDisableAnimation();
                mTransaction.show(module);
                mCurrentModuleId = event.id;
            }

            // The action bar, smarttap and show hooks are called here only for an existing
            // fragment, not for one created in this change.
            if (newModule != null) {
                Ln.e("onActivity setup module");
                BaseFragment module = (BaseFragment) newModule;
                module.setupActionbar();
                module.handleSmarttap();
                module.onShowModule();
            }

            try {
                // Allowing state loss lets a change that arrives after the state was saved still
                // commit instead of throwing.
                mTransaction.commitAllowingStateLoss();
            }
            catch (Exception e) {}
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // On the first change oldModuleId is null, and that null is what gets passed.
            mFilemanager.cleanCache(oldModuleId);
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back goes to the exit confirmation instead of the default behaviour.
        confirmAppExit();
    }

    @Override
    protected boolean actionBarEnabled() {
        // The action bar counts as enabled only while the left drawer is closed.
        return !mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    public boolean canChangeModule(boolean isCurrentModule) {
        // Choosing the module already shown just closes the drawer and blocks the change; any
        // other choice may go ahead.
        if (isCurrentModule) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            return false;
        }
        return true;
    }

    /**
     * Sets up the drawer actionbar with the app name as title
     */
    public void setupActionbar() {
        setupActionbar(mApplicationService.getAppName());
    }

    /**
     * Sets up the drawer actionbar with the given title
     */
    public void setupActionbar(String title) {
        // Maps view ids in the action bar layout to click handlers; the default bar has only the
        // drawer button, which toggles the left drawer.
        Map<Integer, View.OnClickListener> actions = new HashMap<Integer, View.OnClickListener>();

        actions.put(R.id.drawer_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        updateActionBar(title, R.layout.actionbar_drawer, actions);
    }

    /**
     * Events OpenDrawerEvent and ChangeActionbarLayout handlers
     */

    public void onOpenDrawer(@Observes OpenDrawerEvent event) {
        // Same toggle as the drawer button, so modules can open or close the drawer through the
        // event bus.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void onChangeActionbarLayout(@Observes ChangeActionbarLayout event) {
        // A module's own layout replaces the bar; once it is set up, the drawer button is made
        // visible if that layout contains one.
        if (event.layout != null) { // change actionbar
            updateActionBar(event.title, event.layout, event.actions, new OnActionBarSetupEnds() {
                @Override
                public void call() {
                    View drawerButton = findViewById(R.id.drawer_button);
                    if (drawerButton != null) {
                        drawerButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else { // or use default one
            // Without a layout, the default drawer bar is rebuilt with the event's title.
            setupActionbar(event.title);
        }
        // After either branch the callback gets the action bar's custom view, so the sender can
        // bind its own views in it.
        if (event.callback != null) {
            event.callback.onCreateView(getSupportActionBar().getCustomView());
        }
    }


    /**
     * Resets smarttap actions and binds the smarttap view
     */

    @Override
    public void handleSmarttap() {
        // Clears the previous actions, then binds the smarttap view, which starts hidden, and its
        // click, next and previous handlers.
        updateActions(new ArrayList<>());
        try {
            mSmarttap = findViewById(R.id.smarttap_wrapper);
            hideSmarttap();
            handleClick();
            handleSmarttapNext();
            handleSmarttapPrev();
        }
        catch (Exception ex) {
            // Any failure while binding is only logged, so a layout problem here does not stop
            // module setup.
            Ln.e(ex);
        }
    }

    /**
     * Events for smarttap show/hide
     */

    public void onShowSmarttap(@Observes SmarttapShowEvent evt) {
        // These observers let modules drive the activity's smarttap bar through the event bus.
        showSmarttap();
    }

    public void onHideSmarttap(@Observes SmarttapHideEvent evt) {
        hideSmarttap();
    }

    public void onUpdateSmarttap(@Observes SmarttapUpdateActionsEvent evt) {
        updateActions(evt.actions);
    }
}
