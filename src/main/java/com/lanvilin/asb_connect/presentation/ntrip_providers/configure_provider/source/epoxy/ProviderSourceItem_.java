/*
 * Model for one provider-source row in an Epoxy list, adding listener storage, change tracking,
 * equality and a chainable API on top of the ProviderSourceItem base. Each setter calls onMutation
 * before writing and returns this, so a controller builds the row by chaining calls and then calls
 * addTo. After adding, handlePreBind and handlePostBind check the model again, so a change made
 * after adding, or during binding, is reported. equals and hashCode decide whether the list
 * redraws the row: data is compared by value, listeners only by whether they are set.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.ModelView;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.VisibilityState;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.domain.entity.ProviderSource;

public class ProviderSourceItem_ extends ProviderSourceItem
    implements GeneratedModel<ProviderSourceItem.SourceHolder>, ProviderSourceItemBuilder {
  /**
   * Set only through onBind and invoked in handlePostBind after each bind with this model, the
   * holder and the adapter position.
   */
  private OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base registers the model with the controller first; addWithDebugValidation then records
    // its state so later changes can be detected.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProviderSourceItem.SourceHolder object, final int position) {
    // Runs before the view is bound; if a setter changed the model after addTo, the library
    // reports it with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ProviderSourceItem.SourceHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that changes the model during bind
      // is caught by it.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProviderSourceItem_ onBind(
      OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProviderSourceItem.SourceHolder object) {
    // The base unbind work runs first and the listener is told afterwards, the reverse of the
    // visibility callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProviderSourceItem_ onUnbind(
      OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(@VisibilityState.Visibility int visibilityState,
      ProviderSourceItem.SourceHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener is told before the base class handles the same state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProviderSourceItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProviderSourceItem.SourceHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProviderSourceItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProviderSourceItem_ providerSource(ProviderSource providerSource) {
    // onMutation comes before the write so a change to a model already added to a controller can
    // be flagged.
    onMutation();
    this.providerSource = providerSource;
    return this;
  }

  public ProviderSource providerSource() {
    return providerSource;
  }

  @Override
  public ProviderSourceItem_ selected(boolean selected) {
    onMutation();
    // Selection is held by the base class and reached through setSelected and getSelected rather
    // than a field here.
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public ProviderSourceItem_ onSourceClick(
      OnModelClickListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> onSourceClick) {
    onMutation();
    // Null clears the handler; otherwise the model-aware listener is wrapped into a plain
    // View.OnClickListener that also passes this model, its holder, the clicked view and the
    // position.
    if (onSourceClick == null) {
      this.onSourceClick = null;
    } else {
      this.onSourceClick = new WrappedEpoxyModelClickListener<>(onSourceClick);
    }
    return this;
  }

  @Override
  public ProviderSourceItem_ onSourceClick(View.OnClickListener onSourceClick) {
    onMutation();
    // Stored as given, without wrapping, so this listener receives only the clicked view.
    this.onSourceClick = onSourceClick;
    return this;
  }

  public View.OnClickListener onSourceClick() {
    return onSourceClick;
  }

  @Override
  public ProviderSourceItem_ id(long id) {
    // The id, layout, span and show/hide overloads only forward to EpoxyModel and narrow the
    // return type so chaining keeps this class.
    super.id(id);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProviderSourceItem_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProviderSourceItem_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProviderSourceItem_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ProviderSourceItem_ show() {
    super.show();
    return this;
  }

  @Override
  public ProviderSourceItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProviderSourceItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProviderSourceItem.SourceHolder createNewHolder() {
    return new ProviderSourceItem.SourceHolder();
  }

  @Override
  public ProviderSourceItem_ reset() {
    // Returns the model to its defaults: all four listeners, the source and the click handler
    // become null and selected becomes false, before the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.providerSource = null;
    super.setSelected(false);
    this.onSourceClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProviderSourceItem_)) return false;
    if (!super.equals(o)) return false;
    ProviderSourceItem_ that = (ProviderSourceItem_) o;
    // Listeners are compared only by whether they are set, so replacing one non-null listener with
    // another does not make the models unequal and does not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The source is compared by value; two nulls match, null against non-null does not.
    if (providerSource != null ? !providerSource.equals(that.providerSource) : that.providerSource != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if ((onSourceClick == null) != (that.onSourceClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, adding 1 for each listener that is set. Example: two models that differ only
    // in whether onSourceClick is set reach the last step with the same result and end up exactly
    // 1 apart.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (providerSource != null ? providerSource.hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (onSourceClick == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only the source and the selection are printed; listeners are left out and the base
    // description is appended.
    return "ProviderSourceItem_{" +
        "providerSource=" + providerSource +
        ", selected=" + getSelected() +
        "}" + super.toString();
  }
}
