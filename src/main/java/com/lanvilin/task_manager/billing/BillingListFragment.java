/*
 * Shows one page of billing packages in a pull-to-refresh expandable list. The host context must
 * implement both the refresh listener and BillingAdapter.OnClickListener. Refreshes are handed to
 * the host, which calls back reload and setRefreshing when data arrives. On first creation the
 * page starts a refresh itself.
 */
package com.lanvilin.task_manager.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;

public class BillingListFragment extends BaseFragment{

	public static final String BILLING_TYPE = "BILLING_TYPE";

	private ExpandableListView elv;
	private BillingAdapter.OnClickListener onClickListener;
	private BillingAdapter billingAdapter;
	private BillingLoader billingLoader;
	private ServicePackageEntity.BillingPeriod billingPeriod;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	private View view;

	public static BillingListFragment newInstance(ServicePackageEntity.BillingPeriod billingPeriod) {

		BillingListFragment fragment = new BillingListFragment();
		Bundle args = new Bundle();
		args.putSerializable(BILLING_TYPE, billingPeriod);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both casts are checked up front, so a host that lacks either interface fails at attach
		// time with its class name in the message.
		if (!(context instanceof SwipeRefreshLayout.OnRefreshListener)) {
			throw new RuntimeException(String.format("%s must implement %s",
					context.getClass().getSimpleName(), SwipeRefreshLayout.OnRefreshListener.class
							.getSimpleName()));
		}
		refreshListener = (SwipeRefreshLayout.OnRefreshListener) context;

		if (!(context instanceof BillingAdapter.OnClickListener)) {
			throw new RuntimeException(String.format("%s must implement %s",
					context.getClass().getSimpleName(), BillingAdapter.OnClickListener
							.class.getSimpleName()));
		}
		onClickListener = (BillingAdapter.OnClickListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.refreshable_expandable_list, null);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this.refreshListener);

		// Only on a fresh start, not after a restore, does a posted task show the spinner and ask
		// the host to refresh; posting defers this until view creation has returned.
		if (savedInstanceState == null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					refreshListener.onRefresh();
				}
			});
		}

		return view;
	}

	@Override
	protected void initControls(View view) {
		elv = (ExpandableListView) this.view.findViewById(R.id.elv);
	}

	@Override
	protected boolean readExtras(Bundle savedInstanceState) {
		// billingPeriod comes only from saved state; with none it stays null and reaches
		// BillingLoader as null.
		if (savedInstanceState != null) {
			billingPeriod = (ServicePackageEntity.BillingPeriod) savedInstanceState.getSerializable(BILLING_TYPE);
		}
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Depends on elv having been found in initControls; all groups are expanded after the
		// adapter is bound.
		this.billingLoader =  new BillingLoader(getActivity(), this.billingPeriod);
		this.billingAdapter = new BillingAdapter(this.billingLoader, getActivity());
		this.billingAdapter.setOnClickListener(onClickListener);

		elv.setAdapter(this.billingAdapter);
		ExpandableListHelper.moveExpandableRow(getActivity(), elv);
		ExpandableListHelper.expandAllRow(elv);
	}

	public void setRefreshing(boolean refreshing){
		// Calls made before the view exists or after the fragment is detached are ignored.
		if(isAdded() && this.swipeRefreshLayout != null){
			swipeRefreshLayout.setRefreshing(refreshing);
		}
	}

	public void reload() {
		// Reloads the loader from the activity and redraws, which also clears the adapter's icon
		// cache; calls are ignored until initData has run or while the fragment is detached.
		if (isAdded() && billingLoader != null && billingAdapter != null) {
			billingLoader.updateLoader(getActivity());
			billingAdapter.notifyDataSetChanged();
		}
	}
}
