/*
 * Collects a latitude and a longitude in a dialog, prefilled from the values passed to
 * newInstance. A watcher on each field removes a character that breaks the field's pattern and
 * clamps the parsed value to ±90 or ±180. Save checks that both fields are filled and not a lone
 * minus, then parses them and hands them to the activity through onLatLonAdd, but only when the
 * activity implements PoiListener.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.poi.PoiListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class LatLonEditDialog extends BaseDialogFragment implements TextWatcher {

    /**
     * Both patterns allow an optional minus, a short integer part (up to two digits for latitude,
     * three for longitude) and an optional fraction of up to 12 digits. Because each part is
     * optional, partial input such as "-", "." or "12." still matches while typing.
     */
    Pattern mLatitude = Pattern.compile("^-?([0-9][0-9]{0,1})?(\\.[0-9]{0,12})?$");
    Pattern mLongitude = Pattern.compile("^-?([0-9][0-9]{0,2})?(\\.[0-9]{0,12})?$");
    /**
     * -1 marks no prefill. onCreateDialog fills both fields only when the latitude differs from
     * -1.
     */
    private double lat = -1;
    private double lon = -1;

    public static LatLonEditDialog newInstance(final double lat, final double lon) {

        final LatLonEditDialog latLonEditDialog = new LatLonEditDialog();
        final Bundle args = new Bundle();

        args.putDouble("lat", lat);
        args.putDouble("lon", lon);

        latLonEditDialog.setArguments(args);


        return latLonEditDialog;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // These values come from newInstance, and a recreated fragment reads them from its
            // arguments again.
            lat = arguments.getDouble("lat");
            lon = arguments.getDouble("lon");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View latLonDialog = getThemedLayoutInflater().inflate(R.layout.lat_lon_edit_dialog, null);
        final EditText etLat = (EditText) latLonDialog.findViewById(R.id.et_latitude);

        etLat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    String input = s.toString();
                    final int len = input.length();
                    // String.valueOf on a Pattern gives back its regex, which is matched against
                    // the whole text. Only the last character is removed, for example "123"
                    // becomes "12", and that edit runs this watcher again on the shorter text.
                    if (len > 0 && !Pattern.matches(String.valueOf(mLatitude), input)) {
                        s.delete(len - 1, len);
                        input = s.toString();

                    }
                    // A lone "-" or empty text can't be parsed yet, so clamping is skipped until a
                    // number is there.
                    if (!input.equals("-") && !input.equals("")) {
                        final double newVal = Double.valueOf(input);

                        // For example, "95" passes the pattern but is over 90, so the text is
                        // replaced with "90". That edit runs the watcher again, and the new value
                        // is within range.
                        if (newVal > 90) {

                            s.clear();
                            s.append("90");
                        }
                        if (newVal < -90) {

                            s.clear();
                            s.append("-90");
                        }
                    }
                } catch (final NumberFormatException e) {

                    MessageToast.showToastMessage(getActivity(), translate(R.string.invalide_lat_long));

                }
            }
        });

        final EditText etLon = (EditText) latLonDialog.findViewById(R.id.et_longitude);

        // Longitude uses the dialog's own TextWatcher methods, which mirror the latitude rules
        // with a three-digit integer part and a range of ±180.
        etLon.addTextChangedListener(this);


        if (lat != -1) {

            // toPlainString avoids scientific notation, for example 1.0E-5 is written as 0.00001,
            // which the patterns would reject. Setting the text also runs each field's watcher.
            etLat.setText(BigDecimal.valueOf(lat).toPlainString());
            etLon.setText(BigDecimal.valueOf(lon).toPlainString());

        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);

        builder.setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Checks run in order, latitude empty, then longitude empty, then the host
                        // type. If the activity is not a PoiListener, nothing is reported and the
                        // dialog just closes.
                        if (etLat.getText().toString().equals("")) {

                            MessageToast.showToastError(getActivity(), getActivity().getString(R.string.latitude_value_err));

                        } else {
                            if (etLon.getText().toString().equals("")) {

                                MessageToast.showToastError(getActivity(), getActivity().getString(R.string.longitude_value_err));

                            } else {

                                if (getActivity() instanceof PoiListener) {
                                    // A lone minus passes both watchers but is not a number, so it
                                    // is rejected here with its own message.
                                    if (etLat.getText().toString().equals("-") || etLon.getText().toString().equals("-")) {

                                        MessageToast.showToastError(getActivity(), getString(R.string.lat_lng_invalid_value));


                                    } else {

                                        // Parsing can still fail on text the patterns allow, such
                                        // as "." or "-.", and that case shows the invalid-value
                                        // error instead of calling the listener.
                                        try {
                                            ((PoiListener) getActivity()).onLatLonAdd(Double.valueOf(etLat.getText().toString()), Double.valueOf(etLon.getText().toString()));
                                        } catch (final NumberFormatException e) {
                                            MessageToast.showToastError(getActivity(), getString(R.string.lat_lng_invalid_value));
                                        }

                                    }
                                }
                            }
                        }

                    }

                }).setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null).setTitle(LocalizationUtilKt.translate(getActivity().getString(R.string.enter_coordinates)));

        setCancelable(true);
        builder.setView(latLonDialog);


        return builder.create();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {


        try {
            String input = s.toString();
            final int len = input.length();

            // For example, "1234" breaks the three-digit integer limit and is cut back to "123".
            if (len > 0 && !Pattern.matches(String.valueOf(mLongitude), input)) {
                s.delete(len - 1, len);
                input = s.toString();

            }


            if (!input.equals("-") && !input.equals("")) {
                final double newVal = Double.valueOf(input);

                // For example, "200" is replaced with "180", and "-181" is replaced with "-180".
                if (newVal > 180) {
                    s.clear();
                    s.append("180");
                }
                if (newVal < -180) {
                    s.clear();
                    s.append("-180");
                }
            }
        } catch (final NumberFormatException e) {

            MessageToast.showToastMessage(getActivity(), translate(R.string.invalide_lat_long));

        }


    }
}
