/*
 * Dialog for viewing an existing field or creating a new one. An instance from newInstance is
 * read-only: it loads the field, its crop and its group and shows them as text. An instance
 * without arguments is editable: it fills crop and group spinners behind a leading placeholder and
 * validates the name on Save. It then passes name, description, crop id and group id to the host
 * activity's OnFieldEditListener. The host must implement that listener, and onAttach enforces
 * this.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.view.custom.track.OnFieldEditListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;

/**
 * This class do all what need for showing and for manipulation with "Field"
 * information.
 */
public class FieldInfoDialogFragment extends BaseDialogFragment {

    /**
     * Whether this key is present decides the mode: present means read-only, absent means create.
     */
    private static final String ARG_FIELD_ID = "field_id";
    // Field fields information UI
    private EditText etName;
    private EditText etDescription;
    private Spinner sCrop;
    private Spinner sGroup;

    // Crop list
    private CropEntity[] cropsArray = null;
    /**
     * Like cropsArray, filled only in create mode; entry i sits at spinner position i + 1 because
     * position 0 holds the placeholder.
     */
    private HandbookCategoryEntity[] groupArray = null;

    // Crop color
    private View cropColor;

    // Edit listener
    private OnFieldEditListener listener;

    /**
     * Every instance made here is read-only, whatever the id, because the argument key is always
     * present.
     */
    public static FieldInfoDialogFragment newInstance(long fieldId) {
        FieldInfoDialogFragment fragment = new FieldInfoDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FIELD_ID, fieldId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException if the host activity cannot receive the delete and add
     * callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnFieldEditListener) {
            listener = (OnFieldEditListener) activity;
        } else {
            throw new RuntimeException(String.format("%s must implement %s",
                    activity.getClass().getSimpleName(),
                    OnFieldEditListener.class.getSimpleName()));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final boolean editable;
        final long fieldId;
        // Creating the fragment with the plain constructor and no arguments is the only way to get
        // an editable dialog.
        if (getArguments() != null && getArguments().containsKey(ARG_FIELD_ID)) {
            editable = false;
        } else {
            editable = true;
        }
        if (getArguments() != null) {
            // Falls back to -1 when the key is absent; in create mode fieldId is not used
            // afterwards.
            fieldId = getArguments().getLong(ARG_FIELD_ID, -1);
        } else {
            fieldId = -1;
        }

        View root = getThemedLayoutInflater().inflate(R.layout.field_info_dialog_fragment, null);
        etName = (EditText) root.findViewById(R.id.et_name);
        TextView tvArea = (TextView) root.findViewById(R.id.tv_area);
        cropColor = root.findViewById(R.id.crop_color);
        sCrop = (Spinner) root.findViewById(R.id.s_crop);
        etDescription = (EditText) root.findViewById(R.id.description);
        sGroup = (Spinner) root.findViewById(R.id.s_group);
        // Read-only mode shows the area row and makes the text fields non-focusable, so they stay
        // visible but cannot be edited.
        if(!editable) {
            root.findViewById(R.id.ll_area_info).setVisibility(View.VISIBLE);
            etName.setFocusable(false);
            etDescription.setFocusable(false);

            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), null, fieldId);
            // If no field matches the id, the views keep their layout defaults and the spinners
            // stay visible without adapters.
            if(fieldEntity != null) {
                etName.setText(fieldEntity.getName());
                tvArea.setText(MetricConverter.getArea(getActivity()).toUserSystemStr(fieldEntity.getArea()));

                sCrop.setVisibility(View.GONE);
                sGroup.setVisibility(View.GONE);

                TextView tvCrop = (TextView) root.findViewById(R.id.tv_crop);
                TextView tvGroup = (TextView) root.findViewById(R.id.tv_group);
                tvCrop.setVisibility(View.VISIBLE);
                tvGroup.setVisibility(View.VISIBLE);
                CropEntity cropById = CropDBHelper.getCropByFoId(getActivity().getContentResolver(), fieldEntity.getCropId());

                final HandbookCategoryEntity groupItem = HandbookCategoryDBHelper.getHandbookCategoryByFoId(getActivity().getContentResolver(), fieldEntity.getGroupId());

                // A missing group shows "-". A missing crop leaves the crop label and the color
                // swatch at their layout defaults.
                tvGroup.setText(groupItem != null ? groupItem.getName() : "-");
                if(cropById != null) {
                    tvCrop.setText(cropById.getName());
                    cropColor.setBackgroundColor(cropById.getColor());
                }
                etDescription.setText(fieldEntity.getDescription());

            }
        } else {
            // Each list gets a placeholder at position 0, so spinner position = array index + 1
            // for both spinners.
            ArrayList<SpinnItem> cropList = new ArrayList<>();
            ArrayList<SpinnItem> groupList = new ArrayList<>();
            cropList.add(new SpinnItem(" - ", ""));
            groupList.add(new SpinnItem(" - ", ""));

            cropsArray = CropDBHelper.getCrops(getActivity().getContentResolver());
            groupArray = HandbookCategoryDBHelper.getHandbookCategoryList(getActivity().getContentResolver(), CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD);

            for(CropEntity crop : cropsArray) {
                cropList.add(new SpinnItem(crop.getFoId(), crop.getName(), ""));
            }

            for(HandbookCategoryEntity group : groupArray) {
                groupList.add(new SpinnItem(group.getFoId(), group.getName(), ""));
            }

            SpinnAdapter cropAdapter = new SpinnAdapter(getActivity(), R.layout.spinner_single_line, R.id.spinner_single_text, cropList);
            // getTextSize returns pixels; dividing by density gives a density-independent size,
            // for example 48 px at density 3.0 gives 16.
            cropAdapter.setSelectedTextSize(etName.getTextSize() / getResources().getDisplayMetrics().density);

            SpinnAdapter groupAdapter = new SpinnAdapter(getActivity(), R.layout.spinner_single_line, R.id.spinner_single_text, groupList);
            groupAdapter.setSelectedTextSize(etName.getTextSize() / getResources().getDisplayMetrics().density);

            sGroup.setAdapter(groupAdapter);
            sCrop.setAdapter(cropAdapter);

            sCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // A row id of -1 resets the swatch to white. Otherwise the crop whose FoId
                    // equals the row id is selected at position i + 1 and its color is shown.
                    if (id == -1 || cropsArray == null) {
                        cropColor.setBackgroundColor(android.graphics.Color.WHITE);
                    } else {
                        for (int i = 0; i < cropsArray.length; i++) {
                            if (cropsArray[i].getFoId() == id) {
                                sCrop.setSelection(i + 1);
                                cropColor.setBackgroundColor(cropsArray[i].getColor());
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            sGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Works like the crop listener, matching group FoIds to row ids, but has no
                    // color swatch.
                    if (id == -1 || cropsArray == null) {
                    } else {
                        for (int i = 0; i < groupArray.length; i++) {
                            if (groupArray[i].getFoId() == id) {
                                sGroup.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.AppTheme_AlertDialog)
                .setTitle(translate(R.string.field_info)).setView(root);
        // Create mode gets Delete, which reports to the listener, and Save, whose handler is
        // attached in onShow. Read-only mode gets one positive button labelled Cancel that only
        // closes the dialog.
        if(editable) {
            dialogBuilder
                    .setNegativeButton(translate(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onFieldDelete();
                        }
                    })
                    .setPositiveButton(translate(R.string.common_save), null);
        } else {
            dialogBuilder
                    .setPositiveButton(translate(R.string.common_cancel), null);
        }
        // An editable dialog cannot be dismissed with Back or an outside touch, so it ends only
        // through its buttons; a read-only dialog can.
        setCancelable(!editable);
        final Dialog dialog = dialogBuilder.create();
        // AlertDialog closes itself after a builder-set button handler runs. Replacing the
        // positive button's own click listener here means the dialog closes only when dismiss() is
        // called, so it stays open when validation fails.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editable) {
                            if(checkInputData()) {
                                // Subtracting 1 turns the spinner position into an array index.
                                // The placeholder at position 0 becomes -1 and sends id -1, while
                                // position 3 picks cropsArray[2].
                                int selectedCropItemPos = sCrop.getSelectedItemPosition() - 1;
                                int selectedGroupItemPos = sGroup.getSelectedItemPosition() - 1;
                                listener.onFieldAdd(etName.getText().toString().trim(), etDescription.getText().toString().trim(),
                                                    selectedCropItemPos == -1 || cropsArray.length == 0 ? -1 : cropsArray[selectedCropItemPos].getFoId(),
                                                    selectedGroupItemPos == -1 || groupArray.length == 0 ? -1 : groupArray[selectedGroupItemPos].getFoId());
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Returns true only if the trimmed name is non-empty and isDuplicateFieldName rejects it as a
     * duplicate of no stored field. A whitespace-only name counts as empty, and each failure shows
     * an error toast.
     */
    protected boolean checkInputData() {
        boolean isOk = false;
        if(etName.getText().toString().trim().length() == 0) {
            MessageToast.showToastError(getActivity(), translate(R.string.select_measure_file_title));
        } else  if( DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(getActivity().getContentResolver(), etName.getText().toString().trim())) {
                MessageToast.showToastError(getActivity(), translate(R.string.duplicate_field_name));
        } else {
            isOk = true;
        }
        return isOk;
    }
}
