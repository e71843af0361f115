/*
 * Hosts a WorkerDetailFragment for one worker, whose id comes from the WORKER_ID extra; -1 means a
 * new worker. The delete menu item appears only for an existing worker, and a confirmation dialog
 * passes the deletion to the fragment. The fragment reports back through WorkerDetailCallback: it
 * sets the title to the worker's name and, on close, ends the activity with RESULT_OK.
 */
package com.lanvilin.task_manager.workers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvilin.task_manager.workers.worker_detail.WorkerDetailCallback;
import com.lanvilin.task_manager.workers.worker_detail.WorkerDetailFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;

public class WorkerEditActivity extends BaseToolBarActivity implements WorkerDetailCallback {

    public static final String WORKER_ID = "WORKER_ID";

    private int workerId;
    private WorkerDetailFragment workerDetailFragment;

    @Override
    protected void initControls(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.activity_worker_detail, null));
        setTitle(R.string.new_worker);
        hideFloatingActions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_close);
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing key and missing extras both give -1, which later hides the delete item.
            workerId = extras.getInt(WORKER_ID, -1);
        } else {
            workerId = -1;
        }
        return true;
    }

    @Override
    protected void initData() {
        // The fragment is added only when it was newly created. After recreation the fragment
        // manager already holds the tagged one, and adding it again would stack a duplicate.
        if (initNewWorkerDetailFragment()) {
            addFragment(workerDetailFragment, "WorkerDetailFragment", R.id.fl_container);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same path as the toolbar back action.
        onBackClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // A new worker (id -1) has nothing to delete, so the item is hidden.
        menu.findItem(R.id.menu_delete).setVisible(workerId != -1);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            showDeleteWorkerDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWorkerNameFetched(String name) {
        setTitle(name);
    }

    @Override
    public void onWorkerDetailClose() {
        setResult(RESULT_OK);
        finish();
    }

    private void showDeleteWorkerDialog() {
        new AlertDialogFactory(
                this,
                translate(R.string.common_warning),
                translate(R.string.dlg_worker_delete_confirm),
                translate(R.string.common_ok),
                translate(R.string.common_cancel),
                (dialog, which) -> {
                    // Only the positive button deletes. Cancel just closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        workerDetailFragment.deleteWorker();
                    }
                }
        ).create().show();
    }

    /**
     * Returns true only when a new instance was created. It returns false when one is already
     * held, or when the manager restored one under the same tag used in initData.
     */
    private boolean initNewWorkerDetailFragment() {
        if (workerDetailFragment != null) {
            return false;
        }
        workerDetailFragment = (WorkerDetailFragment) getSupportFragmentManager().findFragmentByTag("WorkerDetailFragment");
        if (workerDetailFragment == null) {
            workerDetailFragment = WorkerDetailFragment.Companion.newInstance(workerId);
            return true;
        }
        return false;
    }
}
