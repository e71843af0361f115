/*
 * Binds R.layout.link_track_to_task_dialog, a LinearLayout with two Buttons and a RecyclerView, to
 * typed fields. Both inflate overloads end in bind, which finds each child by id and throws with
 * the name of the first one missing. The binding only exposes the views; no adapter, layout
 * manager or click listener is set on them here.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LinkTrackToTaskDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnUpdate;

    /**
     * Exposed with no adapter or layout manager, so whatever list it shows is set up by the code
     * that holds the binding.
     */
    @NonNull
    public final RecyclerView rvTracksNoTask;

    private LinkTrackToTaskDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnUpdate, @NonNull RecyclerView rvTracksNoTask) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnUpdate = btnUpdate;
        this.rvTracksNoTask = rvTracksNoTask;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkTrackToTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinkTrackToTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true adds the root after inflation and so needs a non-null parent.
        View root = inflater.inflate(R.layout.link_track_to_task_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinkTrackToTaskDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Checks run in the order btn_cancel, btn_update, rv_tracks_no_task; id tracks the current
        // one, so the exception after this block names the first missing view.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_update;
            Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.rv_tracks_no_task;
            RecyclerView rvTracksNoTask = ViewBindings.findChildViewById(rootView, id);
            if (rvTracksNoTask == null) {
                break missingId;
            }

            return new LinkTrackToTaskDialogBinding((LinearLayout) rootView, btnCancel, btnUpdate,
                    rvTracksNoTask);
        }
        // The message is built from the package:id/entry resource name, ending for example in
        // id/btn_update.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
