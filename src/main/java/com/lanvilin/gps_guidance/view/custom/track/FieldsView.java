/*
 * Builds the contents of a popup for choosing a field: a searchable list of fields, a row to
 * create a new field and a row to turn on automatic field selection. The constructor inflates the
 * layout and wires the listeners. reloadAdapter picks the data source from the last known location
 * and the task filter, and the text watcher reruns the search after each edit. Choices reach the
 * hosting Activity only when it implements OnTrackParamChanged or OnFieldEditListener. A taskId of
 * -1 means no task filter, and showAll switches to that state and reloads.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsAdapter;
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsLoader;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.location.LocationService;

import java.util.List;

public class FieldsView implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    private ListView listView;
    private TextView tvShowTask;
    /**
     * -1 stands for no task. Any other value limits the list to that task's fields and shows the
     * show-all link.
     */
    private long taskId = -1;
    private Activity activity;
    private FieldsLoader fieldsLoader;
    private FieldsAdapter fieldsAdapter;
    private EditText etSearch;
    private View anchor;
    private View searchLayout;

    public FieldsView(Activity activity, View anchor, long taskId) {
        this.activity = activity;
        this.anchor = anchor;
        this.taskId = taskId;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent; callers obtain the root through getView.
        view = inflater.inflate(R.layout.track_popup, null);
        listView = (ListView) view.findViewById(R.id.lv_track_data);
        tvShowTask = (TextView) view.findViewById(R.id.tv_show_task);
        tvShowTask.setOnClickListener(this);
        tvShowTask.setText(R.string.show_all);
        reloadAdapter();

        // When the task has no fields the list would start empty, so the filter is dropped and all
        // fields are loaded instead.
        if (taskId != -1 && fieldsAdapter.getCount() == 0) {
            showAll();
        }

        // Set here and again when show-all is tapped, because opening the add-field menu replaces
        // this listener with a menu listener.
        listView.setOnItemClickListener(this);

        View tvTrackAdd = view.findViewById(R.id.ll_track_add);
        tvTrackAdd.setOnClickListener(this);
        View tvAutoSelect = view.findViewById(R.id.ll_auto_select);
        tvAutoSelect.setVisibility(View.VISIBLE);
        tvAutoSelect.setOnClickListener(this);

        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_add_indicator);
        ivImage.setImageResource(R.drawable.widget_add_field);
        TextView tvBrandTrackColor = (TextView) view.findViewById(R.id.tv_track_data_add);
        tvBrandTrackColor.setText(LocalizationUtilKt.translate(activity.getString(R.string.create_new_field)));
        tvBrandTrackColor.setTextColor(activity.getResources().getColor(R.color.primary));

        etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(LocalizationUtilKt.translate(activity.getResources().getText(R.string.search_hint)));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty query clears the loader's filter instead of searching for an empty
                // string.
                if (s.length() == 0) {
                    fieldsLoader.clearSearch();
                } else {
                    fieldsLoader.search(s.toString());
                }

                // A fresh adapter is built after each edit so that the list reflects the loader's
                // new contents.
                fieldsAdapter = new FieldsAdapter(activity, fieldsLoader);
                listView.setAdapter(fieldsAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        searchLayout = view.findViewById(R.id.ll_search_layout);
    }

    private void reloadAdapter() {
        tvShowTask.setVisibility(taskId == -1 ? View.GONE : View.VISIBLE);
        // Source choice: with a known location, fields come with distances for the current task
        // filter. Without a location, the whole list is used when no task is set, and otherwise
        // the task's fields from getTaskFieldsNoDel.
        Location curLoc = LocationService.getLastKnownLocation();
        if (curLoc != null) {
            fieldsLoader = new FieldsLoader(DBHelper.FIELD_DB_HELPER.getFieldsWithDistance(activity, curLoc, taskId), false);
        } else if (taskId == -1) {
            fieldsLoader = new FieldsLoader(activity);
        } else {
            fieldsLoader = new FieldsLoader(DBHelper.FIELD_DB_HELPER.getTaskFieldsNoDel(activity.getContentResolver(), (int) taskId), true);
        }
        fieldsAdapter = new FieldsAdapter(activity, fieldsLoader);
        // The task id is narrowed to int here and in the database call above.
        fieldsAdapter.setTaskId((int) taskId);
        listView.setAdapter(fieldsAdapter);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from fieldsLoader by position, so positions must match the adapter
        // built over that same loader.
        if (activity instanceof OnTrackParamChanged) {
            ((OnTrackParamChanged) activity).onFieldChange(fieldsLoader.getItem(position), true);
        }
    }

    @Override
    public void onClick(View v) {
        // Show-all also restores this listener and the search box, which the add-field branch
        // below replaced and hid.
        if (v.getId() == R.id.tv_show_task) {
            showAll();
            listView.setOnItemClickListener(this);
            searchLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_auto_select) {
            if (activity instanceof OnTrackParamChanged) {
                ((OnTrackParamChanged) activity).setAutoFieldActive(true);
            }
        } else if (activity instanceof OnFieldEditListener)
        {
            searchLayout.setVisibility(View.GONE);
            // The menu resource is inflated into a MenuBuilder only to obtain its items as data;
            // no menu is shown, and the list displays the items instead.
            MenuBuilder builder = new MenuBuilder(activity);
            MenuInflater inflater = new MenuInflater(activity);
            inflater.inflate(R.menu.menu_add_field_items, builder);

            // Replacing the adapter and the click listener turns the field list into the add-field
            // menu until show-all is tapped.
            MenuAdapter menuAdapter = new MenuAdapter(activity, builder.getNonActionItems());
            listView.setAdapter(menuAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // MenuAdapter sets each row's view id to its menu item id, which is why the
                    // switch can test the clicked view's id.
                    switch (view.getId()) {
                        case R.id.menu_add_gps: {
                            ((OnFieldEditListener) activity).onFieldCreate(FieldEntity.GeometrySource.GPS);
                            break;
                        }
                        case R.id.menu_add_manual: {
                            ((OnFieldEditListener) activity).onFieldCreate(FieldEntity.GeometrySource.MANUAL);
                            break;
                        }
                        case R.id.menu_add_import: {
                            ((OnFieldEditListener) activity).onFieldCreate(FieldEntity.GeometrySource.FILE);
                            break;
                        }
                        // The auto entry reports a null field through onFieldChange instead of
                        // calling onFieldCreate.
                        case R.id.menu_add_auto: {
                            if (activity instanceof OnTrackParamChanged) {
                                ((OnTrackParamChanged) activity).onFieldChange(null, true);
                            }
                            break;
                        }

                    }
                }
            });
        }
    }

    private void showAll() {
        tvShowTask.setVisibility(View.GONE);
        taskId = -1;
        reloadAdapter();
    }

    private class MenuAdapter extends ArrayAdapter<MenuItemImpl> {

        public MenuAdapter(Context context, List<MenuItemImpl> items) {
            // The layout resource id 0 is never used, because getView inflates its own row layout.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Reuses the vehicle row layout with its description hidden. The holder caches the
                // icon and title views so that recycled rows skip findViewById.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_popup_row, null);
                holder = new ViewHolder();
                holder.ivTrackImage = (ImageView) convertView.findViewById(R.id.vehicle_icon);
                holder.tvTrackText = (TextView) convertView.findViewById(R.id.vehicle_name);
                View tvVehicleDesc = convertView.findViewById(R.id.vehicle_desc);
                tvVehicleDesc.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItemImpl item = getItem(position);
            holder.ivTrackImage.setImageDrawable(item.getIcon());
            holder.tvTrackText.setText(LocalizationUtilKt.translate(item.getTitle()));
            // Giving the row the menu item's id is what lets the menu click listener identify the
            // chosen entry.
            convertView.setId(item.getItemId());
            return convertView;
        }

        private class ViewHolder {
            private ImageView ivTrackImage;
            private TextView tvTrackText;
        }
    }
}
