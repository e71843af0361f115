/*
 * Compound LinearLayout that inflates a layout named by an XML attribute and acts as one Checkable
 * item. The checked state lives only in the ToggleImageButton icon. The icon's listener mirrors
 * that state into the CheckedTextView title. When the item becomes checked inside a RadioGroup,
 * the listener also checks this widget's id in the group. Title clicks, toggle, performClick and
 * the image setters all delegate to the icon, while the text setters also make the title or
 * description visible.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public class IconTitleDescWidget
extends LinearLayout
implements Checkable {

    private ToggleImageButton icon;
    private CheckedTextView title;
    private TextView description;

    public IconTitleDescWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by raw index into the styleable array: 0 is orientation, 1 is checked, 2
        // is drawable, 3 is text, 4 is clickable and 5 is the layout. The indices must match the
        // declared attribute order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconTitleDescWidget);
        final boolean clickable = a.getBoolean(4, true);
        final boolean checked = a.getBoolean(1, false);
        Drawable drawable = a.getDrawable(2);
        CharSequence text = a.getText(3);
        // An orientation value of 0, which is also the default, gives HORIZONTAL. Any other value
        // gives VERTICAL.
        final int orientation = a.getInt(0, 0);

        setOrientation(orientation == 0 ? HORIZONTAL : VERTICAL);
        // The layout attribute is required, because the default of 0 names no layout to inflate.
        // The layout must also contain the icon, title and tv_description views, since the lookups
        // below are used without null checks.
        int layout = a.getResourceId(5, 0);
        LayoutInflater.from(context).inflate(layout, this, true);
        // Recycled only after every attribute value has been read. The TypedArray must not be
        // touched after this.
        a.recycle();

        icon = findViewById(butterknife.R.id.icon);
        title = findViewById(butterknife.R.id.title);
        description = findViewById(R.id.tv_description);

        // The listener is registered before setChecked at the end of the constructor. This way, an
        // initial state change that notifies listeners also reaches the title.
        icon.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean checked) {
                title.setChecked(checked);
                // Only becoming checked is reported to a parent RadioGroup, and it is reported by
                // this widget's id. The widget therefore needs an id for the group to track it.
                if (checked) {
                    ViewParent parent = getParent();
                    if (parent instanceof RadioGroup) {
                        ((RadioGroup) parent).check( getId() );
                    }
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the title toggles the icon, and the icon's listener then updates the
                // title's checkmark.
                toggle();
            }
        });

        setCheckable(clickable);
        setChecked(checked);

        if (drawable != null) {
            icon.setImageDrawable(drawable);
        }
        if (text != null) {
            title.setText(text);
        }
    }

    /**
     * Reports checkable only when both children are clickable. setCheckable always changes both
     * together.
     */
    public boolean isCheckable() {
        return icon.isClickable() && title.isClickable();
    }

    public void setCheckable(boolean checkable) {
        icon.setClickable(checkable);
        title.setClickable(checkable);
    }

    @Override
    public boolean performClick() {
        // A click on the whole widget behaves like pressing the icon, including the toggle and the
        // listener.
        return icon.performClick();
    }

    @Override
    public void toggle() {
        icon.toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        icon.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return icon.isChecked();
    }

    public Drawable getDrawable() {
        return icon.getDrawable();
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setImageURI(Uri uri) {
        icon.setImageURI(uri);
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bm) {
        icon.setImageBitmap(bm);
    }

    public void setImageState(int[] state, boolean merge) {
        icon.setImageState(state, merge);
    }

    public void setImageLevel(int level) {
        icon.setImageLevel(level);
    }

    public CharSequence getText() {
        return title.getText();
    }

    public void setText(CharSequence text) {
        title.setText(text);
        // isShown also checks ancestors, so this can set VISIBLE on a title that is already
        // VISIBLE under a hidden parent.
        if (!title.isShown()) {
            title.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds two lines: a bold product name, then an italic, underlined category. For example,
     * "Oat" and "Seed" give "Oat\nSeed". Bold covers 0 to 3, and the category starts at 3 + 1 = 4,
     * so italic and underline cover 4 to 8.
     */
    @SuppressWarnings("unused")
    public void setProductInfo(String productName,
                               String productCategory) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // Span productName
        final SpannableStringBuilder spannableProductName = sb.append(productName);
        // append returns the same builder, so spannableProductName, spannableProductCategory and
        // sb all refer to one object.
        final StyleSpan bss = new StyleSpan(Typeface.BOLD);
        final int productNameLength = sb.length();
        spannableProductName.setSpan(bss, 0, productNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Span productCategory
        final SpannableStringBuilder spannableProductCategory = sb.append("\n").append(productCategory);
        final StyleSpan iss = new StyleSpan(Typeface.ITALIC);
        final int productCategoryStartPos = productNameLength + 1;
        spannableProductCategory
                .setSpan(iss, productCategoryStartPos, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new UnderlineSpan(), productCategoryStartPos, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(sb);

    }

    /**
     * Like setText, this shows the description if it is not currently shown.
     */
    public void setDescriptionText(CharSequence text) {
        description.setText(text);
        if (!description.isShown()) {
            description.setVisibility(VISIBLE);
        }
    }
}
