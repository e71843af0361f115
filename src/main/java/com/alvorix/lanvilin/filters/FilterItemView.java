/*
 * Compound filter button: inflates a layout holding a background container and an icon, sets both
 * from XML attributes or setters, and switches between active and inactive looks through
 * setShowStyle.
 */
package com.alvorix.lanvilin.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class FilterItemView extends FrameLayout {
    private RelativeLayout rlFilter;
    private AppCompatImageView ivFilterIcon;

    /**
     * Inflates and binds the child views like the two-argument constructor but reads no styled
     * attributes, so defStyleAttr only reaches the FrameLayout superclass.
     */
    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.filter_view, this, true);
        rlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
        ivFilterIcon = (AppCompatImageView) findViewById(R.id.iv_filter_icon);
    }

    public FilterItemView(Context context) {
        this(context, null);
    }

    /**
     * This constructor, the one used for XML inflation and by the one-argument constructor, builds
     * the child views and reads the styled attributes.
     */
    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

       // Attaching to this view makes the inflated children its descendants, which the following
       // findViewById calls rely on.
       LayoutInflater.from(context).inflate(R.layout.filter_view,
                this, true);

        rlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
        ivFilterIcon = (AppCompatImageView) findViewById(R.id.iv_filter_icon);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterItemView);
        // Iterating up to getIndexCount visits only attributes actually set, so an unset attribute
        // keeps whatever the layout defines.
        for (int i = 0; i < ta.getIndexCount(); ++i) {
            int attr = ta.getIndex(i);
            // attribute indexes: 0 - background, 1 - icon, 2 - icon color
            switch (attr) {
                case 0:
                    rlFilter.setBackgroundResource(ta.getResourceId(attr, 0));
                    break;
                case 1:
                    ivFilterIcon.setImageResource(ta.getResourceId(attr, 0));
                    break;
                case 2:
                    ivFilterIcon.setColorFilter(getResources().getColor(ta.getResourceId(attr, 0)));
                    break;
            }
        }
        // Returns the typed array to the framework pool; it must not be read after this.
        ta.recycle();
    }

    public void setBackground(int res) {
        rlFilter.setBackgroundResource(res);
    }

    public void setIconColor(int res) {
        // Takes a color value, not a resource id, unlike the XML path, which resolves a color
        // resource first.
        ivFilterIcon.setColorFilter(res);
    }

    public void setIcon(int res) {
        ivFilterIcon.setImageResource(res);
    }

    public void setShowStyle(boolean isShow) {
        setBackground(isShow ? R.drawable.active_filter_round : R.drawable.task_filter_round);
        setIconColor(isShow ? Color.WHITE : getResources().getColor(R.color.tm_grey));
    }
}
