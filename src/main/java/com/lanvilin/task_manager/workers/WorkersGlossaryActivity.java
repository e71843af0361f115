/*
 * Runs the co-workers list screen: it hosts one list fragment, passes search start, end and query
 * text to it, and opens WorkerEditActivity empty to add a worker or with a worker id to edit one.
 * Editor results that match the branches in onActivityResult make the fragment reload its workers.
 * Every one of these paths uses the fragment created or found in initData, so initData must run
 * before them.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;

import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.workers.workers_glossary.WorkersGlossaryCallback;
import com.lanvilin.task_manager.workers.workers_glossary.WorkersGlossaryFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.DocumentLoaderListener;

public class WorkersGlossaryActivity extends BaseSidebarActivity implements SearchListener, DocumentLoaderListener,
        WorkersGlossaryCallback {

    /**
     * Distinct codes let onActivityResult tell an add from an edit, since both open the same
     * editor activity.
     */
    private static final int WORKER_ADD_REQUEST_CODE = 11;
    private static final int WORKER_EDIT_REQUEST_CODE = 13;
    private WorkersGlossaryFragment workersGlossaryFragment;

    @Override
    protected void initControls(Bundle savedInstanceState) {
        final LayoutInflater inflater = getLayoutInflater();
        setContentView(inflater.inflate(R.layout.activity_worker_detail, null));
        setAddSingleBtn();
    }

    @Override
    protected void initData() {
        setTitle(R.string.co_workers);
        // Only a fragment built just now is added; one restored under the same tag is already in
        // fl_container.
        if (initNewWorkersGlossaryFragment()) {
            addFragment(workersGlossaryFragment, "WorkersGlossaryFragment", R.id.fl_container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WORKER_EDIT_REQUEST_CODE) {
            // Edit results refresh the list for code 1 or RESULT_OK, add results only for
            // RESULT_OK; any other code, such as RESULT_CANCELED, leaves the list as it is.
            if (resultCode == 1) {
                workersGlossaryFragment.refreshWorkers();
            }
            if (resultCode == Activity.RESULT_OK) {
                workersGlossaryFragment.refreshWorkers();
            }
        }
        if (requestCode == WORKER_ADD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                workersGlossaryFragment.refreshWorkers();
            }
        }
    }

    @Override
    protected void onAddClick() {
        startActivityForResult(new Intent(this, WorkerEditActivity.class), WORKER_ADD_REQUEST_CODE);
    }

    @Override
    public void startSearch() {
        // isSearch is the inherited flag that onBackMenuPress reads to choose between leaving
        // search and closing the screen.
        isSearch = true;
        workersGlossaryFragment.setSearchMode(true);
    }

    @Override
    public void endSearch() {
        workersGlossaryFragment.setSearchMode(false);
    }

    @Override
    public void search(final String query) {
        workersGlossaryFragment.search(query);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onWorkerClick(final int workerId) {
        final Intent intent = new Intent(this, WorkerEditActivity.class);
        intent.putExtra(WorkerEditActivity.WORKER_ID, workerId);
        startActivityForResult(intent, WORKER_EDIT_REQUEST_CODE);
    }

    private boolean initNewWorkersGlossaryFragment() {
        // Returns true only when a fragment is constructed here, which tells initData to add it;
        // false if one is already held or the fragment manager still has one under the tag.
        if (workersGlossaryFragment != null) {
            return false;
        }
        // This tag must match the one in initData's addFragment call, or a restored fragment would
        // not be found and a second one would be added.
        workersGlossaryFragment = (WorkersGlossaryFragment) getSupportFragmentManager().findFragmentByTag("WorkersGlossaryFragment");
        if (workersGlossaryFragment == null) {
            workersGlossaryFragment = new WorkersGlossaryFragment();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        toggleToBackMode();
        setTitle(R.string.co_workers);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackMenuPress() {
        // While isSearch is set, back only leaves search mode and restores the title; otherwise it
        // closes the activity.
        if (isSearch) {
            isSearch = false;
            toggleToBackMode();
            setTitle(R.string.co_workers);
        } else {
            finish();
        }
    }
}
