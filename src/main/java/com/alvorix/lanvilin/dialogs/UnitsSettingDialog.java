/*
 * Builds a units dialog with five spinners (area, length, speed, weight, volume) and saves the
 * picks to the converter settings. onCreateDialog loads the settings row, finds the spinners and
 * fills each one through fillSpinner, which also preselects the stored or default unit. The Save
 * button calls onClick, which reads each spinner's selected id, inserts or updates the row, offers
 * a DocumentChange to DocumentSync, reloads MetricConverter and notifies the optional listener.
 * converterSettings and the spinner fields are shared, so onClick depends on onCreateDialog having
 * run first.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.lanvilin.sync.document.DocumentChange;

/**
 * Dialog for picking area, length, speed, weight and volume units. Save writes the result to
 * converter settings row 1 and offers the change to document sync.
 */
@Deprecated
public class UnitsSettingDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Whitelists of unit codes: for area, length and speed, only units whose getCode is in the
     * matching set reach the spinner. Weight and volume have no set, so fillSpinner keeps all of
     * their units.
     */
    private static final Set<String> allowedAreaCodes = new HashSet<>(Arrays.asList("ac", "ha"));
    private static final Set<String> allowedLengthCodes = new HashSet<>(Arrays.asList("ft", "m"));
    private static final Set<String> allowedSpeedCodes = new HashSet<>(Arrays.asList("km/h", "mhp"));

    private AlertDialog alertDialog;
    private Spinner sArea;
    private Spinner sLength;
    private Spinner sWeigh;
    private Spinner sSpeed;
    private Spinner sVolume;
    /**
     * Row 1 as loaded in onCreateDialog; null means no row was found, so onClick creates a new one
     * and inserts it instead of updating.
     */
    private ConverterSettings converterSettings;

    /**
     * Optional callback fired after a successful save with a null SharedPreferences and the key
     * "unit_of_measure".
     */
    private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog gives the view its container through
        // setView.
        View v = getThemedLayoutInflater().inflate(R.layout.units_seting_dialog, null);

        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity())
                .setView(v);

        ad.setTitle(getString(R.string.unit_of_measure));
        ad.setCancelable(true);
        // Passing this as the listener routes Save to onClick; Cancel has no listener and only
        // closes the dialog.
        ad.setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)), this);
        ad.setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null);
        // May return null when the row does not exist; both branches below and onClick handle that
        // case.
        converterSettings = ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.getEntity(getActivity().getContentResolver(), 1L);
        alertDialog = ad.create();

        // Get Spinner
        sArea = v.findViewById(R.id.s_unit_area);
        sLength = v.findViewById(R.id.s_unit_length);
        sWeigh = v.findViewById(R.id.s_unit_weigh);
        sSpeed = v.findViewById(R.id.s_unit_speed);
        sVolume = v.findViewById(R.id.s_unit_volume);

        if (converterSettings != null) {
            // Fill Spinner
            fillSpinner(sArea, MeasureUnitType.AREA, converterSettings.getAreaMUId());
            fillSpinner(sLength, MeasureUnitType.LENGTH, converterSettings.getLengthMUId());
            fillSpinner(sSpeed, MeasureUnitType.SPEED, converterSettings.getSpeedTMUId());
            fillSpinner(sWeigh, MeasureUnitType.WEIGHT, converterSettings.getWeighTMUId());
            fillSpinner(sVolume, MeasureUnitType.VOLUME, converterSettings.getVolumeMUId());
        } else {
            // With no saved settings, -1 tells fillSpinner to preselect the type's default unit
            // instead of a stored id.
            fillSpinner(sArea, MeasureUnitType.AREA, -1);
            fillSpinner(sLength, MeasureUnitType.LENGTH, -1);
            fillSpinner(sSpeed, MeasureUnitType.SPEED, -1);
            fillSpinner(sWeigh, MeasureUnitType.WEIGHT, -1);
            fillSpinner(sVolume, MeasureUnitType.VOLUME, -1);
        }
        return alertDialog;
    }

    /**
     * Builds the unit list for one type, applies the code whitelist, sets the adapter and selects
     * measId, or the type default when measId is -1.
     */
    private void fillSpinner(Spinner spinner, MeasureUnitType type, int measId) {
        ArrayList<SpinnItem> spinnItems = new ArrayList<>();

        List<MeasureUnit> measureUnits;

        if (type.equals(MeasureUnitType.AREA)) {
            // Area units come from a separate lookup; every other type uses the available
            // converter units for that type.
            measureUnits = MeasureUnitDBHelper.getSq_mConverterUnit(getActivity().getContentResolver());
        } else {
            measureUnits = MeasureUnitDBHelper.getAvailableConverterUnit(getActivity().getContentResolver(), type);
        }

        // If there are no units, fall back to the default ones.
        if (measureUnits.size() == 0) {
            // Empty result falls back to the default units, so the spinner is not left empty when
            // defaults exist.
            measureUnits = MeasureUnitDBHelper.getDefaultConverterUnit(getActivity().getContentResolver(), type);
        }

        final Set<String> codeList;
        switch (type) {

            case AREA:
                codeList = allowedAreaCodes;
                break;
            case LENGTH:
                codeList = allowedLengthCodes;
                break;
            case SPEED:
                codeList = allowedSpeedCodes;
                break;
            default:
                codeList = null;
        }

        final List<MeasureUnit> resultMeasureList = new ArrayList<>();
        // A null whitelist keeps every unit; otherwise units are filtered while keeping their
        // order.
        if (codeList == null) {
            resultMeasureList.addAll(measureUnits);
        } else {
            for (MeasureUnit measureUnit : measureUnits) {
                if (codeList.contains(measureUnit.getCode())) {
                    resultMeasureList.add(measureUnit);
                }
            }
        }
        for (MeasureUnit measureUnit : resultMeasureList) {
            // The item id is the unit's foId, which getIdEntityBySpinner later reads back. The
            // label is the translated unit code.
            spinnItems.add(new SpinnItem(measureUnit.getFoId(), LocalizationUtilKt.translate(measureUnit.getCode())));
        }

        SpinnAdapter adapter = new SpinnAdapter(getActivity(), R.layout.spinner_single_line, R.id.spinner_single_text, spinnItems);
        // The adapter keeps the order of resultMeasureList, so index i in the list is spinner
        // position i; the selection loop below depends on this.
        spinner.setAdapter(adapter);

        int mu_id = measId;

        // -1 is the "no stored unit" marker. If no unit matches the type's default code, mu_id
        // stays -1, nothing matches, and the spinner keeps its initial position.
        if (mu_id == -1) {
            MeasureUnit defaultMeasure = MeasureUnitDBHelper.getTaskMeasureUnitByCode(getActivity().getContentResolver(), type.getDefMeasure());
            if (defaultMeasure != null) {
                mu_id = defaultMeasure.getFoId();
            }
        }
        // Only the first match is selected. If the stored id was filtered out by the whitelist,
        // the selection is left as it was.
        for (int i = 0; i < resultMeasureList.size(); i++) {
            if (resultMeasureList.get(i).getFoId() == mu_id) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns the foId of the selected SpinnItem, or -1 when nothing is selected, for example when
     * the list is empty.
     */
    private int getIdEntityBySpinner(Spinner spinner) {
        int id = -1;
        SpinnItem spinnItem = (SpinnItem) spinner.getSelectedItem();
        if (spinnItem != null) {
            id = spinnItem.getId();
        }

        return id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any failure while saving is logged to Crashlytics and not rethrown; in that case the
        // listener is not notified.
        try {
            boolean created = false;
            if (converterSettings == null) {
                converterSettings = new ConverterSettings();
                created = true;
            }
            // Started before any setter runs; in the update path it is ended only after the row is
            // written, so the change spans all five edits.
            DocumentChange documentChange = DocumentChange.startModification(converterSettings);

            converterSettings.setFieldAreaMUId(getIdEntityBySpinner(sArea));
            converterSettings.setSpeedTMUId(getIdEntityBySpinner(sSpeed));
            converterSettings.setWeighTMUId(getIdEntityBySpinner(sWeigh));
            converterSettings.setLengthMUId(getIdEntityBySpinner(sLength));
            converterSettings.setVolumeMUId(getIdEntityBySpinner(sVolume));
            // Runs only after all five ids are set and before the row is persisted.
            converterSettings.fillMoData(getActivity().getContentResolver());
            // A new row is inserted and offered as a creation. An existing row is updated, and the
            // modification started above is closed and offered.
            if (created) {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.insert(getActivity().getContentResolver(), converterSettings);
                DocumentSync.INSTANCE.offer(DocumentChange.creation(converterSettings));
            } else {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.update(getActivity().getContentResolver(), converterSettings);
                documentChange.endModification(converterSettings);
                DocumentSync.INSTANCE.offer(documentChange);
            }

            // The converter reloads only after the row is written, so it reads the new units.
            // changeFlag is toggled rather than set, so each save changes its value.
            MetricConverter.reloadConverter(getActivity());
            MetricConverter.changeFlag = !MetricConverter.changeFlag;

            dismiss();

            // Runs after dismiss and only when a listener was registered through the setter below.
            if (onSharedPreferenceChangeListener != null)
                onSharedPreferenceChangeListener
                        .onSharedPreferenceChanged(null, "unit_of_measure");
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Must be called before Save is pressed for the listener to receive the "unit_of_measure"
     * notification.
     */
    public void setOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.onSharedPreferenceChangeListener = onSharedPreferenceChangeListener;
    }

}
