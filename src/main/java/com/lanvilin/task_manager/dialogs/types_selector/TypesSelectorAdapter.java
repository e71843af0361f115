/*
 * Shows a list of menu entries read from a FloatingMenuLoader: each row has a title and an
 * optional tinted icon on a colored rounded holder, and the row whose EntityType id equals the
 * selected filter id is highlighted. Each inflated row keeps a ViewHolder in its tag and stores
 * its FloatingMenuData on the name view, so onClick can recover the entry from the clicked view
 * alone. A click goes to the listener set with setTypesSelectorListener or, when none is set, to
 * the Activity if it implements TypesSelectorListener or SelectListener.
 */
package com.lanvilin.task_manager.dialogs.types_selector;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.helper.RoundedLayout;

public class TypesSelectorAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private FloatingMenuLoader floatingMenuLoader;
    private TypesSelectorListener typesSelectorListener;
    /**
     * Defaults to 0, so an EntityType whose foId is 0 is highlighted until another id is set.
     */
    private int selectedFilterId;

    public TypesSelectorAdapter(Activity activityInput, FloatingMenuLoader floatingMenuLoaderInput) {
        activity = activityInput;
        floatingMenuLoader = floatingMenuLoaderInput;
    }

    @Override
    public int getCount() {
        return floatingMenuLoader.getCount();
    }

    @Override
    public FloatingMenuData getItem(int i) {
        return floatingMenuLoader.getItem(i);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Rows are recycled: a row is inflated only when no convertView is given, otherwise its
        // ViewHolder is read back from the tag, so every view state below has to be set again on
        // each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater li = LayoutInflater.from(activity);
            view = li.inflate(R.layout.spinner_row, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_type_icon);
            viewHolder.roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
            viewHolder.llRow = (LinearLayout) view.findViewById(R.id.ll_row);
            // The adapter handles clicks on the whole row and finds the clicked entry through the
            // holder's name tag set at the end of getView.
            view.setOnClickListener(this);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FloatingMenuData itemData = getItem(position);
        viewHolder.name.setText(itemData.getTitle());

        // An image of -1 means no icon, and then the whole rounded holder is hidden.
        viewHolder.roundedLayout.setVisibility(itemData.getImage() == -1 ? View.GONE : View.VISIBLE);
        // A color resource id, when not -1, takes priority over the raw color value.
        if (itemData.getNormalColorResId() != -1) {
            viewHolder.roundedLayout.setColor(view.getResources().getColor(itemData.getNormalColorResId()));
        } else {
            viewHolder.roundedLayout.setColor(itemData.getColor());
        }
        // Icons are always tinted with the same color resource, whatever their own colors.
        if (itemData.getImage() != -1) {
            viewHolder.image.setImageResource(itemData.getImage());
            viewHolder.image.setColorFilter(activity.getResources().getColor(
                    R.color.tm_tab_indicator_active_text));
        }

        // The background is set only for entries tagged with an EntityType; a recycled row showing
        // another kind of entry keeps the background from its previous binding.
        if (itemData.getTag() instanceof EntityType) {
            final EntityType type = (EntityType) itemData.getTag();
            // Example: with selectedFilterId 7, the type with foId 7 gets the done color and every
            // other type row is transparent.
            if (selectedFilterId == type.getFoId()) {
                viewHolder.llRow.setBackgroundColor(activity.getResources().getColor(
                        R.color.tm_task_done));
            } else {
                viewHolder.llRow.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Stored here so onClick can read this row's entry without knowing its position.
        viewHolder.name.setTag(itemData);
        return view;
    }

    @Override
    public void onClick(View v) {

        final ViewHolder viewHolder = (ViewHolder) v.getTag();
        final FloatingMenuData data = (FloatingMenuData) viewHolder.name.getTag();

        // Order of delivery: the explicit listener first, then the Activity as
        // TypesSelectorListener, then the Activity as SelectListener with the type's foId, which
        // requires the entry's tag to be an EntityType.
        if (typesSelectorListener != null) {
            typesSelectorListener.onTypesSelect(data);
        } else {
            if (activity instanceof TypesSelectorListener) {
                ((TypesSelectorListener) activity).onTypesSelect(data);
            } else if (activity instanceof SelectListener) {
                ((SelectListener) activity).onSelect(((EntityType) data.getTag()).getFoId());
            }
        }
    }

    public void setTypesSelectorListener(TypesSelectorListener typesSelectorListener) {
        this.typesSelectorListener = typesSelectorListener;
    }

    /**
     * Only stored; rows already drawn keep their background until they are bound again.
     */
    public void setSelectedFilterId(int fieldId) {
        this.selectedFilterId = fieldId;
    }

    private class ViewHolder {
        TextView name;
        ImageView image;
        RoundedLayout roundedLayout;
        LinearLayout llRow;
    }

}
