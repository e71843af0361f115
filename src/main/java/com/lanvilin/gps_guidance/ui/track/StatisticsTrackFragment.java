/*
 * Shows the area, distance, duration and speed of one track in four text views, picked from one of
 * three argument sets made by the static factories: a track id, a task id, or a bare duration.
 * readExtras copies the first matching argument into fields, and initData then fills the views
 * from an in-memory TrackEntity if one was set, else from a database lookup by track id, else with
 * zeros plus the duration. Area, distance and speed go through MetricConverter for the user's unit
 * system, and duration is shown as elapsed time. The setters write straight into the views, so
 * initControls must have bound them first.
 */
package com.lanvilin.gps_guidance.ui.track;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.track.TrackDataForView;

import java.util.List;

public class StatisticsTrackFragment extends BaseFragment {
	
	private static final String ARG_TRACK_ID = "track_id";
	private static final String ARG_TASK_ID = "task_id";
	public static final String EXTRA_DURATION = "duration";
	private TextView trArea, trDistance, trDuration, trSpeed;
	private TrackEntity track;
	private int trackId;
	/**
	 * Milliseconds, since setDuration divides by 1000 before formatting.
	 */
	private long duration;
	
	private int fieldId, taskId;
	
	public static StatisticsTrackFragment newInstance(int trackId) {
		StatisticsTrackFragment fragment = new StatisticsTrackFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TRACK_ID, trackId);
		fragment.setArguments(args);
		return fragment;
    }
	
	public static StatisticsTrackFragment newInstanceTask(int taskId) {
		StatisticsTrackFragment fragment = new StatisticsTrackFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TASK_ID, taskId);
		fragment.setArguments(args);
		return fragment;
    }	
	
    public static StatisticsTrackFragment newInstance(long duration) {
    	StatisticsTrackFragment fragment = new StatisticsTrackFragment();	
		Bundle args = new Bundle();
		args.putLong(EXTRA_DURATION, duration);
		fragment.setArguments(args);
        return fragment;
    }  
    
    /**
     * Chooses the layout in onCreateView, so it only takes effect if set before the view is
     * created.
     */
    private boolean taskPhoneViewType;
    public void setTaskPhone(boolean taskType) {
    	taskPhoneViewType = taskType;
    }
	
    @Override
	protected boolean readExtras(Bundle bundle) {
		if (bundle != null) {
			// Keys are checked in this order and only the first one found is read. If the bundle
			// is null or has none of them, trackId keeps its default 0, so initData takes the
			// database branch with id 0.
			if (bundle.containsKey(ARG_TRACK_ID)) {
				trackId = bundle.getInt(ARG_TRACK_ID, -1);
			} else if (bundle.containsKey(EXTRA_DURATION)) {
	            duration = bundle.getLong(EXTRA_DURATION);
	            trackId = -1;
	        } else if (bundle.containsKey(ARG_TASK_ID)) {
	            taskId = bundle.getInt(ARG_TASK_ID, -1);
	            trackId = -1;
	        }
		}
		return true;
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(taskPhoneViewType ? R.layout.task_phone_statistic_fragment : R.layout.map_statistics, null);
	}
    @Override
	protected void initControls(View view) {
		trArea = (TextView) view.findViewById(R.id.track_params_area);
		trDistance = (TextView) view.findViewById(R.id.track_params_distance);
		trDuration = (TextView) view.findViewById(R.id.track_params_duration);
		trSpeed = (TextView) view.findViewById(R.id.track_params_speed);
	}
    @Override
	protected void initData(Bundle savedInstanceState) {
    	// An entity given through setTrack wins over the id, and a trackId of -1 (duration or task
    	// arguments) drops to the zero-filled fallback.
    	if (track != null) {
            loadTrackData();
        } else if (trackId != -1) {
            loadTrackData(trackId);
        } else {
            setArea(0);
            setDistance(0);
            setDuration(duration);
            setSpeed(0);
        }
	}
    
    /**
     * Sums area, length and duration over the task's tracks whose foId is positive into one new
     * entity marked with foId -100. The first matching track supplies its getDuration value, and
     * each later one adds its getDurationSec value.
     */
    private void selectAllTrack() {
        TrackEntity trackEntity = new TrackEntity();

        List<TrackEntity> tracks = TrackDBHelper.TRACK_DB_HELPER.getTaskEntitiesByTaskId(getActivity().getContentResolver(),
                taskId);

        for (TrackEntity currentTrack : tracks) {
            if (currentTrack.getFoId() > 0) {
                trackEntity.setArea(trackEntity.getArea() + currentTrack.getArea());
                if (trackEntity.getDuration() == 0) {
                    trackEntity.setDuration(currentTrack.getDuration());
                } else {
                    trackEntity.setDuration(trackEntity.getDuration() + currentTrack.getDurationSec());
                }
                trackEntity.setLength(trackEntity.getLength() + currentTrack.getLength());
                trackEntity.setFoId(-100);
            }
        }

        this.track = trackEntity;
        // Length divided by duration, times 1000, which is length per second when duration is in
        // milliseconds.
        trackEntity.setAvgSpeed(trackEntity.getLength() / track.getDuration() * 1000);

        loadTrackData();
    }
	
	private void loadTrackData() {
		setArea(track.getArea());
		setDistance(track.getLength());		
		setDuration(track.getFoId() < 0 ? track.getDuration() : track.getDuration());
		// Speed is forced to 0 only when both length and duration are 0.
		if(track.getLength() == 0 && track.getDuration() == 0) {
			setSpeed(0);
		} else {
			setSpeed(track.getLength() / track.getDuration() * 1000);
		}
	}
	
	/**
	 * Uses a different TrackDBHelper class, which returns a TrackDataForView with its average
	 * speed already worked out. If no row is found, the views keep their previous text.
	 */
	private void loadTrackData(int trackId) {
        TrackDataForView track = com.alvorix.lanvilin.db.helper.entities.TrackDBHelper
                .getTracksDataForViewByTrackId(getActivity().getContentResolver(), trackId);
        if (track != null) {
    		setArea(track.getArea());
    		setDistance(track.getLength());
    		setDuration(track.getDuration());
    		setSpeed(track.getAvgSpeed());
        }
	}
	
	/**
	 * Returns the text as formatted on screen, not the raw number.
	 */
	public String getTrArea() {
		return trArea.getText().toString();
	}

	public String getTrDistance() {
		return trDistance.getText().toString();
	}

	public String getTrDuration() {
		return trDuration.getText().toString();
	}

	public String getTrSpeed() {
		return trSpeed.getText().toString();
	}
	
	public void setArea (double area) {
		trArea.setText(MetricConverter.getArea(getActivity()).toUserSystemStr(area));
	}
	
	public void setDistance (double distance) {
		trDistance.setText(MetricConverter.getLength(getActivity()).toUserSystemStr(distance));
	}
	
	public void setDuration (long duration) {
		// Example: 3,723,000 ms becomes 3723 s, which DateUtils formats as "1:02:03".
		trDuration.setText(DateUtils.formatElapsedTime(duration/1000));
	}
	
	public void setSpeed (double speed) {
		trSpeed.setText(MetricConverter.getSpeed(getActivity()).toUserSystemStr(speed));
	}
	
	/**
	 * Refreshes at once, and because track is now set, initData takes its first branch.
	 */
	public void setTrack (TrackEntity track) {
		this.track = track;
        initData(null);
	}
	
	public void updateTaskData(int fieldId) {
        this.fieldId = fieldId;
        // Clearing track makes initData fall through to the trackId or fallback branch. fieldId is
        // only stored here.
        track = null;
        initData(null);
    }

}
