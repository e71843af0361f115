/*
 * Builds a shared base screen: a toolbar used as the support action bar, a content container, a
 * floating action menu with a single add button, a bottom action bar and an options menu whose
 * items are routed to listener interfaces that the subclass implements. onCreate sets up the
 * layout and views, then runs readExtras, initControls and initData in that order, stopping early
 * if readExtras returns false. The bottom bar is only created in onPostCreate, so bottom bar
 * actions can be added from that point on. setActivityColor tints the action bar, bottom bar,
 * buttons and a darker status bar with one color.
 */
package com.alvorix.lanvilin.core;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuAdapter;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity;
import com.lanvilin.task_manager.utils.ScrollListenerUtil;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.actionbar.Action;
import com.alvorix.lanvilin.actionbar.BottomBarAction;
import com.alvorix.lanvilin.actionbar.lanviLinBottomBar;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.sidebar.OnMailSendListener;
import com.alvorix.lanvilin.sidebar.ShowSpinnerActionBarListener;
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseToolBarActivity extends BaseActivity implements lanviLinBottomBar.OnBottomBarClickListener,
        ScrollListenerUtil.VerticalScrollListener {

    protected final int BOTTOMBAR_CANCEL = 9;
    protected final int BOTTOMBAR_SAVE = 10;

    protected RelativeLayout taskContainer;
    protected FloatingActionMenu floatingActionsMenu;
    protected FloatingActionButton fAddButton;
    protected Toolbar toolbar;
    private View view;
    protected Spinner actionBarSpinner;
    protected BottomBarAction saveAction;

    protected ArrayList<MenuItem> activeMenuList = new ArrayList<MenuItem>();

    private lanviLinBottomBar bottomBar;
    protected FrameLayout frameLayout;

    protected Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and before any content view is
        // set, because Android rejects feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        // Subclasses override this hook to set their own layout. Every id looked up below must
        // exist in that layout, because fAddButton and floatingActionsMenu are used right away.
        onCreateContentView(savedInstanceState);

        taskContainer = (RelativeLayout) findViewById(R.id.task_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        floatingActionsMenu = (FloatingActionMenu) findViewById(R.id.menu_action_button);
        fAddButton = (FloatingActionButton) findViewById(R.id.action_add);
        fAddButton.setOnClickListener(v -> onAddClick());
        frameLayout = (FrameLayout) findViewById(R.id.fl_main);

        floatingActionsMenu.setClosedOnTouchOutside(true);
        // When the menu opens, the frame fades from transparent to the floating background color
        // over 500 ms. When it closes, the transition runs between two transparent drawables,
        // which clears the background. Padding is set to the same value in both cases.
        floatingActionsMenu.setOnMenuToggleListener(opened -> {

            ColorDrawable colorFrom;
            ColorDrawable colorTo;
            if (opened) {
                colorFrom = new ColorDrawable(Color.TRANSPARENT);
                colorTo = new ColorDrawable(getResources().getColor(R.color.tm_floating_background));
            } else {
                colorFrom = new ColorDrawable(Color.TRANSPARENT);
                colorTo = new ColorDrawable(Color.TRANSPARENT);
            }
            ColorDrawable[] array = new ColorDrawable[]{colorFrom, colorTo};

            TransitionDrawable transitionDrawable = new TransitionDrawable(array);
            frameLayout.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);

            int padding = (int) getResources().getDimension(R.dimen.floating_btn_padding);
            frameLayout.setPadding(padding, padding, padding, padding);
        });

        // This has to run before the getSupportActionBar calls below, which work on this toolbar.
        setSupportActionBar(toolbar);

        // Only subclasses that implement ShowSpinnerActionBarListener get a spinner in the action
        // bar.
        if (this instanceof ShowSpinnerActionBarListener) {
            setupSpinnerActionBar((ShowSpinnerActionBarListener) this);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Enable overflow button on Action bar
        enableOverflowButtonInActionbar();

        // A false result from readExtras finishes the activity and returns from onCreate, so
        // initControls and initData never run.
        if (false == readExtras(getIntent().getExtras())) {
            finish();
            return;
        }

        initControls(savedInstanceState);
        initData();
    }

    /**
     * Replaces the up-arrow icon with the given drawable resource.
     */
    protected void setBackButtonRes(int resId) {
        getSupportActionBar().setHomeAsUpIndicator(resId);
    }

    /**
     * @param savedInstanceState
     * @return true if allows go to next life circle step. for example initControls and initData
     */
    @Deprecated
    protected boolean readExtras(Bundle savedInstanceState) {
        // need override
        return true;
    }

    /**
     * @param savedInstanceState write your controls initialization in this function
     */
    @Deprecated
    protected void initControls(Bundle savedInstanceState) {
        // need override
    }

    /**
     * Runs last in onCreate, after initControls, and only when readExtras returned true.
     */
    @Deprecated
    protected void initData() {
        // need override
    }

    /**
     * The default layout supplies the task container, toolbar, floating menu, add button and main
     * frame that onCreate looks up.
     */
    protected void onCreateContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_toolbar);
    }

    /**
     * The view is added inside taskContainer at full width and height instead of replacing the
     * window content, so taskContainer must already be assigned. The view is kept for getView.
     */
    @Override
    public void setContentView(View view) {
        taskContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.view = view;
    }

    /**
     * Only TaskMaterialEditActivity shows the save item here. All items in task_menu stay as the
     * menu resource defines them unless passed to addMenu.
     */
    protected void setupOptionsMenu(Menu menu) {
        if (this instanceof TaskMaterialEditActivity) {
            addMenu(menu.findItem(R.id.menu_save));
        }
    }

    /**
     * Makes the item visible and records it in activeMenuList. The logout item is always placed in
     * the overflow menu instead of on the bar.
     */
    protected void addMenu(MenuItem item) {
        item.setVisible(true);
        activeMenuList.add(item);
        if (item.getItemId() == R.id.menu_logout) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Routes each item id to the matching listener interface, if this activity implements it.
     * Otherwise the click does nothing. Every branch ends by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            if (this instanceof SidebarOnClickListener) {
                ((SidebarOnClickListener) this).onDeleteClick();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackClick();
        } else if (item.getItemId() == R.id.menu_save) {
            if (this instanceof SidebarOnClickListener) {
                ((SidebarOnClickListener) this).onSaveClick();
            }
        } else if (item.getItemId() == R.id.menu_share) {
            if (this instanceof OnMailSendListener) {
                ((OnMailSendListener) this).onMailSend();
            }
        } else if (item.getItemId() == R.id.menu_logout) {
            // Asks for confirmation before logging out. Only the positive button clears the app
            // data and restarts the application. The negative button just closes the dialog.
            new AlertDialogFactory(
                    BaseToolBarActivity.this,
                    translate(R.string.common_warning),
                    translate(R.string.pref_screen_account_signOut_confirm),
                    translate(R.string.common_ok),
                    translate(R.string.common_cancel),
                    (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                lanviLinApplication.getInstance().clearDataAndRestartApplication();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }

                    }
            ).create().show();
        }

        return false;
    }

    /**
     * Called for the toolbar up/home button. By default it closes the activity.
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
     * overflow button shows even on devices with a menu key. Any reflection failure is swallowed
     * and the bar stays as the platform sets it up.
     */
    protected void enableOverflowButtonInActionbar() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Needs bottomBar, which is only created in onPostCreate. Calling this earlier would
     * dereference null. It adds cancel (id 9) and then save (id 10), and keeps save in saveAction
     * so subclasses can change it later.
     */
    protected void createDefaultBottomBar() {
        BottomBarAction cancel = new BottomBarAction(BOTTOMBAR_CANCEL, translate(R.string.common_cancel), 2);
        addDividerBottomBarAction(cancel);

        saveAction = new BottomBarAction(BOTTOMBAR_SAVE, translate(R.string.common_save), 2);
        saveAction.setTextColor(this.getResources().getColor(R.color.tm_track_params_divider));
        addBottomBarAction(saveAction);
    }

    /**
     * The default does nothing. Subclasses override it to react to the actions they added, such as
     * BOTTOMBAR_CANCEL and BOTTOMBAR_SAVE.
     */
    @Override
    public void onBottomBarActionClick(View view, Action action) {
        // Need override
    }

    /**
     * Returns the view passed to setContentView(View), or null if that overload was never called.
     */
    @Override
    public View getView() {
        return view;
    }

    /**
     * The adapter, selection listener and gravity all come from the subclass. The spinner is added
     * as a custom view that is as wide as its content and as tall as the bar. The display options
     * keep the title and up arrow next to it.
     */
    private void setupSpinnerActionBar(ShowSpinnerActionBarListener spinnerInterface) {
        if (spinnerInterface != null) {
            LayoutInflater inflater = this.getLayoutInflater();
            View customSpinner = inflater.inflate(R.layout.layout_actionbar_spinner, null);
            actionBarSpinner = (Spinner) customSpinner.findViewById(R.id.action_bar_spinner);
            actionBarSpinner.setAdapter(spinnerInterface.getAdapter(BaseToolBarActivity.this));
            actionBarSpinner.setOnItemSelectedListener(spinnerInterface.OnItemSelectedListener());

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM |
                    ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

            ActionBar.LayoutParams customSpinnerParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.FILL_PARENT);
            customSpinnerParams.gravity = spinnerInterface.getGravitySpinner();

            getSupportActionBar().setCustomView(customSpinner, customSpinnerParams);
        }
    }

    /**
     * With a loader, FloatingMenuAdapter fills the floating menu. With null, the menu is hidden
     * and only the single add button is shown.
     */
    protected void createMenu(FloatingMenuLoader floatingMenuLoader) {
        if (floatingMenuLoader != null) {
            FloatingMenuAdapter floatingMenuAdapter = new FloatingMenuAdapter(floatingMenuLoader, floatingActionsMenu, this);
            floatingMenuAdapter.createMenu(this);
        } else {
            showAddFab();
        }
    }

    private void showAddFab() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.VISIBLE);
    }

    protected void setActivityColorRes(int colorRes) {
        setActivityColor(getResources().getColor(colorRes));
    }

    /**
     * For example, pure red (H 0, S 1, V 1) gets V multiplied by 0.76, and the status bar becomes
     * about #C20000. Without a bottom bar, only the action bar, buttons and status bar are tinted.
     */
    protected void setActivityColor(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(color);
        }
        fAddButton.setColorNormal(color);
        floatingActionsMenu.setMenuButtonColorNormal(color);

        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.76f; // value component
        color = Color.HSVToColor(hsv);

        getWindow().setStatusBarColor(color);
    }

    protected void onAddClick() {
    }

    protected void setAddSingleBtn() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the floating menu without animation.
     */
    protected void collapseFloatingMenu() {
        floatingActionsMenu.close(false);
    }

    /**
     * Hides both the menu and the single add button. showFloatingActions restores only the menu.
     */
    protected void hideFloatingActions() {
        floatingActionsMenu.setVisibility(View.GONE);
        fAddButton.setVisibility(View.GONE);
    }

    /**
     * Returns early if the button is already INVISIBLE or GONE, so hide is not called on a hidden
     * button.
     */
    protected void hideFab(boolean animate) {
        if ((fAddButton.getVisibility() == View.INVISIBLE) || (fAddButton.getVisibility() == View.GONE)) {
            return;
        }
        fAddButton.hide(animate);
    }

    /**
     * Returns early only if the button is VISIBLE. INVISIBLE and GONE buttons are both passed to
     * show.
     */
    protected void showFab(boolean animate) {
        if (fAddButton.getVisibility() == View.VISIBLE) {
            return;
        }
        fAddButton.show(animate);
    }

    protected void showFloatingActions() {
        floatingActionsMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListVerticalScroll(int dTop) {

    }

    /**
     * Adding BELOW with anchor 0 removes the rule, so the container starts at the top and the
     * toolbar sits over it. requestLayout applies the changed parameters.
     */
    public void setToolbarOverlayed(boolean toolbarOverlayed) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) taskContainer.getLayoutParams();
        if (toolbarOverlayed) {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar_container);
        }
        taskContainer.requestLayout();
    }

    /**
     * The bottom bar is created here, after onCreate has finished. The hooks then get the bar
     * first and are called without arguments second, which is where subclasses can add actions.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bottomBar = new lanviLinBottomBar(this, this);
        bottomBar.setBottomBarBackground(this.getResources().getColor(R.color.tm_track_params_divider));
        showBottomBar(bottomBar);
        showBottomBar();

    }

    /**
     * This and addDividerBottomBarAction make the same call and return the view that the bar
     * creates for the action.
     */
    public View addBottomBarAction(final Action action) {
        return bottomBar.addAction(action);
    }

    public View addDividerBottomBarAction(Action action) {
        return bottomBar.addAction(action);
    }

    protected lanviLinBottomBar geteFarmerBottomBar() {
        return bottomBar;
    }

    protected void showBottomBar(lanviLinBottomBar bottomBar) {
        // override methods in child activities
    }

    protected void showBottomBar() {
        // override methods in child activities
    }

    /**
     * Clears the list after invalidation so the items are recorded again through addMenu when the
     * menu is rebuilt.
     */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        activeMenuList.clear();
    }

    /**
     * The menu is inflated and configured first, then kept in this.menu for later lookups.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_menu, menu);
        setupOptionsMenu(menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds the fragment on top of the container's current content instead of replacing it, and
     * puts it on the back stack without a name, so Back removes it.
     */
    protected void addFragment(final Fragment fragment, final String tag, final int container) {
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(container, fragment, tag).addToBackStack(null).commit();
    }

}
