/*
 * Offers a choice between internal and external GPS sources on top of
 * OptionSelectorDialogFragment. Selecting an option rewrites the positive button and the second
 * description. With no recorder type (save mode) the description lists which recorder types the
 * provider supports, plus an upgrade link. With a recorder type, the button is disabled and only
 * an upgrade link is shown. Saving the external option first opens
 * GpsSourceBtDeviceDialogFragment, which calls back onBtDeviceSelected once a bonded device is
 * chosen; other options go straight to onGpsSourceSelected, which stores the provider, rebuilds
 * the location provider, notifies listeners and closes.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManager;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider.ProviderType;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.text.HtmlListTagHandler;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.SpannableString2;

import java.util.Arrays;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

@Deprecated
public class GpsSourceDialogFragment extends OptionSelectorDialogFragment implements GpsSourceBtDeviceDialogFragment.OnBtDeviceSelectedListener {
    /**
     * Argument key to set {@link GpsSourceDialogFragment#recorderType}.
     */
    private static final String ARG_RECORDER_TYPE = "recorder_type";

    private OnGpsSourceSelectedListener listener;

    private int[] icons;
    private CharSequence[] sourceTitles;
    private CharSequence[] sourceDescs;
    private ProviderType[] gpsSources;
    private RecorderType recorderType;

    /**
     * Every instance starts with ARG_MODE set to 1; newInstance adds to this same bundle rather
     * than replacing it.
     */
    public GpsSourceDialogFragment() {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, 1);
        setArguments(args);
    }

    /**
     * Creates new fragment instance.
     *
     * @return new fragment instance
     */
    public static GpsSourceDialogFragment newInstance(RecorderType recorderType) {
        GpsSourceDialogFragment fragment = new GpsSourceDialogFragment();
        Bundle args = fragment.getArguments();
        // A null recorder type puts the dialog in save mode in onOptionViewSelected.
        args.putSerializable(ARG_RECORDER_TYPE, recorderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        icons = new int[] {
                R.drawable.gps_source_internal,
                R.drawable.gps_source_external};

        sourceTitles = new CharSequence[] {
                translate(R.string.gps_source_internal),
                translate(R.string.gps_source_external)};

        sourceDescs = new CharSequence[] {
                translateHtml(R.string.gps_source_internal_desc_short),
                translateHtml(R.string.gps_source_external_desc_short)};

        // Indexed by option position together with icons, sourceTitles and sourceDescs, so
        // position 0 is INTERNAL and position 1 is EXTERNAL_BT.
        gpsSources = new ProviderType[] {
                ProviderType.INTERNAL, ProviderType.EXTERNAL_BT,
                ProviderType.EXTERNAL_SOCKET, ProviderType.ASB, ProviderType.ASB_L2,
                ProviderType.MOVING_ROVER, ProviderType.STEER_READY};

        recorderType = (RecorderType) getArguments().getSerializable(ARG_RECORDER_TYPE);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        tvDescription1.setVisibility(View.GONE);
        tvDescription2.setMovementMethod(LinkMovementMethod.getInstance());

        // Selection is applied on show. A stored provider with no option shown falls back to
        // position 0, INTERNAL.
        dialog.setOnShowListener(dialog1 -> {
            // For example, a stored ASB provider is found at index 3, which is at least
            // sourceDescs.length (2), so option 0 is selected.
            int selectedOption = Arrays.asList(gpsSources).indexOf(lanviLinSettings.getProviderType());

            if (selectedOption == -1 || selectedOption >= sourceDescs.length) {
                // Selected value is not in the array
                selectedOption = 0;
            }
            setSelectedItem(selectedOption);
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // In landscape, when width exceeds height, the window is widened to the full screen width.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        if (width > height) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null)
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected AlertDialog.Builder createDialog() {
        // The positive button gets no listener here; onOptionViewSelected sets one directly on the
        // button, so clicking it does not auto-dismiss the dialog, and dismissal happens in
        // onGpsSourceSelected.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_2Option_Wide)
                .setTitle(translate(R.string.gps_source_title))
                .setNegativeButton(translate(R.string.common_cancel), null)
                .setPositiveButton(translate(R.string.lets_go), null);
    }

    @Override
    protected void onOptionViewSelected(View view, int position) {
        // In save mode the button reads "save" and is enabled; with a recorder type it reads
        // "let's go", stays disabled and has no click listener.
        final boolean isSaveMode = recorderType == null;
        if (getDialog() != null) {
            Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setText(
                    LocalizationUtilKt.translate(getString(isSaveMode ? R.string.common_save : R.string.lets_go)));
            positiveButton.setEnabled(isSaveMode);
            positiveButton.setOnClickListener(
                    isSaveMode
                            ? view1 -> {
                        // The selected position is read at click time, so the button acts on
                        // whatever option is current when pressed.
                        ProviderType providerType = gpsSources[getSelectedItem()];
                        if (providerType == ProviderType.EXTERNAL_BT) {
                            // The device picker needs both the Bluetooth system feature and a
                            // default adapter; otherwise only a toast is shown and nothing is
                            // saved.
                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
                                    && BluetoothAdapter.getDefaultAdapter() != null) {
                                GpsSourceBtDeviceDialogFragment gpsBtDeviceDialog = new GpsSourceBtDeviceDialogFragment();
                                gpsBtDeviceDialog.setListener(GpsSourceDialogFragment.this);
                                gpsBtDeviceDialog.show(getFragmentManager(), null);
                            } else {
                                MessageToast.showToastMessage(getActivity(), getString(R.string.gps_source_no_external_support), Toast.LENGTH_LONG);
                            }
                        } else {
                            onGpsSourceSelected();
                        }
                    }
                            : null);
        }
        SpannableStringBuilder desc2 = new SpannableStringBuilder(sourceDescs[position]);
        // In save mode, the provider's allowed recorder types are rendered as an HTML bullet list
        // through HtmlListTagHandler, under the functions title.
        if (recorderType == null && isSaveMode) {
            StringBuilder capabilities = new StringBuilder();
            capabilities.append(translateResourceName(R.string.gps_source_functions_title));
            capabilities.append("<ul>");
            if (ActiveFeaturesManager.canRecordWithProvider(RecorderType.FIELD, gpsSources[position])) {
                addListItem(capabilities, translateResourceName(R.string.gps_source_functions_field));
            }
            if (ActiveFeaturesManager.canRecordWithProvider(RecorderType.POI, gpsSources[position])) {
                addListItem(capabilities, translateResourceName(R.string.gps_source_functions_note));
            }
            if (ActiveFeaturesManager.canRecordWithProvider(RecorderType.TRACK, gpsSources[position])) {
                addListItem(capabilities, translateResourceName(R.string.gps_source_functions_track));
            }
            capabilities.append("</ul><br>");
            desc2.append("\n\n").append(Html.fromHtml(capabilities.toString(), null,
                    new HtmlListTagHandler(
                            (int) (8.0f * getResources().getDisplayMetrics().density),
                            (int) (tvDescription2.getTextSize() / 10f),
                            (int) (16.0f * getResources().getDisplayMetrics().density))));

            // The upgrade link is added only when TRACK recording is not allowed with this
            // provider.
            if (!ActiveFeaturesManager.canRecordWithProvider(RecorderType.TRACK, gpsSources[position])) {
                desc2.append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_track_format));
            }
        } else if (!isSaveMode) {
            // Upgrade to record
            if (recorderType == RecorderType.FIELD) {
                desc2.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_field));
            } else if (recorderType == RecorderType.TRACK) {
                desc2.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade_track));
            } else {
                desc2.append("\n\n").append(makeUpgradeSpannable(R.string.gps_source_functions_upgrade));
            }
        }
        tvDescription2.setText(desc2);
    }

    private void addListItem(StringBuilder sb, String capability) {
        sb.append("<li>").append(capability).append("</li>");
    }

    /**
     * Reads the string resource and passes it through LocalizationUtilKt.translate, returning
     * plain text for HTML assembly and formatting.
     */
    private String translateResourceName(int resId) {
        return LocalizationUtilKt.translate(getResources().getString(resId));
    }

    /**
     * Builds a bold, primary-coloured, clickable "upgrade" word that opens the subscription
     * screen, and inserts it into the format string with SpanFormatter so its spans survive;
     * clicking works because tvDescription2 uses LinkMovementMethod.
     */
    private SpannedString makeUpgradeSpannable(int resId) {
        SpannableString2 upgrade = new SpannableString2(translateResourceName(R.string.upgrade))
                .setSpan(new StyleSpan(Typeface.BOLD))
                .setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), NewSubscriptionPackageActivity.class);
                            intent.putExtra("FROM_NAVIGATION", true);
                            getActivity().startActivity(intent);
                        }
                    }
                })
                .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)));
        return SpanFormatter.format(translateResourceName(resId), upgrade);
    }

    @Override
    protected void initOptionView(View view, int position) {
        ((ToggleImageButton) view.findViewById(R.id.icon)).setImageResource(icons[position]);
        ((TextView) view.findViewById(R.id.title)).setText(sourceTitles[position]);
    }

    /**
     * Saves the selected GPS source, notifies listeners and closes the dialog.
     */
    protected void onGpsSourceSelected() {
        // In demo mode the source is passed to DemoMode.exitDemo instead of being written to
        // settings; autosteer is switched off and the location provider rebuilt in both cases.
        ProviderType gpsSource = gpsSources[getSelectedItem()];
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), gpsSource);
        } else {
            lanviLinSettings.setProviderType(gpsSource);
        }
        lanviLinSettings.setAutosteerEnabled(false);
        LocationService.recreateLocationProvider();

        // The activity and the explicit listener are each notified if present, so both may receive
        // the same callback; the activity's demo callback then gets the demo state after the
        // change.
        if (getActivity() instanceof OnGpsSourceSelectedListener) {
            ((OnGpsSourceSelectedListener) getActivity()).onGpsSourceSelected(recorderType, gpsSources[getSelectedItem()]);
        }
        if (listener != null)
            listener.onGpsSourceSelected(recorderType, gpsSources[getSelectedItem()]);
        if (getActivity() instanceof DemoMode.DemoModeCallbacks)
            ((DemoMode.DemoModeCallbacks) getActivity()).onDemoModeEnabledChanged(DemoMode.isEnabled());
        dismiss();
    }

    /**
     * The address is not used here because GpsSourceBtDeviceDialogFragment has already saved it;
     * this only completes the EXTERNAL_BT selection.
     */
    @Override
    public void onBtDeviceSelected(String btDeviceAddess) {
        onGpsSourceSelected();
    }

    public OnGpsSourceSelectedListener getGpsSourceSelectedListener() {
        return listener;
    }

    public void setGpsSourceSelectedListener(OnGpsSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.gps_source_dialog_fragment_items;
    }

    public interface OnGpsSourceSelectedListener {
        /**
         * Callback is called when a source is selected.
         *
         * @param recorderType recorder type for action
         * @param gpsSource    selected gps source
         */
        void onGpsSourceSelected(RecorderType recorderType, ProviderType gpsSource);
    }
}
