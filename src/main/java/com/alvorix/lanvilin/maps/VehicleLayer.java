/*
 * Drives periodic vehicle refreshes and owns a top-left loading spinner for a map screen. A
 * java.util.Timer runs MyTimerTask, which stores each tick's time in default SharedPreferences.
 * When the gap since the previous tick matches the update interval chosen in preferences, it posts
 * RefreshAction.refresh to the activity's UI thread. vehiclesMarkers is filled by callers and used
 * by clear and gotoVehicle. isLoading, set by preLoad and postLoad, decides whether
 * removeLoadingView may take the spinner down.
 */
package com.alvorix.lanvilin.maps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.alvorix.lanvilin.core.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VehicleLayer
{

	private static final String PREF_TRACKS_URI = "trackUris";
	private static final String PREF_LAST_TICK = "TimerTickTime";
	private static final String PREF_UPDATE_INTERVAL = "update_interval";

	private static final int UPDATE_EVRY_1_MINUTE = 0;
	private static final int UPDATE_EVRY_5_MINUTES = 1;
	private static final int UPDATE_EVRY_10_MINUTES = 2;
	private static final int UPDATE_EVRY_15_MINUTES = 3;

	private static String tracksUri;

	/* * Interface for refresh action  */
	public interface RefreshAction
	{
		public void refresh();
	}

	private static final int TIMER_DELAY = 1000;
	private static final int TIMER_PERIOD = 300000; //5 minuts

	private MyTimerTask        myTimerTask;
	private Activity           activity;
	private RefreshAction      refreshAction;
	protected String           LOGTAG         = getClass().getSimpleName();
	private   View             progress;
	/**
	 * Vehicle markers keyed by id; null until a caller assigns it.
	 */
	public    HashMap<String,Marker> vehiclesMarkers;
	private Timer timer;

	public boolean isLoading = false;
	private boolean isTrackLoading = false;
	private AlertDialog trackLoadDialog;
	/**
	 * When false, the next startTimer call only resets it to true and schedules nothing.
	 */
	private boolean needReload = true;

	public VehicleLayer( Activity activity, RefreshAction refreshAction )
	{
		this.activity = activity;
		this.refreshAction = refreshAction;
	}

	/**
	 * Example: gotoVehicle(map, id, false) followed by startTimer() schedules nothing; the
	 * following startTimer() schedules. Call stopTimer between schedules, because the same
	 * TimerTask cannot be scheduled twice.
	 */
	public void startTimer()
	{
		if( !needReload )
		{
			needReload = true;
			return;
		}

		if( timer == null )
		{
			timer = new Timer();
			myTimerTask = new MyTimerTask();
		}

		long interval = getUpdateInterval( activity );
		// Timer.schedule rejects a non-positive period, so a preference value outside 0..3, which
		// gives -1, throws here.
		timer.schedule( myTimerTask, TIMER_DELAY, interval );
	}

	public void stopTimer()
	{
		// A cancelled Timer cannot be reused, so it is dropped. The next startTimer builds a new
		// Timer and task.
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
	}

	class MyTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			long timeNow = System.currentTimeMillis();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( activity );
			// -1 means no tick has been stored. The stored value is in preferences, so it outlives
			// this object.
			long lastTickTime = preferences.getLong( PREF_LAST_TICK, -1 );
			preferences.edit().putLong( PREF_LAST_TICK, System.currentTimeMillis() ).commit();

			// Example: with a 300000 ms interval and a previous tick stored 1000 ms ago, |1000 -
			// 300000| exceeds 100, so this tick is skipped. The first tick ever, with no stored
			// value, always refreshes.
			if( lastTickTime != -1 && Math.abs( ( System.currentTimeMillis() - lastTickTime ) - getUpdateInterval(
					activity ) ) > 100 )
			{
				// Skip ticks that don't match the update interval
				return;
			}
			LOG.v( LOGTAG, "~ VEHICLE refresh ~" );
			// The Timer runs on its own thread, so the refresh is posted to the UI thread.
			activity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					refreshAction.refresh();
				}
			} );
		}
	}

	/**
	 * Removes each marker from the map but leaves its entry in vehiclesMarkers.
	 */
	public void clear()
	{
		if( vehiclesMarkers != null )
		{
			Iterator<Entry<String, Marker>> it = vehiclesMarkers.entrySet().iterator();
			while( it.hasNext() )
			{
				it.next().getValue().remove();
			}
		}
	}

	public void gotoVehicle( GoogleMap map, String id, boolean needReload )
	{
		// Stored even when the id is unknown and no camera move happens.
		this.needReload = needReload;
		if( vehiclesMarkers == null || vehiclesMarkers.get( id ) == null )
		{
			return;
		}
		else
		{
			// The zoom is capped at 18, or at the map's maximum if that is lower.
			float currentZoom = map.getMaxZoomLevel() > 18.0f ? 18.0f : map.getMaxZoomLevel();
			map.animateCamera( CameraUpdateFactory
					.newLatLngZoom( vehiclesMarkers.get( id ).getPosition(), currentZoom ) );
		}

	}

	public void postLoad()
	{
		isLoading = false;
	}

	public void preLoad()
	{
		isLoading = true;
	}

	/**
	 * view must be a ViewGroup, or the cast throws. The spinner is added only once. The method
	 * returns the new spinner, or null if one already exists.
	 */
	public View prepareLoadingView( View view, Context context )
	{
		ViewGroup viewGroup = ( ViewGroup ) view;
		if( progress == null )
		{
			ProgressBar bar = new ProgressBar( context );
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT );
			params.gravity = Gravity.TOP | Gravity.LEFT;
			bar.setLayoutParams( params );
			progress = bar;
			viewGroup.addView( bar );
			return progress;
		}
		return null;
	}

	public void removeLoadingView()
	{
		// The spinner stays while either loading flag is set.
		if( progress != null && !isLoading && !isTrackLoading)
		{
			((ViewGroup)progress.getParent()).removeView( progress );
			progress = null;
		}
	}

	private int getUpdateInterval( Context context )
	{
		// Maps the stored choice to milliseconds: 0 to 1 minute, 1 to 5, 2 to 10, and 3, the
		// default, to 15.
		int pref = PreferenceManager.getDefaultSharedPreferences( context ).getInt(
				PREF_UPDATE_INTERVAL, UPDATE_EVRY_15_MINUTES );
		switch( pref )
		{
			case UPDATE_EVRY_1_MINUTE:
				return ( int ) ( TimeUnit.MINUTES.toMillis( 1 ) );
			case UPDATE_EVRY_5_MINUTES:
				return ( int ) ( TimeUnit.MINUTES.toMillis( 5 ) );
			case UPDATE_EVRY_10_MINUTES:
				return ( int ) ( TimeUnit.MINUTES.toMillis( 10 ) );
			case UPDATE_EVRY_15_MINUTES:
				return ( int ) ( TimeUnit.MINUTES.toMillis( 15 ) );
			default:
				return -1;
		}
	}

	/**
	 * Cached in a static field after the first read, so later preference changes are not seen.
	 */
	public static String getUris( Context context )
	{
		if( tracksUri == null )
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( context );
			tracksUri = preferences.getString( PREF_TRACKS_URI, "" );
			tracksUri = preferences.getString( PREF_TRACKS_URI, "" );
		}
		return tracksUri;
	}
}
