package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets;

/**
 * Builder for a preset item in the preset list
 */
public interface AsbAdjustPresetEpoxyModelBuilder {

    /**Name of the preset*/
    AsbAdjustPresetEpoxyModelBuilder presetName(String presetName);

    /**Id of the preset*/
    AsbAdjustPresetEpoxyModelBuilder presetId(int presetId);

    /**Represent if preset is selected or unselected*/
    AsbAdjustPresetEpoxyModelBuilder selected(boolean selected);

    /**Whether the delete button is visible*/
    AsbAdjustPresetEpoxyModelBuilder deleteVisibility(boolean deleteVisibility);

    /**Click listener for selecting the preset*/
    AsbAdjustPresetEpoxyModelBuilder onSelectClicked(View.OnClickListener onSelectClicked);

    /**Click listener for selecting the preset*/
    AsbAdjustPresetEpoxyModelBuilder onSelectClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onSelectClicked);

    /**Click listener for deleting the preset*/
    AsbAdjustPresetEpoxyModelBuilder onDeleteClicked(View.OnClickListener onDeleteClicked);

    /**Click listener for deleting the preset*/
    AsbAdjustPresetEpoxyModelBuilder onDeleteClicked(OnModelClickListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onDeleteClicked);

    /**Represent one of default preset*/
    AsbAdjustPresetEpoxyModelBuilder defaultAsbAdjust(DefaultAsbAdjustPresets defaultAsbAdjust);

    /**
     * @param id stable id for the model
     */
    AsbAdjustPresetEpoxyModelBuilder id(long id);

    /**
     * @param id1 first part of the id for the model
     * @param id2 second part of the id for the model
     */
    AsbAdjustPresetEpoxyModelBuilder id(long id1, long id2);

    /**
     * @param key id string for the model
     */
    AsbAdjustPresetEpoxyModelBuilder id(CharSequence key);

    /**
     * @param key       id string for the model
     * @param otherKeys additional strings combined with the key to form the id
     */
    AsbAdjustPresetEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * @param key id string for the model
     */
    AsbAdjustPresetEpoxyModelBuilder id(CharSequence key, long idOffset);

    /**
     * @param ids numbers that will be combined to form a single id for the model
     */
    AsbAdjustPresetEpoxyModelBuilder id(Number... ids);

    /**
     * @param layoutRes layout resource id
     */
    AsbAdjustPresetEpoxyModelBuilder layout(int layoutRes);

    /**
     * Called with the holder and position after the model is bound. Only whether a listener is set
     * affects model equality, so replacing one listener with another is not seen as a change.
     */
    AsbAdjustPresetEpoxyModelBuilder onBind(@NonNull OnModelBoundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelBoundListener);

    /**
     * Called after the model's own unbind has run on the holder.
     */
    AsbAdjustPresetEpoxyModelBuilder onUnbind(@NonNull OnModelUnboundListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelUnboundListener);

    /**
     * Called before the model's own visibility-state handling.
     */
    AsbAdjustPresetEpoxyModelBuilder onVisibilityStateChanged(@NonNull OnModelVisibilityStateChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelVisibilityStateChangedListener);

    /**
     * Receives the visible height and width as percentages and as sizes. It is called before the
     * model's own handling.
     */
    AsbAdjustPresetEpoxyModelBuilder onVisibilityChanged(@NonNull OnModelVisibilityChangedListener<AsbAdjustPresetEpoxyModel_, AsbAdjustPresetEpoxyModel.AdjustPresetHolder> onModelVisibilityChangedListener);

    /**
     * @param spanSizeCallback A callback that returns the span size for this model
     */
    AsbAdjustPresetEpoxyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
