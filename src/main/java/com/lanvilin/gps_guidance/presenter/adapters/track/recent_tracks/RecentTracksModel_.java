/*
 * Defines an Epoxy model for one recent-track card, built on RecentTracksModel and bound through a
 * RecentTrackHolder. Each content or callback setter calls onMutation before it stores its value,
 * so Epoxy can reject changes made after the model was handed to a controller. During binding,
 * Epoxy checks that the model's state matches the state it had when it was added. Four optional
 * lifecycle listeners are invoked around the inherited bind, unbind and visibility hooks. equals
 * and hashCode cover all content fields but count callbacks only as present or absent. Because of
 * this, swapping one lambda for another does not make Epoxy see a changed item.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks;

import android.graphics.Bitmap;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RecentTracksModel_ extends RecentTracksModel
        implements GeneratedModel<RecentTrackHolder>, RecentTracksModelBuilder {

    /**
     * Each listener is null until it is set, and reset clears all four of them. Only their null
     * state enters equals and hashCode.
     */
    private OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * After the base class attaches the model, addWithDebugValidation records its state so that
     * later bind checks can detect mutations.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * This runs before the holder is filled and fails with the message given if any setter changed
     * the model after addTo.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, RecentTrackHolder object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener runs first, and the check comes afterwards. As a result, a listener that
     * mutates the model is also caught by the check.
     */
    @Override
    public void handlePostBind(RecentTrackHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * onMutation runs before the field is written, so a model that is already locked is refused
     * before anything changes.
     */
    @Override
    public RecentTracksModel_ onBind(
            OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The base unbind runs first, so the listener sees the holder after the model has released it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void unbind(RecentTrackHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public RecentTracksModel_ onUnbind(
            OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The user listener fires before the inherited handler, and so does the one in
     * onVisibilityChanged below.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, RecentTrackHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public RecentTracksModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, RecentTrackHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public RecentTracksModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }


    /**
     * Fields stored in the superclass go through its setters, each preceded by onMutation. Each
     * paired no-argument overload reads the same value back.
     */
    public RecentTracksModel_ trackName(String trackName) {
        onMutation();
        super.setTrackName(trackName);
        return this;
    }

    public String trackName() {
        return super.getTrackName();
    }

    public RecentTracksModel_ trackDescription(String trackDescription) {
        onMutation();
        super.setTrackDescription(trackDescription);
        return this;
    }

    public String trackDescription() {
        return super.getTrackDescription();
    }

    public RecentTracksModel_ trackDate(String trackDate) {
        onMutation();
        super.setTrackDate(trackDate);
        return this;
    }

    public String trackDate() {
        return super.getTrackDate();
    }

    public RecentTracksModel_ trackPreviewURL(String trackPreviewURL) {
        onMutation();
        super.setTrackPreviewURL(trackPreviewURL);
        return this;
    }

    public String trackPreviewURL() {
        return super.getTrackPreviewURL();
    }

    public RecentTracksModel_ trackDistance(double trackDistance) {
        onMutation();
        super.setTrackDistance(trackDistance);
        return this;
    }

    public double trackDistance() {
        return super.getTrackDistance();
    }

    /**
     * trackStatus, skipMemoryCache, selectedTrack and status are inherited fields that are written
     * directly, without a superclass setter.
     */
    public RecentTracksModel_ trackStatus(int trackStatus) {
        onMutation();
        this.trackStatus = trackStatus;
        return this;
    }

    public int trackStatus() {
        return trackStatus;
    }

    public RecentTracksModel_ skipMemoryCache(boolean skipMemoryCache) {
        onMutation();
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    public RecentTracksModel_ selectedTrack(boolean selectedTrack) {
        onMutation();
        this.selectedTrack = selectedTrack;
        return this;
    }

    public boolean selectedTrack() {
        return selectedTrack;
    }

    /**
     * Passing null clears the stored listener. Any other listener is wrapped, so the base class
     * only ever holds a View.OnClickListener, and the wrapper forwards clicks to the model-aware
     * listener.
     */
    public RecentTracksModel_ onTrackContinueClick(
            OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackContinueClick) {
        onMutation();
        if (onTrackContinueClick == null) {
            super.setOnTrackContinueClick(null);
        } else {
            super.setOnTrackContinueClick(new WrappedEpoxyModelClickListener<RecentTracksModel_, RecentTrackHolder>(onTrackContinueClick));
        }
        return this;
    }

    /**
     * The plain listener is stored without wrapping, and it replaces whichever listener of either
     * overload was set before.
     */
    @SuppressWarnings("unchecked")
    public RecentTracksModel_ onTrackContinueClick(View.OnClickListener onTrackContinueClick) {
        onMutation();
        super.setOnTrackContinueClick(onTrackContinueClick);
        return this;
    }

    /**
     * The returned listener may be the wrapper created by the other overload rather than the
     * object that was originally passed in.
     */
    public View.OnClickListener onTrackContinueClick() {
        return super.getOnTrackContinueClick();
    }

    public RecentTracksModel_ onTrackDetailsClick(
            OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackDetailsClick) {
        onMutation();
        if (onTrackDetailsClick == null) {
            super.setOnTrackDetailsClick(null);
        } else {
            super.setOnTrackDetailsClick(new WrappedEpoxyModelClickListener<RecentTracksModel_, RecentTrackHolder>(onTrackDetailsClick));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public RecentTracksModel_ onTrackDetailsClick(View.OnClickListener onTrackDetailsClick) {
        onMutation();
        super.setOnTrackDetailsClick(onTrackDetailsClick);
        return this;
    }

    public View.OnClickListener onTrackDetailsClick() {
        return super.getOnTrackDetailsClick();
    }

    /**
     * Kotlin callbacks are stored as given, and null is accepted. reset sets them back to null.
     */
    public RecentTracksModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
        onMutation();
        super.setOnDeleteClicked(onDeleteClicked);
        return this;
    }

    public Function0<Unit> onDeleteClicked() {
        return super.getOnDeleteClicked();
    }

    public RecentTracksModel_ onSelectTrack(Function0<Unit> onSelect) {
        onMutation();
        super.setOnSelectTrack(onSelect);
        return this;
    }

    public Function0<Unit> onSelectTrack() {
        return super.getOnSelectTrack();
    }

    public RecentTracksModel_ onRenameClicked(Function0<Unit> onRenameClicked) {
        onMutation();
        super.setOnRenameClicked(onRenameClicked);
        return this;
    }

    public Function0<Unit> onRenameClicked() {
        return super.getOnRenameClicked();
    }

    public RecentTracksModel_ onRecoverClicked(Function0<Unit> onRecoverClicked) {
        onMutation();
        super.setOnRecoverClicked(onRecoverClicked);
        return this;
    }

    public Function0<Unit> onRecoverClicked() {
        return super.getOnRecoverClicked();
    }


    /**
     * The bitmap is stored by reference, and equals and hashCode use the Bitmap's own equals and
     * hashCode.
     */
    public RecentTracksModel_ previewBitmap(Bitmap previewBitmap) {
        onMutation();
        super.setPreviewBitmap(previewBitmap);
        return this;
    }

    public Bitmap previewBitmap() {
        return super.getPreviewBitmap();
    }

    public RecentTracksModel_ status(int status) {
        onMutation();
        this.status = status;
        return this;
    }

    public int status() {
        return status;
    }

    /**
     * The id, layout, span and visibility overrides delegate to the base class without calling
     * onMutation here, and they return this type so that chains keep the subclass methods.
     */
    @Override
    public RecentTracksModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RecentTracksModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public RecentTracksModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RecentTracksModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public RecentTracksModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public RecentTracksModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public RecentTracksModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public RecentTracksModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * show, show(boolean) and hide toggle whether Epoxy displays the item while it stays in the
     * list.
     */
    @Override
    public RecentTracksModel_ show() {
        super.show();
        return this;
    }

    @Override
    public RecentTracksModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public RecentTracksModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Epoxy calls this each time it needs a fresh holder for a newly created view.
     */
    @Override
    protected RecentTrackHolder createNewHolder() {
        return new RecentTrackHolder();
    }

    /**
     * The short recent-track card layout is used unless layout(int) supplies another one.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.card_recent_track_short;
    }

    /**
     * Puts every field back to its initial value so that the model can be reused. Listeners and
     * callbacks become null, numbers become zero and flags become false.
     */
    @Override
    public RecentTracksModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // Only trackName is reset to an empty string; the other text fields become null.
        super.setTrackName("");
        super.setTrackDescription(null);
        super.setTrackDate(null);
        super.setTrackPreviewURL(null);
        super.setTrackDistance(0.0D);
        this.trackStatus = 0;
        this.skipMemoryCache = false;
        this.selectedTrack = false;
        super.setOnTrackContinueClick(null);
        super.setOnTrackDetailsClick(null);
        super.setOnDeleteClicked(null);
        super.setOnSelectTrack(null);
        super.setOnRenameClicked(null);
        super.setOnRecoverClicked(null);
        super.setPreviewBitmap(null);
        this.status = 0;
        // The base reset runs last, after every field of this class has been cleared.
        super.reset();
        return this;
    }

    /**
     * Epoxy uses this comparison to decide whether an item needs rebinding. Content values are
     * compared by value, and callbacks only by presence.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecentTracksModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RecentTracksModel_ that = (RecentTracksModel_) o;
        // Two models that hold different bound listeners are still equal if both have one. For
        // example, a new lambda on every rebuild does not make the item count as changed.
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
        // Strings are compared null-safely: two nulls are equal, while null and "" are not.
        if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
            return false;
        }
        if (getTrackDescription() != null ? !getTrackDescription().equals(that.getTrackDescription()) : that.getTrackDescription() != null) {
            return false;
        }
        if (getTrackDate() != null ? !getTrackDate().equals(that.getTrackDate()) : that.getTrackDate() != null) {
            return false;
        }
        if (getTrackPreviewURL() != null ? !getTrackPreviewURL().equals(that.getTrackPreviewURL()) : that.getTrackPreviewURL() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and treats 0.0 and -0.0 as different, which
        // matches the hashing of the raw bits below.
        if (Double.compare(that.getTrackDistance(), getTrackDistance()) != 0) {
            return false;
        }
        if (trackStatus != that.trackStatus) {
            return false;
        }
        if (skipMemoryCache != that.skipMemoryCache) {
            return false;
        }
        if (selectedTrack != that.selectedTrack) {
            return false;
        }
        // The six callbacks are checked only for being set or unset, in the same way as the
        // listeners above.
        if ((getOnTrackContinueClick() == null) != (that.getOnTrackContinueClick() == null)) {
            return false;
        }
        if ((getOnTrackDetailsClick() == null) != (that.getOnTrackDetailsClick() == null)) {
            return false;
        }
        if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
            return false;
        }
        if ((getOnSelectTrack() == null) != (that.getOnSelectTrack() == null)) {
            return false;
        }
        if ((getOnRenameClicked() == null) != (that.getOnRenameClicked() == null)) {
            return false;
        }
        if ((getOnRecoverClicked() == null) != (that.getOnRecoverClicked() == null)) {
            return false;
        }
        // The bitmap comparison relies on Bitmap's equals.
        if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) {
            return false;
        }
        return status == that.status;
    }

    /**
     * Combines fields in the same order and with the same rules as equals, using a multiplier of
     * 31. Callbacks add 1 when set and 0 when unset.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
        result = 31 * result + (getTrackDescription() != null ? getTrackDescription().hashCode() : 0);
        result = 31 * result + (getTrackDate() != null ? getTrackDate().hashCode() : 0);
        result = 31 * result + (getTrackPreviewURL() != null ? getTrackPreviewURL().hashCode() : 0);
        long temp;
        // The two 32-bit halves of the double's bits are folded with XOR. For example, 1.0 has the
        // bits 0x3FF0000000000000; XOR with its top half gives 0x3FF000003FF00000, and the int
        // cast keeps 0x3FF00000, which is 1072693248.
        temp = Double.doubleToLongBits(getTrackDistance());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + trackStatus;
        result = 31 * result + (skipMemoryCache ? 1 : 0);
        result = 31 * result + (selectedTrack ? 1 : 0);
        result = 31 * result + (getOnTrackContinueClick() != null ? 1 : 0);
        result = 31 * result + (getOnTrackDetailsClick() != null ? 1 : 0);
        result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
        result = 31 * result + (getOnSelectTrack() != null ? 1 : 0);
        result = 31 * result + (getOnRenameClicked() != null ? 1 : 0);
        result = 31 * result + (getOnRecoverClicked() != null ? 1 : 0);
        result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
        result = 31 * result + status;
        return result;
    }

    /**
     * The four lifecycle listeners and the four Kotlin callbacks are left out of the text. The
     * base class's own text is appended after the closing brace.
     */
    @Override
    public String toString() {
        return "RecentTracksModel_{"
                + "trackName=" + getTrackName()
                + ", trackDescription=" + getTrackDescription()
                + ", trackDate=" + getTrackDate()
                + ", trackPreviewURL=" + getTrackPreviewURL()
                + ", trackDistance=" + getTrackDistance()
                + ", trackStatus=" + trackStatus
                + ", skipMemoryCache=" + skipMemoryCache
                + ", selectedTrack=" + selectedTrack
                + ", onTrackContinueClick=" + getOnTrackContinueClick()
                + ", onTrackDetailsClick=" + getOnTrackDetailsClick()
                + ", previewBitmap=" + getPreviewBitmap()
                + ", status=" + status
                + "}"
                + super.toString();
    }
}
