/*
 * Shows a list of tracks, each row with the track name, a line of coverage width, area and end
 * date, and an icon. When the track has bounds and a long enough URI, the icon is a map image
 * loaded through Glide from a WMS GetMap request for the track's bounding box. Otherwise the icon
 * is a fixed drawable. A click on a row reports its adapter position to the listener given at
 * construction. Count and items are read from the list passed to the constructor.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.listeners.OnTrackClickListener;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SelectTrackAdapter extends RecyclerView.Adapter<SelectTrackAdapter.TrackViewHolder>{

    private Fragment fragment;
    private List<TrackEntity> trackEntities;
    private OnTrackClickListener onTrackClickListener;
    private final Context context;
    private DateFormat dateFormat;
    private DateFormat date;
    /**
     * Time-zone name formatted once with pattern z and sent with every map request.
     */
    private String localTime;

    public SelectTrackAdapter(Fragment fragment, List<TrackEntity> trackEntities, OnTrackClickListener onTrackClickListener) {
        date = new SimpleDateFormat("z", Locale.getDefault());
        localTime = date.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime());
        this.fragment = fragment;
        this.trackEntities = trackEntities;
        this.onTrackClickListener = onTrackClickListener;
        // getContext returns null if the fragment is not attached, and this context is what the
        // metric converters below receive.
        context = fragment.getContext();
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new TrackViewHolder(layoutInflater.inflate(R.layout.item_track_select, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        TrackEntity trackEntity = trackEntities.get(position);
        // Bounds come from the track's envelope; a null result makes the row use the fixed icon.
        LatLngBounds latLngBounds=Utils.envelopeToBounds(trackEntity.getTrack());
        holder.tvTrackName.setText(trackEntity.getName());

        String trackWidthText;
        // Widths of 1 or more use the short length unit and smaller ones the very short unit, so a
        // width of 0.5 is shown in the finer unit.
        if (trackEntity.getCoverageWidth() >= 1) {
            trackWidthText = MetricConverter.getShortLength(context).toUserSystemStr(trackEntity.getCoverageWidth());
        } else {
            trackWidthText = MetricConverter.getVeryShortLength(context).toUserSystemStr(trackEntity.getCoverageWidth());
        }

        String trackAreaText = MetricConverter.getArea(context).toUserSystemStr(trackEntity.getArea());

        String tvTracksInfoText;
        // Two lines: width and area separated by a bar, then the end date as day, abbreviated
        // month and year.
        tvTracksInfoText = String.format("%s | %s\n%s", trackWidthText, trackAreaText, dateFormat.format(trackEntity.getEndTime()));

        holder.tvTrackInfo.setText(tvTracksInfoText);
        // The map image is requested only when the URI has more than 16 characters, and the part
        // after its first 16 characters is passed as the uri view parameter.
        if(latLngBounds!=null && trackEntity.getUri().length()>16){
            String trackInfoHref="https://maps.example/geoserver/wms?" +
                    "&HEIGHT=160" +
                    "&WIDTH=160" +
                    "&SERVICE=WMS" +
                    "&REQUEST=GetMap" +
                    "&VERSION=1.1.1" +
                    "&EXCEPTIONS=application/vnd.ogc.se_xml" +
                    "&TRANSPARENT=true" +
                    "&FORMAT=image/png" +
                    "&LAYERS=lanvilin:track_view" +
                    "&PROJECTION=EPSG:3857" +
                    "&SRS=EPSG:4326" +
                    "&UNITS=m" +
                    "&VIEWPARAMS=timezone:"+localTime+";uri:"+trackEntity.getUri().substring(16,trackEntity.getUri().length()) +
                    "&BBOX="+latLngBounds.southwest.longitude+"," + latLngBounds.southwest.latitude+"," + latLngBounds.northeast.longitude+"," + latLngBounds.northeast.latitude;

            // All disk caching is enabled for this request, and the fixed drawable shows while the
            // image loads.
            Glide.with(fragment)
                    .load(trackInfoHref)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.track_avatar))
                    .into(holder.ivTrackIcon);
        } else {
            Glide.with(fragment)
                    .load(R.drawable.track_avatar)
                    .into(holder.ivTrackIcon);
        }
    }

    @Override
    public void onViewRecycled(TrackViewHolder holder) {
        // Clearing the pending Glide request keeps a slow image from landing on a holder that has
        // been reused for another track.
        Glide.with(holder.ivTrackIcon.getContext()).clear(holder.ivTrackIcon);
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the tracks' foId values.
        return trackEntities.get(position).getFoId();
    }

    @Override
    public int getItemCount() {
        return trackEntities.size();
    }

     class TrackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_track_name) TextView tvTrackName;
        @BindView(R.id.tv_track_info) TextView tvTrackInfo;
        @BindView(R.id.iv_track_icon) ImageView ivTrackIcon;


         {
            // Instance initializers run after super(itemView) returns, so itemView is already set
            // when views are bound and the click listener is attached.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onTrackClickListener.onTrackClick(getAdapterPosition()));
        }

        TrackViewHolder(View itemView) {
            super(itemView);
        }

    }
}
