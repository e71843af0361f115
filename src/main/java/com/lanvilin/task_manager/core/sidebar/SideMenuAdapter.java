/*
 * Fills a container with sidebar rows built from a SidebarMenuLoader and turns a tap on a row into
 * navigation that happens in a separate step. createMenu inflates one row per entry of the
 * requested MenuType, tags it with its ViewHolder and highlights the entry matching
 * SidebarMenuLoader.currClassName. A tap closes the sidebar when the activity supports it and only
 * records the tapped row in a static field. The later static startActivity call reads that field,
 * launches the matching screen or action, sends an analytics view and clears it. Because the
 * pending row is static, every instance and every activity in the process share it.
 */
package com.lanvilin.task_manager.core.sidebar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lanvilin.asb_connect.presentation.AsbConnectActivity;
import com.lanvilin.asb_connect.presentation.NavigationGraph;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.as_logs.AutosteerLogsActivity;
import com.lanvilin.gps_guidance.ui.helper.InAppHelpActivity;
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.lanvilin.task_manager.core.sidebar.tests.DbDebugActivity;
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.sidebar.MenuType;
import com.alvorix.lanvilin.sidebar.SidebarHelper;
import com.alvorix.lanvilin.sidebar.SidebarMenuListData;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class SideMenuAdapter implements View.OnClickListener {

    private SidebarMenuLoader sidebarMenuLoader;
    private BaseActivity activity;
    private LinearLayout llHolder;
    /**
     * Row tapped last and not yet acted on; null means nothing is pending. Set by onClick,
     * consumed and reset by startActivity.
     */
    private static ViewHolder viewHolderStart;

    public SideMenuAdapter(BaseActivity activity, SidebarMenuLoader sidebarMenuLoader, LinearLayout llHolder) {
        this.sidebarMenuLoader = sidebarMenuLoader;
        this.activity = activity;
        this.llHolder = llHolder;
    }

    @Override
    public void onClick(View v) {
        // Only activities implementing SidebarHelper get their sidebar closed; for others the tap
        // is just recorded.
        if (activity instanceof SidebarHelper) {
            ((SidebarHelper) activity).closeSidebar();
        }
        // Expects the view's tag to be a ViewHolder, as createMenu sets on each row's item layout;
        // a new tap overwrites a row still pending.
        viewHolderStart = (ViewHolder) v.getTag();
    }

    /**
     * Dispatches on the pending row's className by comparing it with the SidebarMenuLoader
     * constants in order; a name matching none of them launches nothing but still sends the
     * analytics view.
     */
    public static void startActivity(final BaseActivity activity) {
        if (viewHolderStart == null) return;
        // Choosing the screen already shown does nothing, e.g. a pending MENU_RECORD_KEEPING while
        // a RecordKeepingActivity runs returns here. This return comes before the try, so the
        // pending row stays set.
        if (activity.getClass().getSimpleName().equals(viewHolderStart.className)) return;
        try {
            if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_TRACTOR)) {
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
                // activity in this task to the front instead of stacking a new one; the other
                // launches use it as well.
                activity.startActivity(new Intent(activity, RecordTrackActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_SETTINGS)) {
                activity.startActivity(new Intent(activity, MainPreferencesActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_FEEDBACK)) {
                // Feedback and beta open no screen from this list; they run an action on the
                // current activity.
                new FeedbackMaker(activity).makeFeedback();
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_BILLING)) {
                activity.startActivity(new Intent(activity, NewSubscriptionPackageActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_HELP)) {
                activity.startActivity(new Intent(activity, InAppHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_BETA)) {
                // The positive button starts the intent built by
                // lanviLinHelper.forwardGooglePlayToeFarmer; the negative button only dismisses
                // the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.beta_title)
                        .setMessage(R.string.beta_message)
                        .setPositiveButton(R.string.google_play, (dialog, which) -> activity.startActivity(lanviLinHelper.forwardGooglePlayToeFarmer(activity)))
                        .setNegativeButton(R.string.common_ok, (dialog, which) -> dialog.dismiss())
                        .show();
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_RECORD_KEEPING)) {
                activity.startActivity(new Intent(activity, RecordKeepingActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_AS_LOGS)) {
                activity.startActivity(new Intent(activity, AutosteerLogsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_DEBUG)) {
                activity.startActivity(new Intent(activity, DbDebugActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_DEVICE_CONNECTION)) {
                // This entry passes the app localization setting and the NavigationGraph Dashboard
                // destination as extras.
                Intent intent = new Intent(activity, AsbConnectActivity.class);
                intent.putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization());
                intent.putExtra("type", NavigationGraph.Dashboard.INSTANCE);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_KNOWLEDGE_BASE)) {
                // Opens the knowledge base URL string in a custom tab, passing the
                // colorSelriVelBlack color.
                ActivityUtils.openLinkInCustomTab(activity, activity.getString(R.string.knowledge_base_url), activity.getResources().getColor(R.color.colorSelriVelBlack));
            }
            // Runs after every branch, even when no constant matched.
            new GoogleAnalyticsHelper(activity).sendAppView(viewHolderStart.menuData.getMenuName());
        } finally {
            // Clears the pending row even when a launch throws, so a failed tap is not replayed by
            // the next call; the exception still propagates.
            viewHolderStart = null;
        }
    }

    /**
     * Appends one row per entry of menuType, in the loader's order, without clearing llHolder
     * first, so calling it twice with the same type adds the rows twice.
     */
    public void createMenu(MenuType menuType) {
        for (SidebarMenuListData sidebarMenuListData : sidebarMenuLoader.getSidebarMenuListDataList(menuType)) {
            ViewHolder viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters are dropped and
            // llHolder applies its defaults in addView.
            View view = LayoutInflater.from(activity).inflate(R.layout.tm_sidebar_menu_list_item, null);
            viewHolder.vSelectedIndicator = view.findViewById(R.id.v_selected_indicator);
            viewHolder.llItem = (LinearLayout) view.findViewById(R.id.ll_sidebar_item);
            viewHolder.ivIcon = (AppCompatImageView) view.findViewById(R.id.iv_item_image);
            // Base tint from the entry's color resource; setActiveState overrides it for the
            // current screen's row.
            viewHolder.ivIcon.setColorFilter(activity.getResources().getColor(sidebarMenuListData.getColorTint()));
            viewHolder.tvMenuName = (TextView) view.findViewById(R.id.tv_item_text);

            viewHolder.llItem.setOnClickListener(this);
            // The tag lets onClick recover this holder from the clicked view.
            viewHolder.llItem.setTag(viewHolder);

            viewHolder.menuData = sidebarMenuListData;
            viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, sidebarMenuListData.getImage()));
            viewHolder.tvMenuName.setText(sidebarMenuListData.getMenuName());
            viewHolder.className = sidebarMenuListData.getClassName();
            viewHolder.activityMarker = sidebarMenuListData.getActivityMarker();

            // black_87 is passed as the highlight color, so the selected row gets black_87 text
            // and icon tint.
            viewHolder.setActiveState(activity.getResources().getColor(R.color.black_87));

            llHolder.addView(view);
        }
    }

    /**
     * Non-static inner class: it reads the adapter's activity for resources and theme. Holds one
     * row's views plus the entry data startActivity needs.
     */
    private class ViewHolder {
        private LinearLayout llItem;
        private AppCompatImageView ivIcon;
        private TextView tvMenuName;
        private String className;
        private String activityMarker;
        private SidebarMenuListData menuData;
        private View vSelectedIndicator;

        public void setActiveState(int iconColor) {
            setSelectedStyle(iconColor);
        }

        //Set selected menu style
        private void setSelectedStyle(int iconColor) {
            // className must be non-null; while currClassName is null no row matches and every
            // indicator is hidden.
            if (className.equals(SidebarMenuLoader.currClassName)) {
                vSelectedIndicator.setVisibility(View.VISIBLE);
                // A value of -1 falls back to black_87 for the text, while the icon below is
                // tinted with the value as passed.
                tvMenuName.setTextColor(iconColor != -1 ? iconColor : activity.getResources().getColor(R.color.black_87));
                ivIcon.setColorFilter(iconColor);
            } else {
                TypedValue outValue = new TypedValue();
                activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                // Unselected rows only lose the indicator; their icon keeps the entry tint set in
                // createMenu.
                vSelectedIndicator.setVisibility(View.GONE);
            }
        }

        private void setNormalStyle() {
            tvMenuName.setTypeface(null, Typeface.NORMAL);
            llItem.setBackgroundColor(Color.TRANSPARENT);
            tvMenuName.setTextColor(Color.BLACK);
        }
    }
}
