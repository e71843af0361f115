/*
 * Shows tasks in an expandable list with swipe-to-refresh, an empty-state prompt, and search and
 * filter hooks. Each refresh builds a new TaskLoader and TaskAdapter, so stored filter settings
 * are read again on every refresh. search, endSearch and setFilter act on the current loader and
 * adapter, so they need onViewCreated to have run; only endSearch checks for that.
 */
package com.lanvilin.task_manager.tasks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.task_manager.core.RefreshLayoutListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.FilterType;

import mobi.lanvilin.i18n.LocalizationHelper;

public class TaskListFragment extends Fragment implements SearchListener {

	private ExpandableListView elv;
	protected Typeface robotoRegular;
	protected Typeface robotoLight;
	private TaskLoader taskLoader;
	private TaskAdapter taskAdapter;
	private boolean needRefresh;
	private LinearLayout llLetsStart;
	private boolean showAddFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.refreshable_expandable_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		elv = (ExpandableListView) view.findViewById(R.id.elv);
		llLetsStart = (LinearLayout) view.findViewById(R.id.ll_lets_start);

		robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto/Roboto-Light.ttf");
		robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto/Roboto-Regular.ttf");

		ImageView iv = (ImageView) view.findViewById(R.id.iv_lets_start);
		iv.setImageResource(R.drawable.tasks_pic);

		TextView letsStartTextView = (TextView) view.findViewById(R.id.tv_lets_start);
		letsStartTextView.setText(Html.fromHtml(LocalizationHelper.instance().translate(getString(R.string.lets_start_add_task))));
		letsStartTextView.setTypeface(robotoRegular);

		TextView helpStartTextView = (TextView) view.findViewById(R.id.tv_lets_tap);

		helpStartTextView.setText(lanviLinHelper.createImageText(getActivity(), R.drawable.ic_fab,
				LocalizationHelper.instance().translate(getString(R.string.jast_tap))));
		helpStartTextView.setTypeface(robotoLight);

		// refreshList needs elv and llLetsStart, so it has to run after they are looked up.
		ExpandableListHelper.moveExpandableRow(getActivity(), elv);
		// The swipe layout is handed to the activity only when the activity implements
		// RefreshLayoutListener.
		if (getActivity() instanceof RefreshLayoutListener)
			((RefreshLayoutListener) getActivity())
					.addSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
		refreshList();

		// Once more than two tasks are loaded, for example three, a BaseSidebarActivity host runs
		// checkRateAs.
		if (taskLoader.getEntityCount() > 2
				&& getActivity() instanceof BaseSidebarActivity) {
			((BaseSidebarActivity) getActivity()).checkRateAs();
		}

	}

	@Override
	public void refreshList() {
		// A fresh loader is built from the activity, so it re-reads the stored filters and drops
		// any search or filter state held by the previous loader.
		taskLoader = new TaskLoader(getActivity());
		taskAdapter = new TaskAdapter(taskLoader, getActivity());
		elv.setAdapter(taskAdapter);

		int entityCount = taskLoader.getEntityCount();
		// The empty-state prompt shows only when setShowAddFragment(true) was called and no tasks
		// loaded; otherwise it is hidden.
		if (showAddFragment && entityCount == 0) {
			llLetsStart.setVisibility(View.VISIBLE);
		} else {
			llLetsStart.setVisibility(View.GONE);
		}
		ExpandableListHelper.expandAllRow(elv);
	}

	@Override
	public void search(String pattern) {
		// An empty or null pattern ends searching: search results and the filter type are dropped
		// and the data reloaded. Any other pattern searches the current data.
		if (TextUtils.isEmpty(pattern)) {
			taskLoader.clearSearch();
			taskLoader.setFilterType(null);
			taskLoader.updateLoader(getActivity());
		} else {
			taskLoader.search(pattern);
		}
		// A new adapter is set after each search and all groups are expanded again.
		taskAdapter = new TaskAdapter(taskLoader, getActivity());
		elv.setAdapter(taskAdapter);
		ExpandableListHelper.expandAllRow(elv);
	}

	@Override
	public void endSearch() {
		if(taskLoader == null) return;
		// When a filter type is active, it is cleared and the filter id is reset to -1.
		if (taskLoader.getFilterType() != null) {
			taskLoader.setFilterId(-1);
			taskLoader.setFilterType(null);
		}
		taskAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the id and type on the loader before notifying the adapter, so the redraw sees the new
	 * filter; groups are then expanded again.
	 */
	public void setFilter(int entityId, FilterType filterType) {
		taskLoader.setFilterId(entityId);
		taskLoader.setFilterType(filterType);
		taskAdapter.notifyDataSetChanged();
		ExpandableListHelper.expandAllRow(elv);
	}

	@Override
	public void startSearch() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag set through setNeedRefresh is consumed here: one reload, then it is cleared.
		if (needRefresh) {
			needRefresh = false;
			refreshList();
		}
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public void setShowAddFragment(boolean showAddFragment) {
		this.showAddFragment = showAddFragment;
	}
}
