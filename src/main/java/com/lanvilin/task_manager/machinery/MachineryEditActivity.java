/*
 * Hosts the machinery detail fragment for creating or editing one vehicle or implement. Extras
 * give the record id (-1 for a new one) and the category; the id decides whether Delete shows, and
 * both go into the fragment. The fragment reports back through MachineryDetailCallback to retitle
 * the screen or close it, and a delete chosen from the menu is passed to it after confirmation.
 */
package com.lanvilin.task_manager.machinery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanvilin.task_manager.machinery.machinery_detail.MachineryDetailCallback;
import com.lanvilin.task_manager.machinery.machinery_detail.MachineryDetailFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

public class MachineryEditActivity extends BaseToolBarActivity implements MachineryDetailCallback {

    public static final String EXTRA_VEHICLE_FO_ID = "EXTRA_VEHICLE_FO_ID";
    public static final String CATEGORY_TYPE_VEHICLE = "CATEGORY_TYPE_VEHICLE";

    private static final String CHARACTER_SET = "+-()/ N,.;#*";
    /**
     * Shared input filter: inserts are dropped once the field already holds more than three
     * characters, so with "1234" typing "5" is refused, and an inserted text found inside
     * CHARACTER_SET, such as "+", is dropped too; null keeps the input. Deletions still go through
     * because their replacement is empty anyway.
     */
    public static InputFilter filter =
            (source, start, end, dest, dstart, dend) -> {
                if (dest.length() > 3) {
                    return "";
                }
                if (source != null && CHARACTER_SET.contains("" + source)) {
                    return "";
                }
                return null;
            };

    /**
     * -1 marks a new record; it hides Delete and is passed to the fragment.
     */
    private int rbVehicleFoId = -1;

    private CategoryTypeHelper.CategoryTypeEnum categoryTypeVehicle;

    private MachineryDetailFragment machineryDetailFragment;


    @Override
    protected boolean readExtras(final Bundle extras) {
        if (extras != null) {
            // A missing category extra leaves categoryTypeVehicle null; VEHICLE is the default
            // only when there are no extras at all.
            rbVehicleFoId = extras.getInt(EXTRA_VEHICLE_FO_ID, -1);
            categoryTypeVehicle =
                    (CategoryTypeHelper.CategoryTypeEnum) extras
                            .getSerializable(CATEGORY_TYPE_VEHICLE);
        } else {
            rbVehicleFoId = -1;
            categoryTypeVehicle = CategoryTypeHelper.CategoryTypeEnum.VEHICLE;
        }

        return true;
    }

    @Override
    protected void initControls(final Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close);
        final View root = getLayoutInflater().inflate(R.layout.activity_machinery_detail, null);
        setContentView(root);
        hideFloatingActions();
    }

    @Override
    protected void initData() {
        // Adds the fragment only when a new one was created, so a fragment restored after
        // recreation is not added twice.
        if (initNewMachineryDetailFragment()) {
            addFragment(machineryDetailFragment, "MachineryDetailFragment", R.id.fl_container);
        }
    }


    @Override
    public void onBackPressed() {
        onBackClick();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // A new record has nothing to delete, so the item is hidden.
        if (rbVehicleFoId == -1) {
            final MenuItem menuItem = menu.findItem(R.id.menu_delete);
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            showDeleteMachineryDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMachineryTypeChanged(final CategoryTypeHelper.CategoryTypeEnum checkedCategoryType) {
        if (checkedCategoryType == CategoryTypeHelper.CategoryTypeEnum.TRAILER) {
            setTitle(R.string.common_implement);
        } else {
            setTitle(R.string.common_vehicle);
        }
    }

    @Override
    public void onMachineryDetailClose() {
        finish();
    }

    private void showDeleteMachineryDialog() {
        new AlertDialogFactory(
                this,
                translate(R.string.common_warning),
                translate(R.string.dlg_machinery_delete_confirm),
                translate(R.string.common_ok),
                translate(R.string.common_cancel),
                (dialog1, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Only the OK button deletes, and the fragment does the work.
                        machineryDetailFragment.deleteMachinery();
                    }
                })
                .create()
                .show();
    }

    private boolean initNewMachineryDetailFragment() {
        if (machineryDetailFragment == null) {
            // After recreation the FragmentManager already holds the fragment under this tag, so
            // it is reused instead of built again.
            machineryDetailFragment = (MachineryDetailFragment) getSupportFragmentManager().findFragmentByTag("MachineryDetailFragment");
            if (machineryDetailFragment == null) {
                machineryDetailFragment = MachineryDetailFragment.Companion.newInstance(
                        categoryTypeVehicle,
                        rbVehicleFoId
                );
                return true;
            }
        }
        return false;
    }

}
