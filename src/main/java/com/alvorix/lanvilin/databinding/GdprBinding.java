/*
 * Binds the views of the gdpr layout: buttons btnAcceptGdpr and btnDecline, their
 * ConstraintLayout, an inner LinearLayout, and the FrameLayout root. The root is exposed twice, as
 * getRoot() and as flRootGdpr. inflate builds the layout and passes its root to bind. bind looks
 * up three children, casts the root, then looks up the fourth, throwing on the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GdprBinding implements ViewBinding {
    /**
     * The root is a FrameLayout, and getRoot returns that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnAcceptGdpr;

    @NonNull
    public final Button btnDecline;

    @NonNull
    public final ConstraintLayout clButtonsGdpr;

    /**
     * Same object as rootView; bind sets it by casting instead of by id lookup.
     */
    @NonNull
    public final FrameLayout flRootGdpr;

    @NonNull
    public final LinearLayout llContainerGdpr;

    /**
     * Private; only bind calls it, once all four lookups have succeeded.
     */
    private GdprBinding(@NonNull FrameLayout rootView, @NonNull Button btnAcceptGdpr,
            @NonNull Button btnDecline, @NonNull ConstraintLayout clButtonsGdpr,
            @NonNull FrameLayout flRootGdpr, @NonNull LinearLayout llContainerGdpr) {
        this.rootView = rootView;
        this.btnAcceptGdpr = btnAcceptGdpr;
        this.btnDecline = btnDecline;
        this.clButtonsGdpr = clButtonsGdpr;
        this.flRootGdpr = flRootGdpr;
        this.llContainerGdpr = llContainerGdpr;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GdprBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the FrameLayout root as the returned view for bind's cast. A non-null parent
        // still supplies its layout params.
        View root = inflater.inflate(R.layout.gdpr, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GdprBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // Lookup order is btn_accept_gdpr, btn_decline, cl_buttons_gdpr, then ll_container_gdpr.
        // Because the root cast sits between the third and fourth, a root that is not a
        // FrameLayout throws ClassCastException before ll_container_gdpr is checked.
        missingId: {
            id = R.id.btn_accept_gdpr;
            Button btnAcceptGdpr = ViewBindings.findChildViewById(rootView, id);
            if (btnAcceptGdpr == null) {
                break missingId;
            }

            id = R.id.btn_decline;
            Button btnDecline = ViewBindings.findChildViewById(rootView, id);
            if (btnDecline == null) {
                break missingId;
            }

            id = R.id.cl_buttons_gdpr;
            ConstraintLayout clButtonsGdpr = ViewBindings.findChildViewById(rootView, id);
            if (clButtonsGdpr == null) {
                break missingId;
            }

            // The cast leaves id unchanged, since there is no lookup to report.
            FrameLayout flRootGdpr = (FrameLayout) rootView;

            id = R.id.ll_container_gdpr;
            LinearLayout llContainerGdpr = ViewBindings.findChildViewById(rootView, id);
            if (llContainerGdpr == null) {
                break missingId;
            }

            return new GdprBinding((FrameLayout) rootView, btnAcceptGdpr, btnDecline, clButtonsGdpr,
                    flRootGdpr, llContainerGdpr);
        }
        // id names the first view whose lookup returned null, turned into its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
