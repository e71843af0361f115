/*
 * Interface through which callers drive a track recorder. Through it they start and stop
 * navigation; start, pause and query recording; and register recording and navigation-hint
 * listeners. It also configures the route map manager, the implement state and location
 * displacement. Beyond that it exposes the navigation configurator, the projected point, the task
 * as a one-shot RxJava Single, and track deletion.
 */
package com.lanvilin.gps_guidance.recorder;

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;

import io.reactivex.Single;

public interface TrackRecorderClient
{
	void startNav(final AbstractRouteMapBuilder abstractRouteMapBuilder);

	void stopNav();

	void cancelReverse();

	void returnToPass();

	void startRecording();

	void resetPattern(NavPattern navPattern, MultiHeadlandParam multiHeadlandParams);

	void autopilotState(boolean autopilotEnable);

	/**
	 * Recording and hint listeners come in add/remove pairs that take the same listener instance.
	 */
	void addRecordingListener(TrackRecorder.TrackRecorderListener recordingListener);

	void removeRecordingListener(TrackRecorder.TrackRecorderListener recordingListener);

	void addNavHintListener(NavHelper.NavListener navListener);

	void removeNavHintListener(NavHelper.NavListener navListener);

	void pauseRecording();

	boolean isRecording();

	TrackRecordingState getCurrentState();

	/**
	 * All three overloads share the pass distance, pattern, border, shift and U-turn settings;
	 * this one also takes a route, a hold time, track U-turn parameters and a selected headland.
	 */
	void switchToRouteMapManager(long passDistance, NavPattern navPattern, double border, double shiftValue, boolean autoShift, RouteEntity route, long holdTime, UTurnParameters uTurnParams, TrackUTurnParameters trackUTurnParams, SelectedHeadland headland, boolean isSimulation, boolean enableOffline);

	/**
	 * Same settings with a route, but without a hold time, track U-turn parameters or a headland.
	 */
	void switchToRouteMapManager(long passDistance, NavPattern navPattern, double border, double shiftValue, boolean autoShift, RouteEntity route, UTurnParameters uTurnParams, boolean isSimulation, boolean enableOffline);

	/**
	 * Variant that takes no route.
	 */
	void switchToRouteMapManager(long passDistance, NavPattern navPattern, double border, double shiftValue, boolean autoShift, UTurnParameters uTurnParams, boolean isSimulation, boolean enableOffline);

	void switchImplement();

	void setImplementEnabled(boolean bool);

	void displaceLastLocation();

	void setLocationDisplace(LatLng defaultCoordinate, LatLng coordinate);

	NavConfigurator getNavConfigurator();

	void setPassShiftValueListener(PassShiftValuesListener passShiftValueListener);

	void requestCurrentData();

	LatLng getProjectedPoint();

	void movePassesToLocation();

	/**
	 * As an RxJava Single, this emits the task once or signals an error.
	 */
	Single<TaskEntity> getTask();

	void deleteTrack();
}
