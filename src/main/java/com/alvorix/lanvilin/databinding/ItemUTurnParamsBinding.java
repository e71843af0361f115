/*
 * Binds the views of the R.layout.item_u_turn_params layout to typed fields. Either inflate
 * overload inflates that layout and passes its root to bind. bind looks up each required child by
 * id, stops at the first one that is absent and throws, and otherwise hands every view to the
 * private constructor. The root must be a ConstraintLayout, and it is exposed both through getRoot
 * and through clItemUturnParam. A binding holds nothing but these final view references, fixed
 * once bind returns.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class ItemUTurnParamsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnMinusSkipLines;

    @NonNull
    public final MaterialButton btnMinusStartLine;

    @NonNull
    public final MaterialButton btnPlusSkipLines;

    @NonNull
    public final MaterialButton btnPlusStartLine;

    /**
     * Refers to the same object as rootView, because bind fills it by casting the root itself
     * rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout clItemUturnParam;

    @NonNull
    public final View dividerStartLine;

    @NonNull
    public final EditText etSkipLines;

    @NonNull
    public final EditText etStartLine;

    @NonNull
    public final TextInputLayout tilSkipLines;

    @NonNull
    public final TextInputLayout tilStartLine;

    @NonNull
    public final TextView titleSkipLines;

    @NonNull
    public final TextView titleStartLine;

    /**
     * Only bind calls this constructor, and it passes views it has already checked for null; the
     * fields are final, so a binding keeps these views for its lifetime.
     */
    private ItemUTurnParamsBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnMinusSkipLines, @NonNull MaterialButton btnMinusStartLine,
            @NonNull MaterialButton btnPlusSkipLines, @NonNull MaterialButton btnPlusStartLine,
            @NonNull ConstraintLayout clItemUturnParam, @NonNull View dividerStartLine,
            @NonNull EditText etSkipLines, @NonNull EditText etStartLine,
            @NonNull TextInputLayout tilSkipLines, @NonNull TextInputLayout tilStartLine,
            @NonNull TextView titleSkipLines, @NonNull TextView titleStartLine) {
        this.rootView = rootView;
        this.btnMinusSkipLines = btnMinusSkipLines;
        this.btnMinusStartLine = btnMinusStartLine;
        this.btnPlusSkipLines = btnPlusSkipLines;
        this.btnPlusStartLine = btnPlusStartLine;
        this.clItemUturnParam = clItemUturnParam;
        this.dividerStartLine = dividerStartLine;
        this.etSkipLines = etSkipLines;
        this.etStartLine = etStartLine;
        this.tilSkipLines = tilSkipLines;
        this.tilStartLine = tilStartLine;
        this.titleSkipLines = titleSkipLines;
        this.titleStartLine = titleStartLine;
    }

    /**
     * Returns the root typed as ConstraintLayout, the same object as clItemUturnParam.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * and the caller has to add getRoot() to a container itself.
     */
    @NonNull
    public static ItemUTurnParamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUTurnParamsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params from it;
        // attachment is always false here and done by addView below, so that bind receives the new
        // root rather than the parent.
        View root = inflater.inflate(R.layout.item_u_turn_params, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout that contains every id looked up below, or the method
     * throws.
     */
    @NonNull
    public static ItemUTurnParamsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id first and breaks out of this labeled block on a null result, so
        // after the block id holds the first id that was not found; the return at the end is
        // reached only when all eleven lookups succeed.
        missingId: {
            id = R.id.btn_minus_skip_lines;
            MaterialButton btnMinusSkipLines = ViewBindings.findChildViewById(rootView, id);
            if (btnMinusSkipLines == null) {
                break missingId;
            }

            id = R.id.btn_minus_start_line;
            MaterialButton btnMinusStartLine = ViewBindings.findChildViewById(rootView, id);
            if (btnMinusStartLine == null) {
                break missingId;
            }

            id = R.id.btn_plus_skip_lines;
            MaterialButton btnPlusSkipLines = ViewBindings.findChildViewById(rootView, id);
            if (btnPlusSkipLines == null) {
                break missingId;
            }

            id = R.id.btn_plus_start_line;
            MaterialButton btnPlusStartLine = ViewBindings.findChildViewById(rootView, id);
            if (btnPlusStartLine == null) {
                break missingId;
            }

            // This is not a lookup: the root itself is cast, which throws ClassCastException if
            // the layout's root is another view type.
            ConstraintLayout clItemUturnParam = (ConstraintLayout) rootView;

            id = R.id.divider_start_line;
            View dividerStartLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerStartLine == null) {
                break missingId;
            }

            id = R.id.et_skip_lines;
            EditText etSkipLines = ViewBindings.findChildViewById(rootView, id);
            if (etSkipLines == null) {
                break missingId;
            }

            id = R.id.et_start_line;
            EditText etStartLine = ViewBindings.findChildViewById(rootView, id);
            if (etStartLine == null) {
                break missingId;
            }

            id = R.id.til_skip_lines;
            TextInputLayout tilSkipLines = ViewBindings.findChildViewById(rootView, id);
            if (tilSkipLines == null) {
                break missingId;
            }

            id = R.id.til_start_line;
            TextInputLayout tilStartLine = ViewBindings.findChildViewById(rootView, id);
            if (tilStartLine == null) {
                break missingId;
            }

            id = R.id.title_skip_lines;
            TextView titleSkipLines = ViewBindings.findChildViewById(rootView, id);
            if (titleSkipLines == null) {
                break missingId;
            }

            id = R.id.title_start_line;
            TextView titleStartLine = ViewBindings.findChildViewById(rootView, id);
            if (titleStartLine == null) {
                break missingId;
            }

            // rootView is cast a second time here for the private root field, so both fields point
            // at the same ConstraintLayout.
            return new ItemUTurnParamsBinding((ConstraintLayout) rootView, btnMinusSkipLines,
                    btnMinusStartLine, btnPlusSkipLines, btnPlusStartLine, clItemUturnParam,
                    dividerStartLine, etSkipLines, etStartLine, tilSkipLines, tilStartLine,
                    titleSkipLines, titleStartLine);
        }
        // getResourceName turns the int id into a readable name of the form package:id/entry, for
        // example one ending in id/et_start_line when that EditText is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
