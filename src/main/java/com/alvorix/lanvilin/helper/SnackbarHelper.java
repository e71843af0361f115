/*
 * Builds styled Material snackbars for the current activity: either a plain info message, or one
 * built from a status-change event with an optional action, an icon chosen by status code and, for
 * errors, an indefinite duration and a beep. Both factory methods anchor the snackbar to the first
 * CoordinatorLayout found by a depth-first search below the content view, or to the content view
 * itself when none exists. They then apply the same styling: no padding, a translucent background,
 * an icon, the text size, the width and the landscape margin. When a CoordinatorLayout exists,
 * addDismissBehaviour adds one full-size interceptor view per layout and points it at the newest
 * snackbar. The methods return the snackbar without showing it.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvilin.gps_guidance.helpers.audio.AudioHelper;
import com.lanvilin.gps_guidance.view.custom.behavior.TouchDismissSnackbarBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class SnackbarHelper {

    /**
     * Plain message variant: always LENGTH_LONG, always the info icon, no action.
     */
    public static Snackbar makeJustMessage(Activity activity, String message) {
        final View view = activity.findViewById(android.R.id.content);

        // Snackbar.make only walks up from the view it is given, and the content view is the root,
        // so a CoordinatorLayout nested below it is found here by searching downward instead.
        final CoordinatorLayout coordinatorLayout = findCoordinatorLayout(view);

        Snackbar snackbar;
        // when CoordinatorLayout not found, meaning that activity not have CoordinatorLayout
        if (null == coordinatorLayout) {
            snackbar = Snackbar.make(view,
                    message,
                    Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(coordinatorLayout,
                    message,
                    Snackbar.LENGTH_LONG);
        }

        Resources resources = activity.getResources();
        // A pixel size from a dimension resource, applied below with COMPLEX_UNIT_PX so the
        // framework does not scale it a second time.
        int textSize = resources.getDimensionPixelSize(R.dimen.track_params_widget_text_hint_textSize);
        View snackbarLayout = snackbar.getView();

        TextView tv_message = snackbarLayout.findViewById(R.id.snackbar_text);
        TextView tv_action = snackbarLayout.findViewById(R.id.snackbar_action);

        snackbarLayout.setPadding(0, 0, 0, 0);
        // Alpha 216 of 255 leaves the background about 85% opaque; this changes the snackbar
        // view's own background drawable.
        snackbarLayout.getBackground().setAlpha(216);

        tv_message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toast_icon_info, 0, 0, 0);
        tv_message.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.snackbar_padding_horizontal));
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // On devices where isPhone is false, the snackbar is stretched to the full width of its
        // parent.
        if (!lanviLinApplication.isPhone) {
            snackbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Check if activity is landscape oriented
        if (ActivityUtils.isLandscape(activity)) {
            // The cast expects the snackbar view's layout params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams();
            // Left margin is the panel dimension minus 4.5dp converted to pixels and truncated by
            // the int cast: at density 2.0, 4.5dp is 9px, so a 300px panel gives 291px; at density
            // 1.5 it is 6.75, which truncates to 6px.
            marginLayoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.left_panel_map_phone) -
                    ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, resources.getDisplayMetrics()));
        }

        // Does nothing when no CoordinatorLayout was found.
        addDismissBehaviour(activity, coordinatorLayout, snackbar);

        return snackbar;
    }

    /**
     * Status variant: message text, action and icon all come from the event's StatusDescription
     * and StatusCode.
     */
    public static Snackbar makeGpsStatusSnackbar(Activity activity, StatusChangedEvent event) {
        final StatusCode statusCode = event.statusCode;
        final StatusDescription status = event.statusDescription;

        // ERROR snackbars stay until dismissed; every other status code uses LENGTH_LONG.
        final int duration = event.statusCode == StatusCode.ERROR ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG;

        final View view = activity.findViewById(android.R.id.content);

        final CoordinatorLayout coordinatorLayout = findCoordinatorLayout(view);
        Snackbar snackbar;
        // when CoordinatorLayout not found, meaning that activity not have CoordinatorLayout
        if (null == coordinatorLayout) {
            snackbar = Snackbar.make(view,
                    status.getDescription(activity),
                    duration);
        } else {
            snackbar = Snackbar.make(coordinatorLayout,
                    status.getDescription(activity),
                    duration);
        }

        // The action is added only when the status provides one; a click runs performAction with
        // this activity.
        if (status.hasAction()) {
            snackbar.setAction(status.getActionDescription(activity),
                    v -> status.performAction(activity));
        }

        int iconResourceId;
        // IN_PROGRESS and READY share the info icon; any other code maps to 0, which sets no left
        // drawable.
        switch (statusCode) {
            case ERROR:
                iconResourceId = R.drawable.toast_icon_error;
                break;
            case IN_PROGRESS:
                iconResourceId = R.drawable.toast_icon_info;
                break;
            case READY:
                iconResourceId = R.drawable.toast_icon_info;
                break;
            default:
                iconResourceId = 0;
                break;
        }
        Resources resources = activity.getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.track_params_widget_text_hint_textSize);
        View snackbarLayout = snackbar.getView();

        TextView tv_message = snackbarLayout.findViewById(R.id.snackbar_text);
        TextView tv_action = snackbarLayout.findViewById(R.id.snackbar_action);

        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.getBackground().setAlpha(216);

        tv_message.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
        tv_message.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.snackbar_padding_horizontal));
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (!lanviLinApplication.isPhone) {
            snackbarLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Check if activity is landscape oriented
        if (ActivityUtils.isLandscape(activity)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams();
            marginLayoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.left_panel_map_phone) -
                    ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, resources.getDisplayMetrics()));
        }

        addDismissBehaviour(activity, coordinatorLayout, snackbar);

        // Beep for error snackbar
        if (statusCode == StatusCode.ERROR) {
            // beep only if snackbar was successfully attached to window
            snackbar.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AudioHelper.getInstance()
                            .beep(2, 300);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // do nothing
                }
            });
        }

        return snackbar;
    }

    /**
     * RECURSIVE method to find coordinator layout
     *
     * @param view root view
     * @return CoordinatorLayout from layout structure
     */
    private static CoordinatorLayout findCoordinatorLayout(View view) {
        if (view instanceof CoordinatorLayout) {
            return (CoordinatorLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            // Looks for the searched View in the current ViewGroup children
            for (int i = 0; i < parent.getChildCount(); i++) {
                CoordinatorLayout view2 = findCoordinatorLayout(parent.getChildAt(i));
                // when founded
                if (view2 != null) {
                    return view2;
                }
            }
            //if not found return null
            return null;
        }
        return null;
    }

    /**
     * A Space with a fixed id marks the layout: the first call adds it at MATCH_PARENT with a new
     * TouchDismissSnackbarBehavior, and later calls find it and retarget its behavior to the new
     * snackbar, so each layout holds one interceptor. If the Space's behavior is some other type,
     * it is left unchanged.
     */
    private static void addDismissBehaviour(Activity activity, CoordinatorLayout coordinatorLayout, Snackbar snackbar) {
        if (coordinatorLayout == null) {
            return;
        }
        if ((coordinatorLayout.findViewById(R.id.snackbar_dismiss_interceptor)) == null) {
            Space space = new Space(activity);
            space.setId(R.id.snackbar_dismiss_interceptor);
            TouchDismissSnackbarBehavior behaviour = new TouchDismissSnackbarBehavior();
            behaviour.setSnackbar(snackbar);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setBehavior(behaviour);
            coordinatorLayout.addView(space, params);
        } else {
            Space space = coordinatorLayout.findViewById(R.id.snackbar_dismiss_interceptor);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) space.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof TouchDismissSnackbarBehavior) {
                ((TouchDismissSnackbarBehavior) behavior).setSnackbar(snackbar);
            }
        }
    }
}
