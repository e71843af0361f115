/*
 * Builds a dialog for picking a co-worker: a search bar above a RecyclerView of every worker from
 * WorkerDBHelper.getWorkers. The view is built and the full list loaded once, in the constructor.
 * Each non-empty query builds a new WorkersAdapter over the case-insensitive name matches, and an
 * empty query restores the full list. The caller stores the created AlertDialog through
 * setAlertDialog so getAlertDialog can return it.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.core.search.SearchView;
import com.lanvilin.task_manager.tasks.AlertDialogHandler;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseWorkersDialog extends AlertDialog.Builder
        implements View.OnClickListener, SearchListener, AlertDialogHandler {

    /**
     * Null until a caller passes the built dialog to setAlertDialog.
     */
    private AlertDialog alertDialog;
    private RecyclerView recyclerView;
    private Activity activity;
    private LinearLayout llSearchContainer;
    private List<WorkerEntity> workerEntities;
    private WorkersAdapter workersAdapter;

    public ChooseWorkersDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        final View view = activity.getLayoutInflater().inflate(R.layout.choose_workers, null);

        llSearchContainer = (LinearLayout) view.findViewById(R.id.ll_search_panel_holder);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_workers);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final SearchView searchView = new SearchView(activity,  this, activity.getString(R.string.choose_co_worker));
        llSearchContainer.addView(searchView.getView());
        // Kept unfiltered so each search filters from the full list, not from the previous result.
        workerEntities = Arrays.asList(WorkerDBHelper.getWorkers(activity.getContentResolver()));
        workersAdapter = new WorkersAdapter(activity, workerEntities);
        recyclerView.setAdapter(workersAdapter);
        setCancelable(true);
        setView(view);
    }

    @Override
    public void startSearch() {
    }

    @Override
    public void search(String query) {
        if (!query.equals("")) {
            List<WorkerEntity> filteredWorkers = new ArrayList<>();
            for (WorkerEntity entity: workerEntities){
                // Both sides are lowercased, so the query "ann" matches the name "Joanna".
                if (entity.getName().toLowerCase().contains(query.toLowerCase())){
                    filteredWorkers.add(entity);
                }
            }
            workersAdapter = new WorkersAdapter(activity, filteredWorkers);
            recyclerView.setAdapter(workersAdapter);
        } else {
            // An empty query rebuilds the adapter over the full list.
            workersAdapter = new WorkersAdapter(activity, workerEntities);
            recyclerView.setAdapter(workersAdapter);
        }
    }

    @Override
    public void endSearch() {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Applies only to the adapter current at call time; a later search replaces it with a new
     * adapter that has no selection set.
     */
    public void setSelectedFilterId(int workerId) {
        workersAdapter.setSelectedFilterId (workerId);
    }
}
