/*
 * Shows a trial sign-up form for one service package whose code arrives as an Intent extra.
 * onCreate looks the package up by its CODE column, titles the screen with the translated code and
 * subtitles it with the trial length, inflates the form, and marks both GPS source rows as
 * checked. The form's fields then go to a TrialFormController, which handles the input and
 * receives the saved-state bundle on create and on save.
 */
package com.lanvilin.gps_guidance.ui;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.controller.TrialFormController;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class StartTrialActivity extends BaseToolBarActivity {

  /**
   * Intent extra key for the service package code; onCreate throws if the extras or this value are
   * missing.
   */
  public static final String EXTRA_SERVICE_PACKAGE_CODE = "service_package_code";

  private TrialFormController trialFormController;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Orientation is requested before super.onCreate: portrait on phones, otherwise the same
    // orientation as the activity behind.
    setRequestedOrientation(
        lanviLinApplication.isPhone
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_BEHIND);
    super.onCreate(savedInstanceState);
    // A missing extras bundle and a missing code both throw RuntimeException, so the screen cannot
    // open without a package code.
    if (getIntent().getExtras() != null) {
      final String servicePackageCode = getIntent().getExtras().getString(EXTRA_SERVICE_PACKAGE_CODE);
      if (servicePackageCode != null) {
        Cursor cursor =
            SimpleDBHelper.query(
                getContentResolver(),
                TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE,
                servicePackageCode);
        // Reads the package row whose CODE equals servicePackageCode; its trial day count drives
        // the subtitle.
        ServicePackageEntity servicePackage = SimpleDBHelper.getEntity(cursor, ServicePackageEntity.ENTITY_CREATOR);
        setTitle(LocalizationUtilKt.translate(servicePackageCode));
        // The trial day count fills the subtitle format twice: once as the number and once to pick
        // the plural form of days. For example, a count of 1 selects the "one" quantity of
        // R.plurals.days and a count of 14 selects the "other" quantity, and that string is then
        // translated.
        getSupportActionBar().setSubtitle(String.format(translate(R.string.start_trial_subtitle), servicePackage.getTrialDays(), LocalizationUtilKt.translate
            (getResources().getQuantityString(R.plurals.days, servicePackage.getTrialDays()))));
        // The layout is inflated against taskContainer for its layout params but not attached
        // (false); setContentView then installs it.
        setContentView(getLayoutInflater().inflate(R.layout.activity_start_trial, taskContainer, false));

        initGpsSourceView(findViewById(R.id.gps_source_internal), R.drawable.gps_source_internal, R.string.gps_source_internal_gps);
        initGpsSourceView(findViewById(R.id.gps_source_external), R.drawable.gps_source_external, R.string.gps_source_external_gps);
        //hide floating action buttons
        hideFloatingActions();

        final EditText etUsername = findViewById(R.id.et_name);
        final EditText etPhone = findViewById(R.id.et_phone);
        final TextInputLayout tiPhone = findViewById(R.id.ti_phone);
        final Button btStartTrial = findViewById(R.id.btn_start_trial);
        final EditText etValidateCode = findViewById(R.id.et_validate_code);
        final TextView tvSentNewCode = findViewById(R.id.tv_sent_new_code);

        // The controller is created only after the form views exist. It receives
        // savedInstanceState so it can restore what was entered before recreation.
        trialFormController = TrialFormController.forActivity(this);
        trialFormController.setServicePackageCode(servicePackageCode);
        trialFormController.initView(savedInstanceState, etUsername, etPhone, tiPhone, btStartTrial, etValidateCode, tvSentNewCode);
      } else {
        throw new RuntimeException("You must supply EXTRA_SERVICE_PACKAGE_CODE via Intent");
      }
    } else {
      throw new RuntimeException("You must supply EXTRA_SERVICE_PACKAGE_CODE via Intent");
    }
  }

  /**
   * Renders a GPS source row for display only: the icon cannot be clicked, and both the icon and
   * the title are shown checked.
   */
  protected void initGpsSourceView(View view, int icon, int title) {
    ToggleImageButton gpsSourceIcon = view.findViewById(butterknife.R.id.icon);
    gpsSourceIcon.setClickable(false);
    gpsSourceIcon.setChecked(true);
    gpsSourceIcon.setImageResource(icon);
    CheckedTextView gpsSourceTitle = view.findViewById(butterknife.R.id.title);
    gpsSourceTitle.setChecked(true);
    gpsSourceTitle.setText(translate(title));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The controller writes its form state into outState before the superclass saves the rest.
    trialFormController.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }
}
