/*
 * Lists machinery for browsing or for picking. Extras switch on select mode, a select type
 * (vehicle or machinery), preselected ids and an operation name for the title. Tapping an item
 * outside select mode opens MachineryEditActivity; in select mode the presenter tracks the choice
 * and the chosen ids go back to the caller as the activity result. Returning from the edit screen
 * or an RB_VEHICLE sync with isSync set calls initData again, which rebuilds the controller and
 * presenter and reloads the list.
 */
package com.lanvilin.task_manager.machinery.machinery_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.machinery.MachineryEditActivity;
import com.lanvilin.task_manager.machinery.machinery_list.adapter.MachineryController;
import com.lanvilin.task_manager.machinery.machinery_list.presenter.MachineryPresenterImpl;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.DocumentLoaderListener;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

import java.util.List;
import java.util.Map;

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase;

@Deprecated
public class MachineryActivity extends BaseSidebarActivity implements SwipeRefreshLayout.OnRefreshListener,
        DocumentLoaderListener, FloatingMenuClickListener, MachineryView {

    /**
     * Extra keys shared with callers: SELECT_MODE and SELECT_TYPE come in, SELECTED_MACHINERY
     * carries ids both in and out, and CREATE_SELECTED_MACHINERY is read from an activity result
     * with a new id.
     */
    public static final String SELECT_MODE = "SELECT_MODE";
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final String SELECTED_MACHINERY = "SELECTED_MACHINERY";
    public static final String CREATE_SELECTED_MACHINERY = "CREATE_SELECTED_MACHINERY";
    public static final int SELECT_TYPE_VEHICLE = 1;
    public static final int SELECT_TYPE_MACHINERY = 2;

    private MachineryController controller;
    private FloatingMenuLoader floatingMenuLoader;
    private MachineryPresenterImpl presenter;


    private boolean isSelectedMode;
    private String operationTypeName = "";

    /**
     * Ids handed to the presenter as the starting selection; null when no extra was given.
     */
    private int[] selectedItem;
    private int selectTypeVal = -1; // 1 = vehicle select, 2 = machinery select

    @Override
    protected void initControls(final Bundle savedInstanceState) {
        // Inflate your custom layout
        final View containerView = getLayoutInflater().inflate(
                R.layout.list_container, null);
        setContentView(containerView);

        refreshListener = this;
        addSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.spl_refresh));

        // Builds the floating add menu only when no select type is set and none exists yet;
        // otherwise createMenu gets null.
        if (selectTypeVal == -1 && floatingMenuLoader == null) {
            floatingMenuLoader = FloatingMenuLoader.createMachineryMenu(this);
        } else {
            floatingMenuLoader = null;
        }
        createMenu(floatingMenuLoader);
    }

    @Override
    protected void initData() {
        final RecyclerView fieldList = (RecyclerView) findViewById(R.id.rv_entity_list);
        // Each call builds a fresh controller and presenter, since this method also reloads after
        // results and syncs.
        controller = new MachineryController(this);
        controller.setSelectListener(this);
        fieldList.setLayoutManager(new LinearLayoutManager(this));
        fieldList.setAdapter(controller.getAdapter());
        presenter = new MachineryPresenterImpl(this);
        presenter.onAttachView(this);
        // With a select type, loading starts from an empty selection rather than the passed ids.
        if (selectTypeVal != -1) {
            selectedItem = new int[0];
        }
        presenter.loadMachinery(selectedItem, selectTypeVal);

        if (isSelectedMode) {
            activateSelect();
        }
        setMachineryTitle();

    }

    /**
     * Prefixes the operation name when one was passed, so "Plowing" gives "Plowing: " before the
     * machinery string.
     */
    private void setMachineryTitle() {
        if (operationTypeName.equals(""))
            setTitle(R.string.common_machinery);
        else {
            setTitle(operationTypeName + ": " + getString(R.string.common_machinery));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK may carry a newly created id, appended to the selection before reloading;
        // result code 1 only reloads.
        if (resultCode == RESULT_OK) {
            int selectedId = -1;
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey(CREATE_SELECTED_MACHINERY)) {
                    selectedId = extras.getInt(CREATE_SELECTED_MACHINERY, -1);
                    resetSelectedList(selectedId);
                }
            }
            initData();
        } else if (resultCode == 1) {
            initData();
        }
    }

    /**
     * Appends one id by copying into an array one longer: [3, 7] plus 9 gives [3, 7, 9], and a
     * null selection becomes [9].
     */
    private void resetSelectedList(final int selectedId) {
        if (selectedItem == null) {
            selectedItem = new int[1];
            selectedItem[0] = selectedId;
        } else {
            final int newSize = selectedItem.length + 1;
            final int[] newSelectedItem = new int[newSize];
            for (int i = 0; i < newSelectedItem.length; i++) {
                if (i == selectedItem.length) {
                    newSelectedItem[i] = selectedId;
                } else {
                    newSelectedItem[i] = selectedItem[i];
                }
            }
            selectedItem = newSelectedItem;
        }
    }

    @Override
    protected void onAddClick() {
        // Only SELECT_TYPE_VEHICLE creates a vehicle; any other value, including -1, creates a
        // trailer.
        final CategoryTypeHelper.CategoryTypeEnum categoryType = selectTypeVal == SELECT_TYPE_VEHICLE ? CategoryTypeHelper.CategoryTypeEnum.VEHICLE
                : CategoryTypeHelper.CategoryTypeEnum.TRAILER;
        openMachineryEditScreen(categoryType);
    }

    @Override
    public void search(final String query) {
        presenter.search(query);
    }

    @Override
    public void activateSelect() {
        isSelectedMode = true;
    }

    @Override
    public void onSelect(final int machineryId) {
        // Outside select mode a tap opens the edit screen for that id with category POL.
        if (!isSelectedMode) {
            final Intent intent = new Intent(this, MachineryEditActivity.class);
            intent.putExtra(MachineryEditActivity.EXTRA_VEHICLE_FO_ID, machineryId);
            intent.putExtra(MachineryEditActivity.CATEGORY_TYPE_VEHICLE, CategoryTypeHelper.CategoryTypeEnum.POL);
            startActivityForResult(intent, 0);
        } else {
            // With a select type set, the selected ids are requested right after the update,
            // unlike plain select mode.
            if (selectTypeVal == -1) {
                presenter.updateSelection(machineryId);
            } else {
                presenter.updateSelection(machineryId);
                presenter.getSelectedIdsArray();
            }
        }
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras == null) {
            return true;
        }

        // Missing keys fall back to false, -1, null and an empty name.
        isSelectedMode = extras.getBoolean(SELECT_MODE);
        selectTypeVal = extras.getInt(SELECT_TYPE, -1);
        selectedItem = extras.getIntArray(SELECTED_MACHINERY);
        operationTypeName = extras.getString("TASK_OPERATION_TYPE_NAME", "");

        return true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Only the mode and the type go into the saved state.
        outState.putBoolean(SELECT_MODE, isSelectedMode);
        outState.putInt(SELECT_TYPE, selectTypeVal);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.machinery_menu, menu);
        toggleToBackMode();
        setMachineryTitle();
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Home finishes the activity but still falls through to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_search) {
            displaySearchView(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDocumentsUpdate(final SyncCase syncCase, final boolean isSync) {
        // Only vehicle syncs matter here; the list reloads only when isSync is true, but the
        // refresh spinner stops either way.
        if (syncCase == SyncCase.RB_VEHICLE) {
            if (isSync) {
                initData();
            }
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCancelDocumentsUpdate(final SyncCase syncCase) {
        if (syncCase == SyncCase.RB_VEHICLE) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts an RB_VEHICLE document load; the two sync callbacks above stop
        // the spinner for that case.
        loadDocuments(SyncCase.RB_VEHICLE);
    }

    @Override
    public void onFloatingMenuReload() {

    }

    @Override
    public void onFloatingMenuClick(final FloatingMenuData floatingMenuData) {
        // The clicked item's tag must be a CategoryTypeEnum, or the cast throws.
        final CategoryTypeHelper.CategoryTypeEnum categoryType = (CategoryTypeHelper.CategoryTypeEnum) floatingMenuData.getTag();
        openMachineryEditScreen(categoryType);
        collapseFloatingMenu();
    }

    @Override
    public void onUserAccept(String inputTextString) {
    }

    // *************************************************************************
    // ************************ VIEW INTERFACE METHODS *************************
    // *************************************************************************

    @Override
    public void setMachineryList(Map<String, ? extends List<? extends VehicleDataForView>> machineryMap) {
        // Checkable selection in the list is on only in select mode without a select type.
        controller.setData(machineryMap, isSelectedMode && selectTypeVal == -1);
    }

    @Override
    public void setSelectedMachinery(final int[] selectedMachinery) {
        // Returns the chosen ids to the caller under SELECTED_MACHINERY with RESULT_OK, then
        // closes.
        final Intent intent = new Intent();
        intent.putExtra(MachineryActivity.SELECTED_MACHINERY, selectedMachinery);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackMenuPress() {
        // Back first leaves search, then in select mode asks the presenter for the chosen ids, and
        // otherwise closes.
        if (isSearch) {
            isSearch = false;
            toggleToBackMode();
            setMachineryTitle();
        } else if (isSelectedMode) {
            presenter.getSelectedIdsArray();
        } else {
            finish();
        }
    }

    private void openMachineryEditScreen(final CategoryTypeHelper.CategoryTypeEnum categoryType) {
        final Intent intent = new Intent(this, MachineryEditActivity.class);
        // Id -1 opens the edit screen for a new record, where Delete is hidden.
        intent.putExtra(MachineryEditActivity.EXTRA_VEHICLE_FO_ID, -1);
        intent.putExtra(MachineryEditActivity.CATEGORY_TYPE_VEHICLE, categoryType);
        startActivityForResult(intent, 0);
    }
}
