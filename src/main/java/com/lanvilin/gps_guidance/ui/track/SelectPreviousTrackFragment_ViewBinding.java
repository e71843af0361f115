/*
 * Binds the fragment's cancel label and tracks RecyclerView by looking them up by id in the given
 * source view, and nulls both fields again on unbind.
 */
package com.lanvilin.gps_guidance.ui.track;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class SelectPreviousTrackFragment_ViewBinding implements Unbinder {
    private SelectPreviousTrackFragment target;

    @UiThread
    public SelectPreviousTrackFragment_ViewBinding(SelectPreviousTrackFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or has another type, and the quoted
        // field name appears in that error.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rv_tracks, "field 'rvTracks'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        SelectPreviousTrackFragment target = this.target;
        // Unbinding works only once: the target is cleared here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.rvTracks = null;
    }
}
