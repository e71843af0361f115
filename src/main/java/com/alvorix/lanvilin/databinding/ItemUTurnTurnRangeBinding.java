/*
 * Binds the views of R.layout.item_u_turn_turn_range to typed fields: four radio buttons, two
 * RadioGroups and two titles. The inflate overloads inflate that layout and hand its root to bind,
 * which looks each view up by id, throws on the first one missing, and otherwise builds the
 * binding. The root is kept as a plain View with no cast, so any root view type is accepted, and
 * clContainer is simply that same root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alvorix.lanvilin.R;

public final class ItemUTurnTurnRangeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Holds the root view itself, not a child; bind passes rootView both for this field and for
     * the private root field.
     */
    @NonNull
    public final View clContainer;

    @NonNull
    public final MaterialRadioButton rbInsideField;

    @NonNull
    public final MaterialRadioButton rbLeft;

    @NonNull
    public final MaterialRadioButton rbOutsideField;

    @NonNull
    public final MaterialRadioButton rbRight;

    @NonNull
    public final RadioGroup rgInitialTurn;

    @NonNull
    public final RadioGroup rgTurnRange;

    @NonNull
    public final TextView titleSelectInitialTurnSide;

    @NonNull
    public final TextView titleTurnRange;

    private ItemUTurnTurnRangeBinding(@NonNull View rootView, @NonNull View clContainer,
            @NonNull MaterialRadioButton rbInsideField, @NonNull MaterialRadioButton rbLeft,
            @NonNull MaterialRadioButton rbOutsideField, @NonNull MaterialRadioButton rbRight,
            @NonNull RadioGroup rgInitialTurn, @NonNull RadioGroup rgTurnRange,
            @NonNull TextView titleSelectInitialTurnSide, @NonNull TextView titleTurnRange) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.rbInsideField = rbInsideField;
        this.rbLeft = rbLeft;
        this.rbOutsideField = rbOutsideField;
        this.rbRight = rbRight;
        this.rgInitialTurn = rgInitialTurn;
        this.rgTurnRange = rgTurnRange;
        this.titleSelectInitialTurnSide = titleSelectInitialTurnSide;
        this.titleTurnRange = titleTurnRange;
    }

    /**
     * Returns the root as a plain View, the same object as clContainer.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUTurnTurnRangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUTurnTurnRangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take the root's layout params
        // from parent while still returning the root itself; attaching is done separately below.
        View root = inflater.inflate(R.layout.item_u_turn_turn_range, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView may be any View type, since it is never cast; it must contain all eight ids looked
     * up below.
     */
    @NonNull
    public static ItemUTurnTurnRangeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A null lookup breaks out with id still set to the missing view, for example
        // rg_turn_range if the first five are found but that group is not; all eight must be found
        // to reach the return.
        missingId: {
            id = R.id.rb_inside_field;
            MaterialRadioButton rbInsideField = ViewBindings.findChildViewById(rootView, id);
            if (rbInsideField == null) {
                break missingId;
            }

            id = R.id.rb_left;
            MaterialRadioButton rbLeft = ViewBindings.findChildViewById(rootView, id);
            if (rbLeft == null) {
                break missingId;
            }

            id = R.id.rb_outside_field;
            MaterialRadioButton rbOutsideField = ViewBindings.findChildViewById(rootView, id);
            if (rbOutsideField == null) {
                break missingId;
            }

            id = R.id.rb_right;
            MaterialRadioButton rbRight = ViewBindings.findChildViewById(rootView, id);
            if (rbRight == null) {
                break missingId;
            }

            id = R.id.rg_initial_turn;
            RadioGroup rgInitialTurn = ViewBindings.findChildViewById(rootView, id);
            if (rgInitialTurn == null) {
                break missingId;
            }

            id = R.id.rg_turn_range;
            RadioGroup rgTurnRange = ViewBindings.findChildViewById(rootView, id);
            if (rgTurnRange == null) {
                break missingId;
            }

            id = R.id.title_select_initial_turn_side;
            TextView titleSelectInitialTurnSide = ViewBindings.findChildViewById(rootView, id);
            if (titleSelectInitialTurnSide == null) {
                break missingId;
            }

            id = R.id.title_turn_range;
            TextView titleTurnRange = ViewBindings.findChildViewById(rootView, id);
            if (titleTurnRange == null) {
                break missingId;
            }

            // rootView is passed twice, once as the private root and once as clContainer.
            return new ItemUTurnTurnRangeBinding(rootView, rootView, rbInsideField, rbLeft,
                    rbOutsideField, rbRight, rgInitialTurn, rgTurnRange, titleSelectInitialTurnSide,
                    titleTurnRange);
        }
        // The int id becomes a package:id/entry name, so the exception message names the missing
        // view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
