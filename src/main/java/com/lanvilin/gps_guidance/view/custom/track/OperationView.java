/*
 * Builds the popup content, inflated from track_popup, for picking a task or a new operation type
 * for a field. It is not a View itself; getView returns the inflated root. There are three modes.
 * TASK_NEW lists the entity types of the FIELD_OPERATION group. TASK_CURRENT_FIELD and TASK_ALL
 * list tasks through a TaskLoader and TaskAdapter, with a search box. Each choice is passed to the
 * hosting activity's onTaskChange, with either the task or the entity type set and the other left
 * null.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskAdapter;
import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;

import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class OperationView implements View.OnClickListener, TaskAdapter.OnTaskClickListener {

    private LocalizationHelper lh;
    private Activity activity;
    private View view;
    private View llButtons;
    private ListView listView;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private ImageView ivParamSearch;
    private View searchLayout;
    private FieldEntity fieldEntity;
    private TaskLoader taskLoader;
    private TextView tvShowTask;
    private TaskAdapter taskAdapter;
    private OperationViewMode mode;
    /**
     * A value of -1 means there is no current field. In that case fieldEntity stays null and the
     * view starts in TASK_ALL.
     */
    private long fieldId;

    public OperationView(Activity activity, long fieldId) {
        this.activity = activity;
        this.fieldId = fieldId;
        if (fieldId != -1) {
            fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(activity.getContentResolver(), null, fieldId);
        }
        // initView must run before setMode, because setMode writes to the views it finds.
        initView();
        setMode(fieldId != -1 ? OperationViewMode.TASK_CURRENT_FIELD : OperationViewMode.TASK_ALL);
        // taskLoader is created by the setMode call above. If the field has no tasks, the view
        // falls back to all tasks. For example, a field with 0 tasks opens in TASK_ALL, and the
        // toggle stays visible whenever fieldEntity was loaded.
        if (mode == OperationViewMode.TASK_CURRENT_FIELD && taskLoader.getCount() == 0) {
            setMode(OperationViewMode.TASK_ALL);
        }
    }

    private void initView() {
        lh = LocalizationHelper.instance();
        // Inflated without a parent. The caller attaches the returned view wherever the popup is
        // shown.
        view = activity.getLayoutInflater().inflate(R.layout.track_popup, null);
        llButtons = view.findViewById(R.id.ll_buttons);
        view.findViewById(R.id.ll_track_add).setOnClickListener(this);
        int colorBlue = activity.getResources().getColor(R.color.tm_blue);
        ((ImageView) view.findViewById(R.id.iv_add_indicator)).setColorFilter(colorBlue);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_track_data_add);
        tvAdd.setText(lh.translate(activity.getString(R.string.new_task)));
        tvAdd.setTextColor(colorBlue);
        listView = (ListView) view.findViewById(R.id.lv_track_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_tasks);
        // Supplies the operation types shown in TASK_NEW mode.
        listView.setAdapter(new EntityTypeAdapter(activity, EntityTypesDBHelper.getEntityTypeByGroup(
                activity.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((OnTrackParamChanged) activity).onTaskChange(null, (EntityType) listView.getAdapter().getItem(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ivParamSearch = (ImageView) view.findViewById(R.id.iv_param_search);
        ivParamSearch.setOnClickListener(this);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An empty query clears the search and any other text filters the loader. The adapter
            // is refreshed in both cases. Because taskLoader and taskAdapter are read from fields,
            // this always targets the pair set by the latest setMode.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    taskLoader.clearSearch();
                } else {
                    taskLoader.search(s.toString());
                }
                taskAdapter.notifyDataSetChanged();
            }
        });
        tvShowTask = (TextView) view.findViewById(R.id.tv_show_task);
        tvShowTask.setOnClickListener(this);
        searchLayout = view.findViewById(R.id.ll_search_layout);
    }

    private void setMode(OperationViewMode mode) {
        this.mode = mode;
        switch (mode) {
            // TASK_NEW keeps the previous loader, adapter and search text, and only hides the list
            // UI.
            case TASK_NEW:
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            case TASK_CURRENT_FIELD:
                tvShowTask.setVisibility(View.VISIBLE);
                tvShowTask.setText(R.string.show_all);
                // Requires fieldEntity. This mode is reached from the constructor when fieldId is
                // not -1, or from the toggle, which TASK_ALL hides when fieldEntity is null.
                etSearch.setHint(String.format("%s: %s", lh.translate(activity.getString(R.string.tasks)), fieldEntity.getName()));
                taskLoader = new TaskLoader(TaskDBHelper.getTaskEntitiesByFieldId(activity.getContentResolver(), fieldId));
                break;
            case TASK_ALL:
                tvShowTask.setVisibility(fieldEntity == null ? View.GONE : View.VISIBLE);
                tvShowTask.setText(R.string.show_current_field);
                etSearch.setHint(String.format("%s: %s", lh.translate(activity.getString(R.string.tasks)),
                        lh.translate(activity.getString(R.string.all_fields))));
                taskLoader = new TaskLoader(activity, null);
                break;
        }
        // Both task modes rebuild the adapter, so the RecyclerView shows the loader that was just
        // created.
        if (mode != OperationViewMode.TASK_NEW) {
            listView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            taskAdapter = new TaskAdapter(taskLoader, activity);
            taskAdapter.setOnTaskClickListener(this);
            recyclerView.setAdapter(taskAdapter);
            // Clearing the text fires the search watcher. That is why this line comes after the
            // new loader and adapter are assigned, because the watcher's clearSearch then acts on
            // the new ones.
            etSearch.setText(null);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_track_add) {
            setMode(OperationViewMode.TASK_NEW);
        } else if (id == R.id.tv_show_task) {
            // Switches between the two task modes. From TASK_NEW the mode is not TASK_ALL, so the
            // click goes to TASK_ALL.
            if (mode == OperationViewMode.TASK_ALL) {
                setMode(OperationViewMode.TASK_CURRENT_FIELD);
            } else {
                setMode(OperationViewMode.TASK_ALL);
            }
        }
    }

    @Override
    public void onTaskClick(TaskEntity taskEntity) {
        ((OnTrackParamChanged) activity).onTaskChange(taskEntity, null);
    }

    private class EntityTypeAdapter extends ArrayAdapter<EntityType> {

        public EntityTypeAdapter(Context context, List<EntityType> entityTypes) {
            // Passes 0 as the resource because getView inflates task_type_row itself.
            super(context, 0, entityTypes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created once per inflated row and kept in its tag. Recycled rows reuse
            // that holder instead of looking up their views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_type_row, parent, false);
                convertView.setTag(new EntityTypeViewHolder(convertView));
            }
            EntityTypeViewHolder holder = (EntityTypeViewHolder) convertView.getTag();
            EntityType entityType = getItem(position);
            // Color.parseColor throws IllegalArgumentException if the stored color string cannot
            // be parsed.
            holder.roundedLayout.setColor(Color.parseColor(entityType.getEntityTypeColor()));
            holder.ivPreview.setImageResource(entityType.getIcon());
            holder.tvText.setText(lh.translate(entityType.getEntityTypeName()));
            return convertView;
        }
    }

    private class EntityTypeViewHolder {
        final ImageView ivPreview;
        final TextView tvText;
        final RoundedLayout roundedLayout;

        public EntityTypeViewHolder(View view) {
            roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
            ivPreview = (ImageView) view.findViewById(R.id.iv_preview);
            tvText = (TextView) view.findViewById(android.R.id.text1);
        }
    }

    public enum OperationViewMode {TASK_NEW, TASK_CURRENT_FIELD, TASK_ALL}
}
