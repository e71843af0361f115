/*
 * Shows a set of option views from a subclass layout, either as pages with previous and next
 * buttons or as children of a radio group. The mode is fixed in onCreate from the arguments or the
 * device type. onCreateDialog inflates the matching layout, passes every option view to
 * initOptionView with its index, and wraps the content in the subclass's builder. In radio mode a
 * check change records selectedItem and calls onOptionViewSelected; setSelectedItem drives the
 * pager or the group.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.alvorix.lanvilin.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract dialog with two different processing behaviour which can be specified
 * in parameters.
 *
 * <b>mode</b> - (int) can have 2 values:<br>
 *         * MODE_PAGER - each dialogs option displays on its own page,<br>
 *         * MODE_RADIO - all dialogs option selectable by radio buttons<br>
 * When no mode is given, MODE_PAGER is used on phones and MODE_RADIO otherwise.<br>
 *
 */
@Deprecated
public abstract class OptionSelectorDialogFragment extends BaseDialogFragment {

    /**
     * Source-only IntDef, so lint flags mode values other than MODE_PAGER and MODE_RADIO.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_PAGER, MODE_RADIO})
    public @interface Mode {
    }

    public static final int MODE_PAGER = 0;
    public static final int MODE_RADIO = 1;
    public static String ARG_MODE = "mode";

    private static @Mode
    int getDefaultMode() {
        return lanviLinApplication.isPhone ? MODE_PAGER : MODE_RADIO;
    }

    protected TextView tvDescription1, tvDescription2;
    private ViewPager pager; // for MODE_PAGER
    private RadioGroup radioGroup; // for MODE_RADIO
    protected int mode;
    private int selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Read once here, before onCreateDialog picks the layout from it; arguments without
        // ARG_MODE fall back to the device default.
        mode = (bundle != null && bundle.containsKey(ARG_MODE)) ? bundle.getInt(ARG_MODE) : getDefaultMode();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogContent = getThemedLayoutInflater().inflate(
                (mode == MODE_PAGER) ? R.layout.option_selector_dialog_pager : R.layout.option_selector_dialog_radio, null);
        tvDescription1 = dialogContent.findViewById(R.id.tv_description1);
        tvDescription2 = dialogContent.findViewById(R.id.tv_description2);

        if (mode == MODE_PAGER){
            ImageButton pagerPrev = dialogContent.findViewById(R.id.pager_prev);
            ImageButton pagerNext = dialogContent.findViewById(R.id.pager_next);
            pager = dialogContent.findViewById(R.id.pager);

            // The option layout is inflated straight into the ViewPager, so its top-level children
            // become the pages, in order.
            getThemedLayoutInflater().inflate(getOptionsLayout(), pager, true);
            for (int i = 0; i < pager.getChildCount(); i++)
                initOptionView(pager.getChildAt(i), i);

            final int childCount = pager.getChildCount();
            // The limit equals the page count, so no page is dropped; the adapter relies on every
            // page staying attached as a pager child.
            pager.setOffscreenPageLimit(childCount);
            pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dialog_padding_medium));
            // Pages are the inflated option views themselves, keyed by their ids
            pager.setAdapter(new PagerAdapter() {
                @Override public int getCount() { return childCount; }
                // Pages are matched by view id, so each option view needs its own id; two pages
                // sharing an id would match the same key.
                @Override public boolean isViewFromObject(View v, Object obj) { return v.getId() == (int)obj; }
                @Override public Object instantiateItem(ViewGroup container, int position) { return pager.getChildAt(position).getId(); }
                // Nothing is removed, because the pages are the pager's own children and must
                // stay.
                @Override public void destroyItem(ViewGroup container, int position, Object object) { }
            });

            // On the first page the index becomes -1, and on the last it passes the end; ViewPager
            // clamps both, so the page stays put.
            pagerPrev.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem()-1, true));
            pagerNext.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem()+1, true));
        }
        else{
            radioGroup = dialogContent.findViewById(R.id.radio_group);

            getThemedLayoutInflater().inflate(getOptionsLayout(), radioGroup, true);
            for (int i = 0; i < radioGroup.getChildCount(); i++)
                initOptionView(radioGroup.getChildAt(i), i);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < group.getChildCount(); i++){
                        View child = group.getChildAt(i);
                        if (child instanceof Checkable)
                            ((Checkable) child).setChecked(child.getId() == checkedId);

                        if (child.getId() == checkedId){
                            // The stored value is the child's position in the group, not its view
                            // id.
                            selectedItem = i;
                            onOptionViewSelected(child, i);
                        }
                    }
                }
            });
        }
        return createDialog().setView(dialogContent).create();
    }

    /**
     * Returns the index last stored by the radio listener; it is 0 until a check happens.
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        // pager and radioGroup are assigned in onCreateDialog, so this must be called after it.
        if (mode == MODE_PAGER){
            pager.setCurrentItem(selectedItem);
        }
        else{
            // An index outside the group gives a null child and leaves the selection unchanged;
            // checking a valid child fires the listener above.
            View child = radioGroup.getChildAt(selectedItem);
            if (child != null)
                radioGroup.check(child.getId());
        }
    }

    /**
     * Should return layout for your custom control template
     */
    protected abstract int getOptionsLayout();

    /**
     * Initialize your custom view
     * @param optionView - view to initialize as an option
     * @param index - index of the option in parent
     */
    protected abstract void initOptionView(View optionView, int index);

    /**
     * Called only from the radio listener, with the newly checked child and its index; pager mode
     * never calls it.
     */
    protected abstract void onOptionViewSelected(View optionView, int index);

    /** Should create an  {@link AlertDialog.Builder} */
    protected abstract AlertDialog.Builder createDialog();

}
