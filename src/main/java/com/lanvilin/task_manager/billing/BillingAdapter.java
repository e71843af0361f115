/*
 * Adapts BillingLoader's groups of BillingEntity items into an expandable list. Each row shows a
 * name, price with status, description, color and icon, and has a bottom bar of actions. The row's
 * child type comes from the package's purchase and trial state and decides which buttons the bar
 * gets; the bar is built once, when the row is inflated. Tapping a row toggles the loader's
 * checked item and refreshes the list. A bottom-bar button sends the loader's selected item and
 * the action id to OnClickListener, which BillingListFragment sets to its host.
 */
package com.lanvilin.task_manager.billing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.actionbar.Action;
import com.alvorix.lanvilin.actionbar.BottomBarAction;
import com.alvorix.lanvilin.actionbar.lanviLinBottomBar;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;
import com.alvorix.lanvilin.user_flow.UserFlow;

public class BillingAdapter extends TMBaseExpandableListAdapter<BillingLoader>
		implements lanviLinBottomBar.OnBottomBarClickListener {

	/**
	 * Child view types; getChildTypeCount reports all five, while getChildType returns only the
	 * values 1 to 4.
	 */
	private static final int CHILD_COLLAPSED = 0;
	private static final int CHILD_EXPANDED_ACTIVE = 1;
	private static final int CHILD_EXPANDED_START_TRIAL_BUY = 2;
	private static final int CHILD_EXPANDED_EXTEND_TRIAL_BUY = 3;
	private static final int CHILD_EXPANDED_BUY = 4;

	/**
	 * Action ids attached to bottom-bar buttons and passed on to OnClickListener.
	 */
	public static final int ACTION_START_TRIAL = 1;
	public static final int ACTION_EXTEND_TRIAL = 2;
	public static final int ACTION_BUY_NOW = 3;
	public static final int ACTION_CANCEL_PLAN = 4;

	private OnClickListener onClickListener;
	/**
	 * Holds at most 20 icons, counted per entry; a miss calls create, which loads the bitmap from
	 * the entity. notifyDataSetChanged empties the cache so icons are reloaded after data changes.
	 */
	private LruCache<BillingEntity, Bitmap> iconCache =
			new LruCache<BillingEntity, Bitmap>(20) {
				@Override
				protected Bitmap create(BillingEntity item) {
					return item.getIcon();
				}
			};

	public BillingAdapter(BillingLoader loader, Activity activity) {
		super(loader, activity);
	}

	@Override
	public BillingEntity getChild(int groupPosition, int childPosition) {
		return loader.getChild(groupPosition, childPosition);
	}

	private class BillingHolder {
		RoundedLayout roundedLayout;
		ImageView ivPreview;
		TextView tvUpgradeName;
		TextView tvUpgradePrice;
		TextView tvUpgradeInfo;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		BillingHolder viewHolder;
		// A new row gets its holder and a bottom bar chosen by child type; recycled rows keep
		// theirs, so correct buttons rely on the list recycling only rows of the same type.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.billing_row, null);

			viewHolder = new BillingHolder();

			viewHolder.roundedLayout = (RoundedLayout) convertView.findViewById(R.id.rl_holder);
			viewHolder.ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);
			viewHolder.tvUpgradeName = (TextView) convertView.findViewById(R.id.tv_upgrade_name);
			viewHolder.tvUpgradePrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tvUpgradeInfo = (TextView) convertView.findViewById(R.id.tv_upgrade_desc);

			int childType = this.getChildType(groupPosition, childPosition);

			((LinearLayout)convertView).addView(createUpgradeBottombar(childType));

			convertView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BillingHolder) convertView.getTag();
		}
		final BillingEntity billingEntity = getChild(groupPosition, childPosition);

		billingEntity.setSelected(true);
		viewHolder.tvUpgradeName.setText(billingEntity.getName());
		viewHolder.tvUpgradeName.setTag(billingEntity);
		// The translated format string receives the price and then the status description.
		viewHolder.tvUpgradePrice.setText(String.format(
				LocalizationUtilKt.translate(activity.getString(R.string.service_package_price_status_format)),
				billingEntity.getPrice(),
				billingEntity.getStatusDescription()));
		viewHolder.tvUpgradeInfo.setText(billingEntity.getDesc());
		viewHolder.roundedLayout.setColor(billingEntity.getColor());

		Bitmap icon = iconCache.get(billingEntity);
		// A null icon, including one that create could not load, shows a placeholder.
		if (icon == null) {
			viewHolder.ivPreview.setImageResource(R.drawable.ic_add_box_black_24px);
		} else {
			viewHolder.ivPreview.setImageBitmap(icon);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		iconCache.evictAll();
		super.notifyDataSetChanged();
	}

	@Override
	public int getChildTypeCount() {
		return 5;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Checks run in priority order: a purchase beats an available trial, which beats a trial
		// extension. Example: a package with no purchase and no trial left, where extension is
		// allowed, returns CHILD_EXPANDED_EXTEND_TRIAL_BUY.
		BillingEntity billingEntity = loader.getChild(groupPosition, childPosition);
		if (billingEntity.getServicePackage().isPurchasedAny()) {
			return CHILD_EXPANDED_ACTIVE;
		} else if (billingEntity.getServicePackage().isTrialAvailable()) {
			return CHILD_EXPANDED_START_TRIAL_BUY;
		} else if (UserFlow.isExtendTrialAvailable(billingEntity.getServicePackage())) {
			return CHILD_EXPANDED_EXTEND_TRIAL_BUY;
		} else {
			return CHILD_EXPANDED_BUY;
		}
	}

	@Override
	public void onClick(View v) {
		// Reads the entity back from the name view's tag. If it reports selected, the loader's
		// checked item is cleared; otherwise it is set to that entity. After the refresh, a
		// still-selected entity is logged as a shop view with its code.
		BillingHolder holder = (BillingHolder) v.getTag();

		final BillingEntity selected = (BillingEntity)holder.tvUpgradeName.getTag();

		loader.setChecked(selected.isSelected() ? null : selected);

		notifyDataSetChanged();
		if(selected.isSelected()) {
			AppboyHelper.SHOP.view(activity, selected.getCode());
		}
	}

	@Override
	public void onBottomBarActionClick(View view, Action action) {
		// Without a listener the click is dropped; otherwise the action goes to the loader's
		// current selection, not to the row whose bar was tapped.
		if (onClickListener != null) {
			int actionId = action.getId();
			onClickListener.onClick(loader.getSelectedItem(), actionId);
		}
	}

	public static interface OnClickListener {

		public void onClick(BillingEntity billingEntity, int actionId);
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private View createUpgradeBottombar(int childType) {
		// Every bar gets a Buy button. Start-trial and extend-trial rows first get their trial
		// button; active and buy-only rows get Buy alone.
		lanviLinBottomBar buttonBuy = new lanviLinBottomBar(activity, this);
		if (childType == CHILD_EXPANDED_START_TRIAL_BUY) {
			buttonBuy.addAction(new BottomBarAction(
					ACTION_START_TRIAL,
					LocalizationUtilKt.translate(activity.getString(R.string.start_trial)),
					2));
		} else if (childType == CHILD_EXPANDED_EXTEND_TRIAL_BUY) {
			buttonBuy.addAction(new BottomBarAction(
					ACTION_EXTEND_TRIAL,
					LocalizationUtilKt.translate(activity.getString(R.string.request_trial_extension_btn)),
					2));
		}
		buttonBuy.addAction(new BottomBarAction(
				ACTION_BUY_NOW,
				LocalizationUtilKt.translate(activity.getString(R.string.buy)),
				2));
		buttonBuy.setBottomBarBackground(activity.getResources().getColor(
				R.color.tm_blue));
		return buttonBuy;
	}

	private View createCurrentBottombar() {
		lanviLinBottomBar buttonBuy = new lanviLinBottomBar(activity, this);
		buttonBuy.addAction(new BottomBarAction(
				ACTION_CANCEL_PLAN,
				LocalizationUtilKt.translate(activity.getString(R.string.cancel_plan)),
				2));
		buttonBuy.setBottomBarBackground(activity.getResources()
				.getColor(R.color.tm_red));
		return buttonBuy;
	}

}
