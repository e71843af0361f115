/*
 * Binds the fragment_parameter_fuzzy layout. Its FrameLayout root holds get and set buttons, a
 * circular progress indicator and a RecyclerView. bind resolves the four children by id in that
 * order and builds the instance only when all of them exist. The inflate overloads inflate the
 * layout and delegate to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.alvorix.lanvilin.R;

public final class FragmentParameterFuzzyBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    /**
     * Both buttons are MaterialButton; a plain Button under btn_get or btn_set fails with
     * ClassCastException at assignment in bind.
     */
    @NonNull public final MaterialButton btnGet;

    @NonNull public final MaterialButton btnSet;

    @NonNull public final CircularProgressIndicator progress;

    /**
     * Found under the recycler_view id; the list's adapter and contents are left to the caller.
     */
    @NonNull public final RecyclerView recyclerView;

    private FragmentParameterFuzzyBinding(@NonNull FrameLayout rootView,
        @NonNull MaterialButton btnGet, @NonNull MaterialButton btnSet,
        @NonNull CircularProgressIndicator progress, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnGet = btnGet;
        this.btnSet = btnSet;
        this.progress = progress;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParameterFuzzyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParameterFuzzyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. The root is added to parent afterwards only when
        // attachToParent is true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_parameter_fuzzy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParameterFuzzyBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // If progress and recycler_view are both absent, the break happens at the progress lookup.
        // The message then names progress, and recycler_view is never searched.
        missingId: {
            id = R.id.btn_get;
            MaterialButton btnGet = ViewBindings.findChildViewById(rootView, id);
            if (btnGet == null) {
                break missingId;
            }

            id = R.id.btn_set;
            MaterialButton btnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnSet == null) {
                break missingId;
            }

            id = R.id.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast to FrameLayout comes last, so missing children are reported before a wrong
            // root type.
            return new FragmentParameterFuzzyBinding((FrameLayout) rootView, btnGet, btnSet,
                progress, recyclerView);
        }
        // id holds the id whose lookup returned null, turned into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
