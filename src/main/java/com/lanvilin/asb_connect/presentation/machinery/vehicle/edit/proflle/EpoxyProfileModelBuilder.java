package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for configuring an {@link EpoxyProfileModel_}.
 */
public interface EpoxyProfileModelBuilder {

    /**
     * The item that is used to bind data to the model
     */
    EpoxyProfileModelBuilder item(ASBInstallationEntity item);

    /**
     * Function1 to invoke on item click
     */
    EpoxyProfileModelBuilder onItemClick(Function1<? super ASBInstallationEntity, Unit> onItemClick);

    /**
     * Function1 to invoke on edit click
     */
    EpoxyProfileModelBuilder onEditClick(Function1<? super ASBInstallationEntity, Unit> onEditClick);

    /**
     * Function1 to invoke on remove click
     */
    EpoxyProfileModelBuilder onRemoveClick(Function1<? super ASBInstallationEntity, Unit> onRemoveClick);

    /**
     * Whether allowed to delete this profile
     */
    EpoxyProfileModelBuilder deleteAllowed(boolean deleteAllowed);

    /**
     * Whether to show the active status
     */
    EpoxyProfileModelBuilder showActiveStatus(boolean showActiveStatus);

    /**
     * True if selected
     */
    EpoxyProfileModelBuilder selected(boolean selected);

    /**
     * Set a hook that will be called when this model is bound.
     */
    EpoxyProfileModelBuilder onBind(OnModelBoundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

    /**
     * Set a hook that will be called when this model is unbound.
     */
    EpoxyProfileModelBuilder onUnbind(OnModelUnboundListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

    /**
     * Set a hook that will be called when this model's visibility state changes.
     */
    EpoxyProfileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

    /**
     * Set a hook that will be called when this model's visibility changes.
     */
    EpoxyProfileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyProfileModel_, EpoxyProfileModel.EpoxyProfileHolder> listener);

    /**
     * Set a callback that overrides the span size of this model in a grid.
     */
    EpoxyProfileModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Set the layout for this model.
     */
    EpoxyProfileModelBuilder layout(int layoutRes);

    /**
     * Set the stable id for this model
     */
    EpoxyProfileModelBuilder id(long id);

    /**
     * Set the stable id for this model from two numbers
     */
    EpoxyProfileModelBuilder id(long id1, long id2);

    /**
     * Set the stable id for this model from a key
     */
    EpoxyProfileModelBuilder id(CharSequence key);

    /**
     * Set the stable id for this model from a key and a number
     */
    EpoxyProfileModelBuilder id(CharSequence key, long databaseTableRowId);

    /**
     * Set the stable id for this model from several keys
     */
    EpoxyProfileModelBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * Set the stable id for this model from several numbers
     */
    EpoxyProfileModelBuilder id(Number... ids);

}
