/*
 * Describes one row for the Epoxy RecyclerView library, made of an image resource, a message, two
 * button labels and two button click handlers. These values live in the FailedScanModel base and
 * are set through chainable methods that return this. Each setter calls onMutation before it
 * stores anything, so Epoxy can refuse changes to a model already added to a controller. addTo
 * records the model's state, and handlePreBind and handlePostBind check that it has not changed
 * since. equals and hashCode let Epoxy's diffing decide whether a row must be rebound, and the row
 * inflates holder_enable_scan into an EnableScanHolder.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

public class FailedScanModel_ extends FailedScanModel
    implements GeneratedModel<EnableScanHolder>, FailedScanModelBuilder {
  /**
   * Optional lifecycle listeners, each null until its matching method sets it and null again after
   * reset. In equals and hashCode a listener counts only by whether it is set, not by which object
   * it is.
   */
  private OnModelBoundListener<FailedScanModel_, EnableScanHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FailedScanModel_, EnableScanHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base adds the model first and only then is its state recorded. Later binds compare
    // against that recorded state to catch edits made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EnableScanHolder dataBindingHolder, final int position) {
    // Runs before the view is bound and fails with this message if the model's state no longer
    // matches what addTo recorded, for example when a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EnableScanHolder object, int position) {
    // The bound listener runs after the base has bound the holder, so it sees the views already
    // filled in.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This check comes after the listener, so a listener or bind code that changes the model is
    // caught as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FailedScanModel_ onBind(
      OnModelBoundListener<FailedScanModel_, EnableScanHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the assignment, so a change to a model that is already added is
    // refused before any state is touched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(EnableScanHolder object) {
    // The base unbinds the holder first, and only then does the unbound listener receive it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FailedScanModel_ onUnbind(
      OnModelUnboundListener<FailedScanModel_, EnableScanHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EnableScanHolder object) {
    // The listener hears of the new visibility state before the base class handles it, and the
    // same order applies to onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FailedScanModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EnableScanHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FailedScanModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FailedScanModel_, EnableScanHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public FailedScanModel_ imageRes(int imageRes) {
    // Every property setter below follows this pattern: check for an illegal mutation, store the
    // value in the base, then return this for chaining.
    onMutation();
    super.setImageRes(imageRes);
    return this;
  }

  public int imageRes() {
    // Reads the value back from the base without any mutation check.
    return super.getImageRes();
  }

  @Override
  public FailedScanModel_ messageText(String messageText) {
    onMutation();
    super.setMessageText(messageText);
    return this;
  }

  public String messageText() {
    return super.getMessageText();
  }

  @Override
  public FailedScanModel_ blackButtonText(String blackButtonText) {
    onMutation();
    super.setBlackButtonText(blackButtonText);
    return this;
  }

  public String blackButtonText() {
    return super.getBlackButtonText();
  }

  @Override
  public FailedScanModel_ yellowButtonText(String yellowButtonText) {
    onMutation();
    super.setYellowButtonText(yellowButtonText);
    return this;
  }

  public String yellowButtonText() {
    return super.getYellowButtonText();
  }

  @Override
  public FailedScanModel_ onBlackButtonClick(
      OnModelClickListener<FailedScanModel_, EnableScanHolder> onBlackButtonClick) {
    onMutation();
    // A null listener clears the handler. Otherwise the listener is wrapped so its callback also
    // receives this model, its holder, the clicked view and the adapter position.
    if (onBlackButtonClick == null) {
      super.setOnBlackButtonClick(null);
    } else {
      super.setOnBlackButtonClick(new WrappedEpoxyModelClickListener<>(onBlackButtonClick));
    }
    return this;
  }

  @Override
  public FailedScanModel_ onBlackButtonClick(View.OnClickListener onBlackButtonClick) {
    onMutation();
    // A plain View listener is stored unwrapped, so on a click it receives only the view.
    super.setOnBlackButtonClick(onBlackButtonClick);
    return this;
  }

  public View.OnClickListener onBlackButtonClick() {
    return super.getOnBlackButtonClick();
  }

  @Override
  public FailedScanModel_ onYellowButtonClick(
      OnModelClickListener<FailedScanModel_, EnableScanHolder> onYellowButtonClick) {
    onMutation();
    // Handles null exactly like the black button: null clears the handler and anything else is
    // wrapped.
    if (onYellowButtonClick == null) {
      super.setOnYellowButtonClick(null);
    } else {
      super.setOnYellowButtonClick(new WrappedEpoxyModelClickListener<>(onYellowButtonClick));
    }
    return this;
  }

  @Override
  public FailedScanModel_ onYellowButtonClick(View.OnClickListener onYellowButtonClick) {
    onMutation();
    super.setOnYellowButtonClick(onYellowButtonClick);
    return this;
  }

  public View.OnClickListener onYellowButtonClick() {
    return super.getOnYellowButtonClick();
  }

  @Override
  public FailedScanModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only forward to EpoxyModel and
    // narrow the return type so chains keep this class.
    super.id(id);
    return this;
  }

  @Override
  public FailedScanModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FailedScanModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public FailedScanModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FailedScanModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FailedScanModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FailedScanModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FailedScanModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FailedScanModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EnableScanHolder createNewHolder() {
    // Called when Epoxy needs a fresh holder for a newly created view.
    return new EnableScanHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() was never called to choose another layout.
    return R.layout.holder_enable_scan;
  }

  @Override
  public FailedScanModel_ reset() {
    // Returns the model to its blank state: the listeners become null, the image becomes 0, and
    // the texts and click handlers become null. The base state is reset last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setImageRes(0);
    super.setMessageText(null);
    super.setBlackButtonText(null);
    super.setYellowButtonText(null);
    super.setOnBlackButtonClick(null);
    super.setOnYellowButtonClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only another FailedScanModel_ can be equal, and the base fields must match first.
    if (!(o instanceof FailedScanModel_)) return false;
    if (!super.equals(o)) return false;
    FailedScanModel_ that = (FailedScanModel_) o;
    // Comparing by null-ness means that swapping one listener object for another, such as a new
    // lambda on each build, does not make two models differ or force a rebind.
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
    // The image resource compares by value, and the three texts below compare by equals, with two
    // nulls counting as equal.
    if (getImageRes() != that.getImageRes()) {
      return false;
    }
    if (getMessageText() != null ? !getMessageText().equals(that.getMessageText()) : that.getMessageText() != null) {
      return false;
    }
    if (getBlackButtonText() != null ? !getBlackButtonText().equals(that.getBlackButtonText()) : that.getBlackButtonText() != null) {
      return false;
    }
    if (getYellowButtonText() != null ? !getYellowButtonText().equals(that.getYellowButtonText()) : that.getYellowButtonText() != null) {
      return false;
    }
    // Click handlers compare only by being set, for the same reason as the listeners.
    if ((getOnBlackButtonClick() == null) != (that.getOnBlackButtonClick() == null)) {
      return false;
    }
    if ((getOnYellowButtonClick() == null) != (that.getOnYellowButtonClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals step by step. Example: with only the bound listener set and a base hash h,
    // the first step gives 31*h+1, and each later listener step multiplies by 31 and adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The resource id is added as is; a text adds its own hash, or 0 when null.
    result = 31 * result + getImageRes();
    result = 31 * result + (getMessageText() != null ? getMessageText().hashCode() : 0);
    result = 31 * result + (getBlackButtonText() != null ? getBlackButtonText().hashCode() : 0);
    result = 31 * result + (getYellowButtonText() != null ? getYellowButtonText().hashCode() : 0);
    result = 31 * result + (getOnBlackButtonClick() != null ? 1 : 0);
    result = 31 * result + (getOnYellowButtonClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners are left out, and the click handlers print through their own
    // toString.
    return "FailedScanModel_{" +
        "imageRes=" + getImageRes() +
        ", messageText=" + getMessageText() +
        ", blackButtonText=" + getBlackButtonText() +
        ", yellowButtonText=" + getYellowButtonText() +
        ", onBlackButtonClick=" + getOnBlackButtonClick() +
        ", onYellowButtonClick=" + getOnYellowButtonClick() +
        "}" + super.toString();
  }
}
