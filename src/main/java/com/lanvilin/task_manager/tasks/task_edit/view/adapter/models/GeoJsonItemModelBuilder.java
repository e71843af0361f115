package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for {@link GeoJsonItemModel_}.
 */
public interface GeoJsonItemModelBuilder {
  /**
   * Sets the model ID.
   * 
   * @param id Unique ID for this model in epoxy
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(long id);
  
  /**
   * Sets the model ID from a string.
   * 
   * @param key String used to generate the model ID
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(CharSequence key);
  
  /**
   * Sets the model ID from several strings combined.
   * 
   * @param key First string used to generate the model ID
   * @param otherKeys Further strings combined with the first
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(CharSequence key, CharSequence... otherKeys);
  
  /**
   * Sets the model ID from a string combined with a number.
   * 
   * @param key String used to generate the model ID
   * @param id Number combined with the string
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(CharSequence key, long id);
  
  /**
   * Sets the model ID from several numbers combined.
   * 
   * @param ids Numbers used to generate the model ID
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(Number... ids);
  
  /**
   * Sets the model ID from two numbers combined.
   * 
   * @param id1 First number
   * @param id2 Second number
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder id(long id1, long id2);
  
  /**
   * Sets the layout used by this model.
   * 
   * @param layoutRes Epoxy model layout
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder layout(int layoutRes);
  
  /**
   * Sets the item click listener.
   * 
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onItemClick(
      OnModelClickListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> clickListener);
  
  /**
   * Sets the item click listener.
   * 
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onItemClick(View.OnClickListener clickListener);
  
  /**
   * Sets the file name.
   * 
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder fileName(String name);
  
  /**
   * Registers a listener that is notified when this model is bound to a view.
   * 
   * @param listener The listener to add
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onBind(
      OnModelBoundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);
  
  /**
   * Registers a listener that is notified when this model is unbound from a view.
   * 
   * @param listener The listener to add
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onUnbind(
      OnModelUnboundListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);
  
  /**
   * Registers a listener that is notified when this model's visibility state changes.
   * 
   * @param listener The listener to add
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);
  
  /**
   * Registers a listener that is notified when this model's visibility changes.
   * 
   * @param listener The listener to add
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<GeoJsonItemModel_, GeoJsonItemModel.Holder> listener);
  
  /**
   * Sets an override for the span size lookup.
   * 
   * @param spanSizeCallback Callback to return the span size
   * @return this builder for chaining configuration
   */
  GeoJsonItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
