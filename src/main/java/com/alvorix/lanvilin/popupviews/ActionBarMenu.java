/*
 * Abstract popup menu that builds its views on top of QuickMenuAction. The root layout depends on
 * orientation: 1 gives the horizontal layout, anything else the vertical one with its divider
 * shown. It also has an optional title. Containers and items are inflated by their numeric type.
 * Each item view carries its QuickActionItem as a tag, and the listeners recover it from the tag.
 * For checkable items they store the new state and call doCheckItem; buttons call doClickItem.
 * Both are empty hooks for subclasses.
 */
package com.alvorix.lanvilin.popupviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public abstract class ActionBarMenu extends QuickMenuAction
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Read only when getRootLayout runs, so setMenuTitle affects only layouts built afterwards;
     * null hides the whole title area.
     */
    private String menuTitle = null;
    private boolean cancel;

    public ActionBarMenu(View parent, int orientation) {
        super(parent, orientation);

    }

    /**
     * Uses the inherited context, which must already be set by the superclass constructor because
     * it is read right after super().
     */
    public ActionBarMenu(View parent, int orientation, int titleId) {
        super(parent, orientation);
        menuTitle = context.getString(titleId);

    }

    public ActionBarMenu(View parent, int orientation, String title) {
        super(parent, orientation);
        menuTitle = title;

    }

    public void setMenuTitle(String title) {
        menuTitle = title;
    }

    /**
     * Orientation 1 selects the horizontal layout; every other value gets the vertical layout, and
     * only that one shows the divider. Inflating with a null parent leaves attaching the view to
     * the caller.
     */
    protected ViewGroup getRootLayout(int orientation) {
        ViewGroup mContentView = null;
        if (orientation == 1) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.popup_actionbar_h, null);
        } else {
            mContentView = (ViewGroup) inflater.inflate(R.layout.popup_actionbar_v, null);
        }
        mContentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abc_menu_dropdown_panel_holo_light));
        if (orientation != 1) {
            mContentView.findViewById(R.id.ll_gps_menu_divider).setVisibility(View.VISIBLE);
        }
        if (menuTitle != null) {
            TextView mTitle = (TextView) mContentView.findViewById(R.id.title);
            mTitle.setText(menuTitle);
        } else {
            mContentView.findViewById(R.id.title_content).setVisibility(View.GONE);
        }
        return mContentView;
    }

    /**
     * Type 0 gives a radio button, 1 a checkbox and 2 a clickable button row; any other type
     * returns null. The item is stored as the view's tag so the listeners can map events back to
     * it.
     */
    protected View getActionItem(QuickActionItem it, int orientation) {
        View retval = null;
        switch (it.getType()) {
            case 0:
                LinearLayout contener_choise = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_choise_item, null);
                RadioButton choise = (RadioButton) contener_choise.findViewById(R.id.radio);
                choise.setTag(it);
                choise.setButtonDrawable(it.getIcon());
                // The checked state is set before the listener is attached, so showing the initial
                // state does not call onCheckedChanged or doCheckItem.
                choise.setChecked(it.getSelect());
                choise.setOnCheckedChangeListener(this);
                if (it.getTitle() != null) {
                    choise.setText(it.getTitle());
                }
                ;
                retval = contener_choise;
                break;
            case 1:
                LinearLayout contener_check = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_check_item, null);
                CheckBox check = (CheckBox) contener_check.findViewById(R.id.check);
                check.setTag(it);
                // Same order as for the radio: the state is set before the listener, so building
                // the view fires no check event.
                check.setChecked(it.getSelect());
                check.setButtonDrawable(it.getIcon());
                check.setOnCheckedChangeListener(this);
                if (it.getTitle() != null) {
                    check.setText(it.getTitle());
                }
                ;
                retval = contener_check;
                break;
            case 2:
                // Button rows report through onClick instead of a checked state. Icon and title
                // are each optional and filled only when present.
                LinearLayout contener_button = (LinearLayout) inflater.inflate(R.layout.popup_actionbar_button_item, null);
                LinearLayout button = (LinearLayout) contener_button.findViewById(R.id.button);
                button.setTag(it);
                button.setOnClickListener(this);
                if (it.getIcon() != null) {
                    ImageView icon = ((ImageView) button.findViewById(R.id.icon));
                    icon.setImageDrawable(it.getIcon());
                }
                if (it.getTitle() != null) {
                    TextView text = ((TextView) button.findViewById(R.id.title));
                    text.setText(it.getTitle());
                }
                retval = contener_button;
                break;
        }
        return retval;
    }

    /**
     * Type 0 gives a RadioGroup, 1 and 2 LinearLayouts, each laid out horizontally for orientation
     * 1 and vertically otherwise. Type 3 is a delimiter and keeps its layout's orientation. Any
     * other type returns null.
     */
    protected ViewGroup getActionContener(QuickActionContener it, int orientation) {
        ViewGroup retval = null;
        switch (it.getType()) {
            case 0:
                retval = (ViewGroup) inflater.inflate(R.layout.choise_action_contener, null);
                RadioGroup choiseContener = (RadioGroup) retval;
                choiseContener.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 1:
                retval = (ViewGroup) inflater.inflate(R.layout.check_action_contener, null);
                LinearLayout checkContener = (LinearLayout) retval;
                checkContener.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 2:
                retval = (ViewGroup) inflater.inflate(R.layout.button_action_contener, null);
                LinearLayout buttonContener = (LinearLayout) retval;
                buttonContener.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;
            case 3:
                retval = (ViewGroup) inflater.inflate(R.layout.delimiter_action_contener, null);
                break;
        }
        ;
        return retval;
    }

    @Override
    protected void doSelect(View selectItem, boolean select) {
        if (selectItem != null) {
            if (selectItem instanceof RadioButton) {
                ((RadioButton) selectItem).setChecked(select);
            } else if (selectItem instanceof CheckBox) {
                ((CheckBox) selectItem).setChecked(select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if ((v.getTag() != null) && (v.getTag() instanceof QuickActionItem)) {
            doClickItem((QuickActionItem) v.getTag());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((buttonView.getTag() != null) && (buttonView.getTag() instanceof QuickActionItem)) {
            QuickActionItem it = ((QuickActionItem) buttonView.getTag());
            it.setSelect(isChecked);
            doCheckItem(it);
        }
    }

    /**
     * Empty by default; subclasses override it to react to a radio or checkbox change.
     */
    protected void doCheckItem(QuickActionItem item) {
    }

    /**
     * Empty by default; subclasses override it to react to a button row click.
     */
    protected void doClickItem(QuickActionItem item) {
    }

}
