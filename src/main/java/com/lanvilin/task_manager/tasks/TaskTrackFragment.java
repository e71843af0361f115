/*
 * Shows a task's recorded tracks on an embedded map, alongside a horizontal track list, an area
 * progress bar and a child statistics fragment. The arguments carry the task id, with -1 for an
 * unsaved task, and the selected field ids. Tracks load only in onMapReady, and setField narrows
 * them to one field; if tracks are not loaded yet, it keeps the field until they are. The list
 * mixes real tracks with synthetic entries told apart by foId: a leading overall entry, a trailing
 * -100 add-track entry and a -200 summed total. onTrackClick dispatches on these values.
 */
package com.lanvilin.task_manager.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.listeners.TaskTrackClickListener;
import com.lanvilin.gps_guidance.listeners.TrackLoadListener;
import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskTracksAdapter;
import com.lanvilin.gps_guidance.ui.map.MapPreviewActivity;
import com.lanvilin.gps_guidance.ui.track.StatisticsTrackFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskTrackFragment extends BaseFragment implements TaskTrackClickListener, TrackLoadListener, OnMapReadyCallback {

    /**
     * The same key is used for the creation arguments and for the saved instance state.
     */
    private static final String ARG_TASK_ID = "task_id";

    private int taskId;
    private long[] selectedFields;
    private MapView mapView;
    private ObjectViewerHandler objectViewerHandler;
    private ProgressBar pbField;
    private RecyclerView rvTracks;
    private LinearLayout llTracksInfo;
    private TextView tvMapCaption;
    private TextView tvMapMessage;
    private List<TrackEntity> filteredTrackEntities;
    private FieldEntity filteredField;
    private List<TrackEntity> trackEntities;
    private List<FieldEntity> fieldEntities;
    private List<FieldEntity> filteredFieldEntities;
    private StatisticsTrackFragment statisticsTrackFragment;
    private TextView tvTaskFieldProgress;
    private TaskTracksAdapter taskTracksAdapter;

    /**
     * The selected field ids are stored under SELECTED_FIELDS, and readExtras reads both values
     * back.
     */
    public static TaskTrackFragment newInstance(int taskId, long[] selectedFields) {
        TaskTrackFragment fragment = new TaskTrackFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TASK_ID, taskId);
        args.putLongArray("SELECTED_FIELDS", selectedFields);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle args) {
        if (args != null) {
            // A missing task id becomes -1, which the rest of the class treats as an unsaved task:
            // no stored tracks are loaded and the full-screen button does nothing.
            taskId = args.getInt(ARG_TASK_ID, -1);
            selectedFields = args.getLongArray("SELECTED_FIELDS");
        }
        // Returns true even when args is null, in which case taskId keeps its int default of 0.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_track_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = view.findViewById(R.id.map);
        // The map is created without a saved bundle, so no map state is restored. getMapAsync
        // leads to onMapReady, which is where tracks are first loaded.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
    }

    /**
     * Each lifecycle callback from here down is forwarded to the MapView, because a MapView only
     * works when its host passes these calls on.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map belongs to the view hierarchy, so it is torn down with the view rather than in
        // onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void initControls(View rootView) {
        // The handler reports track loading back through onLoadTrackChange and onLoadTrackFinish.
        objectViewerHandler = new ObjectViewerHandler(getActivity());
        objectViewerHandler.setTrackLoadListener(this);
        statisticsTrackFragment = StatisticsTrackFragment.newInstanceTask(taskId);
        if (lanviLinApplication.isPhone) {
            statisticsTrackFragment.setTaskPhone(true);
        }
        // The statistics fragment is placed in the track_info container, and updateStatistic and
        // onTrackClick later push totals or single tracks into it.
        getChildFragmentManager().beginTransaction().replace(R.id.track_info, statisticsTrackFragment).commit();

        // These lookups go through getView(), so this method needs the fragment's view to exist
        // already.
        pbField = getView().findViewById(R.id.pb_field);
        tvTaskFieldProgress = getView().findViewById(R.id.tv_task_field_progress);
        rvTracks = getView().findViewById(R.id.rv_tracks);
        llTracksInfo = rootView.findViewById(R.id.ll_tracks_info);
        tvMapCaption = rootView.findViewById(R.id.tv_map_message);
        tvMapMessage = rootView.findViewById(R.id.tv_map_message1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTracks.setLayoutManager(layoutManager);
        ImageButton ibFullScreen = (ImageButton) getView().findViewById(R.id.ib_fullscreen);
        ibFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen only opens for a saved task, and the task operation's name is passed
                // along as the map caption.
                if (taskId != -1) {
                    TaskEntity taskEntities = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
                    Intent mapIntent = new Intent(getActivity(), MapPreviewActivity.class);
                    mapIntent.putExtra("task_id", taskId);
                    mapIntent.putExtra("MAP_CAPTION", taskEntities.getTaskOperation(getActivity()).getName());
                    startActivity(mapIntent);
                }
            }
        });
    }

    /**
     * A null field clears every filter and shows all tracks. A non-null field keeps only the
     * tracks whose field id matches the field's foId. Either way the method ends with a synthetic
     * click to redraw the map.
     */
    public void setField(FieldEntity f) {
        if (getActivity() == null) return;
        if (f == null) {
            filteredTrackEntities = null;
            filteredField = null;
            taskTracksAdapter = new TaskTracksAdapter(trackEntities, this);
            rvTracks.setAdapter(taskTracksAdapter);
            updateStatistic(trackEntities);
            filteredFieldEntities = null;
        } else {
            filteredTrackEntities = new ArrayList<>();
            if (trackEntities == null) {
                // tracks not loaded yet, the filter is applied once the map is ready
                filteredField = f;
                return;
            }

            // Tracks are matched by comparing the track's field id with the field's foId.
            for (TrackEntity trackEntity : trackEntities) {
                if (trackEntity.getFieldId() == f.getFoId()) {
                    filteredTrackEntities.add(trackEntity);
                }
            }

            filteredFieldEntities = new ArrayList<>();
            filteredFieldEntities.add(f);
            setTracksList(filteredTrackEntities);
        }

        // An entry with foId -1 falls into the overall branch of onTrackClick, which reloads the
        // map for whatever filter is now set.
        TrackEntity st = new TrackEntity();
        st.setFoId(-1);
        onTrackClick(st);
    }

    /**
     * Changes the given list in place. An overall entry is put at index 0 only when the list has
     * tracks, and an add-track entry is always appended. For example, two tracks become [overall,
     * t1, t2, add], and an empty list becomes just [add]. Because onMapReady passes trackEntities
     * itself, the stored list gains these entries too.
     */
    private void setTracksList(List<TrackEntity> filteredTracks) {
        if (filteredTracks.size() > 0) {
            TrackEntity overallStatistics = new TrackEntity();
            overallStatistics.setIsSelected(true);
            filteredTracks.add(0, overallStatistics);
        }

        TrackEntity addTrack = new TrackEntity();
        addTrack.setFoId(-100);
        filteredTracks.add(addTrack);

        taskTracksAdapter = new TaskTracksAdapter(filteredTracks, this);
        rvTracks.setAdapter(taskTracksAdapter);
        // updateStatistic counts only entries with foId > 0, so the synthetic entries added above
        // do not change the totals.
        updateStatistic(filteredTracks);
    }

    /**
     * A fieldId of -1 shows progress for the whole task; any other id shows progress for that
     * single field. initData calls it with -1.
     */
    private void setUserProgress(int fieldId) {
        if (fieldId == -1) {
            TaskWorkersEntity taskWorkerEntity = TaskWorkersDBHelper.getTaskWorker(getActivity().getContentResolver(), taskId);
            if (taskWorkerEntity != null) {
                TaskEntity taskEntitiesById = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
                // The Area parameter is looked up under the task's URI. If the task row is
                // missing, the worker's URI is used instead.
                TaskOperationParameterValueEntity areaOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                        getActivity().getContentResolver(),
                        taskId,
                        taskEntitiesById != null ? taskEntitiesById.getUri() : taskWorkerEntity.getUri(),
                        "Area");

                if (areaOperation != null) {
                    // Here plan and actual are cast to int without scaling. For example, a plan of
                    // 12.7 and an actual of 4.3 give a max of 12 and a progress of 4.
                    pbField.setMax((int) areaOperation.getTasksOperationParameterValuePlan());
                    pbField.setProgress((int) areaOperation.getTasksOperationParameterValueActual());
                    lanviLinProgressBar.setEditStyle(pbField, getActivity());
                    tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(
                            getActivity(),
                            areaOperation.getTasksOperationParameterValuePlan(),
                            areaOperation.getTasksOperationParameterValueActual()));
                } else if (taskEntitiesById != null){
                    pbField.setMax((int) taskEntitiesById.getPlan());
                    pbField.setProgress((int) taskEntitiesById.getActual());
                    lanviLinProgressBar.setEditStyle(pbField, getActivity());
                    tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(
                            getActivity(),
                            taskEntitiesById.getPlan(),
                            taskEntitiesById.getActual()));
                }
            }
        } else {
            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
            TaskOperationParameterValueEntity area = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(
                    getActivity().getContentResolver(),
                    field.getUri(),
                    taskId
            );
            if (area != null) {
                pbField.setVisibility(View.VISIBLE);
                tvTaskFieldProgress.setVisibility(View.VISIBLE);
                pbField.setMax((int) area.getTasksOperationParameterValuePlan());
                pbField.setProgress((int) area.getTasksOperationParameterValueActual());
                lanviLinProgressBar.setEditStyle(pbField, getActivity());
                tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(
                        getActivity(),
                        area.getTasksOperationParameterValuePlan(),
                        area.getTasksOperationParameterValueActual()));
            } else if (fieldId > 0) {
                List<FieldEntity> fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
                for (FieldEntity fieldEntity : fieldEntities) {
                    if (fieldEntity.getFoId() == fieldId) {
                        pbField.setMax((int) fieldEntity.getArea() * 100);
                        pbField.setProgress(0);
                        tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(
                                getActivity(),
                                fieldEntity.getArea(),
                                0));
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setUserProgress(-1);
    }

    /**
     * Sums area, duration and length over real tracks only (foId > 0). For example, tracks of area
     * 2 and 3 give a total area of 5. The total is marked -200 only if at least one real track was
     * found. A null list leaves the statistics untouched.
     */
    private void updateStatistic(List<TrackEntity> tracks) {
        if (tracks != null) {
            TrackEntity total = new TrackEntity();
            for (TrackEntity t : tracks) {
                if (t.getFoId() > 0) {
                    total.setArea(total.getArea() + t.getArea());
                    if (total.getDuration() == 0) {
                        total.setDuration(t.getDurationSec());
                    } else {
                        total.setDuration(total.getDuration() + t.getDurationSec());
                    }
                    total.setLength(total.getLength() + t.getLength());
                    total.setFoId(-200);
                }
            }
            // An empty list still sends a total, holding whatever values a new TrackEntity starts
            // with.
            statisticsTrackFragment.setTrack(total);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The map type comes from the map_type preference, with hybrid as the default.
        googleMap.setMapType(prefs.getInt("map_type", GoogleMap.MAP_TYPE_HYBRID));
        googleMap.setOnMapClickListener(latLng -> {});
        // A host activity that implements OnTaskChangeListener is told that the map has loaded.
        if (getActivity() instanceof TaskEditFragment.OnTaskChangeListener) ((TaskEditFragment.OnTaskChangeListener) getActivity()).onMapLoad();

        // An unsaved task has no stored tracks. The list then holds only the add-track entry.
        if (taskId == -1) {
            trackEntities = new ArrayList<>();
            setTracksList(trackEntities);
            return;
        }

        // Skipped when the fragment is detached, because every query here needs the activity's
        // content resolver.
        if (getActivity() != null) {
            trackEntities = TrackDBHelper.TRACK_DB_HELPER.getTrackByTaskId(getActivity().getContentResolver(), taskId);
            fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);

            setTracksList(trackEntities);
            updateStatistic(trackEntities);
            // This is where a field kept by setField before tracks loaded takes effect. A null
            // filteredField shows every track instead.
            setField(filteredField);
        }
    }

    /**
     * Only refreshes the cached field list; nothing is redrawn.
     */
    public void updateTaskFieldsList() {
        if (getActivity() != null) {
            fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_TASK_ID, taskId);
    }

    /**
     * A foId of -100 asks the host to add a track. A positive foId draws that single track,
     * limited to the filtered field if there is one, and shows its statistics. Any other foId is
     * treated as the overall entry.
     */
    @Override
    public void onTrackClick(TrackEntity track) {
        if (track != null) {
            if (track.getFoId() == -100) {
                if (getActivity() instanceof EditTaskListener) {
                    ((EditTaskListener) getActivity()).onAddTrack();
                }
            } else if (track.getFoId() > 0) {
                objectViewerHandler.loadObjectFieldsTracksOnMap(
                        taskId,
                        filteredFieldEntities != null ? filteredFieldEntities.get(0).getFoId() : -1,
                        track.getFoId(),
                        -1,
                        callback -> mapView.getMapAsync(callback));
                statisticsTrackFragment.setTrack(track);
            } else {
                // An unsaved task with selected fields draws those fields directly, since no task
                // id exists to load from.
                if (selectedFields != null && selectedFields.length > 0 && taskId == -1) {
                    objectViewerHandler.loadObjectFieldsTracksOnMap(
                            selectedFields,
                            callback -> mapView.getMapAsync(callback));
                } else {
                    objectViewerHandler.loadObjectFieldsTracksOnMap(
                            taskId,
                            filteredFieldEntities == null ? -1 : filteredFieldEntities.get(0).getFoId(),
                            filteredTrackEntities != null ? filteredTrackEntities.get(0).getFoId() : -1,
                            -1,
                            callback -> mapView.getMapAsync(callback));
                }
                // Entries with zero area leave the statistics fragment showing what it was last
                // given, such as the total from updateStatistic.
                if (track.getArea() != 0) {
                    statisticsTrackFragment.setTrack(track);
                }
            }
        }

    }

    /**
     * Shows the loading overlay with the given string resource while tracks are drawn.
     */
    @Override
    public void onLoadTrackChange(int resId) {
        llTracksInfo.setVisibility(View.VISIBLE);
        tvMapCaption.setText(resId);
    }

    @Override
    public void onLoadTrackFinish() {
        llTracksInfo.setVisibility(View.GONE);
    }

    /**
     * Only stores the ids. They are used the next time the overall entry is clicked for an unsaved
     * task.
     */
    public void setSelectedFields(long[] selectedFields) {
        this.selectedFields = selectedFields;
    }
}
