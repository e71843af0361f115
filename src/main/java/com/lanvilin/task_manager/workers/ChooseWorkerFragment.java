/*
 * Lists saved workers in a RecyclerView through WorkersAdapter. The ONLY_CREATE_WORKER argument
 * picks which database query fills the list, both in initData and in updateUserList. A scroll
 * listener is created in onAttach when the host implements VerticalScrollListener, and
 * initControls attaches it to the list. The swipe refresh layout is handed to a
 * RefreshLayoutListener activity, and hideGroup only takes effect if called before initData runs.
 */
package com.lanvilin.task_manager.workers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.RefreshLayoutListener;
import com.lanvilin.task_manager.utils.ScrollListenerUtil;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment used to show list of saved workers.
 */
public class ChooseWorkerFragment extends BaseFragment {

    /**
     * One key serves both the argument bundle and the saved instance state.
     */
    private static final String ONLY_CREATE_WORKER = "ONLY_CREATE_WORKER";

    private ScrollListenerUtil verticalScrollListener;
    private View workerGroup;
    private TextView tvGroup;
    private boolean hideGroup;
    private RecyclerView recyclerView;
    private List<WorkerEntity> workerEntityList;
    private boolean showOnlyCreateWorker;

    public static ChooseWorkerFragment newInstance(boolean onlyCreateWorker) {
        Bundle args = new Bundle();
        args.putBoolean(ONLY_CREATE_WORKER, onlyCreateWorker);
        ChooseWorkerFragment fragment = new ChooseWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the interface, the field stays null and initControls
        // adds no scroll listener.
        if (context instanceof ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = new ScrollListenerUtil((ScrollListenerUtil.VerticalScrollListener) context);
        }
    }


    @Override
    protected boolean readExtras(Bundle extras) {
        // Without arguments, as with the no-argument newInstance, the flag keeps its false default
        // and the full saved list is loaded.
        if (extras != null) {
            showOnlyCreateWorker = extras.getBoolean(ONLY_CREATE_WORKER);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the flag under the same key as the arguments.
        outState.putBoolean(ONLY_CREATE_WORKER, showOnlyCreateWorker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_worker_fragment, null);
    }


    @Override
    protected void initControls(View contentView) {
        workerGroup = contentView.findViewById(R.id.worker_group);
        tvGroup = (TextView) workerGroup.findViewById(R.id.tv_group_row);
        tvGroup.setText(LocalizationUtilKt.translate(getString(R.string.choose_worker)));
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_workers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (verticalScrollListener != null) {
            recyclerView.addOnScrollListener(verticalScrollListener);
        }
        // The activity receives the refresh layout and owns its refresh handling.
        if (getActivity() instanceof RefreshLayoutListener) {
            ((RefreshLayoutListener) getActivity())
                    .addSwipeRefreshLayout((SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The helpers return arrays; Arrays.asList wraps them in a fixed-size list backed by that
        // array.
        workerEntityList = Arrays.asList(showOnlyCreateWorker ?
                WorkerDBHelper.getOnlySavedWorkers(getActivity().getContentResolver()) :
                WorkerDBHelper.getSavedWorkers(getActivity().getContentResolver()));
        recyclerView.setAdapter(new WorkersAdapter(getActivity(), workerEntityList));
        // hideGroup is read only here, so hideGroup() must be called before initData to hide the
        // header.
        workerGroup.setVisibility(hideGroup ? View.GONE : View.VISIBLE);
    }

    public static ChooseWorkerFragment newInstance() {
        return new ChooseWorkerFragment();
    }

    /**
     * Uses the same query choice as initData but builds a fresh adapter and leaves header
     * visibility as it is.
     */
    public void updateUserList() {
        workerEntityList = Arrays.asList(showOnlyCreateWorker ?
                WorkerDBHelper.getOnlySavedWorkers(getActivity().getContentResolver()) :
                WorkerDBHelper.getSavedWorkers(getActivity().getContentResolver()));
        recyclerView.setAdapter(new WorkersAdapter(getActivity(), workerEntityList));
    }

    public void hideGroup() {
        hideGroup = true;
    }

}
