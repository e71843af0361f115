/*
 * Lists a task's tracks in a RecyclerView, with a map preview per track, an entry for all tracks
 * and an add-track entry. Rows are drawn by each TrackEntity's foId: ADD_TRACK_ID shows the add
 * row, -1 the all-tracks label, and other ids a preview fetched with Glide from a WMS server.
 * Clicks come back through onClick, which moves the selection, redraws and reports to the fragment
 * as TaskTrackClickListener. It reports the tapped track, or a summed track for the all-tracks
 * row.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.listeners.TaskTrackClickListener;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TaskTracksAdapter extends RecyclerView.Adapter<TaskTrackRowHolder> implements View.OnClickListener {

    /**
     * foId of the add-track entry; COUNT_TRACK_ID is given to the summary track built in onClick.
     */
    public static final int ADD_TRACK_ID = -100;
    public static final int COUNT_TRACK_ID = -200;

    private List<TrackEntity> trackEntityList;
    private TaskTrackClickListener taskTrackClickListener;
    /**
     * localTime is the zone name (pattern z) of the device's default time zone, for example "CET";
     * the GMT calendar only supplies the current instant, and the value is computed once per
     * adapter.
     */
    private DateFormat date = new SimpleDateFormat("z", Locale.getDefault());
    private String localTime = date.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"),
            Locale.getDefault()).getTime());

    private Fragment fragment;

    public TaskTracksAdapter(List<TrackEntity> trackEntityList, Fragment fragment) {
        this.trackEntityList = trackEntityList;
        // The fragment must implement TaskTrackClickListener, or this cast throws.
        this.taskTrackClickListener = (TaskTrackClickListener) fragment;
        this.fragment = fragment;
    }

    @Override
    public TaskTrackRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_tarck_row, parent, false);
        return new TaskTrackRowHolder(view, this);
    }

    @Override
    public void onBindViewHolder(TaskTrackRowHolder holder, int position) {
        final TrackEntity trackEntity = trackEntityList.get(position);
        // Both rows carry the entity so onClick gets it whichever row was tapped.
        holder.llTrackRow.setTag(trackEntity);
        holder.llTrackAddRow.setTag(trackEntity);
        if (trackEntity.getFoId() == ADD_TRACK_ID) {
            holder.llTrackRow.setVisibility(View.GONE);
            holder.llTrackAddRow.setVisibility(View.VISIBLE);
        } else {
            // Selection shows only as a frame around the row.
            if (trackEntity.isSelected()) {
                holder.llTrackRow.setBackgroundResource(R.drawable.task_treck_frame);
            } else {
                holder.llTrackRow.setBackgroundResource(R.drawable.task_track_frame_unselected);
            }
            holder.llTrackAddRow.setVisibility(View.GONE);
            holder.llTrackRow.setVisibility(View.VISIBLE);
            if (trackEntity.getFoId() == -1) {
                holder.ivTrack.setVisibility(View.GONE);
                holder.tvAllTracks.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrack.setVisibility(View.VISIBLE);
                LatLngBounds bounds = Utils.envelopeToBounds(trackEntity.getTrack());
                // A remote preview needs map bounds from the track envelope and a URI longer than
                // 16 characters. The request passes localTime and the URI without its first 16
                // characters, and asks for a 160 by 160 PNG whose box is west, south, east, north
                // in degrees.
                if (bounds != null && trackEntity.getUri().length() > 16) {
                    String url = "https://maps.agrotrack.example/geoserver/wms?&HEIGHT=160" +
                            "&WIDTH=160&SERVICE=WMS&REQUEST=GetMap&VERSION=1.1.1&" +
                            "EXCEPTIONS=application/vnd.ogc.se_xml&TRANSPARENT=true&" +
                            "FORMAT=image/png&LAYERS=lanvilin:track_view&PROJECTION=" +
                            "EPSG:3857&SRS=EPSG:4326&UNITS=m&VIEWPARAMS=timezone:" + localTime +
                            ";uri:" + trackEntity.getUri().substring(16, trackEntity.getUri().length()) + "&BBOX=" +
                            bounds.southwest.longitude + "," + bounds.southwest.latitude + ","
                            + bounds.northeast.longitude + "," + bounds.northeast.latitude;
                    // Glide caches the image on disk and shows the track avatar until it loads.
                    Glide.with(fragment).load(url).apply(new RequestOptions().
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.track_avatar)).into(holder.ivTrack);
                } else {
                    Glide.with(fragment).load(R.drawable.track_avatar).into(holder.ivTrack);
                }
                holder.tvAllTracks.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return trackEntityList == null ? 0 : trackEntityList.size();
    }

    @Override
    public void onViewRecycled(TaskTrackRowHolder holder) {
        // Clearing the request keeps a late image load from landing in a reused row.
        Glide.with(holder.ivTrack.getContext()).clear(holder.ivTrack);
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        final TrackEntity trackEntity = (TrackEntity) v.getTag();
        if (v.getId() == R.id.ll_track_row) {
            TrackEntity withCountTrack = null;
            // Tapping the all-tracks row builds a summary track from scratch.
            if (trackEntity.getFoId() == -1) {
                //сюмируем все обработанные треки
                withCountTrack = new TrackEntity();
            }
            for (TrackEntity trackItem : trackEntityList) {
                // Exactly the rows whose foId equals the tapped one end up selected.
                trackItem.setIsSelected(trackItem.getFoId() == trackEntity.getFoId());
                // Only tracks with a positive foId are summed, so the all-tracks and add rows are
                // skipped. For tracks with area 2.0 and 3.5 and durations of 600 and 900 seconds,
                // the summary holds area 5.5 and duration 1500; both duration branches yield the
                // same sum.
                if (trackItem.getFoId() > 0 && withCountTrack != null) {
                    withCountTrack.setArea(withCountTrack.getArea() + trackItem.getArea());
                    if (withCountTrack.getDuration() == 0) {
                        withCountTrack.setDuration(trackItem.getDurationSec());
                    } else {
                        withCountTrack.setDuration(withCountTrack.getDuration() + trackItem.getDurationSec());
                    }
                    withCountTrack.setLength(withCountTrack.getLength() + trackItem.getLength());
                    // The summary takes COUNT_TRACK_ID only if at least one track was summed.
                    withCountTrack.setFoId(COUNT_TRACK_ID);
                }
            }
            // Redraws before reporting so the new selection frames show.
            notifyDataSetChanged();
            if (withCountTrack != null) {
                taskTrackClickListener.onTrackClick(withCountTrack);
            } else {
                taskTrackClickListener.onTrackClick(trackEntity);
            }
        } else if (v.getId() == R.id.ll_track_add_row) {
            // The add row reports its entity unchanged and leaves the selection as it was.
            taskTrackClickListener.onTrackClick(trackEntity);
        }
    }
}
