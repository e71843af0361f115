/*
 * Wraps a caption and value pair of text views, inflated from a layout, so they can be added to
 * and removed from a shared container as one indicator. The constructors choose a divider view and
 * an indicator layout, and all of them funnel into the constructor taking explicit views. That
 * constructor finds the caption and value text views by ID and gives the indicator a themed
 * selectable background. attach adds the indicator to the parent, preceded by a divider when the
 * parent already has children, then pads it and fades it in; detach removes both views. Subclasses
 * reach the indicator, texts and context through the protected fields.
 */
package com.lanvilin.gps_guidance.bottom_widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

/**
 * Класс для декорирования виджета в обертку, которая имеет заголовок и значение
 */
public class BottomWidgetIndicator {
    protected View indicator;
    protected TextView caption;
    protected TextView value;
    protected Context context;
    private ViewGroup parent;
    private View divider;

    public BottomWidgetIndicator(Context context, ViewGroup parent, CharSequence caption) {
        this(context,
                parent,
                LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(R.layout.bottom_widget_indicator, parent, false),
                R.id.indicator_caption,
                R.id.indicator_value);
        setCaption(caption);
    }

    /**
     * When vertical is true the divider is inflated from the horizontal divider layout; otherwise
     * it comes from the vertical one, as in the three-argument constructor.
     */
    public BottomWidgetIndicator(Context context, ViewGroup parent, CharSequence caption, boolean vertical) {
        this(context,
                parent,
                vertical
                        ? LayoutInflater.from(context).inflate(R.layout.divider_horizontal, parent, false)
                        : LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(R.layout.bottom_widget_indicator, parent, false),
                R.id.indicator_caption,
                R.id.indicator_value);
        setCaption(caption);
    }

    public BottomWidgetIndicator(Context context, ViewGroup parent, View divider, View indicator, int idCaption, int idValue) {
        this.context = context;
        this.parent = parent;
        this.divider = divider;
        this.indicator = indicator;
        this.caption = (TextView) indicator.findViewById(idCaption);
        this.value = (TextView) indicator.findViewById(idValue);

        TypedValue outValue = new TypedValue();
        // Resolving selectableItemBackground against the indicator's own theme yields the resource
        // ID of the platform's touch-feedback drawable, which is then applied as the background.
        indicator.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        indicator.setBackgroundResource(outValue.resourceId);
    }

    public BottomWidgetIndicator(Context context, ViewGroup parent, int layoutId, int idCaption, int idValue) {
        this(context,
                parent,
                LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(layoutId, parent, false),
                idCaption,
                idValue);
    }

    public void setCaption(CharSequence text) {
        caption.setText(text);
    }

    public void setValue(CharSequence text) {
        value.setText(text);
    }

    public void attach() {
        // A non-null parent means the indicator is already in a container, so repeated attach
        // calls add nothing. The divider goes in only when the parent already has children, so the
        // first indicator in an empty parent has no leading divider.
        if (indicator.getParent() == null) {
            if (parent.getChildCount() > 0 && divider != null) {
                parent.addView(divider);
            }
            parent.addView(indicator);

            int padding = context.getResources().getDimensionPixelSize(R.dimen.bottom_widget_indicator_padding);
            indicator.setPadding(padding, padding, padding, padding);

            indicator.setAlpha(0);
            indicator.animate().alpha(1).start();
        }
    }

    public void detach() {
        parent.removeView(indicator);
        if (divider != null) {
            parent.removeView(divider);
        }

        indicator.setAlpha(1);
        indicator.animate().alpha(0).start();
    }

    public boolean isAttached() {
        return indicator.getParent() != null;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        indicator.setOnClickListener(listener);
        if (listener == null) {
            indicator.setClickable(false);
        }
    }

    public void setVisibility(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return indicator;
    }
}
