/*
 * Holds typed references to the root and ten child views of the
 * include_how_does_the_ntrip_providers_work_dialog_message layout. Callers either use inflate,
 * which builds the view tree and hands its root to bind, or call bind on a root they already hold.
 * bind looks up each child by id in a fixed order and passes the root, cast to ConstraintLayout,
 * to the private constructor together with the children it found. All references are final, so an
 * instance stays tied to the one tree it was bound to.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clFaq1;

    @NonNull
    public final ConstraintLayout clFaq2;

    @NonNull
    public final ConstraintLayout clFaq3;

    @NonNull
    public final TextView tvHint1;

    @NonNull
    public final TextView tvHint2;

    @NonNull
    public final TextView tvHint3;

    @NonNull
    public final TextView tvIndicator1;

    @NonNull
    public final TextView tvIndicator2;

    @NonNull
    public final TextView tvIndicator3;

    @NonNull
    public final TextView tvMessage;

    private IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clFaq1,
            @NonNull ConstraintLayout clFaq2,
            @NonNull ConstraintLayout clFaq3,
            @NonNull TextView tvHint1,
            @NonNull TextView tvHint2,
            @NonNull TextView tvHint3,
            @NonNull TextView tvIndicator1,
            @NonNull TextView tvIndicator2,
            @NonNull TextView tvIndicator3,
            @NonNull TextView tvMessage
    ) {
        // The constructor only stores what it is given; bind is the only place where the views are
        // checked for presence.
        this.rootView = rootView;
        this.clFaq1 = clFaq1;
        this.clFaq2 = clFaq2;
        this.clFaq3 = clFaq3;
        this.tvHint1 = tvHint1;
        this.tvHint2 = tvHint2;
        this.tvHint3 = tvHint3;
        this.tvIndicator1 = tvIndicator1;
        this.tvIndicator2 = tvIndicator2;
        this.tvIndicator3 = tvIndicator3;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root gets no LayoutParams from a parent and stays detached
        // from any view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false because with true LayoutInflater returns the parent instead of the
        // layout root, and bind needs the layout root; attaching is done by the next lines
        // instead.
        View root = inflater.inflate(R.layout.include_how_does_the_ntrip_providers_work_dialog_message, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; a failed lookup leaves it at that value, so the
        // throw after the block can name the view.
        int id;
        // Each break skips the return and lands on the throw, so only the first missing view is
        // reported; if cl_faq_1 and cl_faq_2 are found but cl_faq_3 is not, id still holds
        // R.id.cl_faq_3 when the exception is built.
        id_missing: {
            id = R.id.cl_faq_1;
            ConstraintLayout clFaq1 = ViewBindings.findChildViewById(rootView, id);
            if (clFaq1 == null) {
                break id_missing;
            }

            id = R.id.cl_faq_2;
            ConstraintLayout clFaq2 = ViewBindings.findChildViewById(rootView, id);
            if (clFaq2 == null) {
                break id_missing;
            }

            id = R.id.cl_faq_3;
            ConstraintLayout clFaq3 = ViewBindings.findChildViewById(rootView, id);
            if (clFaq3 == null) {
                break id_missing;
            }

            id = R.id.tv_hint_1;
            TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
            if (tvHint1 == null) {
                break id_missing;
            }

            id = R.id.tv_hint_2;
            TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
            if (tvHint2 == null) {
                break id_missing;
            }

            id = R.id.tv_hint_3;
            TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
            if (tvHint3 == null) {
                break id_missing;
            }

            id = R.id.tv_indicator_1;
            TextView tvIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator1 == null) {
                break id_missing;
            }

            id = R.id.tv_indicator_2;
            TextView tvIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator2 == null) {
                break id_missing;
            }

            id = R.id.tv_indicator_3;
            TextView tvIndicator3 = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator3 == null) {
                break id_missing;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break id_missing;
            }

            // The cast runs only after all ten lookups succeed and throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new IncludeHowDoesTheNtripProvidersWorkDialogMessageBinding((ConstraintLayout) rootView, clFaq1,
                    clFaq2, clFaq3, tvHint1, tvHint2, tvHint3, tvIndicator1, tvIndicator2, tvIndicator3, tvMessage);
        }
        // getResourceName returns the package:type/entry form, so in the example above the message
        // ends in id/cl_faq_3.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
