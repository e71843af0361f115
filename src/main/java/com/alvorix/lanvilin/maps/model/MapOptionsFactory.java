/*
 * Builds Google Maps option objects for field outlines, drawing markers and lines, and task
 * tracks. Colors, icons and dimensions come from app resources, and most widths are scaled by
 * display density. Each call returns a new options object. The Z constants order layers, and a
 * higher zIndex draws on top.
 */
package com.alvorix.lanvilin.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;

import java.util.Arrays;

public class MapOptionsFactory {
    public static final float Z_MORE = 2f;
    public static final float Z_BACKGROUND = 10f;
    public static final float Z_LESS = -1f;
    public static final float Z_FOREGROUND = 100f;
    /**
     * Track layers stack from this base: history coverage at 1, current coverage at 2, track line
     * at 3.
     */
    public static final float Z_TASK_TRACK = 1f;

    public static PolygonOptions newFieldPolygonOptionsFromCrop(Context context, long foId, boolean isTransparent) {
        int color = -1; // -1 means no crop color, the default field color is used
        // foId -1 means no crop; otherwise the crop's color is looked up by the id narrowed to
        // int.
        if (foId != -1) {
            color = CropDBHelper.getCropByFoId(context.getContentResolver(), (int) foId).getColor();
        }

        return newFieldPolygonOptions(context, color, isTransparent);
    }

    /**
     * Stroke width is 1.5 times the density but never below 1.5 px, for example 4.5 at density 3.
     */
    public static PolygonOptions newFieldPolygonOptions(Context context, int color, boolean isTransparent) {
        // isTransparent true gives a crop-colored fill with a translucent dark stroke; false gives
        // no fill and only the drawing stroke color.
        if (isTransparent) {
            // The mask keeps the RGB of color and replaces its alpha with 0xb8, so every crop
            // color is drawn at the same partial opacity; & binds tighter than |. A color of -1,
            // which is also opaque white, takes the default field color instead.
            return new PolygonOptions()
                    .fillColor((color == -1)
                            ? context.getResources().getColor(R.color.default_field_color)
                            : color & 0xffffff | 0xb8000000)
                    .strokeColor(0x52000000)
                    .strokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density) * 1.5f);
        } else {
            return new PolygonOptions()
                    .fillColor(Color.TRANSPARENT)
                    .strokeColor(context.getResources().getColor(R.color.drawing_field_stroke))
                    .strokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density) * 1.5f);
        }
    }

    public static PolylineOptions newRecordingFieldOptions(Context context) {
        Resources resources = context.getResources();
        // Width is 2 dp in pixels, for example 5.25 px at density 2.625.
        return new PolylineOptions()
                .color(resources.getColor(R.color.white))
                .width(2f * resources.getDisplayMetrics().density)
                .zIndex(MapOptionsFactory.Z_FOREGROUND);
    }

    public static PolygonOptions newDrawingFieldPolygonOptions(Context context) {
        Resources resources = context.getResources();
        return new PolygonOptions()
                .fillColor(resources.getColor(R.color.drawing_field_fill))
                .strokeColor(resources.getColor(R.color.white))
                .strokeWidth(2f * resources.getDisplayMetrics().density)
                .zIndex(MapOptionsFactory.Z_FOREGROUND);
    }

    public static PolylineOptions newDrawingFieldDottedLineOptions(Context context) {
        Resources resources = context.getResources();
        // Drawn at Z_FOREGROUND + 2 so it lies above the drawing polygon at Z_FOREGROUND; width is
        // 1 dp but at least 1 px.
        return new PolylineOptions()
                .color(resources.getColor(R.color.white))
                .width(Math.max(1, resources.getDisplayMetrics().density))
                .zIndex(MapOptionsFactory.Z_FOREGROUND + 2f);
    }

    public static MarkerOptions newDrawingFieldPrimaryMarker() {
        // No anchor is set, so the Maps default anchor at the icon's bottom centre marks the
        // point.
        return new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_drop_small_n1));
    }

    public static MarkerOptions newDrawingFieldSecondaryMarker() {
        // Anchored at the icon's centre so the dot sits on the edge midpoint.
        return new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_n1));
    }

    public static PolylineOptions newTrackLineOptions() {
        // Width 6 is in raw pixels, not scaled by density.
        return new PolylineOptions()
                .color(Color.parseColor("#8cccff"))
                .width(6F)
                .zIndex(Z_TASK_TRACK + 2);
    }

    public static PolygonOptions newTrackCoverageOptions() {
        return new PolygonOptions()
                .fillColor(Color.parseColor("#b85893ea"))
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0)
                .zIndex(Z_TASK_TRACK + 1);
    }

    public static PolygonOptions trackHistoryCoverageOptions() {
        return new PolygonOptions()
                .fillColor(Color.parseColor("#681e88e5"))
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0)
                .zIndex(Z_TASK_TRACK);
    }

    public static MarkerOptions newNavMarkerOptions(LatLng position, int iconId) {
        return new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(iconId));
    }

    public static PolylineOptions newRecordingFieldUserPathOptions(Context context) {
        Resources resources = context.getResources();
        // getDimension returns pixels, so dash and gap lengths follow the screen density.
        return new PolylineOptions()
                .color(resources.getColor(R.color.fill_track))
                .width(2f * resources.getDisplayMetrics().density)
                .zIndex(MapOptionsFactory.Z_FOREGROUND)
                .pattern(Arrays.<PatternItem>asList(
                        new Dash(resources.getDimension(R.dimen.asb_small_margin)), // dash length
                        new Gap(resources.getDimension(R.dimen.asb_xxsmall_margin)) // gap length
                ));
    }
}
