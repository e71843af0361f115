/*
 * Hosts the upgrade screen: one BillingListFragment page that lists service packages, plus the
 * flows for buying, starting or extending a trial and activating a license key. A swipe refresh in
 * the page calls onRefresh, which loads packages through ServicePackageLoader and then tells every
 * page to reload. When started with ACTION_ENTER_LICENSE_KEY and a package code, the activity runs
 * in license-key mode. After a successful load it either reports the package as owned or
 * unavailable, or opens the license-key dialog, and the dialog's outcome goes back to the caller
 * as an activity result. The dialog callbacks share activateController, which enterLicenseKey
 * creates.
 */
package com.lanvilin.task_manager.billing;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.AppCompatActivityUtilsKt;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.TabClickListener;
import com.lanvilin.gps_guidance.view.custom.track.TabIndicatorView;
import com.lanvilin.task_manager.helpers.ScreenSlidePagerAdapter;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.billing.ServicePackageLoader;
import com.alvorix.lanvilin.billing.controller.ActivateLicenseKeyController;
import com.alvorix.lanvilin.billing.controller.BillingActionController;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.dialogs.EditTextDialogFragment;
import com.alvorix.lanvilin.helper.NetworkHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BillingActivity extends BaseSidebarActivity
		implements TabClickListener, SwipeRefreshLayout.OnRefreshListener, BillingAdapter.OnClickListener,
		EditTextDialogFragment.EditTextDialogConfigurator,
		EditTextDialogFragment.EditTextDialogValidator,
		EditTextDialogFragment.EditTextDialogSaver,
		DialogInterface.OnCancelListener {

	/**
	 * Id of the package loader; restartLoader with this id replaces any earlier load, so repeated
	 * refreshes do not stack.
	 */
	private static final int LOADER_REFRESH = 1;

	/**
	 * Result codes returned to the caller in license-key mode; they are positive, so they stay
	 * distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public static final int RESULT_PACKAGE_UNAVAILABLE = 1;
	public static final int RESULT_INVALID_LICENSE_KEY = 2;
	public static final int RESULT_ACTIVATION_ERROR = 3;
	public static final int RESULT_PACKAGE_ALREADY_OWNED = 4;
	public static final int RESULT_LICENSE_KEY_ALREADY_ACTIVATED = 5;

	public static final String ACTION_ENTER_LICENSE_KEY = "com.alvorix.lanvilin.ACTION.ENTER_LICENSE_KEY";

	public static final String EXTRA_PACKAGE_CODE = "package_code";

	private LinkedList<TabIndicatorView> tabIndicatorList;
	private List<BillingListFragment> pages;
	private ViewPager viewPager;
	private ScreenSlidePagerAdapter screenSlidePagerAdapter;
	private BillingActionController billingController;
	private ActivateLicenseKeyController activateController;

	/**
	 * True while the activity runs in license-key mode; it is cleared, together with
	 * licenseKeyPackageCode, when the requested package is missing from a loaded list.
	 */
	private boolean actionEnterLicenseKey;
	private String licenseKeyPackageCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Phones are locked to portrait; other devices follow the orientation of the activity
		// beneath.
		setRequestedOrientation(lanviLinApplication.isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		super.onCreate(savedInstanceState);

		if (ACTION_ENTER_LICENSE_KEY.equals(getIntent().getAction())) {
			Bundle extras = getIntent().getExtras();
			// The assignment inside the condition stores the code; a missing extras bundle or
			// missing code aborts creation with IllegalArgumentException instead of entering
			// license-key mode.
			if (extras != null && (licenseKeyPackageCode = extras.getString(EXTRA_PACKAGE_CODE)) != null) {
				actionEnterLicenseKey = true;
			} else {
				throw new IllegalArgumentException("You must supply a service package code in Intent extras");
			}
		}

		billingController = BillingActionController.forActivity(this);

		translate(R.string.new_version_avaleble_msg);

		AppCompatActivityUtilsKt.initUxcam(this);
	}

	@Override
	protected void initControls(Bundle savedInstanceState) {
		setContentView(getLayoutInflater().inflate(R.layout.billing_activity, null));
		hideFloatingActions();
		setTitle(R.string.upgrade);

		//Adding fragment
		BillingListFragment list = (BillingListFragment)
				getSupportFragmentManager().findFragmentById(R.id.billing_content);
		// After recreation the fragment manager already holds the restored page, so a new one is
		// added only on first creation; this keeps two lists from stacking in
		// R.id.billing_content.
		if (list == null) {
			list = new BillingListFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.billing_content, list)
					.commit();
		}

		// pages holds just this one fragment; reloadData and setRefreshing fan out over it.
		pages = new ArrayList<>();
		pages.add(list);
	}

	/**
	 * Binds the pager to pages and keeps the tab indicators in step with swipes through
	 * onPageChangeListener.
	 */
	private void initTabs(int selectedIndex) {
		screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(screenSlidePagerAdapter);
		viewPager.setCurrentItem(selectedIndex);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private void loadTabs() {
		// The YEAR tab is built first and the MONTH tab second, so index 0 is the year tab, and it
		// starts active.
		tabIndicatorList = new LinkedList<TabIndicatorView>();
		TabIndicatorView yearTabIndicator = new TabIndicatorView(this,
				LocalizationUtilKt.translate(ServicePackageEntity.BillingPeriod.YEAR.name()));
		yearTabIndicator.setActive();
		tabIndicatorList.add(yearTabIndicator);
		tabIndicatorList.add(new TabIndicatorView(this,
				LocalizationUtilKt.translate(ServicePackageEntity.BillingPeriod.MONTH.name())));

		LinearLayout tabIndicatorLayout = (LinearLayout) findViewById(R.id.ll_tab_indicator);
		if (tabIndicatorLayout.getChildCount() > 0) {
			tabIndicatorLayout.removeAllViews();
		}
		// Each indicator gets MATCH_PARENT width with weight 1.0, so the two tabs share the row
		// equally.
		for (TabIndicatorView view : tabIndicatorList) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			tabIndicatorLayout.addView(view.getView(), lp);
		}
		yearTabIndicator.setActive();
	}

	/**
	 * Marks the indicator at selectedIndex active and every other one inactive; an index outside
	 * the list leaves all of them inactive.
	 */
	private void selectTab(int selectedIndex) {
		for (int i = 0; i < tabIndicatorList.size(); i++) {
			if (selectedIndex == i) {
				tabIndicatorList.get(i).setActive();
			} else {
				tabIndicatorList.get(i).setInactive();
			}
		}
	}

	@Override
	public void onTabClick(View view) {
		// Finds the clicked indicator by comparing views, activates it, moves the pager to the
		// same index k and deactivates the rest.
		for (int k = 0; k < tabIndicatorList.size(); k++) {
			if (tabIndicatorList.get(k).getView().equals(view)) {
				tabIndicatorList.get(k).setActive();
				viewPager.setCurrentItem(k);
				screenSlidePagerAdapter.getItem(k);
			} else {
				tabIndicatorList.get(k).setInactive();
			}
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	};

	@Override
	public void onRefresh() {
		// Without a connection the spinner is stopped at once and an error toast is shown; nothing
		// is loaded.
		if (NetworkHelper.isNetworkConnected(this)) {

			getLoaderManager().restartLoader(LOADER_REFRESH, null,
					new LoaderManager.LoaderCallbacks<ArrayList<ServicePackageEntity>>() {

						@Override
						public Loader<ArrayList<ServicePackageEntity>> onCreateLoader(
								int id, Bundle args) {
							return new ServicePackageLoader(BillingActivity.this);
						}

						@Override
						public void onLoadFinished(
								Loader<ArrayList<ServicePackageEntity>> loader,
								ArrayList<ServicePackageEntity> data) {
							// The spinner is turned off for every load result, including null
							// data.
							setRefreshing(false);

							if (data != null) {

								reloadData();

								// In license-key mode the loaded packages are searched for
								// licenseKeyPackageCode; the loop stops at the first match.
								if (actionEnterLicenseKey) {
									boolean packageStillAvailable = false;
									for (final ServicePackageEntity servicePackage : data) {
										if (licenseKeyPackageCode.equals(servicePackage.getCode())) {
											packageStillAvailable = true;

											// A purchased package, or one with an active trial, is
											// reported as already owned; the result is set but the
											// activity stays open.
											if (servicePackage.isPurchasedAny() ||
													servicePackage.isTrialActive()) {

												MessageToast.showToastMessage(
														BillingActivity.this,
														translate(R.string.msg_upgrade_already_owned));
												setResult(RESULT_PACKAGE_ALREADY_OWNED);
											} else {
												// The dialog is opened from a task posted to the
												// main looper rather than directly inside
												// onLoadFinished.
												new Handler(Looper.getMainLooper()).post(new Runnable() {
													@Override
													public void run() {
														enterLicenseKey(null);
													}
												});
											}
											break;
										}
									}
									// No match means the package is no longer offered. The caller
									// gets RESULT_PACKAGE_UNAVAILABLE and the mode is dropped, so
									// later refreshes behave like a normal visit.
									if (!packageStillAvailable) {
										MessageToast.showToastMessage(
												BillingActivity.this,
												translate(R.string.msg_select_upgrade));
										setResult(RESULT_PACKAGE_UNAVAILABLE);
										actionEnterLicenseKey = false;
										licenseKeyPackageCode = null;
									}
								}
							} else {
								// A null list is treated as a failure; the pages keep their
								// current data.
								MessageToast.showToastError(BillingActivity.this,
										translate(R.string.error_update_service_packages));
							}
						}

						@Override
						public void onLoaderReset(
								Loader<ArrayList<ServicePackageEntity>> loader) {
							setRefreshing(false);
						}
					});
		} else {
			setRefreshing(false);
			MessageToast.showToastError(BillingActivity.this,
					translate(R.string.no_internet_connection));
		}
	}

	private void reloadData() {
		for(final BillingListFragment view : pages) {
			view.reload();
		}
	}

	public void setRefreshing(boolean refreshing) {
		for(final BillingListFragment view : pages) {
			view.setRefreshing(refreshing);
		}
	}

	@Override
	public void onClick(BillingEntity billingEntity, int actionId) {
		// Routes a bottom-bar action on the selected entity; ACTION_CANCEL_PLAN and unknown ids
		// fall through with no effect. A started trial runs reloadData through its callback so the
		// pages show the new state.
		switch (actionId) {
			case BillingAdapter.ACTION_BUY_NOW:
				billingController.buy(billingEntity, getResources().getColor(R.color.tm_grey));
				break;
			case BillingAdapter.ACTION_START_TRIAL:
				billingController.startTrial(billingEntity, () -> reloadData());
				break;
			case BillingAdapter.ACTION_EXTEND_TRIAL:
				billingController.extendTrial(billingEntity);
				break;
		}
	}

	public void enterLicenseKey(View view) {
		// Each dialog gets a fresh ActivateLicenseKeyController. configureEditText,
		// validateEditText, saveText and onCancel all use it, so they depend on this method having
		// run first. onRefresh calls this method with a null view.
		activateController = ActivateLicenseKeyController.forActivity(this);
		new EditTextDialogFragment.Builder()
				.setTitle(translate(R.string.activate))
				.setHint(R.string.license_key)
				.setPositiveButton(R.string.activate)
				.show(getFragmentManager(), null);
	}

	@Override
	public void configureEditText(EditTextDialogFragment dialog, EditText editText) {
		activateController.initView(editText);
	}

	@Override
	public boolean validateEditText(EditTextDialogFragment dialog, CharSequence text) {
		// Validation ignores text and defers to the controller, which holds the EditText bound in
		// configureEditText.
		return activateController.validateLicenseCode();
	}

	@Override
	public void saveText(EditTextDialogFragment dialog, CharSequence text) {
		// On success, license-key mode returns RESULT_OK and closes; otherwise the pages reload to
		// show the new license.
		activateController.activate(
				() -> {
					MessageToast.showToastInfo(this,
							translate(R.string.success_activate_license_key));
					if (actionEnterLicenseKey) {
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						reloadData();
					}
				},
				code -> {
					// Outside license-key mode a failure does nothing here. Example: code 1
					// finishes with RESULT_LICENSE_KEY_ALREADY_ACTIVATED, while code 7 falls to
					// RESULT_ACTIVATION_ERROR.
					if (actionEnterLicenseKey) {
						// Map the controller's error code to this activity's result code
						int result;
						switch (code) {
							case 0:
								result = RESULT_INVALID_LICENSE_KEY;
								break;
							case 1:
								result = RESULT_LICENSE_KEY_ALREADY_ACTIVATED;
								break;
							default:
								result = RESULT_ACTIVATION_ERROR;
								break;
						}
						setResult(result);
						finish();
					}
				});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog stops the controller's activation; in license-key mode the caller
		// then gets RESULT_CANCELED.
		activateController.cancelActivation();

		if (actionEnterLicenseKey) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	public void buyAntenna(View view) {
		billingController.buyAntenna(getResources().getColor(R.color.tm_grey));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 with RESULT_OK only turns on the spinner in each page; it does not
		// restart the loader.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			setRefreshing(true);
		}
	}
}
